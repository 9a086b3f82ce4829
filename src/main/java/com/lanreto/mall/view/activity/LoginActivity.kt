/*
 * Drives SMS login through LoginPresenter. The send button checks the phone and asks for a code,
 * and the presenter answers through onGerCode and then drives the resend countdown through
 * updateSendView. The login button checks both fields before calling login. On success
 * onLoginResult stores the LoginUserInfo in UserSession before closing with RESULT_OK, so the
 * caller resumes with the session already saved.
 */
package com.lanreto.mall.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.mall.view.iview.LoginView
import app.presenter.LoginPresenter
import app.util.UserSession
import com.blankj.utilcode.util.ToastUtils
import com.lanreto.mall.R
import com.lanreto.mall.base.BaseActivity
import com.lanreto.mall.model.entity.LoginUserInfo
import kotlinx.android.synthetic.main.activity_login.*
import java.lang.ref.WeakReference

/**
 * 短信验证码登录: phone, SMS code and the privacy page. A successful login is saved in
 * UserSession and the screen closes.
 */
class LoginActivity : BaseActivity<LoginPresenter>(), LoginView {

    companion object {
        /**
         * From a non-activity context (the application, when the server reports an expired login)
         * the screen needs a new task.
         */
        fun start(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            // Starting an activity from a context that is not an Activity fails without
            // FLAG_ACTIVITY_NEW_TASK; an Activity keeps the screen in its own task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun initPresenter() {
        mPresenter = LoginPresenter(WeakReference(this))
    }

    override fun getLayoutId() = R.layout.activity_login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        mQMUITopBar.setTitle("登录")
        mQMUITopBar.addLeftBackImageButton().setOnClickListener { finish() }

        tv_send_code.setOnClickListener {
            // Trimmed, so a phone made only of spaces counts as empty; no format check is made
            // here.
            val phone = et_phone.text.toString().trim()
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort("请输入手机号码")
                return@setOnClickListener
            }
            // mPresenter is nullable, so if it was never set the tap does nothing.
            mPresenter?.sendMsg(phone)
        }
        btn_login.setOnClickListener {
            val phone = et_phone.text.toString().trim()
            val code = et_code.text.toString().trim()
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort("请输入手机号码")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort("请输入验证码")
                return@setOnClickListener
            }
            // Both fields have passed the empty check, so only trimmed, non-empty values reach the
            // presenter.
            mPresenter?.login(phone, code)
        }
        tv_secret.setOnClickListener { AppSecretActivity.start(this) }
    }

    override fun onGerCode(msg: String) {
        if (msg.isNotEmpty()) {
            ToastUtils.showShort(msg)
        }
        // The countdown starts only after the code was sent.
        mPresenter?.reSendMsgTime()
    }

    override fun onLoginResult(msg: String, info: LoginUserInfo) {
        // Saved before finish(), so the screen that resumes next already sees the logged-in
        // session.
        UserSession.saveLoginUserInfo(info)
        if (msg.isNotEmpty()) {
            ToastUtils.showShort(msg)
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun updateSendView(text: String, enabled: Boolean) {
        // Called by the presenter while it counts down; a false enabled value blocks a second send
        // until the presenter re-enables the button.
        tv_send_code.text = text
        tv_send_code.isEnabled = enabled
    }
}
