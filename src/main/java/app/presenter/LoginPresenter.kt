/*
 * Drives the login screen: a resend countdown for the SMS code, the code request and the login
 * request. The network calls run on the io scheduler and report back on the main thread through
 * the weakly held view, with a start callback before each call and an end callback in its final
 * step. The countdown subscription joins the same disposables container as the network
 * subscribers.
 */
package app.presenter

import app.base.BasePresenter
import app.mall.view.iview.LoginView
import app.network.LoginApi
import com.lanreto.mall.model.entity.LoginUserInfo
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.rx.ErrorHandleSubscriber
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class LoginPresenter(weakReference: WeakReference<LoginView>) : BasePresenter<LoginView>(weakReference) {
    fun reSendMsgTime() {
        // Emits 1 through 60, the first at once and then one per second, so the label goes from 59
        // down to 0 while passing false. onComplete then restores the send label and passes true.
        Observable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)//倒计时60秒，每秒一次
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // This is a safe call, so with no container the countdown still runs but is
                    // not added to any container.
                    disposables?.add(d)
                }

                override fun onNext(t: Long) {
                    viewRef.get()?.updateSendView("${60 - t}秒后重试", false)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                    viewRef.get()?.updateSendView("发送验证码", true)
                }
            })


    }

    fun sendMsg(phone: String) {
        viewRef.get()?.onNetWorkStart()
        LoginApi.sendSmsCode(phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorHandleSubscriber<HttpResult<Any?>>(disposables) {

                override fun onFinal() {
                    viewRef.get()?.onNetWorkEnd()
                }

                override fun doNext(t: HttpResult<Any?>) {
                    // Only the server message is passed on; the response data is not used.
                    viewRef.get()?.onGerCode(t.message)
                }

            })
    }

    fun login(phone: String, code: String) {
        viewRef.get()?.onNetWorkStart()
        LoginApi.login(phone, code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorHandleSubscriber<HttpResult<LoginUserInfo>>(disposables) {

                override fun onFinal() {
                    viewRef.get()?.onNetWorkEnd()
                }

                override fun doNext(t: HttpResult<LoginUserInfo>) {
                    viewRef.get()?.onLoginResult(t.message, t.data)
                }

            })
    }

}
