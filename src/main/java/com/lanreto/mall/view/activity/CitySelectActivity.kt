/*
 * Shows the cities of one province and returns the one tapped to the caller. start opens the
 * screen for a result, with the province id and name as extras. onCreate reads them, asks the
 * presenter to load the cities for that id, then builds the list. The presenter's answer arrives
 * in onGetCity, which refills the list the adapter already holds. A tap packs the province and
 * city into a ProvinceCity that is sent back as the result.
 */
package com.lanreto.mall.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanreto.mall.R
import com.lanreto.mall.base.BaseActivity
import com.lanreto.mall.model.entity.City
import com.lanreto.mall.model.entity.CityInfo
import com.lanreto.mall.model.entity.ProvinceCity
import app.presenter.CitySelectPresenter
import app.shop.adapter.SelectCityAdapter
import app.mall.view.iview.CityView
import kotlinx.android.synthetic.main.activity_city_select.*
import java.lang.ref.WeakReference

class CitySelectActivity : BaseActivity<CitySelectPresenter>(), CityView {

    private lateinit var selectCityAdapter: SelectCityAdapter

    private lateinit var provId: String

    private lateinit var provName: String
    override fun initPresenter() {
        mPresenter = CitySelectPresenter(WeakReference(this))
    }


    companion object {

        /**
         * Intent extra key under which the chosen ProvinceCity is returned to the caller.
         */
        const val CITY_INFO: String="city_info"

        fun start(activity: Activity,requestCode: Int,provId: String, catalogname: String) {
            val intent = Intent(activity, CitySelectActivity::class.java)
            intent.putExtra("provId", provId)
            intent.putExtra("provName", catalogname)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_city_select
    }

    fun initView() {

        //初始化顶部
        mQMUITopBar.setTitle("选择城市")
        mQMUITopBar.addLeftBackImageButton().setOnClickListener { finish() }

        val layoutManager = LinearLayoutManager(this)

        mRecyclerView.layoutManager = layoutManager

        // The adapter gets this same list instance, so onGetCity can refill it in place and only
        // has to notify the adapter.
        selectCityAdapter = SelectCityAdapter(mutableList, this)

        selectCityAdapter.setOnIndexSelectedListener {
            val city = mutableList[it]
            val intent = Intent()
            // The result pairs the province received through start with the tapped city's id and
            // name.
            intent.putExtra(CITY_INFO, ProvinceCity(provId, provName, city.id, city.name))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        mRecyclerView.adapter = selectCityAdapter
    }

    private var mutableList: MutableList<City> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        provId = intent.getStringExtra("provId")
        provName = intent.getStringExtra("provName")

        mPresenter?.loadCity(provId)

        initView()

    }

    /**
     * Uses selectCityAdapter, which initView assigns, so it relies on initView having run before
     * the presenter delivers a result.
     */
    override fun onGetCity(cityInfo: CityInfo) {
        mutableList.clear()
        mutableList.addAll(cityInfo.citys)
        selectCityAdapter.notifyDataSetChanged()
    }
}
