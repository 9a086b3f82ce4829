/*
 * Callback through which the implementing screen receives one SalerInfo.
 */
package app.mall.view.iview

import com.lanreto.mall.base.IBaseView
import com.lanreto.mall.model.entity.SalerInfo

interface SalerInfoView : IBaseView {
    fun setSalerInfo(info: SalerInfo)
}
