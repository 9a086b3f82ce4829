/*
 * Shows the about screen. start() launches it from any activity, and getLayoutId() supplies its
 * layout. onCreate titles the QMUI top bar and makes its back button close the screen.
 */
package com.lanreto.mall.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lanreto.mall.R
import com.lanreto.mall.base.BaseActivity
import app.presenter.GenericPresenter
import com.qmuiteam.qmui.widget.QMUITopBar
import kotlinx.android.synthetic.main.activity_about.*
import java.lang.ref.WeakReference

class AboutActivity : BaseActivity<GenericPresenter>() {

    override fun initPresenter() {
        // The presenter holds the activity only through a WeakReference, so it does not keep a
        // destroyed activity in memory.
        mPresenter = GenericPresenter(WeakReference(this))
    }

    companion object {  fun start(activity: Activity) {
        activity.startActivity(Intent(activity, AboutActivity::class.java))
    } }

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // mQMUITopBar is a synthetic lookup into activity_about, so it resolves only after the
        // content view is set.
        mQMUITopBar.setTitle("关于我们")
        mQMUITopBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // finish() closes only this screen, which returns the user to the activity that
                // called start().
                finish()
            }
        })
    }
}
