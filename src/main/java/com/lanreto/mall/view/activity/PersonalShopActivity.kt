/*
 * Shows one seller's shop as a paged list backed by PersonalShopPresenter, which answers through
 * setShopInfo, onNetWorkEnd and followSuccess. The list is a PersonalShopAdapter wrapped in
 * LoadMoreAdapter, and that wrapper is what rv displays. page and isLoadMore are shared by the
 * load-more listener, pull-to-refresh and the callbacks. A load-more raises page and sets the
 * flag; setShopInfo clears the flag on success, and onNetWorkEnd rolls page back if it is still
 * set. phone and wxCode come from the latest result and drive the call and code buttons.
 */
package com.lanreto.mall.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.layout.QMUIPriorityLinearLayout
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.lanreto.mall.R
import com.lanreto.mall.base.BaseActivity
import com.lanreto.mall.model.entity.PersonalShopInfo
import app.presenter.PersonalShopPresenter
import app.util.ImageLoader
import app.util.ImageUrlHelper
import app.shop.adapter.PersonalShopAdapter
import app.ui.adapter.LoadMoreAdapter
import app.mall.view.iview.PersonalShopView
import kotlinx.android.synthetic.main.activity_shop.*
import java.lang.ref.WeakReference

class PersonalShopActivity : BaseActivity<PersonalShopPresenter>(), PersonalShopView {
    /**
     * Pull-to-refresh resets this to 1; load-more raises it before asking, and onNetWorkEnd lowers
     * it again if that request brought no list.
     */
    private var page = 1
    private lateinit var salerId: String

    private var phone: String? = null
    private var wxCode: String? = null

    /**
     * True from a load-more request until setShopInfo or onNetWorkEnd clears it.
     */
    private var isLoadMore = false

    private lateinit var rvLoadMoreWrapper: LoadMoreAdapter

    companion object {
        fun start(context: Context?, salerId: String) {
            // A null context makes this a silent no-op.
            context ?: return
            val intent = Intent(context, PersonalShopActivity::class.java)
            intent.putExtra("salerId", salerId)
            context.startActivity(intent)
        }
    }

    override fun initPresenter() {
        mPresenter = PersonalShopPresenter(WeakReference(this))
    }

    override fun getLayoutId(): Int = R.layout.activity_shop

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // start is what supplies this extra; every presenter call below reuses the value read once
        // here.
        salerId = intent.getStringExtra("salerId")
        initView()
    }

    private fun initView() {

        qMUITopBar.setTitle("店铺")
        qMUITopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        with(rv) {
            layoutManager = LinearLayoutManager(this@PersonalShopActivity)
            personalShopAdapter = PersonalShopAdapter(this@PersonalShopActivity, this@PersonalShopActivity)
            rvLoadMoreWrapper = LoadMoreAdapter(personalShopAdapter)
            rvLoadMoreWrapper.setLoadMoreLayoutId(R.layout.default_loading)
            rvLoadMoreWrapper.setOnLoadMoreListener(object : LoadMoreAdapter.LoadMoreListener {
                override fun onLoadMore() {
                    // The loading row fires on every bind: one request per page at a time.
                    if (isLoadMore) return
                    isLoadMore = true
                    // page is raised before the request, so loadMore receives the page being asked
                    // for, e.g. 2 right after the first page.
                    page ++
                    mPresenter?.loadMore(page, salerId)
                }
            })
            adapter = rvLoadMoreWrapper
        }
        // The first load goes through refresh, while pull-to-refresh below uses loadFirst after
        // resetting page.
        mPresenter?.refresh(salerId)

        swipeRefreshLayout?.setOnRefreshListener {
            page = 1
            mPresenter?.loadFirst(salerId)
        }

        flCall.setOnClickListener {
            // phone stays null until setShopInfo has run, so a tap before the first result does
            // nothing; the code button below behaves the same for wxCode.
            if (!TextUtils.isEmpty(phone)) {
                PhoneUtils.dial(phone.orEmpty())
            }
        }

        flShowCode.setOnClickListener {
            if (!TextUtils.isEmpty(wxCode)) {
                val bottomDialogView = layoutInflater.inflate(R.layout.dialog_bottom_image, null)
                // The dialog height keeps a 750:661 ratio to the screen width; if that is 1080, the
                // height is 1080 / 750 * 661 = 951.84, truncated to 951.
                val layoutParams = ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), (ScreenUtils.getScreenWidth() / 750f * 661).toInt())
                val ivImage = bottomDialogView.findViewById<ImageView>(R.id.ivImage)
                ImageLoader.loadUrl(this, ivImage, ImageUrlHelper.toImageUrl(wxCode))
                val bottomDialog = QMUIBottomSheet(this)
                bottomDialog.addContentView(bottomDialogView, QMUIPriorityLinearLayout.LayoutParams(layoutParams))
                bottomDialog.show()
            }
        }
    }

    private lateinit var personalShopAdapter: PersonalShopAdapter

    override fun setShopInfo(personalShopInfo: PersonalShopInfo) {
        // isLoadMore is passed before it is cleared below, so the adapter learns whether this
        // result answers a load-more.
        personalShopAdapter.setData(personalShopInfo, isLoadMore)
        phone = personalShopInfo.tbMallSaler?.phone
        wxCode = personalShopInfo.tbMallSaler?.wxCode
        swipeRefreshLayout?.isRefreshing = false
        // Clearing the flag here keeps onNetWorkEnd from rolling page back after a page that did
        // arrive.
        isLoadMore = false
        rvLoadMoreWrapper.notifyDataSetChanged()
        // A missing seriesInfo counts as 0: a size of 7 or null turns load-more off, and 10 keeps
        // it on.
        val size = personalShopInfo.seriesInfo?.size ?: 0
        // A full page of 10 items means more may follow
        rvLoadMoreWrapper.setLoadMoreEnabled(size >= 10)
    }

    override fun onNetWorkEnd() {
        super.onNetWorkEnd()
        // A load-more that brought no list (failed) is undone: the next load-more asks the same
        // page again and the next refresh replaces the list.
        if (isLoadMore) {
            isLoadMore = false
            page--
        }
    }

    override fun follow(salerId: String, isfollow: Boolean) {
        // The presenter receives "0" when isfollow is true and "1" otherwise.
        if (isfollow) {
            mPresenter?.followUser(salerId, "0")
            return
        }
        mPresenter?.followUser(salerId, "1")
    }

    override fun followSuccess(msg: String) {
        ToastUtils.showShort(msg)
        // The follow state is flipped locally instead of reloading the shop, then the list is
        // redrawn through the wrapper that rv displays.
        personalShopAdapter.toggleFollow()
        rvLoadMoreWrapper.notifyDataSetChanged()
    }

    override fun startToModelActivity(salerId: String, seriesId: String) {
        PersonalShopModelActivity.start(this, salerId, seriesId)
    }
}
