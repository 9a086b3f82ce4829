package app.presenter

import app.base.BasePresenter
import app.mall.view.iview.TipView
import java.lang.ref.WeakReference

/**
 * Declares no members of its own. All behaviour comes from BasePresenter, bound to TipView.
 */
class CarPresenter(weakReference: WeakReference<TipView>) : BasePresenter<TipView>(weakReference)
