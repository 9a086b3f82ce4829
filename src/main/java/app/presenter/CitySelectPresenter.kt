/*
 * Requests the cities of one province from RegionApi and passes the resulting CityInfo to the
 * weakly held CityView on the main thread.
 */
package app.presenter

import app.base.BasePresenter
import com.lanreto.mall.model.entity.CityInfo
import app.network.RegionApi
import app.mall.view.iview.CityView
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.rx.ErrorHandleSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

/**选择city */
class CitySelectPresenter(weakReference: WeakReference<CityView>): BasePresenter<CityView>(weakReference){

    /**
     * provId is sent as the id for RegionApi.getCities, and no loading start or end is signalled.
     */
    fun loadCity(provId: String){
        // The call runs on Schedulers.io() and results return on the Android main thread, where
        // the view can be updated.
        RegionApi.getCities(provId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ErrorHandleSubscriber<HttpResult<CityInfo>>(disposables) {
                    override fun onSuccess(httpResult: HttpResult<CityInfo>) {
                        // Only httpResult.data reaches the view; the rest of the envelope is
                        // dropped on success.
                        val cityInfo = httpResult.data
                        viewRef.get()?.onGetCity(cityInfo)
                    }
                })
    }

}
