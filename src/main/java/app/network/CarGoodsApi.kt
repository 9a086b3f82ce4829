/*
 * Wraps the goods-detail lookup, which is keyed by id and calls the four-argument Net.callRx with
 * true first. Also wraps a floor-price save that forwards the caller's map unchanged and expects
 * no typed body.
 */
package app.network

import app.config2.ApiUrls
import io.reactivex.Observable
import com.lanreto.mall.model.entity.CarGoodsInfo
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.Net

/**
 * 商品相关接口
 */
object CarGoodsApi {
    
    fun getCarGoodsInfo(id: String): Observable<HttpResult<CarGoodsInfo>> {
        val map = hashMapOf<String, Any>(
            "id" to id
        )
        return Net.callRx(
            true,
            ApiUrls.carMallDetail,
            map,
            CarGoodsInfo::class.java
        )
    }
    
    fun notifyFloor(map: Map<String, Any>): Observable<HttpResult<Any>> {
        // The map's keys are chosen by the caller, and nothing here adds or checks entries.
        return Net.callRx(
            ApiUrls.saveFloorPriceInfo,
            map,
            Any::class.java
        )
    }
}
