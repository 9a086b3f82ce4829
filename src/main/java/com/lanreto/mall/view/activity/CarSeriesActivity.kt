/*
 * Lists the car series of one brand and, depending on the type extra, opens either the model
 * picker or a dealer list for the tapped series. onCreate reads the extras, builds the
 * empty-state-wrapped list and then asks the presenter for the brand's series. getCarSeries
 * flattens the returned groups into mutableList, hiding series whose onsale is "3". itemClick
 * routes by mType, and any result that comes back is passed straight on to this activity's own
 * caller before it closes.
 */
package com.lanreto.mall.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanreto.mall.R
import com.lanreto.mall.base.BaseActivity
import com.lanreto.mall.model.entity.CarSeries
import com.lanreto.mall.model.entity.CarSeriesInfo
import app.presenter.CarSeriesPresenter
import com.lanreto.mall.view.adapter.CarSeriesAdapter
import app.ui.adapter.EmptyStateAdapter
import app.mall.view.iview.CarSeriesView
import kotlinx.android.synthetic.main.activity_car_series.*
import java.lang.ref.WeakReference

/**
 * 车系页面
 */
class CarSeriesActivity : BaseActivity<CarSeriesPresenter>(), CarSeriesView {

    lateinit var rvEmptyWrapper: EmptyStateAdapter
    /**
     * Handed to CarSeriesAdapter in initView and refilled in place by getCarSeries, so the adapter
     * sees the rows getCarSeries writes without being given a new list.
     */
    var mutableList: MutableList<CarSeries> = mutableListOf()

    // 0：进入车型页面，其他：进入车商列表页面
    var mType = 0;

    companion object {
        fun start(
            activity: Activity, requestCode: Int, brandId: String, brandName: String, type: Int
        ) {
            val starter = Intent(activity, CarSeriesActivity::class.java)
            starter.putExtra("brandId", brandId)
            starter.putExtra("brandName", brandName)
            starter.putExtra("type", type)
            activity.startActivityForResult(starter, requestCode)
        }
    }

    private fun initView() {
        mQMUITopBar.setTitle("车系")
        mQMUITopBar.addLeftBackImageButton()
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    finish()
                }
            })

        var linearLayoutManager = LinearLayoutManager(this)
        mRecyclerView.setLayoutManager(linearLayoutManager)
        val carSeriesAdapter = CarSeriesAdapter(this, mutableList)

        rvEmptyWrapper = EmptyStateAdapter(carSeriesAdapter)
        rvEmptyWrapper.setEmptyLayoutId(R.layout.empty_list)
        mRecyclerView.setAdapter(rvEmptyWrapper)
    }

    override fun initPresenter() {
        mPresenter = CarSeriesPresenter(WeakReference(this))
    }

    override fun getLayoutId(): Int = R.layout.activity_car_series

    override fun getCarSeries(carSeriesInfo: CarSeriesInfo) {
        mutableList.clear()
        var carSeries = arrayListOf<CarSeries>()
        carSeriesInfo.data.seriesTreeInfo.forEach {
            // Only the first shown series (onsale not "3") of each group is flagged firstIWay.
            it.value.firstOrNull { s -> s.onsale != "3" }?.firstIWay = true
            // Example: a group [s1 (onsale "3"), s2, s3] flags s2 and, after the filter below,
            // yields rows s2, s3. A group whose series all have onsale "3" yields no rows and
            // flags nothing.
            carSeries.addAll(it.value)
        }

        // Series with onsale "3" are dropped; each group keeps its head on its first shown series.
        mutableList.addAll(carSeries.filter{ it.onsale != "3"})

        rvEmptyWrapper.notifyDataSetChanged()
    }

    fun itemClick(carSeries: CarSeries){
        var brandId = intent.getStringExtra("brandId")
        var brandName = intent.getStringExtra("brandName")

        if (mType == 0) {
            // Request code 1002 is not checked on return. onActivityResult forwards whatever
            // CarModelActivity sets, including its CAR_BSM_INFO extra.
            CarModelActivity.start(this, 1002, brandId, brandName, carSeries.catalogid, carSeries.catalogname)
        }else{
            SalerListActivity.start(this, carSeries.catalogid)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result code and data through unchanged. A model picked on the next screen
        // thus reaches the activity that started this one, and a cancel propagates as a cancel.
        setResult(resultCode, data)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val brandId = intent.getStringExtra("brandId")
        // A missing type extra reads as 0, which sends taps to the model picker.
        mType = intent.getIntExtra("type", 0)
        initView()
        mPresenter?.loadCarSeries(brandId)
    }
}
