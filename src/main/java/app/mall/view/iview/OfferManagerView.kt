package app.mall.view.iview

import com.lanreto.mall.base.IBaseView
import com.lanreto.mall.model.entity.OfferManagerInfo

/**
 * The list rows report take-off/put-on sale, edit, reprice and delete by position; the presenter
 * delivers a page of offers and the message of a finished change.
 */
interface OfferManagerView : IBaseView {
    fun sale(position: Int)
    fun edit(position: Int)
    fun updatePrice(position: Int)
    fun setOfferManagerInfo(offerManagerInfo: OfferManagerInfo)
    fun delete(position: Int)
    fun commitSuccess(msg: String)
}
