/*
 * Shows the user's name, phone and seller verification state, and opens the related screens.
 * initView wires the clicks once the activity exists, and loadUser asks the presenter again on
 * every resume or unhide. The presenter answers through setUserInfo, which stores the user in
 * UserSession and refreshes the labels and the verified flag that the verification click reads.
 */
package app.car.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.BaseMvpFragment
import app.mall.view.iview.UserInfoView
import app.presenter.MinePresenter
import app.util.UserSession
import com.lanreto.mall.R
import com.lanreto.mall.model.entity.UserInfo
import com.lanreto.mall.view.activity.AuthActivity
import com.lanreto.mall.view.activity.AuthSuccessActivity
import com.lanreto.mall.view.activity.FollowActivity
import com.lanreto.mall.view.activity.OfferActivity
import com.lanreto.mall.view.activity.OfferManagerActivity
import com.lanreto.mall.view.activity.SettingActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import java.lang.ref.WeakReference

/**
 * 我的: the user and the seller state (wx_user/getUserCenter, reloaded whenever the tab shows),
 * and the entries to verification, offers, followed shops and settings.
 */
class MineFragment : BaseMvpFragment<MinePresenter>(), UserInfoView {

    /**
     * Verified sellers (isCheck "2") open their verification result, everyone else the form.
     */
    private var verified = false

    override fun initPresenter() {
        presenter = MinePresenter(WeakReference(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        // view is non-null here because onCreateView always returns an inflated layout before
        // onActivityCreated runs.
        val root = view!!
        // The header is drawn under the translucent status bar.
        val header = root.findViewById<View>(R.id.ll_header)
        // The status bar height is added to the layout's own top padding: 12 px of padding and a
        // 24 px bar give 36 px.
        header.setPadding(header.paddingLeft, header.paddingTop + QMUIStatusBarHelper.getStatusbarHeight(context),
            header.paddingRight, header.paddingBottom)

        root.findViewById<View>(R.id.tv_auth).setOnClickListener {
            // verified is read at click time, so the choice follows the latest setUserInfo; before
            // any answer it is false and the form opens.
            if (verified) AuthSuccessActivity.start(activity) else AuthActivity.start(activity)
        }
        root.findViewById<View>(R.id.tv_offer_add).setOnClickListener { OfferActivity.start(activity) }
        root.findViewById<View>(R.id.tv_offer_manager).setOnClickListener { OfferManagerActivity.start(activity, "0") }
        root.findViewById<View>(R.id.tv_follow).setOnClickListener { FollowActivity.start(activity) }
        root.findViewById<View>(R.id.tv_setting).setOnClickListener { SettingActivity.start(activity) }
        root.findViewById<TextView>(R.id.tv_name).text = UserSession.userName
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment still gets onResume when its activity resumes, so only the visible tab
        // reloads.
        if (!isHidden) loadUser()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing or hiding a fragment does not call onResume, so a fragment that becomes visible
        // reloads here.
        if (!hidden) loadUser()
    }

    /**
     * Without a session (after a log-out from the settings) the server refuses the request and the
     * network library's login callback opens the login screen.
     */
    private fun loadUser() {
        presenter?.getUserInfo()
    }

    override fun setUserInfo(userInfo: UserInfo) {
        // Kept for the verification screens, which read the saved seller.
        UserSession.saveUserInfo(userInfo)
        // The user is saved even when the view is gone; only the labels are skipped.
        val root = view ?: return
        val saler = userInfo.tbMallSaler
        // toString lets a numeric or a text isCheck match: 2 or "2" gives true, and a missing
        // seller or isCheck gives false.
        verified = saler?.isCheck?.toString() == "2"
        root.findViewById<TextView>(R.id.tv_name).text = UserSession.userName
        root.findViewById<TextView>(R.id.tv_phone).text = userInfo.phone.orEmpty()
        root.findViewById<TextView>(R.id.tv_auth_state).text = if (verified) "已认证 ${saler?.name.orEmpty()}" else "未认证"
    }
}
