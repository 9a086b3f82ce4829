/*
 * Loads one seller's shop for a series, page by page, and follows or unfollows that seller. The
 * three load methods differ only in the page and in whether the loading state starts. All of them
 * go through getShopInfo, whose onFinal ends the network state and whose onSuccess hands the page
 * to the view.
 */
package app.presenter

import app.base.BasePresenter
import app.mall.view.iview.PersonalModelShopView
import app.network.UserCenterApi
import com.lanreto.mall.model.entity.PersonalModelShopInfo
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.rx.ErrorHandleSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

/**
 * A seller's shop filtered by one series: shopView with type "1", pages from 1.
 */
class PersonalModelShopPresenter(weakReference: WeakReference<PersonalModelShopView>) :
    BasePresenter<PersonalModelShopView>(weakReference) {

    /**
     * The first load shows the loading state; refresh and load-more have their own indicators.
     */
    fun loadShopInfo(salerId: String, seriesId: String) {
        viewRef.get()?.onNetWorkStart()
        getShopInfo(salerId, seriesId, 1)
    }

    fun refreshShopInfo(salerId: String, seriesId: String) {
        // Page 1 again, without onNetWorkStart, so the list's own refresh indicator is the only
        // one shown.
        getShopInfo(salerId, seriesId, 1)
    }

    fun loadMoreShopInfo(salerId: String, seriesId: String, page: Int) {
        // The caller tracks the page and this method just forwards it, e.g. 3 after pages 1 and 2
        // were shown.
        getShopInfo(salerId, seriesId, page)
    }

    private fun getShopInfo(salerId: String, seriesId: String, page: Int) {
        // type is always "1" here; the page is the only value that changes between calls for one
        // shop.
        val map = linkedMapOf<String, Any>(
            "salerId" to salerId,
            "seriesId" to seriesId,
            "page" to page,
            "type" to "1"
        )
        UserCenterApi.getShopModelInfo(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorHandleSubscriber<HttpResult<PersonalModelShopInfo>>(disposables) {
                override fun onFinal() {
                    viewRef.get()?.onNetWorkEnd()
                }

                override fun onSuccess(t: HttpResult<PersonalModelShopInfo>) {
                    viewRef.get()?.setShopInfo(t.data)
                }
            })
    }

    /**
     * type "1" follows, "0" unfollows; it is sent under the key "ad".
     */
    fun followSaler(salerId: String, type: String) {
        // type is not checked; any string is sent under "ad" as given.
        val map = linkedMapOf<String, Any>("salerId" to salerId, "ad" to type)
        viewRef.get()?.onNetWorkStart()
        UserCenterApi.addFollow(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorHandleSubscriber<HttpResult<Any>>(disposables) {
                override fun onFinal() {
                    viewRef.get()?.onNetWorkEnd()
                }

                override fun onSuccess(t: HttpResult<Any>) {
                    // Only the message reaches the view; the shop is not reloaded here.
                    viewRef.get()?.followSuccess(t.message)
                }
            })
    }
}
