/*
 * Shows car brands in a letter-indexed list and opens the series screen for the brand the user
 * picks. The presenter holds the fragment through a weak reference and calls back into it.
 * setCarBrandInfo flattens the grouped brands into the indexed list. setBrandChecks adds a single
 * header row of brand checks. The "type" argument set by newInstance picks the top bar's title and
 * layout, and type 0 never shows the header row.
 */
package app.car.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanreto.mall.R
import app.base.BaseMvpFragment
import com.lanreto.mall.model.entity.BrandCheck
import com.lanreto.mall.model.entity.CarBrand
import com.lanreto.mall.model.entity.CarBrandInfo
import app.presenter.CarSelectPresenter
import com.lanreto.mall.view.activity.CarBrandActivity
import com.lanreto.mall.view.activity.CarSeriesActivity
import app.shop.adapter.CarBrandAdapter
import app.shop.adapter.CarBrandHeadAdapter
import app.mall.view.iview.CarBrandView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.fragment_car.*
import me.yokeyword.indexablerv.IndexableAdapter
import java.lang.ref.WeakReference

class CarFragment : BaseMvpFragment<CarSelectPresenter>(), CarBrandView {
    //更多品牌列表
    lateinit var carSelectAdapter: CarBrandAdapter

    lateinit var carSelectHeadAdapter: CarBrandHeadAdapter

    /**
     * Nullable, but it starts at 0 and is only ever assigned from the arguments, so the `type!!`
     * in the click handler does not receive null.
     */
    var type: Int? = 0

    /**
     * Never holds more than one list, because setBrandChecks only adds to it while it is empty;
     * later brand checks are ignored.
     */
    var mutableListHotBrand = mutableListOf<List<BrandCheck>>()

    override fun initPresenter() {
        presenter = CarSelectPresenter(WeakReference(this))
    }

    private fun initView() {
        mIndexableLayout.setLayoutManager(LinearLayoutManager(activity))
        carSelectAdapter = CarBrandAdapter(activity!!)
        mIndexableLayout.setOverlayStyle_Center()
        mIndexableLayout.showAllLetter(false)//设置索引条的提示view
        mIndexableLayout.setCompareMode(0)
        mIndexableLayout.setAdapter(carSelectAdapter)

        //品牌标签
        carSelectHeadAdapter = CarBrandHeadAdapter(this, "选", null, mutableListHotBrand)

        carSelectAdapter.setOnItemContentClickListener(object : IndexableAdapter.OnItemContentClickListener<CarBrand> {
            // item点击事件
            override fun onItemClick(
                view: View?,
                originalPosition: Int,
                currentPosition: Int,
                entity: CarBrand
            ) {
                // The request code and this fragment's type go to the series screen, so the host
                // can match the returned result.
                CarSeriesActivity.start(
                    activity!!,
                    CarBrandActivity.REQUEST_SERIES,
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
            // Bundle.getInt returns 0 when the key is missing, so a fragment built without
            // newInstance behaves as type 0.
            type = it.getInt("type")
        }
        // Type 0 gets a back button that closes the host activity. Every other type has no back
        // button and moves the bar down by the status bar height.
        if (type == 0) {
            mQMUITopBar.setTitle("品牌选择")
            mQMUITopBar.addLeftBackImageButton().setOnClickListener { activity?.finish() }
        } else {
            mQMUITopBar.setTitle("品牌选车")
            val layoutParams = mQMUITopBar.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = QMUIStatusBarHelper.getStatusbarHeight(context)//解决被状态栏挡住问题
            mQMUITopBar.layoutParams = layoutParams
        }
        // setCarBrandInfo and setBrandChecks use the adapters created in initView, so results must
        // not be delivered before initView returns.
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
        // Unlike a tap on a list item, this always sends request code 0 and type 1, whatever this
        // fragment's own type is; the header adapter is handed this fragment.
        CarSeriesActivity.start(activity!!, 0, brandId, brandName, 1)
    }

    companion object {
        fun newInstance(type: Int) = CarFragment().apply {
            arguments = Bundle().apply {
                putInt("type", type)
            }
        }
    }

    override fun setCarBrandInfo(listCarListBean: CarBrandInfo) {
        var brandTreeInfo = listCarListBean.brandTreeInfo
        var list = mutableListOf<CarBrand>()
        // Concatenates the groups in the map's iteration order; for example, {"A": [a1, a2], "B":
        // [b1]} becomes [a1, a2, b1].
        for (entry in brandTreeInfo) {
            list.addAll(entry.value)
        }
        carSelectAdapter.setDatas(list)
    }

    override fun setBrandChecks(brandChecks: List<BrandCheck>) {
        if (type == 0) {
            return
        }
        // Only the first non-empty call reaches the header. Removing the adapter before adding it
        // keeps the same header from being attached twice.
        if (mutableListHotBrand.isEmpty()) {
            mutableListHotBrand.clear()
            mutableListHotBrand.add(brandChecks)
            carSelectHeadAdapter.addDatas(mutableListHotBrand)
            //重新添加头部
            mIndexableLayout.removeHeaderAdapter(carSelectHeadAdapter)
            //重新设置索引头
            mIndexableLayout.addHeaderAdapter(carSelectHeadAdapter)
        }
    }

}
