/*
 * Pages through the sellers of one series in one city. The three public methods all go through
 * getSalerList, which sends seriesId, city and page and hands each page of results to the view.
 * Only the first load starts the network state, while every request ends it in onFinal.
 */
package app.presenter

import app.base.BasePresenter
import app.mall.view.iview.SalerListView
import app.network.SalerApi
import com.lanreto.mall.model.entity.SalerListInfo
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.rx.ErrorHandleSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

/**
 * Sellers of one series in a city (carMallList), pages from 1.
 */
class SalerListPresenter(weakReference: WeakReference<SalerListView>) : BasePresenter<SalerListView>(weakReference) {

    /**
     * The first load shows the loading state; refresh and load-more have their own indicators.
     */
    fun loadSalerList(seriesId: String, city: String) {
        viewRef.get()?.onNetWorkStart()
        getSalerList(seriesId, city, 1)
    }

    fun refreshSalerList(seriesId: String, city: String) {
        // The same request as the first load, page 1, without the loading state.
        getSalerList(seriesId, city, 1)
    }

    fun loadMoreSalerList(seriesId: String, city: String, page: Int) {
        // The page comes from the caller, e.g. 2 after the first page; nothing here counts pages.
        getSalerList(seriesId, city, page)
    }

    private fun getSalerList(seriesId: String, city: String, page: Int) {
        val map = linkedMapOf<String, Any>(
            "seriesId" to seriesId,
            "city" to city,
            "page" to page
        )
        SalerApi.getSalerList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorHandleSubscriber<HttpResult<SalerListInfo>>(disposables) {
                override fun onFinal() {
                    viewRef.get()?.onNetWorkEnd()
                }

                override fun onSuccess(t: HttpResult<SalerListInfo>) {
                    viewRef.get()?.setSalerList(t.data)
                }
            })
    }
}
