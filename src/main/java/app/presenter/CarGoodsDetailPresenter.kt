/*
 * Drives the car detail screen. Each request tells the view it started, runs on an io thread,
 * answers on the main thread and reports back only while the weakly held view still exists. Every
 * subscription, the countdown too, goes into disposables. sendSmsCode does not start the
 * countdown; it runs only when the view calls onSmsSent.
 */
package app.presenter

import app.base.BasePresenter
import app.mall.view.iview.SmsSendView
import app.network.AuthApi
import app.network.CarGoodsApi
import com.lanreto.mall.model.entity.CarGoodsInfo
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.rx.ErrorHandleSubscriber
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * 商品详情: the car's details, and the floor-price request with its SMS code.
 */
class CarGoodsDetailPresenter(view: WeakReference<SmsSendView>) : BasePresenter<SmsSendView>(view) {

    fun loadCarGoodsDetail(carId: String) {
        // The loading state starts before subscribing, and onFinal ends it.
        viewRef.get()?.onNetWorkStart()
        CarGoodsApi.getCarGoodsInfo(carId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorHandleSubscriber<HttpResult<CarGoodsInfo>>(disposables) {
                override fun onFinal() {
                    viewRef.get()?.onNetWorkEnd()
                }

                override fun onSuccess(t: HttpResult<CarGoodsInfo>) {
                    viewRef.get()?.onGetData(t.data)
                }
            })
    }

    /**
     * The code goes out through the same wx/sendMsg endpoint as the seller verification's.
     */
    fun sendSmsCode(phone: String) {
        viewRef.get()?.onNetWorkStart()
        AuthApi.sendAuthSms(phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorHandleSubscriber<HttpResult<Any>>(disposables) {
                override fun onFinal() {
                    viewRef.get()?.onNetWorkEnd()
                }

                override fun onSuccess(t: HttpResult<Any>) {
                    viewRef.get()?.onSendSmsSuccess(t.message)
                }
            })
    }

    /**
     * Counts 60 s down on the send button ("59秒后重试" … "0秒后重试"), then enables it again.
     */
    fun onSmsSent() {
        // Emits 1..60, the first at once and then one per second: t=1 shows 59, t=60 shows 0 about
        // 59 s later, and completion then restores the button.
        val countdown = Observable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { t -> viewRef.get()?.updateSendView("${60 - t}秒后重试", false) },
                { },
                { viewRef.get()?.updateSendView("发送验证码", true) })
        // Added to disposables like the request subscriptions.
        disposables.add(countdown)
    }

    fun submitFloorPriceNotify(smsCode: String, name: String, phone: String, brandId: String?, modelId: String) {
        // A null brandId goes in as an empty string, since the map holds non-null values; the keys
        // keep this insertion order.
        val map = linkedMapOf<String, Any>(
            "smsCode" to smsCode,
            "name" to name,
            "phone" to phone,
            "brandId" to brandId.orEmpty(),
            "modelId" to modelId
        )
        viewRef.get()?.onNetWorkStart()
        CarGoodsApi.notifyFloor(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorHandleSubscriber<HttpResult<Any>>(disposables) {
                override fun onFinal() {
                    viewRef.get()?.onNetWorkEnd()
                }

                override fun onSuccess(t: HttpResult<Any>) {
                    // The server's message goes to the view, not the data.
                    viewRef.get()?.setNotifySuccess(t.message)
                }
            })
    }
}
