/*
 * Wraps the personal-center endpoints for following shops, listing followed shops, viewing shop
 * data, and listing and changing quotes. Every method takes a caller-built MutableMap and forwards
 * it unchanged, so the request keys are set entirely by the caller. getShopModelInfo and
 * getPersonalShopInfo both call ApiUrls.shopView and differ only in the class the reply is parsed
 * into.
 */
package app.network

import app.config2.ApiUrls
import io.reactivex.Observable
import com.lanreto.mall.model.entity.FollowInfo
import com.lanreto.mall.model.entity.OfferManagerInfo
import com.lanreto.mall.model.entity.PersonalModelShopInfo
import com.lanreto.mall.model.entity.PersonalShopInfo
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.Net

/**
 * 个人中心相关接口
 */
object UserCenterApi {
    
    /**
     * 添加关注
     */
    fun addFollow(map: MutableMap<String, Any>): Observable<HttpResult<Any>> {
        return Net.callRx(
            ApiUrls.careAdd,
            map,
            Any::class.java
        )
    }
    
    fun getFollowInfo(map: MutableMap<String, Any>): Observable<HttpResult<FollowInfo>> {
        return Net.callRx(
            ApiUrls.myCareShops,
            map,
            FollowInfo::class.java
        )
    }
    
    fun getShopModelInfo(map: MutableMap<String, Any>): Observable<HttpResult<PersonalModelShopInfo>> {
        // Shares the shopView endpoint with getPersonalShopInfo but parses the reply as
        // PersonalModelShopInfo, so a change to that endpoint affects both methods.
        return Net.callRx(
            ApiUrls.shopView,
            map,
            PersonalModelShopInfo::class.java
        )
    }
    
    /**
     * 报价管理
     */
    fun getOfferManagerInfo(map: MutableMap<String, Any>): Observable<HttpResult<OfferManagerInfo>> {
        // Reads the quote list from carSourceList, while updateOffer below writes changes through
        // changeCarSource.
        return Net.callRx(
            ApiUrls.carSourceList,
            map,
            OfferManagerInfo::class.java
        )
    }
    
    /**
     * 个人中心
     */
    fun getPersonalShopInfo(map: MutableMap<String, Any>): Observable<HttpResult<PersonalShopInfo>> {
        return Net.callRx(
            ApiUrls.shopView,
            map,
            PersonalShopInfo::class.java
        )
    }
    
    /**
     * 报价-修改
     */
    fun updateOffer(map: MutableMap<String, Any>): Observable<HttpResult<Any>> {
        // The reply is typed Any, as in addFollow, so callers get no parsed body.
        return Net.callRx(
            ApiUrls.changeCarSource,
            map,
            Any::class.java
        )
    }
}
