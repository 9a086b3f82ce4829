package app.presenter

import app.base.BasePresenter
import com.lanreto.mall.model.entity.ProvinceInfo
import app.network.RegionApi
import com.lanreto.mall.view.iview.ProvinceSelectView
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.rx.ErrorHandleSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class ProvinceSelectPresenter(weakReference: WeakReference<ProvinceSelectView>) : BasePresenter<ProvinceSelectView>(weakReference) {

    fun getProvince() {
        // There is no onFinal override, so the view gets no loading start or end signals for this
        // request.
        RegionApi.getProvinces().c(Schedulers.io()).a(AndroidSchedulers.mainThread()).a(object : ErrorHandleSubscriber<HttpResult<ProvinceInfo>>(disposables){
            override fun onNext(httpResult: HttpResult<ProvinceInfo>) {
                val homeInfo = httpResult.data
                // The view is held weakly. If it has been released, the result is dropped.
                viewRef.get()?.onGetProvinceData(homeInfo)
            }
        })
    }
}
