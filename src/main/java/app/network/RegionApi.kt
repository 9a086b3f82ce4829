/*
 * Loads region lists. getProvinces sends no parameters, while getCities takes a provId, so cities
 * are requested one province id at a time.
 */
package app.network

import app.config2.ApiUrls
import io.reactivex.Observable
import com.lanreto.mall.model.entity.CityInfo
import com.lanreto.mall.model.entity.ProvinceInfo
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.Net

/**
 * 地区相关接口
 */
object RegionApi {
    
    fun getProvinces(): Observable<HttpResult<ProvinceInfo>> {
        // The parameter map is empty, so the request carries no filter.
        val params = hashMapOf<String, Any>()
        return Net.callRx(
            ApiUrls.selectProvince,
            params,
            ProvinceInfo::class.java
        )
    }
    
    fun getCities(provId: String): Observable<HttpResult<CityInfo>> {
        // provId is sent as given, and an empty value is not rejected here.
        val params = hashMapOf<String, Any>(
            "provId" to provId
        )
        return Net.callRx(
            ApiUrls.selectCitys,
            params,
            CityInfo::class.java
        )
    }
}
