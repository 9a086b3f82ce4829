/*
 * Shows the provinces in an IndexableLayout and chains to CitySelectActivity for the cities.
 * ProvinceSelectPresenter loads the list and returns it through onGetProvinceData. A province tap
 * starts the city screen with REQUEST_CITY, and the RESULT_OK Intent from that screen is forwarded
 * unchanged, so the caller reads the ProvinceCity from it. Fragments start this screen with start,
 * and activities with startForResult.
 */
package com.lanreto.mall.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.mall.view.iview.ProvinceView
import app.presenter.ProvinceSelectPresenter
import app.shop.adapter.ProvinceAdapter
import com.lanreto.mall.R
import com.lanreto.mall.base.BaseActivity
import com.lanreto.mall.model.entity.Province
import com.lanreto.mall.model.entity.ProvinceInfo
import kotlinx.android.synthetic.main.activity_province_select.*
import me.yokeyword.indexablerv.IndexableAdapter
import java.lang.ref.WeakReference

/**
 * 选择省份: a province opens its cities, and the chosen ProvinceCity (under
 * CitySelectActivity.CITY_INFO) goes back to this screen's caller with RESULT_OK.
 */
class ProvinceSelectActivity : BaseActivity<ProvinceSelectPresenter>(), ProvinceView {

    /**
     * lateinit: set in initView, which onCreate runs before it asks for data, so the adapter is
     * never read unset.
     */
    private lateinit var provinceAdapter: ProvinceAdapter

    companion object {
        const val REQUEST_CITY = 1003

        /**
         * The result goes to the fragment's onActivityResult.
         */
        fun start(fragment: Fragment, requestCode: Int) {
            fragment.startActivityForResult(Intent(fragment.context, ProvinceSelectActivity::class.java), requestCode)
        }

        /**
         * The caller's own requestCode comes back with the forwarded result.
         */
        fun startForResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, ProvinceSelectActivity::class.java), requestCode)
        }
    }

    override fun initPresenter() {
        mPresenter = ProvinceSelectPresenter(WeakReference(this))
    }

    override fun getLayoutId() = R.layout.activity_province_select

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // After initView, so the adapter exists when the provinces arrive.
        mPresenter?.getProvince()
    }

    private fun initView() {
        mQMUITopBar.setTitle("选择省份")
        mQMUITopBar.addLeftBackImageButton().setOnClickListener { finish() }

        mIndexableLayout.setLayoutManager(LinearLayoutManager(this))
        provinceAdapter = ProvinceAdapter(this)
        mIndexableLayout.setAdapter(provinceAdapter)
        provinceAdapter.setOnItemContentClickListener(IndexableAdapter.OnItemContentClickListener<Province> { _, _, _, entity ->
            CitySelectActivity.start(this, REQUEST_CITY, entity.id, entity.catalogname.orEmpty())
        })
    }

    override fun onGetProvinceData(provinceInfo: ProvinceInfo) {
        // A null provinces list shows an empty index instead of failing.
        provinceAdapter.setDatas(provinceInfo.provinces.orEmpty())
    }

    /**
     * A chosen city closes this screen too; backing out of the cities stays here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CITY && resultCode == Activity.RESULT_OK) {
            // data already holds the ProvinceCity placed by the city screen, so it is passed on
            // untouched.
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
}
