/*
 * Searches car series by name, one page per request, and returns an Rx stream of the parsed
 * result.
 */
package app.network

import app.config2.ApiUrls
import com.google.gson.reflect.TypeToken
import com.lanreto.mall.model.entity.SearchInfo
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.Net
import io.reactivex.Observable

/**
 * 搜索相关接口
 */
object SearchApi {

    /**
     * Series whose name contains name, one page of them. The answer's data is a bare list, so its
     * type goes in as a Type.
     */
    fun searchSeries(name: String, page: Int): Observable<HttpResult<List<SearchInfo>>> {
        val map = linkedMapOf<String, Any>(
            "name" to name,
            "page" to page
        )
        // The anonymous TypeToken subclass keeps List<SearchInfo> at runtime, which erasure would
        // otherwise drop before Gson parses the answer.
        return Net.callRx(
            ApiUrls.searchSeries,
            map,
            object : TypeToken<List<SearchInfo>>() {}.type
        )
    }
}
