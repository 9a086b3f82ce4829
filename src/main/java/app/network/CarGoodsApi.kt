package app.network

import app.config2.ApiUrls
import c.a.b0
import com.lanreto.mall.model.entity.CarGoodsInfo
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.Net

/**
 * 商品相关接口
 */
object CarGoodsApi {
    
    fun getCarGoodsInfo(id: String): b0<HttpResult<CarGoodsInfo>> {
        val map = hashMapOf<String, Any>(
            "id" to id
        )
        // The leading true is the same flag that CarCatalogApi.getCarBrands passes as cache;
        // notifyFloor omits it.
        return Net.callRx(
            true,
            ApiUrls.carMallDetail,
            map,
            CarGoodsInfo::class.java
        )
    }
    
    /**
     * The caller's map is forwarded as is, and the result is typed Any.
     */
    fun notifyFloor(map: Map<String, Any>): b0<HttpResult<Any>> {
        return Net.callRx(
            ApiUrls.saveFloorPriceInfo,
            map,
            Any::class.java
        )
    }
}
