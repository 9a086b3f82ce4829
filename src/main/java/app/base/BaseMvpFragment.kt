package app.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.dialog.LoadingHelper
import com.blankj.utilcode.util.ToastUtils

abstract class BaseMvpFragment<P : BasePresenter<*>> : Fragment(), NetworkCallback {
    var presenter: P? = null;

    private var firstLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclasses must assign presenter here; if it stays null, the safe calls skip every
        // presenter step.
        initPresenter()
        presenter?.onCreate()
    }

    abstract fun initPresenter()

    /**
     * Detaching and then nulling drops the presenter's hold on this fragment once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView();
        presenter = null

    }

    override fun onNetResult(message: String?) {
        ToastUtils.showShort(message)
    }

    override fun onNetWorkEnd() {
        LoadingHelper.dismiss()
    }

    override fun onNetWorkStart() {
        // The loading dialog is shown only while the host activity is alive.
        activity?.also {
            if (activity != null && !activity!!.isDestroyed)
                LoadingHelper.show(it)
        }
    }

    open fun onFirstVisible() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onFirstVisible runs at most once per instance. The view is not attached yet, so a
        // fragment that is not hidden counts as visible; a hidden one keeps firstLoad true and the
        // check repeats on the next view creation.
        if (firstLoad && !isHidden) {
            firstLoad = false
            onFirstVisible()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
