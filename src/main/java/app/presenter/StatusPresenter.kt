/*
 * Gives a LoadingView the shared presenter base without adding requests.
 */
package app.presenter

import app.base.BasePresenter
import app.mall.view.iview.LoadingView
import java.lang.ref.WeakReference

class StatusPresenter(view: WeakReference<LoadingView>) : BasePresenter<LoadingView>(view)
