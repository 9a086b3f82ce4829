/*
 * Forwards each CarGoodsInfo posted on EventBus to the weakly held view's onGetData.
 */
package app.presenter

import app.base.BasePresenter
import com.lanreto.mall.model.entity.CarGoodsInfo
import app.util.EventBus
import app.mall.view.iview.CarGoodsView
import java.lang.ref.WeakReference

class CarGoodsParamPresenter(view: WeakReference<CarGoodsView>): BasePresenter<CarGoodsView>(view){

    override fun addRxEvent() {
        // The subscription is kept in disposables; once the view is collected, get() returns null
        // and events are dropped.
        val disposable = EventBus.INSTANCE.observe(CarGoodsInfo::class.java).subscribe { goodsInfo -> viewRef.get()?.onGetData(goodsInfo) }
        disposables.add(disposable)
    }

}
