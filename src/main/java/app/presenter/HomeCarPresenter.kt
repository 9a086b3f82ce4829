package app.presenter

import app.base.BasePresenter
import app.util.CarEventHolder
import app.util.EventBus
import com.lanreto.mall.view.iview.HomeCarView
import java.lang.ref.WeakReference

class HomeCarPresenter(view: WeakReference<HomeCarView>): BasePresenter<HomeCarView>(view){

    override fun addRxEvent() {
        // Only carGroups from each event reaches the view, and nothing arrives once it is
        // collected.
        val disposable = EventBus.toObservable(CarEventHolder.CarGroupsEvent::class.java).i { data -> view.get()?.onGetData(data.carGroups) }
        disposables.b(disposable)
    }
}
