/*
 * Lists the shops the user follows, a page at a time, with pull-to-refresh, load-more and follow
 * toggling. Requests go through the presenter, which answers in setFollowInfo with a page of
 * items, in followSuccess after a toggle, and in onNetWorkEnd when a request ends. page and
 * isLoadMore are shared across these calls. A load-more bumps page and sets the flag, and
 * setFollowInfo appends while the flag is set and replaces the list otherwise. onNetWorkEnd rolls
 * page back while the flag is still set. tbMallCares is the list the adapter draws; it is changed
 * in place and refreshed through the outermost wrapper.
 */
package com.lanreto.mall.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.lanreto.mall.R
import com.lanreto.mall.base.BaseActivity
import com.lanreto.mall.constant.LoadType
import com.lanreto.mall.model.entity.FollowInfo
import com.lanreto.mall.model.entity.TbMallCare
import app.presenter.FollowPresenter
import app.shop.adapter.FollowAdapter
import app.ui.adapter.EmptyStateAdapter
import app.ui.adapter.LoadMoreAdapter
import app.mall.view.iview.FollowView
import kotlinx.android.synthetic.main.activity_follow.*
import java.lang.ref.WeakReference

class FollowActivity : BaseActivity<FollowPresenter>(), FollowView {

    private lateinit var rvLoadMoreWrapper: LoadMoreAdapter

    private var rvEmptyWrapper: EmptyStateAdapter? = null

    private var folladapter: FollowAdapter? = null

    /**
     * True from a load-more trigger until setFollowInfo or onNetWorkEnd clears it; it decides
     * between appending to the list and replacing it.
     */
    private var isLoadMore = false

    override fun initPresenter() {
        mPresenter = FollowPresenter(WeakReference(this))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_follow
    }

    /**
     * Maps the current follow state to the flag sent to the presenter: a shop already followed
     * sends "0", and one not followed sends "1".
     */
    override fun follow(salerId: String, isfollow: Boolean) {
        if (isfollow) {
            mPresenter?.followUser(salerId, "0")
        } else
            mPresenter?.followUser(salerId, "1")
    }

    /**
     * After a toggle the whole list is reloaded from page 1. For example, with pages 1 to 3 shown,
     * page becomes 1 and the next load-more asks for page 2.
     */
    override fun followSuccess(msg: String) {
        ToastUtils.showShort(msg)
        page = 1
        mPresenter?.getFollowShop(1, LoadType.FIRST_LOAD)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mPresenter?.getFollowShop(1, LoadType.FIRST_LOAD)

        initView()
    }

    private var page = 1

    /**
     * This is the same instance FollowAdapter receives, so additions and clears made here appear
     * after a notify.
     */
    val tbMallCares = mutableListOf<TbMallCare>()

    override fun setFollowInfo(followInfo: FollowInfo) {
        // A missing list leaves the data and the flag unchanged, so onNetWorkEnd still sees
        // isLoadMore set.
        if (followInfo.tbMallCares == null) {
            return
        }

        // More loading stays on only after a full page of 10 items; fewer turn it off.
        rvLoadMoreWrapper.loadMoreEnabled = followInfo.tbMallCares.size >= 10

        if (!isLoadMore) {
            tbMallCares.clear()
        }

        tbMallCares.addAll(followInfo.tbMallCares)

        // The notify goes to the outermost wrapper, which is the adapter attached to rv.
        rvEmptyWrapper?.notifyDataSetChanged()
        isLoadMore = false
        mSwipeRefreshLayout?.isRefreshing = false
    }

    override fun onNetWorkEnd() {
        super.onNetWorkEnd()
        // A load-more that brought no list (failed, or null) is undone: the next load-more asks
        // the same page again and the next refresh replaces the list.
        if (isLoadMore) {
            isLoadMore = false
            page--
        }
    }

    private fun initView() {
        //初始化顶部
        qMUITopBar.setTitle("关注店铺")
        qMUITopBar.addLeftBackImageButton().setOnClickListener { finish() }

        rv.layoutManager = LinearLayoutManager(this)

        folladapter = FollowAdapter(this, tbMallCares, this)

        rvLoadMoreWrapper = LoadMoreAdapter(folladapter, 0)

        rvLoadMoreWrapper.setLoadMoreLayoutId(R.layout.default_loading)

        // The chain is FollowAdapter inside LoadMoreAdapter inside EmptyStateAdapter, and only the
        // outermost is attached to rv.
        rvEmptyWrapper = EmptyStateAdapter(rvLoadMoreWrapper, 1)

        rvEmptyWrapper?.setEmptyLayoutId(R.layout.empty_list)

        rv.adapter = rvEmptyWrapper

        mSwipeRefreshLayout.setOnRefreshListener {
            page = 1
            mPresenter?.getFollowShop(1, LoadType.REFRESH)
        }

        rvLoadMoreWrapper.setOnLoadMoreListener {
            // The loading row fires on every bind: one request per page at a time.
            if (isLoadMore) return@setOnLoadMoreListener
            isLoadMore = true
            page++
            mPresenter?.getFollowShop(page, LoadType.LOAD_MORE)
        }
    }

    companion object {
        /**
         * A null context opens nothing; the screen starts without asking for a result.
         */
        fun start(context: Context?) {
            if (context == null) {
                return
            }
            val intent = Intent(context, FollowActivity::class.java)
            context.startActivity(intent)
        }
    }
}
