/*
 * Drives the seller identity step. It shows cached seller info, requests an SMS code, runs a
 * 60-second resend countdown, picks and uploads ID card images, and submits the identity form.
 * Every result reaches the view through the weak viewRef, so callbacks stop once the view is gone.
 * Requests and timers are observed on the main thread, and their subscriptions go into the
 * inherited disposables. sendMsg and reSendMsgTime are separate calls, so the view decides when
 * the countdown starts.
 */
package app.presenter

import android.app.Activity
import android.content.pm.ActivityInfo
import android.text.TextUtils
import app.config2.ApiUrls
import app.network.AuthApi
import app.util.UserSession
import com.blankj.utilcode.util.ToastUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import app.base.BasePresenter
import app.mall.view.iview.SalerSendView
import com.lanreto.mall.view.activity.AuthActivity
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.UploadFileManager
import com.lanreto.networklib.rx.ErrorHandleSubscriber
import com.lanreto.networklib.upload.UploadCallbacks
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class AuthPresenter(weakReference: WeakReference<SalerSendView>) : BasePresenter<SalerSendView>(weakReference) {

    fun init() {
        // With no cached seller info the method returns without touching the view.
        val sales = UserSession.salerInfo ?: return
        viewRef.get()?.setSalerInfo(sales)
    }

    fun reSendMsgTime() {
        // intervalRange(1, 60, 0, 1, SECONDS) emits 1 through 60, the first at once and then one
        // per second, on RxJava's default computation scheduler; observeOn moves each tick to the
        // main thread. Each call starts a countdown of its own.
        Observable.intervalRange(
            1,
            60,
            0,
            1,
            TimeUnit.SECONDS
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onNext(t: Long) {
                    // The label is derived from the tick: t = 1 shows 59 and t = 60 shows 0. The
                    // second argument is false for every tick.
                    viewRef.get()?.updateSendView(((60 - t).toString() + "秒后重试"), false)
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {
                    // After the 60th tick the label is reset and the flag passed to the view turns
                    // true.
                    viewRef.get()?.updateSendView("发送验证码", true)
                }

                override fun onSubscribe(d: Disposable) {
                    disposables?.add(d)
                }

            })
    }

    fun openCamera(size: Int, activity: Activity) {
        // This is the same picker chain as AuthPerfectPresenter.openCamera except for the request
        // code, which routes the result back to AuthActivity.
        Matisse.from(activity)
            .choose(MimeType.ofImage(), false)
            .showSingleMediaType(true)
            .originalEnable(true)
            .capture(true)
            .countable(false)
            .captureStrategy(CaptureStrategy(true, "com.lanreto.mall.fileprovider", "capture"))
            .maxSelectable(size)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .showPreview(false)
            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .forResult(AuthActivity.REQUEST_CHOSE_IMAGE)
    }

    /**
     * Same upload flow as AuthPerfectPresenter.uploadImage. name is the form field key for the
     * file, and callbacks are skipped once the view is gone.
     */
    fun uploadIdCard(name: String, path: String) {
        viewRef.get()?.onUpLoadStart()
        val filePathMap = mutableMapOf<String, Any>()
        filePathMap[name] = File(path)
        UploadFileManager.uploadRxForm(ApiUrls.upLoadPic, filePathMap,
            mapOf(), object : UploadCallbacks {
                override fun onProgressUpdate(percent: Int) {
                    viewRef.get()?.onProgressUpdate(percent)
                }
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onError(e: Throwable) {
                    viewRef.get()?.onUpLoadFail()
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(t: String) {
                    viewRef.get()?.onUpLoadSuccess(t)
                }

                override fun onComplete() {

                }
            })
    }

    fun sendMsg(phone: String) {
        // Only emptiness is checked, so any non-empty text is sent as the phone number.
        if (phone.isEmpty()) {
            ToastUtils.showShort("请输入手机号码")
            return
        }
        viewRef.get()?.onNetWorkStart()
        AuthApi.sendAuthSms(phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorHandleSubscriber<HttpResult<Any>>(disposables) {
                override fun onFinal() {
                    viewRef.get()?.onNetWorkEnd()
                }

                override fun onNext(t: HttpResult<Any>) {
                    // The server message goes to the view; this method does not start the
                    // countdown.
                    viewRef.get()?.sendMsgSuccess(t.message)
                }
            })
    }

    fun commit(
        name: String,
        idCardNumber: String,
        phoneNumber: String,
        smsCode: String,
        images: Array<String?>
    ) {
        // Validation follows a fixed order, name first and the back image last, and stops at the
        // first empty field with a single toast.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入姓名")
            return
        }
        if (TextUtils.isEmpty(idCardNumber)) {
            ToastUtils.showShort("请输入身份证号")
            return
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShort("请输入手机号码")
            return
        }
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showShort("请输入短信验证码")
            return
        }
        // images must hold at least two entries: index 0 is sent as the front image and index 1 as
        // the back, and each is missing if null or empty.
        if (TextUtils.isEmpty(images[0])) {
            ToastUtils.showShort("请上传身份证正面照片")
            return
        }
        if (TextUtils.isEmpty(images[1])) {
            ToastUtils.showShort("请上传身份证反面照片")
            return
        }
        val map = mutableMapOf<String, String>()
        // Keys are the request field names, and the image values are whatever strings the caller
        // placed in images.
        map["real_name"] = name
        map["id_card_num"] = idCardNumber
        map["phone"] = phoneNumber
        map["code"] = smsCode
        map["idCard_front"] = images[0] ?: ""
        map["idCard_back"] = images[1] ?: ""
        // onNetWorkStart is matched by onNetWorkEnd in onFinal.
        viewRef.get()?.onNetWorkStart()
        AuthApi.checkAuth(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorHandleSubscriber<HttpResult<Any>>(disposables) {
                override fun onFinal() {
                    viewRef.get()?.onNetWorkEnd()
                }

                override fun onNext(t: HttpResult<Any>) {
                    viewRef.get()?.commitSuccess(t.message)
                }
            })
    }
}
