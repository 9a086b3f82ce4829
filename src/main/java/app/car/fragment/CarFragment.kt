package app.car.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import b.h.a.k.n
import com.lanreto.mall.R
import com.lanreto.mall.base.BaseFragment
import com.lanreto.mall.model.entity.BrandCheck
import com.lanreto.mall.model.entity.CarBrand
import com.lanreto.mall.model.entity.CarBrandInfo
import com.lanreto.mall.presenter.CarSelectPresenter
import com.lanreto.mall.view.activity.CarSeriesActivity
import com.lanreto.mall.view.adapter.CarSelectAdapter
import com.lanreto.mall.view.adapter.CarSelectHeadAdapter
import com.lanreto.mall.view.iview.SelectCarView
import kotlinx.android.synthetic.main.fragment_car.*
import java.lang.ref.WeakReference

/**
 * Brand picker. A type of 0 gives the selection layout with a back button and no hot-brand header;
 * any other type gives the layout with a hot-brand header.
 */
class CarFragment : BaseFragment<CarSelectPresenter>(), SelectCarView {
    //更多品牌列表
    lateinit var carSelectAdapter: CarSelectAdapter

    lateinit var carSelectHeadAdapter: CarSelectHeadAdapter

    var type: Int? = 0

    /**
     * Holds at most one list of hot brands, which feeds the header adapter.
     */
    var mutableListHotBrand = mutableListOf<List<BrandCheck>>()

    override fun initPresenter() {
        setPresenter(CarSelectPresenter(WeakReference(this)))
    }

    private fun initView() {
        mIndexableLayout.setLayoutManager(LinearLayoutManager(activity))
        carSelectAdapter = CarSelectAdapter(activity!!)
        mIndexableLayout.b()
        mIndexableLayout.a(false)//设置索引条的提示view
        mIndexableLayout.setCompareMode(0)
        mIndexableLayout.setAdapter(carSelectAdapter)

        //品牌标签
        carSelectHeadAdapter = CarSelectHeadAdapter(this, "选", null, mutableListHotBrand)

        carSelectAdapter.a(object : g.a.b.d_2.b_2<CarBrand> {
            // item点击事件
            override fun a(
                view: View?,
                originalPosition: Int,
                currentPosition: Int,
                entity: CarBrand
            ) {
                // Request code 1001 and this fragment's type go to the series screen, so the host
                // can match the returned result.
                CarSeriesActivity.start(
                    activity!!,
                    1001,
                    entity.catalogid,
                    entity.catalogname,
                    type!!
                )
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            // Bundle.getInt gives 0 when "type" is missing, so the default layout is used.
            type = it.getInt("type")
        }
        if (type == 0) {
            mQMUITopBar.b("品牌选择")
            mQMUITopBar.a().setOnClickListener { activity?.finish() }
        } else {
            mQMUITopBar.b("品牌选车")
            val layoutParams = mQMUITopBar.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = n.b(context)//解决被状态栏挡住问题
            mQMUITopBar.layoutParams = layoutParams
        }
        // updateList and updateHotBrand use the adapters created in initView, so results must not
        // be delivered before initView returns.
        presenter?.loadCarBrands(true)
        initView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_car, container, false)
    }

    fun hotBrandClick(
        brandId: String,
        brandName: String
    ) {
        // Hot-brand clicks always use request code 0 and type 1, whatever this fragment's type is.
        CarSeriesActivity.start(activity!!, 0, brandId, brandName, 1)
    }

    companion object {
        fun newInstance(type: Int) = CarFragment().apply {
            arguments = Bundle().apply {
                putInt("type", type)
            }
        }
    }

    override fun updateList(listCarListBean: CarBrandInfo) {
        var brandTreeInfo = listCarListBean.brandTreeInfo
        var list = mutableListOf<CarBrand>()
        // Flattens every brand group into one list, in the map's iteration order, for the indexed
        // list.
        for (entry in brandTreeInfo) {
            list.addAll(entry.value)
        }
        carSelectAdapter.a(list)
    }

    override fun updateHotBrand(brandChecks: List<BrandCheck>) {
        // A type of 0 never shows the hot-brand header.
        if (type == 0) {
            return
        }
        // Only the first delivered list is kept and its header added once. Later calls are
        // ignored.
        if (mutableListHotBrand.isEmpty()) {
            mutableListHotBrand.clear()
            mutableListHotBrand.add(brandChecks)
            carSelectHeadAdapter.a(mutableListHotBrand)
            //重新添加头部
            mIndexableLayout.b(carSelectHeadAdapter)
            //重新设置索引头
            mIndexableLayout.a(carSelectHeadAdapter)
        }
    }

}
