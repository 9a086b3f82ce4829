/*
 * Loads the series of a car brand from CarCatalogApi off the main thread and delivers
 * CarSeriesInfo to the weakly held CarSeriesView, showing loading state around the request.
 */
package app.presenter

import app.base.BasePresenter
import com.lanreto.mall.model.entity.CarSeriesInfo
import app.network.CarCatalogApi
import app.mall.view.iview.CarSeriesView
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.rx.ErrorHandleSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class CarSeriesPresenter(weakReference: WeakReference<CarSeriesView>): BasePresenter<CarSeriesView>(weakReference){

    fun loadCarSeries(brandId: String){
        // Loading starts before the request, and onFinal below ends it.
        viewRef.get()?.onNetWorkStart()
        CarCatalogApi.getCarSeries(brandId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ErrorHandleSubscriber<HttpResult<CarSeriesInfo>>(disposables) {
                    // Unlike CarModelPresenter's version, this override does not call
                    // super.onFinal, so only the view is notified here.
                    override fun onFinal() {
                        viewRef.get()?.onNetWorkEnd()
                    }

                    override fun onSuccess(httpResult: HttpResult<CarSeriesInfo>) {
                        val carSeriesInfo = httpResult.data
                        viewRef.get()?.getCarSeries(carSeriesInfo)
                    }
                })
    }

}
