/*
 * Callback through which the implementing screen receives one CityInfo.
 */
package app.mall.view.iview

import com.lanreto.mall.base.IBaseView
import com.lanreto.mall.model.entity.CityInfo

interface CityView : IBaseView {
    fun onGetCity(cityInfo: CityInfo)
}
