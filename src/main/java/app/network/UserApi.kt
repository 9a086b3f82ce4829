/*
 * Loads the user-center profile from ApiUrls.userCenter as UserInfo.
 */
package app.network

import app.config2.ApiUrls
import io.reactivex.Observable
import com.lanreto.mall.model.entity.UserInfo
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.Net

/**
 * 用户相关接口
 */
object UserApi {
    
    fun getUserInfo(): Observable<HttpResult<UserInfo>> {
        // mapOf builds a read-only map holding only ad = 1, the same value that LoginApi.login
        // sends.
        val params = mapOf<String, Any>("ad" to 1)
        return Net.callRx(
            ApiUrls.userCenter,
            params,
            UserInfo::class.java
        )
    }
}
