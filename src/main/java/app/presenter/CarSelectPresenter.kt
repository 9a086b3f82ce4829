/*
 * Fetches the car brand list from CarCatalogApi and splits the returned CarBrandData into the
 * brand list and the brand checks for the weakly held CarBrandView.
 */
package app.presenter

import app.base.BasePresenter
import com.lanreto.mall.model.entity.CarBrandData
import app.network.CarCatalogApi
import app.mall.view.iview.CarBrandView
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.rx.ErrorHandleSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

/** 数据逻辑处理presenter */
class CarSelectPresenter(view: WeakReference<CarBrandView>): BasePresenter<CarBrandView>(view){

    /**
     * cache goes straight to getCarBrands; no loading start or end is signalled.
     */
    fun loadCarBrands(cache: Boolean) {
        CarCatalogApi.getCarBrands(cache)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ErrorHandleSubscriber<HttpResult<CarBrandData>>(disposables){
                    override fun onSuccess(httpResult: HttpResult<CarBrandData>) {
                        val brandinfo = httpResult.data
                        viewRef.get()?.setCarBrandInfo(brandinfo.data)
                        // Each setter re-reads viewRef, so a view collected between the two calls
                        // misses only the later one.
                        viewRef.get()?.setBrandChecks(brandinfo.brandCheck)
                    }
                })

    }

}
