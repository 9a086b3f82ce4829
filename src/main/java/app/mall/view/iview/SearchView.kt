/*
 * Callbacks delivering search results and opening a saler list for a given id.
 */
package app.mall.view.iview

import com.lanreto.mall.base.IBaseView
import com.lanreto.mall.model.entity.SearchInfo

interface SearchView : IBaseView {
    fun onGetData(searchInfoList: List<SearchInfo>)
    fun startToSalerListActivity(id: String)
}
