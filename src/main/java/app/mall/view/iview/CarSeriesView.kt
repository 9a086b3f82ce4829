/*
 * Callback through which the implementing screen receives one CarSeriesInfo.
 */
package app.mall.view.iview

import com.lanreto.mall.base.IBaseView
import com.lanreto.mall.model.entity.CarSeriesInfo

interface CarSeriesView : IBaseView {
    fun getCarSeries(info: CarSeriesInfo)
}
