/*
 * Presenter for EmptyView that adds nothing to BasePresenter's behaviour.
 */
package app.presenter

import app.base.BasePresenter
import app.mall.view.iview.EmptyView
import java.lang.ref.WeakReference

class CarParamPresenter(view: WeakReference<EmptyView>): BasePresenter<EmptyView>(view)
