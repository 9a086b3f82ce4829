/*
 * Shows the outcome of an identity authentication and is opened by AuthPerfectActivity after a
 * successful commit. On creation it asks AuthSuccessPresenter for the user's info, and the
 * presenter's setSalerInfo callback fills in the name and ID card number. The top bar's back
 * button closes the screen, and the button with id btn_personal opens MainActivity at
 * MainActivity.MINEINDEX.
 */
package com.lanreto.mall.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.lanreto.mall.R
import com.lanreto.mall.base.BaseActivity
import com.lanreto.mall.model.entity.SalerInfo
import app.presenter.AuthSuccessPresenter
import com.lanreto.mall.view.MainActivity
import app.mall.view.iview.SalerInfoView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import java.lang.ref.WeakReference

class AuthSuccessActivity : BaseActivity<AuthSuccessPresenter>(), SalerInfoView {

    companion object {
        fun start(context: Context?) {
            if (context == null) {
                return
            }
            context.startActivity(Intent(context, AuthSuccessActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_auth_success
    }

    override fun initPresenter() {
        this.mPresenter = AuthSuccessPresenter(WeakReference(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The request goes out before the top bar and button are set up, and its result arrives
        // later through setSalerInfo.
        mPresenter.getUserInfo()
        findViewById<QMUITopBar>(R.id.btnQmTopBar).setTitle("身份认证")
        findViewById<QMUITopBar>(R.id.btnQmTopBar).addLeftBackImageButton().setOnClickListener {  finish() }
        findViewById<QMUIRoundButton>(R.id.btn_personal).setOnClickListener {
            // Opens MainActivity without finishing this activity.
            MainActivity.startWithIndex(this,MainActivity.MINEINDEX)
        }
    }

    override fun setSalerInfo(salerInfo: SalerInfo) {
        findViewById<TextView>(R.id.tv_name).text = salerInfo.name
        findViewById<TextView>(R.id.tv_idCard).text = salerInfo.idCard
    }
}
