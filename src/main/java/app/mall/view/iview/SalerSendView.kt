/*
 * Callbacks for sending a message, SalerInfo, send-button state, and an upload's start, percent
 * progress, url success, failure and commit.
 */
package app.mall.view.iview

import com.lanreto.mall.base.IBaseView
import com.lanreto.mall.model.entity.SalerInfo

interface SalerSendView : IBaseView {
    fun sendMsgSuccess(msg: String)
    fun setSalerInfo(info: SalerInfo)
    fun updateSendView(text: String, enabled: Boolean)
    fun onUpLoadStart()
    fun onUpLoadSuccess(url: String)
    fun onUpLoadFail()
    fun onProgressUpdate(percent: Int)
    fun commitSuccess(msg: String)
}
