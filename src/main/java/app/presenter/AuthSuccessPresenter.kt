/*
 * Loads the seller info shown after identity review, using the session cache when it qualifies and
 * otherwise falling back to the network. When the request succeeds, the whole user record is saved
 * to UserSession before the view is updated.
 */
package app.presenter

import app.network.UserApi
import app.util.UserSession
import app.base.BasePresenter
import com.lanreto.mall.model.entity.UserInfo
import app.mall.view.iview.SalerInfoView
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.rx.ErrorHandleSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class AuthSuccessPresenter(weakReference: WeakReference<SalerInfoView>) : BasePresenter<SalerInfoView>(weakReference) {

    /**
     * 获取用户信息
     */
    fun getUserInfo() {
        val sales = UserSession.salerInfo
        // The cache is used only when isCheck converts to 2. In every other case, including when
        // nothing is cached, the user info is fetched again.
        if (sales != null && sales.isCheck.toInt() == 2) {
            viewRef.get()?.setSalerInfo(sales)
        } else {
            viewRef.get()?.onNetWorkStart()
            UserApi.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ErrorHandleSubscriber<HttpResult<UserInfo>>(disposables) {
                    override fun onFinal() {
                        viewRef.get()?.onNetWorkEnd()
                    }

                    override fun onNext(t: HttpResult<UserInfo>) {
                        UserSession.saveUserInfo(t.data)
                        // If the response has no seller record, the session is still updated, but
                        // the view only receives onNetWorkEnd.
                        t.data.tbMallSaler?.let {
                            viewRef.get()?.setSalerInfo(t.data.tbMallSaler)
                        }
                    }
                })
        }
    }
}
