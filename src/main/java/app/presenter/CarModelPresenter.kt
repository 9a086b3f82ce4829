package app.presenter

import app.base.BasePresenter
import com.lanreto.mall.model.entity.CarModelInfo
import app.network.CarCatalogApi
import com.lanreto.mall.view.iview.ICarModelView
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.rx.ErrorHandleSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class CarModelPresenter(weakReference: WeakReference<ICarModelView>): BasePresenter<ICarModelView>(weakReference){

    fun selectCarSeries(selModelsBySerialId: String){
        // Paired with the onNetWorkEnd call in onFinal below.
        view.get()?.onNetWorkStart()
        CarCatalogApi.getCarModels(selModelsBySerialId)
                .c(Schedulers.b())
                .a(AndroidSchedulers.mainThread())
                .a(object : ErrorHandleSubscriber<HttpResult<CarModelInfo>>(disposables) {
                    override fun onFinal() {
                        // Keeps the base onFinal behaviour before ending the view's loading state.
                        super.onFinal()
                        view.get()?.onNetWorkEnd()
                    }

                    override fun onSuccess(httpResult: HttpResult<CarModelInfo>) {
                        val homeInfo = httpResult.data
                        // The data is handed on as received; nothing reaches a view that is
                        // already gone.
                        view.get()?.getCarMode(homeInfo)
                    }
                })
    }

}
