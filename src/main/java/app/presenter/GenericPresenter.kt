/*
 * Presenter over a NetworkCallback view that adds nothing to BasePresenter.
 */
package app.presenter

import app.base.BasePresenter
import app.base.NetworkCallback
import java.lang.ref.WeakReference

class GenericPresenter(view: WeakReference<NetworkCallback>): BasePresenter<NetworkCallback>(view)
