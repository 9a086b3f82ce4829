/*
 * Callback delivering one CarGoodsInfo result to the implementing screen.
 */
package app.mall.view.iview

import com.lanreto.mall.base.IBaseView
import com.lanreto.mall.model.entity.CarGoodsInfo

interface CarGoodsView : IBaseView {
    fun onGetData(carGoodsInfo: CarGoodsInfo)
}
