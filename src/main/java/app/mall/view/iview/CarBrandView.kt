/*
 * Callbacks an implementing screen receives: car brand information and a list of brand checks.
 */
package app.mall.view.iview

import com.lanreto.mall.base.IBaseView
import com.lanreto.mall.model.entity.BrandCheck
import com.lanreto.mall.model.entity.CarBrandInfo

interface CarBrandView : IBaseView {
    fun setCarBrandInfo(carBrandInfo: CarBrandInfo)
    fun setBrandChecks(checks: List<BrandCheck>)

}
