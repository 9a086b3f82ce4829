/*
 * Shows one type's car offers in a paged list, with swipe-to-refresh and load-more. Row actions
 * (sale, edit, price update, delete) look up the entry by position and pass its id to the
 * presenter. The presenter reports back through setOfferManagerInfo, onNetWorkEnd and
 * commitSuccess. page, isLoadMore and offerList are shared by these callbacks: a load-more appends
 * to the list, while a refresh or reload replaces it.
 */
package app.car.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.lanreto.mall.R
import app.base.BaseMvpFragment
import com.lanreto.mall.model.entity.OfferManagerInfo
import com.lanreto.mall.model.entity.OfferPriceCar
import app.presenter.OfferManagerPresenter
import com.lanreto.mall.util.OfferCarHolder
import com.lanreto.mall.view.activity.OfferActivity
import app.shop.adapter.OfferManagerAdapter
import app.ui.adapter.LoadMoreAdapter
import app.ui.dialog.UpdateOfferDialog
import app.mall.view.iview.OfferManagerView
import kotlinx.android.synthetic.main.fragment_offer_manager.*
import java.lang.ref.WeakReference

class OfferManagerFragment : BaseMvpFragment<OfferManagerPresenter>(), OfferManagerView {
    private lateinit var adapter: OfferManagerAdapter
    private lateinit var rvLoadMoreWrapper: LoadMoreAdapter
    /**
     * Read from the arguments. It is sent to the presenter as a string filter and also picks the
     * sale action.
     */
    private var type: Int = 0
    /**
     * Starts at 1 and is raised before each load-more request. onNetWorkEnd lowers it again after
     * a failed load-more, and every refresh path sets it back to 1.
     */
    private var page = 1
    /**
     * True while a load-more request is in flight. setOfferManagerInfo checks it to append to the
     * list instead of replacing it.
     */
    private var isLoadMore = false

    /**
     * The adapter holds this same list, so every position passed to the row callbacks indexes into
     * it.
     */
    private val offerList = mutableListOf<OfferPriceCar>()
    companion object {
        const val REQUEST_CODE_EDIT = 3001

        // Stores type in the arguments. If the key is missing, onActivityCreated reads 0.
        fun newInstance(type: Int): OfferManagerFragment {
            val fragment = OfferManagerFragment()
            val bundle = Bundle().apply { putInt("type", type) }
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun initPresenter() {
        presenter = OfferManagerPresenter(WeakReference<OfferManagerView>(this))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // type has to be set before initView, because the adapter and the first load both use it.
        type = arguments?.getInt("type") ?: 0
        initView()
    }

    private fun initView() {
        rv.layoutManager = LinearLayoutManager(context)
        adapter = OfferManagerAdapter(activity!!, offerList, type.toString(), this)
        rvLoadMoreWrapper = LoadMoreAdapter(adapter).apply {
            setLoadMoreLayoutId(R.layout.default_loading)
            setOnLoadMoreListener(object : LoadMoreAdapter.LoadMoreListener {
                override fun onLoadMore() {
                    // The loading row fires on every bind: one request per page at a time.
                    if (isLoadMore) return
                    isLoadMore = true
                    // Pre-increments the page: with page at 1, this requests page 2.
                    presenter?.loadPage(type.toString(), ++page)
                }
            })
        }
        rv.adapter = rvLoadMoreWrapper
        swipeRefreshLayout.setOnRefreshListener {
            page = 1
            presenter?.refresh(type.toString())
        }
        presenter?.loadFirst(type.toString())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_offer_manager, container, false)
    }

    override fun sale(position: Int) {
        val offerPriceCar = offerList[position]
        // Type 0 takes the offer off sale and type 1 puts it on sale; any other type does nothing.
        when (type) {
            0 -> {
                presenter?.unSale(offerPriceCar.id)
            }
            1 -> {
                presenter?.onSale(offerPriceCar.id)
            }
        }
    }

    override fun edit(position: Int) {
        val offerPriceCar = offerList[position]
        // Hands the entry to the edit screen; an OK result from that screen triggers a reload in
        // onActivityResult.
        OfferCarHolder.setOfferCar(offerPriceCar)
        OfferActivity.startForResult(this, REQUEST_CODE_EDIT)
    }

    override fun updatePrice(position: Int) {
        val offerPriceCar = offerList[position]
        val dialog = UpdateOfferDialog(offerPriceCar.serialPic, offerPriceCar.guidePrice, offerPriceCar.nowPrice)
        dialog.show(childFragmentManager, "")
        // The submitted price string is sent together with the offer id.
        dialog.setListener(object : UpdateOfferDialog.UpdateOfferListener {
            override fun onOfferSubmitted(updatePrice: String) {
                presenter?.update(offerPriceCar.id, updatePrice)
            }
        })
    }

    override fun delete(position: Int) {
        val offerPriceCar = offerList[position]
        presenter?.delete(offerPriceCar.id)
    }

    override fun setOfferManagerInfo(offerManagerInfo: OfferManagerInfo) {
        // When the list is null, the method returns without touching the list or the loading
        // flags.
        val carSourceList = offerManagerInfo.carSourceList ?: return
        if (!isLoadMore) {
            offerList.clear()
        }
        offerList.addAll(carSourceList)
        rvLoadMoreWrapper.notifyDataSetChanged()
        isLoadMore = false
        swipeRefreshLayout.isRefreshing = false
        // A page with fewer than 10 items counts as the last page: 7 items turns load-more off,
        // while 10 items leaves it on.
        rvLoadMoreWrapper.isLoadMoreEnabled = carSourceList.size >= 10
    }

    override fun onNetWorkEnd() {
        super.onNetWorkEnd()
        // A load-more that brought no list (failed, or null) is undone: the next load-more asks
        // the same page again and the next refresh replaces the list.
        if (isLoadMore) {
            // After a successful page, setOfferManagerInfo has already cleared the flag, so the
            // page number stays as it is.
            isLoadMore = false
            page--
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == REQUEST_CODE_EDIT) {
            page = 1
            presenter?.refresh(type.toString())
        }
    }

    override fun commitSuccess(msg: String) {
        // Shows the message only if it is not empty, then reloads from page 1.
        if (!TextUtils.isEmpty(msg)) ToastUtils.showShort(msg)
        page = 1
        presenter?.refresh(type.toString())
    }
}
