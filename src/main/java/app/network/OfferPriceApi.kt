/*
 * Submits a quote by forwarding the caller's map unchanged to the generateCarSource endpoint. The
 * reply is typed Any.
 */
package app.network

import app.config2.ApiUrls
import io.reactivex.Observable
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.Net

/**
 * 报价相关接口
 */
object OfferPriceApi {
    
    /**
     * The value type is star-projected, so maps of any value type are accepted.
     */
    fun submitOfferPrice(map: Map<String, *>): Observable<HttpResult<Any>> {
        return Net.callRx(
            ApiUrls.generateCarSource,
            map,
            Any::class.java
        )
    }
}
