/*
 * Hosts HomeFragment, CarFragment and MineFragment in one container and switches between them by
 * tab index. Every switch goes through showFragmentByIndex: tab clicks, the launch intent's
 * select_fragment extra and onNewIntent all call it. It keeps lastIndex, the fragment array and
 * the two selector view lists in step. One back press shows a toast and arms isExit. A second
 * press within two seconds exits, and a delayed handler message disarms the flag otherwise.
 */
package com.lanreto.mall.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.lanreto.mall.R
import com.lanreto.mall.base.BaseActivity
import app.base.BaseMvpFragment
import app.base.BasePresenter
import app.base.NetworkCallback
import app.presenter.IdlePresenter
import app.util.UserSession
import com.lanreto.mall.view.activity.LoginActivity
import app.car.fragment.CarFragment
import app.car.fragment.HomeFragment
import app.car.fragment.MineFragment
import app.mall.view.iview.MainView
import java.lang.ref.WeakReference

class MainActivity : BaseActivity<IdlePresenter>(), MainView{

    companion object {
        /**
         * Tab index whose status bar is switched to dark mode; every other index gets light mode.
         */
        const val MINEINDEX = 2
        const val SELECTFRAGMENT = "select_fragment"

        // 退出应用
        const val EXIT_APP = 2

        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }

        /**
         * 带下标启动
         * @param index
         */
        fun startWithIndex(context: Context, index: Int) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(SELECTFRAGMENT, index)
            context.startActivity(intent)
        }
    }

    // 是否退出应用
    private var isExit = false

    // fragment
    private val homeFragment = HomeFragment()
    private val carFragment = CarFragment.newInstance(1)
    private val mineFragment = MineFragment()
    /**
     * Its positions 0, 1 and 2 must match the click handlers and the order of textViewList and
     * imageViewList.
     */
    private var baseFragmentList: Array<BaseMvpFragment<out BasePresenter<out NetworkCallback>>> =
        arrayOf(homeFragment, carFragment, mineFragment)

    /**
     * A value of -1 means no tab has been shown yet, so there is nothing to hide or deselect.
     */
    private var lastIndex = -1

    private var textViewList: List<TextView>? = null
    private var imageViewList: List<ImageView>? = null

    fun initView() {
        findViewById<RelativeLayout>(R.id.rlMainOne).setOnClickListener {
            showFragmentByIndex(0)
        }
        findViewById<RelativeLayout>(R.id.rlMainSecond).setOnClickListener {
            showFragmentByIndex(1)
        }
        // The third tab needs a logged-in session; otherwise the login screen opens and the
        // current tab stays selected.
        findViewById<RelativeLayout>(R.id.rlMainThird).setOnClickListener {
            if (UserSession.isLoggedIn.not()) {
                LoginActivity.start(this@MainActivity)
                return@setOnClickListener
            }
            showFragmentByIndex(2)
        }
    }

    /**
     * Holds the activity only weakly, so the pending two-second message does not keep a finished
     * activity alive; if it was collected, the message is dropped.
     */
    class WeakHandler(val weakReference: WeakReference<MainActivity>) : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            val activity = weakReference.get()
            activity?.handlerMyMessage(msg)
        }
    }

    private val mHandler = WeakHandler(WeakReference(this))

    private fun handlerMyMessage(msg: Message?) {
        // A null message maps to -1 and falls into the empty branch.
        when (msg?.what ?: -1) {
            EXIT_APP -> {
                isExit = false
            }
            else -> {
            }
        }

    }

    /**
     * Example: a back press at 0 ms sets isExit and queues EXIT_APP for 2000 ms. A second press at
     * 1500 ms finishes the app. A press at 2500 ms finds isExit reset and starts over.
     */
    private fun exit() {
        if (!isExit) {
            isExit = true
            ToastUtils.showShort("再按一次退出淘个好车")
            mHandler.sendEmptyMessageDelayed(EXIT_APP, 2000)
        } else {
            finish()
            AppUtils.exitApp()
        }
    }

    /**
     * 切换状态栏模式
     */
    private fun switchStatusBarMode(index: Int) {
        if (index == MINEINDEX) {
            QMUIStatusBarHelper.setStatusBarDarkMode(this)
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(this)
        }
    }

    override fun initPresenter() {
        mPresenter = IdlePresenter(WeakReference(this))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        firstLoad = true
        // Saved tab fragments are not restored: showFragmentByIndex adds this activity's own three,
        // and restored ones would stay shown beneath them.
        super.onCreate(null)
        QMUIStatusBarHelper.translucent(this)

        initView()

        // These lists must exist before showFragmentByIndex runs, because it dereferences them
        // with !!.
        textViewList = arrayListOf(
                findViewById(R.id.tvMainOne),
                findViewById(R.id.tvMainTwo),
                findViewById(R.id.tvMainThird)
        )
        imageViewList = arrayListOf(
                findViewById(R.id.ivMainOne),
                findViewById(R.id.ivMainTwo),
                findViewById(R.id.ivMainThird)
        )

        // A new MainActivity also honours select_fragment (startWithIndex); otherwise tab 0.
        showFragmentByIndex(intent.getIntExtra(SELECTFRAGMENT, 0).takeIf { it in 0..2 } ?: 0)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit()
            // Back never reaches super.onKeyDown, so only exit() decides whether the app leaves.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing extra gives -1, which keeps the current tab.
        val index = intent?.getIntExtra(SELECTFRAGMENT, -1) ?: -1
        if (index in 0..2) {
            showFragmentByIndex(index)
        }
    }

    /**
     * The index must be in 0..2, since it indexes the array and lists directly. Example: going
     * from 0 to 1 adds carFragment if needed, hides homeFragment, shows carFragment and sets
     * lastIndex to 1. Picking the current tab again skips the transaction but still resets the
     * status bar and the selection.
     */
    fun showFragmentByIndex(index: Int) {

        switchStatusBarMode(index)

        if (lastIndex != index) {
            val transaction = supportFragmentManager.beginTransaction()
            // Flushes earlier commits first, so isAdded reflects them and a fragment is not added
            // twice.
            supportFragmentManager.executePendingTransactions()
            if (baseFragmentList[index].isAdded.not()) {
                transaction.add(R.id.flContainer, baseFragmentList[index])
            }
            if (lastIndex != -1) {
                transaction.hide(baseFragmentList[lastIndex])
            }
            transaction.show(baseFragmentList[index]).commit()
        }
        // Clears the previous tab's selection before marking the new one; when the index is
        // unchanged, the same views go false and then true again.
        if (lastIndex != -1) {
            textViewList!![lastIndex].isSelected = false
            imageViewList!![lastIndex].isSelected = false
        }
        textViewList!![index].isSelected = true
        imageViewList!![index].isSelected = true
        lastIndex = index
    }
}
