package app.network

import app.config2.ApiUrls
import c.a.b0
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.Net

/**
 * 报价相关接口
 */
object OfferPriceApi {
    
    fun submitOfferPrice(map: Map<String, Any>): b0<HttpResult<Any>> {
        // Forwards the caller's map unchanged; the result is typed Any with no model class.
        return Net.callRx(
            ApiUrls.generateCarSource,
            map,
            Any::class.java
        )
    }
}
