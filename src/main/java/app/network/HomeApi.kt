/*
 * Fetches the home banner and the home page data for a city name. Both calls send a single
 * cityName entry, but only getHomeInfo passes true as the leading Net.callRx argument, the flag
 * that CarCatalogApi names cache.
 */
package app.network

import app.config2.ApiUrls
import io.reactivex.Observable
import com.lanreto.mall.model.entity.HomeAd
import com.lanreto.mall.model.entity.HomeInfo
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.Net

/**
 * 首页相关接口
 */
object HomeApi {
    
    fun getHomeAd(cityName: String): Observable<HttpResult<HomeAd>> {
        val map = hashMapOf<String, Any>(
            "cityName" to cityName
        )
        // Uses the three-argument overload with no leading flag, unlike getHomeInfo below.
        return Net.callRx(
            ApiUrls.mallIndexBanner,
            map,
            HomeAd::class.java
        )
    }
    
    fun getHomeInfo(cityName: String): Observable<HttpResult<HomeInfo>> {
        val map = hashMapOf<String, Any>(
            "cityName" to cityName
        )
        return Net.callRx(
            true,
            ApiUrls.wxIndex,
            map,
            HomeInfo::class.java
        )
    }
}
