package app.presenter

import app.base.BasePresenter
import com.lanreto.mall.model.entity.CarSeriesInfo
import app.network.CarCatalogApi
import com.lanreto.mall.view.iview.ICarSeriesView
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.rx.ErrorHandleSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class CarSeriesPresenter(weakReference: WeakReference<ICarSeriesView>): BasePresenter<ICarSeriesView>(weakReference){

    fun selectCarSeries(brandId: String){
        // Paired with the onNetWorkEnd call in onFinal.
        view.get()?.onNetWorkStart()
        CarCatalogApi.getCarSeries(brandId)
                .c(Schedulers.b())
                .a(AndroidSchedulers.mainThread())
                .a(object : ErrorHandleSubscriber<HttpResult<CarSeriesInfo>>(disposables) {
                    // Replaces the base onFinal without calling super, unlike CarModelPresenter,
                    // so only the view's loading state is ended.
                    override fun onFinal() {
                        view.get()?.onNetWorkEnd()
                    }

                    override fun onSuccess(httpResult: HttpResult<CarSeriesInfo>) {
                        val homeInfo = httpResult.data
                        view.get()?.getCarSeries(homeInfo)
                    }
                })
    }

}
