/*
 * Loads the home screen's data for a city through two independent requests, each run on the io
 * scheduler and delivered on the Android main thread. Results reach the view only through the weak
 * reference, so once the view has been collected they are dropped. Both subscribers receive the
 * disposables container held by the base presenter.
 */
package app.presenter

import app.base.BasePresenter
import app.mall.view.iview.HomeView
import app.network.HomeApi
import com.lanreto.mall.model.entity.HomeAd
import com.lanreto.mall.model.entity.HomeInfo
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.rx.ErrorHandleSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class HomePresenter(view: WeakReference<HomeView>) : BasePresenter<HomeView>(view) {

    /**
     * Only this request calls the view's start and end callbacks around itself; the banner request
     * below makes neither call.
     */
    fun shopIndex(cityName: String) {
        viewRef.get()?.onNetWorkStart()
        HomeApi.getHomeInfo(cityName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorHandleSubscriber<HttpResult<HomeInfo>>(disposables) {
                override fun onFinal() {
                    viewRef.get()?.onNetWorkEnd()
                }

                override fun doNext(t: HttpResult<HomeInfo>) {
                    viewRef.get()?.setHomeInfo(t.data)
                }
            })
    }

    fun getMallIndexBanner(cityName: String) {
        HomeApi.getHomeAd(cityName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorHandleSubscriber<HttpResult<HomeAd>>(disposables) {
                override fun doNext(t: HttpResult<HomeAd>) {
                    viewRef.get()?.setHomeAd(t.data)
                }
            })
    }
}
