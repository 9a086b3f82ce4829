/*
 * Callbacks delivering one OfferPriceCar and a success message string.
 */
package app.mall.view.iview

import com.lanreto.mall.base.IBaseView
import com.lanreto.mall.model.entity.OfferPriceCar

interface OfferPriceView : IBaseView {
    fun setCar(car: OfferPriceCar)
    fun onSuccess(msg: String)
}
