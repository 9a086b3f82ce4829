/*
 * Loads a seller's shop page by page and lets the user follow that seller. loadFirst, refresh and
 * loadMore all go through getShopInfo and differ only in the page number and whether the view is
 * told a request started. followUser is a separate request. Results and the end of each request
 * reach the view through its weak reference.
 */
package app.presenter

import app.base.BasePresenter
import com.lanreto.mall.model.entity.PersonalShopInfo
import app.network.UserCenterApi
import app.mall.view.iview.PersonalShopView
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.rx.ErrorHandleSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class PersonalShopPresenter(weakReference: WeakReference<PersonalShopView>) : BasePresenter<PersonalShopView>(weakReference) {

    fun loadFirst(salerId: String) {
        getShopInfo(salerId, 1)
    }

    fun getShopInfo(salerId: String, page: Int) {

        // type is always sent as the string "0". page is passed on unchanged, so the caller of
        // loadMore decides which page comes next.
        val map = linkedMapOf<String, Any>(
                "page" to page,
                "salerId" to salerId,
                "type" to "0"
        )

        UserCenterApi.getPersonalShopInfo(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ErrorHandleSubscriber<HttpResult<PersonalShopInfo>>(disposables){
                    override fun onFinal() {
                        viewRef.get()?.onNetWorkEnd()
                    }

                    override fun onNext(t: HttpResult<PersonalShopInfo>) {
                        viewRef.get()?.setShopInfo(t.data)
                    }
                })
    }

    fun followUser(salerId: String, type: String) {
        // The caller's type value is sent under the key "ad".
        val map = linkedMapOf<String, Any>("salerId" to salerId, "ad" to type)
        viewRef.get()?.onNetWorkStart()

        UserCenterApi.addFollow(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ErrorHandleSubscriber<HttpResult<Any?>>(disposables){
            override fun onFinal() {
                viewRef.get()?.onNetWorkEnd()
            }

            override fun onNext(t: HttpResult<Any?>) {
                viewRef.get()?.followSuccess(t.message)
            }

        })
    }

    fun refresh(salerId: String){
        // Only refresh and followUser call onNetWorkStart. loadFirst and loadMore go straight to
        // the request.
        viewRef.get()?.onNetWorkStart()
        getShopInfo(salerId = salerId, page = 1)
    }

    fun loadMore(page: Int,salerId: String){
        getShopInfo(salerId = salerId,page = page)
    }
}
