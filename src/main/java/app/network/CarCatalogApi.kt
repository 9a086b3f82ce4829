/*
 * Builds the requests for the brand, series and model lookups, and each returns an Observable of
 * HttpResult typed to its own entity class. The series call is keyed by brandId and the model call
 * by serialId.
 */
package app.network

import app.config2.ApiUrls
import io.reactivex.Observable
import com.lanreto.mall.model.entity.CarBrandData
import com.lanreto.mall.model.entity.CarModelInfo
import com.lanreto.mall.model.entity.CarSeriesInfo
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.Net

/**
 * 品牌、车系相关接口
 */
object CarCatalogApi {
    
    /**
     * 获取全部品牌
     */
    fun getCarBrands(cache: Boolean): Observable<HttpResult<CarBrandData>> {
        // The map is empty because the brand list sends no filter. The caller's cache flag goes as
        // the leading argument of the four-argument Net.callRx overload.
        val map = hashMapOf<String, Any>()
        return Net.callRx(
            cache,
            ApiUrls.selCarBrandIndex,
            map,
            CarBrandData::class.java
        )
    }
    
    /**
     * 获取车系
     */
    fun getCarSeries(brandId: String): Observable<HttpResult<CarSeriesInfo>> {
        // brandId is passed through as given, and an empty string is not rejected here.
        val map = hashMapOf<String, Any>(
            "brandId" to brandId
        )
        return Net.callRx(
            ApiUrls.selectSerials,
            map,
            CarSeriesInfo::class.java
        )
    }
    
    /**
     * 获取车型
     */
    fun getCarModels(serialId: String): Observable<HttpResult<CarModelInfo>> {
        // serialId is passed through as given, with no check on its value.
        val map = hashMapOf<String, Any>(
            "serialId" to serialId
        )
        return Net.callRx(
            ApiUrls.selectModels,
            map,
            CarModelInfo::class.java
        )
    }
}
