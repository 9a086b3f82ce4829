/*
 * Fetches the province list on an IO thread and hands the response data to the view on the main
 * thread, once per getProvince call. onFinal is not overridden here, so the view gets no
 * end-of-request callback from this presenter.
 */
package app.presenter

import app.base.BasePresenter
import com.lanreto.mall.model.entity.ProvinceInfo
import app.network.RegionApi
import app.mall.view.iview.ProvinceView
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.rx.ErrorHandleSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class ProvinceSelectPresenter(weakReference: WeakReference<ProvinceView>) : BasePresenter<ProvinceView>(weakReference) {

    fun getProvince() {
        RegionApi.getProvinces().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ErrorHandleSubscriber<HttpResult<ProvinceInfo>>(disposables){
            override fun onNext(httpResult: HttpResult<ProvinceInfo>) {
                val provinceInfo = httpResult.data
                viewRef.get()?.onGetProvinceData(provinceInfo)
            }
        })
    }
}
