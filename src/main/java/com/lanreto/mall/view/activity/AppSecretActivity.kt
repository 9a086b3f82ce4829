/*
 * Shows a static screen titled "User privacy agreement", whose back button in the top bar closes
 * the activity; the base class receives the layout through getLayoutId and creates the presenter
 * through initPresenter.
 */
package com.lanreto.mall.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.lanreto.mall.R
import com.lanreto.mall.base.BaseActivity
import app.presenter.GenericPresenter
import com.qmuiteam.qmui.widget.QMUITopBar

import java.lang.ref.WeakReference

class AppSecretActivity : BaseActivity<GenericPresenter>() {
    override fun initPresenter() {
        // The presenter holds the activity only through a weak reference, so it does not keep a
        // finished activity in memory.
        mPresenter = GenericPresenter(WeakReference(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_app_secret
    }

    private fun initView() {
        val topBar = findViewById<QMUITopBar>(R.id.mQMUITopBar)
        topBar.setTitle("用户隐私协议")
        // Finishing the activity returns to whichever screen started it.
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
    }

    companion object {
        /**
         * 打开本页面，context 为空时不做任何事
         */
        fun start(context: Context?) {
            if (context == null)
                return
            context.startActivity(Intent(context, AppSecretActivity::class.java ))
        }
    }
}
