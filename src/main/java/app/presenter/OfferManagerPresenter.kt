/*
 * Lists offers by type and page and changes single offers. Price changes, on-sale and off-sale
 * switches and deletes all go through one update request built from a four-field map. Every
 * request runs on the io scheduler, reports on the main thread and calls onNetWorkEnd in its final
 * step. Only loadFirst and the updates call onNetWorkStart first.
 */
package app.presenter

import app.base.BasePresenter
import app.mall.view.iview.OfferManagerView
import app.network.UserCenterApi
import com.lanreto.mall.model.entity.OfferManagerInfo
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.rx.ErrorHandleSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class OfferManagerPresenter(weakReference: WeakReference<OfferManagerView>) :
    BasePresenter<OfferManagerView>(weakReference) {
    fun loadFirst(type: String) {
        viewRef.get()?.onNetWorkStart()
        getOfferManagerList(type, 1)

    }

    /**
     * Unlike loadFirst, this skips onNetWorkStart, yet onFinal still calls onNetWorkEnd.
     */
    fun refresh(type: String) {
        getOfferManagerList(type, 1)
    }

    fun unSale(id: String) {
        updateOffer(id, "", "0", "")
    }

    fun onSale(id: String) {
        updateOffer(id, "", "1", "")
    }

    /**
     * Pages start at 1 here, since loadFirst and refresh both request page 1.
     */
    fun getOfferManagerList(type: String, page: Int) {
        val map = mutableMapOf<String, Any>()
        map["type"] = type
        map["page"] = page
        UserCenterApi.getOfferManagerInfo(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorHandleSubscriber<HttpResult<OfferManagerInfo>>(disposables) {
                override fun onFinal() {
                    viewRef.get()?.onNetWorkEnd()
                }

                override fun doNext(t: HttpResult<OfferManagerInfo>) {
                    viewRef.get()?.setOfferManagerInfo(t.data)
                }
            })
    }

    fun loadPage(type: String, page: Int) {
        getOfferManagerList(type, page)

    }

    /**
     * Sends the new price and leaves the sale and delete fields as empty strings.
     */
    fun update(id: String, nowPrice: String) {
        updateOffer(id, nowPrice, "", "")

    }

    fun delete(id: String) {
        updateOffer(id, "", "", "1")
    }

    /**
     * All four fields are always sent. For example, unSale("7") posts id "7", nowPrice "",
     * isOnsale "0" and isDelete "". On success only the server message goes to the view, through
     * commitSuccess.
     */
    private fun updateOffer(id: String, nowPrice: String, isOnsale: String, isDelete: String) {
        viewRef.get()?.onNetWorkStart()
        val map = mutableMapOf<String, Any>()
        map["id"] = id
        map["nowPrice"] = nowPrice
        map["isOnsale"] = isOnsale
        map["isDelete"] = isDelete
        UserCenterApi.updateOffer(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorHandleSubscriber<HttpResult<Any?>>(disposables) {
                override fun onFinal() {
                    viewRef.get()?.onNetWorkEnd()
                }

                override fun doNext(t: HttpResult<Any?>) {
                    viewRef.get()?.commitSuccess(t.message)

                }

            })
    }
}
