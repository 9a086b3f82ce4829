/*
 * Shows a seller's shop for one series in a pull-to-refresh list with paged load-more, plus a call
 * button and a code-image button. The start helper puts salerId and seriesId into the intent.
 * onCreate reads them, and initView wires the views and asks the presenter for the first load.
 * Each answer comes back through setShopInfo, which hands the data to the adapter, keeps the
 * seller's phone and wxCode for the two buttons, and decides whether load-more stays on.
 * onNetWorkEnd rolls back a load-more that brought nothing, and the shared page and isLoadMore
 * fields tie these steps together.
 */
package com.lanreto.mall.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.layout.QMUIPriorityLinearLayout
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.lanreto.mall.R
import com.lanreto.mall.base.BaseActivity
import com.lanreto.mall.model.entity.PersonalModelShopInfo
import app.presenter.PersonalModelShopPresenter
import app.util.ImageLoader
import app.util.ImageUrlHelper
import app.shop.adapter.PersonalModelShopAdapter
import app.ui.adapter.LoadMoreAdapter
import app.mall.view.iview.PersonalModelShopView
import kotlinx.android.synthetic.main.activity_shop.*
import java.lang.ref.WeakReference

class PersonalShopModelActivity : BaseActivity<PersonalModelShopPresenter>(),
    PersonalModelShopView {

    private lateinit var rvLoadMoreWrapper: LoadMoreAdapter
    private lateinit var personalShopAdapter: PersonalModelShopAdapter

    override fun getLayoutId(): Int = R.layout.activity_shop
    private var salerId: String? = null
    private var seriesId: String? = null
    private var phone:String? = null
    private var wxCode:String? = null

    override fun initPresenter() {
        mPresenter = PersonalModelShopPresenter(WeakReference(this))
    }

    companion object {
        fun start(ctx: Context?, salerId: String, seriesId: String) {
            // A null context starts nothing and gives no error.
            if (null == ctx) return
            val intent = Intent(ctx, PersonalShopModelActivity::class.java)
            intent.putExtra("salerId", salerId)
            intent.putExtra("seriesId", seriesId)
            ctx.startActivity(intent)
        }
    }

    private fun initView() {
        qMUITopBar.setTitle("店铺")
        qMUITopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        rv.layoutManager = LinearLayoutManager(this)
        personalShopAdapter = PersonalModelShopAdapter(this,this)
        // The RecyclerView shows this wrapper, not the shop adapter itself, so every later redraw
        // is sent to the wrapper.
        rvLoadMoreWrapper = LoadMoreAdapter(personalShopAdapter)
        rvLoadMoreWrapper?.setLoadMoreLayoutId(R.layout.default_loading)

        rvLoadMoreWrapper?.setOnLoadMoreListener {
            // The loading row fires on every bind: one request per page at a time.
            if (isLoadMore) return@setOnLoadMoreListener
            isLoadMore = true
            // page counts from 1, so the first load-more asks for page 2. If no list comes,
            // onNetWorkEnd puts page back to 1.
            page++
            mPresenter?.loadMoreShopInfo(salerId ?: "", seriesId ?: "", page)
        }

        rv.adapter = rvLoadMoreWrapper

        swipeRefreshLayout.setOnRefreshListener {
            // Refresh asks the presenter without a page number, so page is reset here to keep the
            // next load-more at page 2.
            page = 1
            mPresenter.refreshShopInfo(salerId ?: "", seriesId ?: "")

        }
        flCall.setOnClickListener {
            // A null or empty phone, as before any data has arrived, makes the button do nothing.
            if (TextUtils.isEmpty(phone)){
                return@setOnClickListener
            }
            PhoneUtils.dial(phone.orEmpty())
        }
        flShowCode.setOnClickListener {
            if (TextUtils.isEmpty(wxCode)){
                return@setOnClickListener
            }
            val bottomDialogView = this.layoutInflater.inflate(R.layout.dialog_bottom_image, null)
            // Full screen width, height at a 750:661 ratio
            val layoutParams = ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), (ScreenUtils.getScreenWidth() / 750f * 661).toInt())
            ImageLoader.loadUrl(this,bottomDialogView.findViewById(R.id.ivImage),ImageUrlHelper.toImageUrl(wxCode))
            val dialog = QMUIBottomSheet(this)
            // The 750:661 box becomes the sheet's content size. For example, a 1080-pixel-wide
            // screen gives 1080 / 750 × 661 = 951.84, which is truncated to 951 pixels high.
            dialog.addContentView(bottomDialogView, QMUIPriorityLinearLayout.LayoutParams(layoutParams))
            dialog.show()
        }
        // The first load is sent only after the adapter and listeners exist, so its answer has
        // somewhere to go.
        mPresenter?.loadShopInfo(salerId ?: "", seriesId ?: "")
    }


    private var page = 1
    private var isLoadMore = false

    override fun setShopInfo(personalShopInfo: PersonalModelShopInfo) {
        // isLoadMore is passed before it is cleared, so the adapter can tell a further page apart
        // from a first load or a refresh.
        personalShopAdapter?.setData(personalShopInfo, isLoadMore)
        phone = personalShopInfo.tbMallSaler?.phone
        wxCode = personalShopInfo.tbMallSaler?.wxCode
        swipeRefreshLayout.isRefreshing = false
        // Clearing the flag here means the onNetWorkEnd rollback skips a load-more that did bring
        // data.
        isLoadMore = false
        rvLoadMoreWrapper.notifyDataSetChanged()
        // Only a page of 10 or more series keeps load-more on. A page of 9, or a null list, turns
        // it off.
        rvLoadMoreWrapper.setLoadMoreEnabled((personalShopInfo.seriesInfo?.size ?: 0) >= 10)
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
        // A seller who is currently followed sends "0" to followSaler, and one who is not sends
        // "1".
        if (isfollow){
            mPresenter?.followSaler(salerId,"0")
        }else{
            mPresenter?.followSaler(salerId,"1")
        }

    }

    override fun followSuccess(msg: String) {
        ToastUtils.showShort(msg)
        // The adapter updates its own follow state, and the wrapper then redraws it.
        personalShopAdapter?.updateFollowSuccess()
        rvLoadMoreWrapper.notifyDataSetChanged()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        salerId = intent.getStringExtra("salerId")
        seriesId = intent.getStringExtra("seriesId")
        initView()
    }
}
