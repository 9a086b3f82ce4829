package app.presenter

import app.base.BasePresenter
import com.lanreto.mall.model.entity.CarGoodsInfo
import app.util.EventBus
import com.lanreto.mall.view.iview.ShopCarParamView
import java.lang.ref.WeakReference

class CarGoodsParamPresenter(view: WeakReference<ShopCarParamView>): BasePresenter<ShopCarParamView>(view){

    override fun addRxEvent() {
        // The view is held weakly, so events that arrive after it is collected are dropped.
        val disposable = EventBus.toObservable(CarGoodsInfo::class.java).i { goodsInfo -> view.get()?.onGetData(goodsInfo) }
        disposables.b(disposable)
    }

}
