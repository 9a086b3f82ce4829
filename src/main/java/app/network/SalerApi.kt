/*
 * Fetches the merchant list by passing the caller's filter map straight to the carMallList
 * endpoint and typing the reply as SalerListInfo. No keys are added here.
 */
package app.network

import app.config2.ApiUrls
import io.reactivex.Observable
import com.lanreto.mall.model.entity.SalerListInfo
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.Net

/**
 * 商家筛选相关接口
 */
object SalerApi {
    
    fun getSalerList(map: Map<String, Any>): Observable<HttpResult<SalerListInfo>> {
        return Net.callRx(
            ApiUrls.carMallList,
            map,
            SalerListInfo::class.java
        )
    }
}
