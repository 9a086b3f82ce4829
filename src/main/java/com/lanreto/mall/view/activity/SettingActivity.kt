/*
 * Settings screen with a titled top bar, the app version, and entries for logout, about,
 * customer-service help and two web pages. All of it is wired in initView, which onCreate runs
 * after super.onCreate. Each handler either finishes the screen, starts another activity or shows
 * a dialog. initPresenter creates SettingPresenter with a weak reference to this activity.
 */
package com.lanreto.mall.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.PhoneUtils
import com.lanreto.mall.R
import com.lanreto.mall.base.BaseActivity
import app.config2.ApiUrls
import app.presenter.SettingPresenter
import app.util.UserSession
import app.mall.view.iview.SettingView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import java.lang.ref.WeakReference

class SettingActivity : BaseActivity<SettingPresenter>(), SettingView {
    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    companion object {
        fun start(context: Context?) {
            // A null context makes start do nothing instead of throwing.
            context ?: return
            val intent = Intent(context, SettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initPresenter() {
        presenter = SettingPresenter(WeakReference(this))
    }

    fun initView() {
        findViewById<QMUITopBar>(R.id.mQMUITopBar).setTitle("设置")
        findViewById<QMUITopBar>(R.id.mQMUITopBar).addLeftBackImageButton().setOnClickListener {
            finish()
        }

        // Shows the installed app's version name as AppUtils reports it.
        findViewById<TextView>(R.id.tvVersion).text = AppUtils.getAppVersionName()
        findViewById<QMUIRoundButton>(R.id.btnLogout).setOnClickListener {
            // Logout ends the session through UserSession and then closes this screen, with no
            // confirmation step.
            UserSession.logout()
            finish()
        }

        findViewById<TextView>(R.id.tv_about).setOnClickListener {
            AboutActivity.start(this)
        }

        findViewById<TextView>(R.id.tv_help).setOnClickListener {
            // Cancel only dismisses. Confirm dismisses first, then passes the same number shown in
            // the message to PhoneUtils.dial, so change both strings together.
            QMUIDialog.MessageDialogBuilder(this).setTitle("联系我们")
                .setMessage("拨打客服电话:000-00000000")
                .addAction("取消",
                    object : QMUIDialogAction.ActionListener {
                        override fun onClick(dialog: QMUIDialog, index: Int) {
                            dialog.dismiss()
                        }

                    }).addAction(0, "确认", QMUIDialogAction.ACTION_PROP_NEGATIVE, object : QMUIDialogAction.ActionListener {
                    override fun onClick(dialog: QMUIDialog, index: Int) {
                        dialog.dismiss()
                        PhoneUtils.dial("000-00000000")
                    }

                })
                .create(R.style.QMUI_Dialog).show()

        }

        findViewById<TextView>(R.id.tv_rule).setOnClickListener {
            // This entry and tv_secret both open WebCommonTbsActivity and differ only in the
            // ApiUrls value they pass.
            WebCommonTbsActivity.start(this, ApiUrls.rule)
        }

        findViewById<TextView>(R.id.tv_secret).setOnClickListener {
            WebCommonTbsActivity.start(this, ApiUrls.secret)
        }
    }

    /**
     * initView must follow super.onCreate because its findViewById calls need the activity's
     * layout to be in place.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        initView()
    }

}
