package app.presenter

import android.app.Activity
import android.text.TextUtils
import app.config2.ApiUrls
import app.network.AuthApi
import b.a.a.c.a1
import b.k.a.b_2
import b.k.a.c_2
import b.k.a.h.a.a_2
import app.base.BasePresenter
import com.lanreto.mall.view.iview.AuthPerfectView
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.UploadFileManager
import com.lanreto.networklib.rx.ErrorHandleSubscriber
import com.lanreto.networklib.upload.UploadCallbacks
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.ref.WeakReference

class AuthPerfectPresenter(weakReference: WeakReference<AuthPerfectView>) : BasePresenter<AuthPerfectView>(weakReference) {
    /**
     * size is the only caller-supplied setting; every other value in this chain is fixed and
     * matches AuthPresenter.selectPicture.
     */
    fun selectPicture(size: Int, activity: Activity) {
        b_2.a(activity)
            .a(c_2.b(), false)
            .g(true)
            .d(true)
            .b(true)
            .c(false)
            .a(a_2(true, "com.lanreto.mall.fileprovider", "capture"))
            .d(size)
            .e(1)
            .a(0.85f)
            .f(false)
            .c(10)
            .a(true)
            .a(3002)
    }

    /**
     * Sends one file as a form field keyed by name. The view gets onUpLoadStart first, then
     * progress, then onUpLoadSuccess per result or onUpLoadFail.
     */
    fun upLoadImage(name: String, path: String) {
        viewRef.get()?.onUpLoadStart()
        val filePathMap = mutableMapOf<String, Any>()
        filePathMap[name] = File(path)
        // The upload runs on the IO scheduler and view callbacks arrive on the main thread. The
        // view may be gone by then, so each callback is skipped when viewRef is cleared.
        UploadFileManager.uploadRxForm(
            ApiUrls.upLoadPic, filePathMap, mapOf(), object : UploadCallbacks {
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
                    // Kept in disposables with this presenter's other subscriptions.
                    disposables.add(d)
                }

                override fun onNext(t: String) {
                    viewRef.get()?.onUpLoadSuccess(t)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * images needs at least two entries: index 0 goes out as wxCode and index 1 as pic. A shorter
     * array throws at the checks below.
     */
    fun commit(
        provinceName: String,
        provinceId: String,
        cityName: String,
        cityId: String,
        shopName: String,
        shopLocation: String,
        images: Array<String?>
    ) {
        // Checks run in order and the first gap returns, so each attempt raises only one a1.b
        // message.
        if (provinceName.isEmpty() || provinceId.isEmpty()
            || cityName.isEmpty() || cityId.isEmpty()
        ) {
            a1.b("请选择门店城市")
            return
        }
        if (TextUtils.isEmpty(shopName)) {
            a1.b("请输入身份证号")
            return
        }
        if (TextUtils.isEmpty(shopLocation)) {
            a1.b("请输入手机号码")
            return
        }
        if (TextUtils.isEmpty(images[0])) {
            a1.b("请上传微信二维码")
            return
        }
        if (TextUtils.isEmpty(images[1])) {
            a1.b("请上传销售头像")
            return
        }
        val map = mutableMapOf<String, String>()
        map["provname"] = provinceName
        map["city"] = cityName
        map["provid"] = provinceId
        map["cityid"] = cityId
        // Request keys differ from parameter names: shopLocation is sent as comAddress and
        // shopName as comName.
        map["comAddress"] = shopLocation
        map["comName"] = shopName
        // Already checked non-empty above; the fallback only satisfies the String type.
        map["wxCode"] = images[0] ?: ""
        map["pic"] = images[1] ?: ""
        // Paired with onNetWorkEnd in onFinal.
        viewRef.get()?.onNetWorkStart()
        AuthApi.submitAuth(map)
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
