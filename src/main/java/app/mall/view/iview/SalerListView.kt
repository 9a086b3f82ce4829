/*
 * Callback delivering one SalerListInfo to the implementing screen.
 */
package app.mall.view.iview

import com.lanreto.mall.base.IBaseView
import com.lanreto.mall.model.entity.SalerListInfo

interface SalerListView : IBaseView {
    fun setSalerList(list: SalerListInfo)
}
