/*
 * Drives the page where a seller fills in store details. It opens the image picker, uploads each
 * picked image and submits the store form. Results reach the view only through viewRef, a weak
 * reference, so every callback is skipped once the view is collected. Network work subscribes on
 * the IO scheduler and is observed on the main thread, and each subscription is handed to the
 * inherited disposables. The presenter keeps no state of its own: form fields and image strings
 * arrive as arguments.
 */
package app.presenter

import android.app.Activity
import android.content.pm.ActivityInfo
import android.text.TextUtils
import app.config2.ApiUrls
import app.network.AuthApi
import com.blankj.utilcode.util.ToastUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import app.base.BasePresenter
import app.mall.view.iview.UploadView
import com.lanreto.mall.view.activity.AuthPerfectActivity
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

class AuthPerfectPresenter(weakReference: WeakReference<UploadView>) : BasePresenter<UploadView>(weakReference) {
    /**
     * size is the only caller-supplied setting; every other value in this chain is fixed and
     * matches AuthPresenter.openCamera.
     */
    fun openCamera(size: Int, activity: Activity) {
        // The picker is started for result with AuthPerfectActivity.REQUEST_CHOSE_IMAGE, so the
        // selection comes back to that activity under that request code.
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
            .forResult(AuthPerfectActivity.REQUEST_CHOSE_IMAGE)
    }

    fun uploadImage(name: String, path: String) {
        // onUpLoadStart fires before the request is built, so the view can react before any
        // progress arrives.
        viewRef.get()?.onUpLoadStart()
        val filePathMap = mutableMapOf<String, Any>()
        // The map holds one entry, the form field name keyed to the file, and an empty map is
        // passed for the extra text fields.
        filePathMap[name] = File(path)
        UploadFileManager.uploadRxForm(
            ApiUrls.upLoadPic, filePathMap, mapOf(), object : UploadCallbacks {
                // Progress comes from the upload callback, which is not routed through observeOn,
                // so it runs on whatever thread the upload manager calls it from.
                override fun onProgressUpdate(percent: Int) {
                    viewRef.get()?.onProgressUpdate(percent)
                }
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                // On failure the view is only told that the upload failed; the Throwable itself is
                // not passed on, and onComplete adds nothing after a success.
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

    fun commit(
        provinceName: String,
        provinceId: String,
        cityName: String,
        cityId: String,
        shopName: String,
        shopLocation: String,
        images: Array<String?>
    ) {
        // Checks run in order and the first gap returns, so each attempt raises only one toast
        // message.
        if (provinceName.isEmpty() || provinceId.isEmpty()
            || cityName.isEmpty() || cityId.isEmpty()
        ) {
            ToastUtils.showShort("请选择门店城市")
            return
        }
        if (TextUtils.isEmpty(shopName)) {
            ToastUtils.showShort("请输入门店名称")
            return
        }
        if (TextUtils.isEmpty(shopLocation)) {
            ToastUtils.showShort("请输入门店地址")
            return
        }
        // images needs at least two slots, since index 0 and index 1 are read directly and a
        // shorter array throws; null and empty both count as missing.
        if (TextUtils.isEmpty(images[0])) {
            ToastUtils.showShort("请上传微信二维码")
            return
        }
        if (TextUtils.isEmpty(images[1])) {
            ToastUtils.showShort("请上传销售头像")
            return
        }
        val map = mutableMapOf<String, String>()
        map["provname"] = provinceName
        map["city"] = cityName
        map["provid"] = provinceId
        map["cityid"] = cityId
        map["comAddress"] = shopLocation
        map["comName"] = shopName
        // The elvis only satisfies the String type, because the checks above have already ruled
        // out null.
        map["wxCode"] = images[0] ?: ""
        map["pic"] = images[1] ?: ""
        // onNetWorkStart is paired with onNetWorkEnd in onFinal below, the subscriber's closing
        // hook.
        viewRef.get()?.onNetWorkStart()
        AuthApi.submitAuth(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorHandleSubscriber<HttpResult<Any>>(disposables) {
                override fun onFinal() {
                    viewRef.get()?.onNetWorkEnd()
                }

                override fun onNext(t: HttpResult<Any>) {
                    // On success the view gets the server's message text, not any response data.
                    viewRef.get()?.commitSuccess(t.message)
                }
            })
    }
}
