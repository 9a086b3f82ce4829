/*
 * Wraps three authentication endpoints as RxJava Observables. Each method hands its parameters to
 * Net.callRx together with an ApiUrls endpoint and Any as the result class, so callers get an
 * HttpResult<Any> with no typed body.
 */
package app.network

import app.config2.ApiUrls
import io.reactivex.Observable
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.Net

object AuthApi {
    fun checkAuth(params: Map<String, Any>): Observable<HttpResult<Any>> {
        return Net.callRx(ApiUrls.idCardRecognize, params, Any::class.java)
    }
    fun submitAuth(params: Map<String, Any>): Observable<HttpResult<Any>> {
        return Net.callRx(ApiUrls.perfectInformation, params, Any::class.java)
    }

    fun sendAuthSms(phone: String): Observable<HttpResult<Any>> {
        // linkedMapOf keeps insertion order, so the single phone entry is sent exactly as passed
        // in.
        val params = linkedMapOf<String, Any>(
            "phone" to phone
        )
        return Net.callRx(ApiUrls.wxSendMsg, params, Any::class.java)
    }
}
