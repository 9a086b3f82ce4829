/*
 * Callbacks delivering CarGoodsInfo, the send-button text and enabled state, and success messages
 * for an SMS and a notify setting.
 */
package app.mall.view.iview

import com.lanreto.mall.base.IBaseView
import com.lanreto.mall.model.entity.CarGoodsInfo

interface SmsSendView : IBaseView {
    fun onGetData(carGoodsInfo: CarGoodsInfo)
    fun updateSendView(text: String, enabled: Boolean)
    fun onSendSmsSuccess(msg: String)
    fun setNotifySuccess(msg: String)
}
