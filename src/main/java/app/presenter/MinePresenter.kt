/*
 * Fetches the current user's info on the io scheduler and hands its data to the weakly held view
 * on the main thread. Unlike the login, home and offer requests, it makes no start or end loading
 * calls on the view.
 */
package app.presenter

import app.base.BasePresenter
import app.mall.view.iview.UserInfoView
import app.network.UserApi
import com.lanreto.mall.model.entity.UserInfo
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.rx.ErrorHandleSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class MinePresenter(view: WeakReference<UserInfoView>) : BasePresenter<UserInfoView>(view) {
    fun getUserInfo() {
        UserApi.getUserInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorHandleSubscriber<HttpResult<UserInfo>>(disposables) {
                // Delegates straight to the base handler, so it behaves the same as not overriding
                // it.
                override fun onError(t: Throwable) {
                    super.onError(t)
                }
                override fun doNext(t: HttpResult<UserInfo>) {
                    val userInfo = t.data
                    viewRef.get()?.setUserInfo(userInfo)
                }
            })
    }
}
