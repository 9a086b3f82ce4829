/*
 * Callback through which the implementing screen receives one ProvinceInfo.
 */
package app.mall.view.iview

import com.lanreto.mall.base.IBaseView
import com.lanreto.mall.model.entity.ProvinceInfo

interface ProvinceView : IBaseView {
    fun onGetProvinceData(provinceInfo: ProvinceInfo)
}
