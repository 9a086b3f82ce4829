/*
 * Screen callbacks for a follow request by id, its success message, and FollowInfo.
 */
package app.mall.view.iview

import com.lanreto.mall.base.IBaseView
import com.lanreto.mall.model.entity.FollowInfo

interface FollowView : IBaseView {
    fun follow(id: String, types: Boolean)
    fun followSuccess(msg: String)
    fun setFollowInfo(info: FollowInfo)
}
