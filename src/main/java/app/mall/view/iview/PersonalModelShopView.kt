/*
 * Callbacks for a shop screen: a follow request by id, the follow success message, and
 * PersonalModelShopInfo.
 */
package app.mall.view.iview

import com.lanreto.mall.base.IBaseView
import com.lanreto.mall.model.entity.PersonalModelShopInfo

interface PersonalModelShopView : IBaseView {
    fun follow(id: String, types: Boolean)
    fun followSuccess(msg: String)
    fun setShopInfo(info: PersonalModelShopInfo)
}
