/*
 * Callback through which the implementing screen receives one CarModelInfo.
 */
package app.mall.view.iview

import com.lanreto.mall.base.IBaseView
import com.lanreto.mall.model.entity.CarModelInfo

interface CarModelView : IBaseView {
    fun getCarMode(info: CarModelInfo)
}
