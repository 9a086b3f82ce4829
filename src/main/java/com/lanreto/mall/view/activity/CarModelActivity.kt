/*
 * Shows the car models of one series and hands the chosen one back to the caller as an activity
 * result. start packs the brand and series ids and names into the launching Intent. onCreate asks
 * the presenter for that series' models, and the presenter's getCarMode callback refills
 * mutableList, which the adapter reads directly. Tapping a row builds a CarBSM from the Intent
 * extras plus the tapped model and returns it under CAR_BSM_INFO with RESULT_OK. The top bar back
 * button returns RESULT_CANCELED.
 */
package com.lanreto.mall.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanreto.mall.R
import com.lanreto.mall.base.BaseActivity
import com.lanreto.mall.model.entity.CarBSM
import com.lanreto.mall.model.entity.CarModelInfo
import com.lanreto.mall.model.entity.CarModelX
import app.presenter.CarModelPresenter
import com.lanreto.mall.view.adapter.CarModelAdapter
import app.ui.adapter.EmptyStateAdapter
import app.mall.view.iview.CarModelView
import app.ui.listener.OnIndexSelectedListener
import kotlinx.android.synthetic.main.activity_car_model.*
import java.lang.ref.WeakReference

/**
 * 车型页面
 */
class CarModelActivity : BaseActivity<CarModelPresenter>(), CarModelView {
    lateinit var rvEmptyWrapper: EmptyStateAdapter
    lateinit var carModelAdapter: CarModelAdapter
    /**
     * Shared by reference with carModelAdapter, so getCarMode changes it in place rather than
     * replacing it. Assigning a new list here would leave the adapter showing the old one.
     */
    var mutableList: MutableList<CarModelX> = mutableListOf()

    companion object {
        const val CAR_BSM_INFO = "car_bsm_info"

        fun start(
            activity: Activity, requestCode: Int, brandId: String, brandName: String, serialId: String, seriesName: String
        ) {
            val starter = Intent(activity, CarModelActivity::class.java)
            starter.putExtra("brandId", brandId)
            starter.putExtra("brandName", brandName)
            starter.putExtra("serialId", serialId)
            starter.putExtra("seriesName", seriesName)
            // The result comes back to the caller's onActivityResult with this requestCode. The
            // four extras are read again from the Intent when a model is picked.
            activity.startActivityForResult(starter, requestCode)
        }
    }

    private fun initView() {
        mQMUITopBar.setTitle("车型")
        mQMUITopBar.addLeftBackImageButton()
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            })
        var linearLayoutManager = LinearLayoutManager(this)
        mRecyclerView.setLayoutManager(linearLayoutManager)
        carModelAdapter = CarModelAdapter(this, mutableList)

        carModelAdapter.setOnIndexSelectedListener(object : OnIndexSelectedListener {
            override fun onIndexSelected(position: Int) {
                var intent = Intent()
                var carBSM = CarBSM()
                carBSM.brandId = getIntent().getStringExtra("brandId")
                carBSM.brandName = getIntent().getStringExtra("brandName")
                carBSM.carSeriesId = getIntent().getStringExtra("serialId")
                carBSM.carSeriesName = getIntent().getStringExtra("seriesName")
                // position indexes mutableList directly. That list holds the same flattened rows
                // the adapter shows, so the model id and name match the tapped row.
                carBSM.carModelId = mutableList.get(position).mid
                carBSM.carModelName = mutableList.get(position).model

                intent.putExtra(CAR_BSM_INFO, carBSM)

                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })


        // The wrapper, not carModelAdapter, is set on the RecyclerView and is the one notified
        // after data loads. getCarMode therefore relies on initView having assigned it.
        rvEmptyWrapper = EmptyStateAdapter(carModelAdapter)
        rvEmptyWrapper.setEmptyLayoutId(R.layout.empty_list)
        mRecyclerView.setAdapter(rvEmptyWrapper)

    }

    override fun initPresenter() {
        mPresenter = CarModelPresenter(WeakReference(this))
    }

    override fun getLayoutId(): Int = R.layout.activity_car_model

    /**
     * Rebuilds the list from scratch, so a repeated callback replaces rows instead of appending.
     * Groups are gathered first and then reversed in place before flattening, so the row order
     * follows carModels after that call.
     */
    override fun getCarMode(carModelInfo: CarModelInfo) {
        mutableList.clear()
        var carModels = arrayListOf<MutableList<CarModelX>>()
        carModelInfo.data.carInfoList.forEach {
            if (it.value.size > 0) {
                // Only the first model of each non-empty group gets showYear, and an empty group
                // is still added but contributes no rows. Example: groups [a1, a2] then [b1]
                // become rows b1, a1, a2 after the reverse, with b1 and a1 flagged.
                it.value.get(0).showYear = true
            }
            carModels.add(it.value)
        }
        carModels.reverse()

        carModels.forEach {
            mutableList.addAll(it)
        }

        rvEmptyWrapper.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 车系ID
        val serialId = intent.getStringExtra("serialId")
        mPresenter?.loadCarModels(serialId)
        initView()
    }
}
