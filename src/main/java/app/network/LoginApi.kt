/*
 * Covers SMS-code login in two calls. sendSmsCode requests a code for a phone, then login submits
 * the phone with a code and gets a LoginUserInfo back.
 */
package app.network

import app.config2.ApiUrls
import io.reactivex.Observable
import com.lanreto.mall.model.entity.LoginUserInfo
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.Net

/**
 * 登录相关接口
 */
object LoginApi {
    
    fun sendSmsCode(phone: String): Observable<HttpResult<Any>> {
        val map = linkedMapOf<String, Any>(
            "phone" to phone
        )
        return Net.callRx(
            ApiUrls.sendMsg,
            map,
            Any::class.java
        )
    }
    
    fun login(phone: String, code: String): Observable<HttpResult<LoginUserInfo>> {
        // linkedMapOf keeps the order phone, code, ad. The ad entry is the Int 1, the same fixed
        // entry that UserApi sends.
        val map = linkedMapOf<String, Any>(
            "phone" to phone,
            "code" to code,
            "ad" to 1
        )
        return Net.callRx(
            ApiUrls.doLogin,
            map,
            LoginUserInfo::class.java
        )
    }
}
