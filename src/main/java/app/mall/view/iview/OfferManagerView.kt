package app.mall.view.iview

import com.lanreto.mall.base.IBaseView
import com.lanreto.mall.model.entity.OfferManagerInfo

/**
 * The presenter drives state, page, count and tab through Int codes.
 */
interface OfferManagerView : IBaseView {
    fun setState(type: Int)
    fun showPage(index: Int)
    fun setCount(type: Int)
    fun setOfferManagerInfo(offerManagerInfo: OfferManagerInfo)
    fun showTab(type: Int)
    fun commitSuccess(msg: String)
}
