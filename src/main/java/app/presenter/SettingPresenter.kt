package app.presenter

import app.base.BasePresenter
import app.mall.view.iview.SettingView
import java.lang.ref.WeakReference

/**
 * Declares no members of its own. All behaviour comes from BasePresenter, bound to SettingView.
 */
class SettingPresenter(weakReference: WeakReference<SettingView>) : BasePresenter<SettingView>(weakReference)
