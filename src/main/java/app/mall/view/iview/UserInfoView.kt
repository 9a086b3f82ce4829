/*
 * Callback through which the implementing screen receives one UserInfo.
 */
package app.mall.view.iview

import com.lanreto.mall.base.IBaseView
import com.lanreto.mall.model.entity.UserInfo

interface UserInfoView : IBaseView {
    fun setUserInfo(userInfo: UserInfo)
}
