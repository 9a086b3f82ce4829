/*
 * Passes the carGroups of each CarGroupsEvent from EventBus's sticky stream to the weakly held
 * CarListView.
 */
package app.presenter

import app.base.BasePresenter
import app.util.CarEventHolder
import app.util.EventBus
import app.mall.view.iview.CarListView
import java.lang.ref.WeakReference

class HomeCarPresenter(view: WeakReference<CarListView>): BasePresenter<CarListView>(view){

    override fun addRxEvent() {
        // Only the carGroups list reaches onGetData, and the subscription is held in disposables.
        val disposable = EventBus.INSTANCE.observeSticky(CarEventHolder.CarGroupsEvent::class.java).subscribe { data -> viewRef.get()?.onGetData(data.carGroups) }
        disposables.add(disposable)
    }
}
