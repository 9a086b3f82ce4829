/*
 * Callback delivering cars grouped as a list of lists.
 */
package app.mall.view.iview

import com.lanreto.mall.base.IBaseView
import com.lanreto.mall.model.entity.Car

interface CarListView : IBaseView {
    fun onGetData(carList: List<List<Car>>)
}
