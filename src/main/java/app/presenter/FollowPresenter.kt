/*
 * Loads the shops the user follows page by page and sends follow requests, both through
 * UserCenterApi with the weakly held FollowView as target. Each call builds a parameter map, may
 * signal loading, runs the request on an IO thread and reports on the main thread, with onFinal
 * ending the loading state.
 */
package app.presenter

import app.base.BasePresenter
import com.lanreto.mall.constant.LoadType
import com.lanreto.mall.model.entity.FollowInfo
import app.network.UserCenterApi
import app.mall.view.iview.FollowView
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.rx.ErrorHandleSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

/**
 * 我关注的商家
 */
class FollowPresenter (weakReference: WeakReference<FollowView>): BasePresenter<FollowView>(weakReference) {

    fun getFollowShop(page: Int,loadTag:Int){
        // The page number is the only parameter sent; loadTag decides only whether loading is
        // shown.
        val map = mutableMapOf<String, Any>()
        map["page"] = page
        // Only a load tagged FIRST_LOAD shows the loading state, yet onFinal calls onNetWorkEnd for
        // every tag.
        if (loadTag == LoadType.FIRST_LOAD) {
            viewRef.get()?.onNetWorkStart()
        }
        UserCenterApi.getFollowInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ErrorHandleSubscriber<HttpResult<FollowInfo>>(disposables) {
                    override fun onFinal() {
                        viewRef.get()?.onNetWorkEnd()
                    }

                    override fun onSuccess(t: HttpResult<FollowInfo>) {
                        viewRef.get()?.setFollowInfo(t.data)
                    }
                })
    }

    fun followUser(salerId: String, type: String) {
        val map = mutableMapOf<String, Any>()
        map["salerId"] = salerId
        // The type argument is sent under the key "ad".
        map["ad"] = type

        // Unlike getFollowShop, a follow request always signals loading start.
        viewRef.get()?.onNetWorkStart()
        UserCenterApi.addFollow(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ErrorHandleSubscriber<HttpResult<Any>>(disposables){
                    override fun onFinal() {
                        viewRef.get()?.onNetWorkEnd()
                    }

                    override fun onSuccess(t: HttpResult<Any>) {
                        // On success the view gets the server's message rather than any data.
                        viewRef.get()?.followSuccess(t.message)
                    }

                })
    }

}
