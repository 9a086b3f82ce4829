/*
 * Callbacks for a shop screen: opening a model screen by id and brandId, following, follow
 * success, and PersonalShopInfo.
 */
package app.mall.view.iview

import com.lanreto.mall.base.IBaseView
import com.lanreto.mall.model.entity.PersonalShopInfo

interface PersonalShopView : IBaseView {
    fun startToModelActivity(id: String, brandId: String)
    fun follow(id: String, types: Boolean)
    fun followSuccess(msg: String)
    fun setShopInfo(info: PersonalShopInfo)
}
