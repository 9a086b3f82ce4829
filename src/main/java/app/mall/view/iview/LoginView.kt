/*
 * Callbacks for a code-based login: the code message, the login result, and the send-button text
 * and enabled state.
 */
package app.mall.view.iview

import com.lanreto.mall.base.IBaseView
import com.lanreto.mall.model.entity.LoginUserInfo

interface LoginView : IBaseView {
    // 获取验证码
    fun onGerCode(msg: String)

    // 获取结果
    fun onLoginResult(msg: String, info: LoginUserInfo)

    fun updateSendView(text: String, enabled: Boolean)
}
