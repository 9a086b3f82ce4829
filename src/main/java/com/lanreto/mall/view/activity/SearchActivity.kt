/*
 * Screen that searches series by the text typed into a field placed in the centre of the top bar,
 * and lists the results. Both edits to the field and the keyboard's search action go through
 * search(), which asks SearchPresenter for a page of results. The presenter reports back through
 * onGetData, which fills mutableList, the same list SearchAdapter shows, and then refreshes the
 * list view. startToSalerListActivity is the SearchView callback that opens the seller list for a
 * series id.
 */
package com.lanreto.mall.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanreto.mall.R
import com.lanreto.mall.base.BaseActivity
import com.lanreto.mall.model.entity.SearchInfo
import app.presenter.SearchPresenter
import com.lanreto.mall.view.adapter.SearchAdapter
import app.ui.adapter.EmptyStateAdapter
import app.mall.view.iview.SearchView
import com.lanreto.mall.view.widget.DeleteEditText
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import java.lang.ref.WeakReference
import java.util.ArrayList

class SearchActivity : BaseActivity<SearchPresenter>(), SearchView {
    private lateinit var edtSearch: DeleteEditText
    private lateinit var tvRight: TextView
    private lateinit var rvEmptyWrapper: EmptyStateAdapter
    /**
     * Holds the results. SearchAdapter receives this same instance, so onGetData changes it in
     * place instead of replacing it, and the adapter sees the new rows after the notify.
     */
    private val mutableList: MutableList<SearchInfo> = ArrayList()
    /**
     * Page number sent with every request and checked by onGetData. Nothing in this class changes
     * it from 1, so each result set replaces the previous one.
     */
    private var page = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SearchActivity::class.java))
        }
    }

    /**
     * Blank or whitespace-only text returns without a request, so the list keeps whatever results
     * it last showed.
     */
    private fun search() {
        val str: String = edtSearch.text.toString()
        if (str.isBlank()) {
            return
        }
        presenter.searchSeries(str, page)
    }

    override fun initPresenter() {
        presenter = SearchPresenter(WeakReference(this))
    }

    fun initView() {
        findViewById<QMUITopBar>(R.id.mQMUITopBar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        val vSearchCenter: View =
            layoutInflater.inflate(R.layout.layout_search_center, findViewById<QMUITopBar>(R.id.mQMUITopBar), false)
        // edtSearch must be assigned here, before its listeners below are attached, because it is
        // lateinit and reading it earlier throws.
        edtSearch = vSearchCenter.findViewById(R.id.edtSearch)
        findViewById<QMUITopBar>(R.id.mQMUITopBar).setCenterView(vSearchCenter)

        tvRight = findViewById<QMUITopBar>(R.id.mQMUITopBar).addRightTextButton("", QMUIViewHelper.generateViewId())
        tvRight.text = "取消"
        tvRight.setTextColor(resources.getColor(R.color.text_222))
        tvRight.setOnClickListener {
            finish()
        }
        edtSearch.setCleanCallBack { edtSearch.setText("") }
        edtSearch.setOnEditorActionListener { textView, i, keyEvent ->
            // A hardware Enter comes as the unspecified action and searches on its key down.
            if (i == EditorInfo.IME_ACTION_SEARCH || (i == EditorInfo.IME_ACTION_UNSPECIFIED && keyEvent?.action == KeyEvent.ACTION_DOWN)) {
                this@SearchActivity.search()
            }
            // Returning false leaves the event unconsumed, so the field's default handling of the
            // action still runs.
            false
        }
        // Each text change also starts a search, so typing sends one request per edit once the
        // text is not blank.
        edtSearch.setTextChange {
            this@SearchActivity.search()
        }
        rvEmptyWrapper = EmptyStateAdapter(SearchAdapter(mutableList, this), 0)
        rvEmptyWrapper.emptyLayoutId = R.layout.empty_list
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = rvEmptyWrapper
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }


    override fun onGetData(searchInfos: List<SearchInfo>) {
        // On page 1 the old rows are cleared first, so a new query's results replace the list. On
        // any other page they would be appended.
        if (1 == page) {
            mutableList.clear()
        }
        mutableList.addAll(searchInfos)
        // Notifies through the RecyclerView's current adapter, which is the EmptyStateAdapter
        // wrapper set in initView, not SearchAdapter directly.
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter?.notifyDataSetChanged()
    }

    override fun startToSalerListActivity(seriesId: String) {
        SalerListActivity.start(this, seriesId)
    }


}
