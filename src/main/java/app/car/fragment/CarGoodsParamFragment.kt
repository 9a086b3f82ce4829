/*
 * Lists a product's parameters in a vertical RecyclerView. The goods info comes through onGetData
 * and may arrive before or after the view exists, so it is always stored in carGoodsInfo.
 * onActivityCreated applies the stored value when it builds the adapter. A later onGetData pushes
 * the value straight into the adapter that already exists.
 */
package app.car.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanreto.mall.R
import app.base.BaseMvpFragment
import com.lanreto.mall.model.entity.CarGoodsDetailParam
import com.lanreto.mall.model.entity.CarGoodsInfo
import app.presenter.CarGoodsParamPresenter
import app.shop.adapter.CarGoodsParamAdapter
import app.mall.view.iview.CarGoodsView
import kotlinx.android.synthetic.main.fragment_car_goods_param.*
import java.lang.ref.WeakReference

/**
 * 商品参数
 */
class CarGoodsParamFragment : BaseMvpFragment<CarGoodsParamPresenter>(), CarGoodsView {

    lateinit var carGoodsParamAdapter: CarGoodsParamAdapter

    /**
     * Latest info from onGetData, kept so that it can be applied once the adapter is built.
     */
    var carGoodsInfo: CarGoodsInfo? = null

    override fun initPresenter() {
        presenter = CarGoodsParamPresenter(WeakReference(this))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mRecyclerView.layoutManager = LinearLayoutManager(activity!!)
        // Starts with an empty parameter list; rows come from setGoodsInfo.
        carGoodsParamAdapter = CarGoodsParamAdapter(
            activity!!,
            arrayListOf<CarGoodsDetailParam>()
        )
        // Covers data that arrived before the view was created; if none has arrived yet, the list
        // stays empty until onGetData runs.
        carGoodsInfo?.let {
            carGoodsParamAdapter.setGoodsInfo(it)
        }
        mRecyclerView.adapter = carGoodsParamAdapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_car_goods_param, container, false)
    }

    override fun onGetData(carGoodsInfo: CarGoodsInfo) {
        this.carGoodsInfo = carGoodsInfo
        // the adapter only exists once the view has been set up
        if (::carGoodsParamAdapter.isInitialized) {
            carGoodsParamAdapter.setGoodsInfo(carGoodsInfo)
        }
    }
}
