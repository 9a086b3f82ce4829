/*
 * Loads car models for a serial id from CarCatalogApi on an IO thread and hands the result to the
 * weakly held CarModelView on the main thread, bracketing the request with onNetWorkStart and
 * onNetWorkEnd.
 */
package app.presenter

import app.base.BasePresenter
import com.lanreto.mall.model.entity.CarModelInfo
import app.network.CarCatalogApi
import app.mall.view.iview.CarModelView
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.rx.ErrorHandleSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class CarModelPresenter(weakReference: WeakReference<CarModelView>): BasePresenter<CarModelView>(weakReference){

    fun loadCarModels(serialId: String){
        // Loading is signalled before subscribing so the view shows it during the request; onFinal
        // ends it.
        viewRef.get()?.onNetWorkStart()
        CarCatalogApi.getCarModels(serialId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ErrorHandleSubscriber<HttpResult<CarModelInfo>>(disposables) {
                    override fun onFinal() {
                        // Base cleanup runs first, then the view hears that the request ended.
                        super.onFinal()
                        viewRef.get()?.onNetWorkEnd()
                    }

                    override fun onSuccess(httpResult: HttpResult<CarModelInfo>) {
                        val carModelInfo = httpResult.data
                        viewRef.get()?.getCarMode(carModelInfo)
                    }
                })
    }

}
