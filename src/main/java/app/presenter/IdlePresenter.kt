/*
 * Binds a MainView to the base presenter and adds no requests.
 */
package app.presenter

import app.base.BasePresenter
import app.mall.view.iview.MainView
import java.lang.ref.WeakReference

class IdlePresenter(view: WeakReference<MainView>) : BasePresenter<MainView>(view)
