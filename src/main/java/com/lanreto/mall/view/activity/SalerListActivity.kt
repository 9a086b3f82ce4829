/*
 * Lists the sellers recommended for one series and the user's city, with pull-to-refresh and paged
 * load-more. seriesId arrives in the intent from start. onCreate asks the presenter for the first
 * page and then lets initView build the list and its listeners. Answers arrive in setSalerList,
 * which passes them to the adapter together with the isLoadMore flag. onNetWorkEnd steps page back
 * after a load-more that brought nothing.
 */
package com.lanreto.mall.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanreto.mall.R
import com.lanreto.mall.base.BaseActivity
import com.lanreto.mall.model.entity.SalerListInfo
import app.presenter.SalerListPresenter
import app.util.UserSession
import app.shop.adapter.SalerListAdapter
import app.ui.adapter.LoadMoreAdapter
import app.mall.view.iview.SalerListView
import kotlinx.android.synthetic.main.activity_saler_list.*
import java.lang.ref.WeakReference

class SalerListActivity : BaseActivity<SalerListPresenter>(), SalerListView {
    override fun getLayoutId(): Int {
        return R.layout.activity_saler_list
    }

    companion object {
        fun start(ctx: Context?, seriesId: String) {
            // A null context starts nothing and gives no error.
            if (null == ctx) return
            val intent = Intent(ctx, SalerListActivity::class.java)
            intent.putExtra("seriesId", seriesId)
            ctx.startActivity(intent)
        }
    }

    private var rvLoadMoreWrapper: LoadMoreAdapter? = null

    private var mAdapter: SalerListAdapter? = null

    override fun initPresenter() {
        mPresenter = SalerListPresenter(WeakReference(this))
    }

    private var isLoadMore: Boolean = false

    private fun initView() {
        qMUITopBar.setTitle("销售推荐")

        qMUITopBar.addLeftBackImageButton().setOnClickListener { finish() }


        rv.layoutManager = LinearLayoutManager(this)

        mAdapter = SalerListAdapter(this, this)
        // The RecyclerView shows this wrapper, so every redraw is sent to it rather than to
        // mAdapter.
        rvLoadMoreWrapper = LoadMoreAdapter(mAdapter, 0)
        rvLoadMoreWrapper?.setLoadMoreLayoutId(R.layout.default_loading)

        rv.adapter = rvLoadMoreWrapper
        mSwipeRefreshLayout.setOnRefreshListener {
            // Resetting page here keeps the next load-more at page 2 after a refresh.
            page = 1
            mPresenter?.refreshSalerList(seriesId ?: "", UserSession.city)
        }
        rvLoadMoreWrapper?.setOnLoadMoreListener {
            // The loading row fires on every bind: one request per page at a time.
            if (isLoadMore) return@setOnLoadMoreListener
            isLoadMore = true
            // From page 1 this asks for page 2, and an answer that never arrives puts page back to
            // 1.
            page++
            mPresenter?.loadMoreSalerList(seriesId ?: "", UserSession.city, page)
        }

    }

    private var seriesId: String? = ""

    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        seriesId = intent.getStringExtra("seriesId")

        // The city is read from UserSession at the moment of each call, so every request uses its
        // current value.
        mPresenter?.loadSalerList(seriesId ?: "", UserSession.city)
        initView()
    }


    override fun onNetWorkEnd() {
        super.onNetWorkEnd()
        // A load-more that brought no answer (failed) is undone: the next load-more asks the same
        // page again and the next refresh replaces the list.
        if (isLoadMore) {
            isLoadMore = false
            page--
        }
    }

    /**
     * A null list turns load-more off. Otherwise it stays on only after a full page of 10 entries.
     */
    override fun setSalerList(info: SalerListInfo) {
        if (null == info.data?.carSourceVOList) {
            rvLoadMoreWrapper?.setLoadMoreEnabled(false)
        } else {
            // For example, 10 sellers keep load-more on and 7 sellers turn it off.
            rvLoadMoreWrapper?.setLoadMoreEnabled(info.data?.carSourceVOList!!.size >= 10)
        }
        // The flag tells the adapter whether this is a further page. It is cleared only
        // afterwards, so onNetWorkEnd does not roll back a page that did arrive.
        mAdapter?.setData(info, isLoadMore)
        mSwipeRefreshLayout.isRefreshing = false
        rvLoadMoreWrapper?.notifyDataSetChanged()
        isLoadMore = false
    }
}
