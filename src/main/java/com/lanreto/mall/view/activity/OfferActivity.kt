/*
 * Shows a form for adding or editing a car price offer. On create it asks the presenter for an
 * existing offer, and setCar fills the form from it. The car model and the city are chosen in
 * separate picker screens, whose results come back through onActivityResult. Saving checks the
 * four inputs and hands them, with the stored id, to the presenter. onSuccess then reports
 * RESULT_OK to the caller and closes the screen.
 */
package com.lanreto.mall.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ToastUtils
import com.lanreto.mall.R
import com.lanreto.mall.base.BaseActivity
import com.lanreto.mall.model.entity.CarBSM
import com.lanreto.mall.model.entity.OfferPriceCar
import com.lanreto.mall.model.entity.ProvinceCity
import app.presenter.OfferPricePresenter
import app.mall.view.iview.OfferPriceView
import kotlinx.android.synthetic.main.activity_offer.*
import java.lang.ref.WeakReference

class OfferActivity : BaseActivity<OfferPricePresenter>(), OfferPriceView{
    /**
     * Set only through setCarModel; while it is null, saving stops with a prompt to choose a
     * model.
     */
    private var bsm: CarBSM? = null
    private var provinceCity: ProvinceCity? = null
    /**
     * Stays empty unless setCar runs, and is passed unchanged to submitOfferPrice.
     */
    private var id = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The load is requested before the listeners are attached; its result arrives later
        // through setCar.
        presenter?.loadOfferPriceCar()
        initView()
    }

    override fun setCar(car: OfferPriceCar) {
        // Builds the same types the pickers return, so loaded values go through the same setters
        // and pass the same save checks as picked ones.
        val bsm = CarBSM(car.brandId, car.brandName, car.modelId, car.catalogname,
                car.serialId, car.serialName)
        val city = ProvinceCity(car.provId, car.prov, car.cityId, car.city)
        setCarModel(bsm)
        setCity(city)
        et_price.setText(car.nowPrice)
        et_plan.setText(car.content)
        id = car.id

    }

    fun initView() {
        mQMUITopBar.setTitle("添加报价")
        mQMUITopBar.addLeftBackImageButton().setOnClickListener { finish() }
        rl_CarType.setOnClickListener { CarBrandActivity.startForResult(this, SELECT_BRAND) }
        rl_City.setOnClickListener { ProvinceSelectActivity.startForResult(this, SELECT_CITY) }
        btn_save.setOnClickListener {
            offerPrice()
        }
    }

    private fun setCarModel(carBsm: CarBSM?) {
        // A null argument is ignored, so the previous choice and text stay in place.
        if (carBsm == null) return
        this.bsm = carBsm
        tv_carTypeName.text = carBsm.carModelName
        tv_carTypeName.setTextColor(resources.getColor(R.color.text_222))
    }

    private fun setCity(city: ProvinceCity?) {
        if (city == null) return
        this.provinceCity = city
        tv_cityName.text = city.cityName

        // Resources.getColor(int, Theme) exists only from API 23 (M); older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tv_cityName.setTextColor(resources.getColor(R.color.text_222, null))
        } else {
            tv_cityName.setTextColor(resources.getColor(R.color.text_222))
        }
    }

    override fun getLayoutId() = R.layout.activity_offer

    override fun initPresenter() {
        presenter = OfferPricePresenter(WeakReference(this))
    }

    private fun offerPrice() {
        // Checks run in a fixed order and stop at the first missing input, so each tap shows at
        // most one prompt.
        if (bsm == null) {
            ToastUtils.showShort("请选择车型！")
            return
        }
        if (provinceCity == null) {
            ToastUtils.showShort("请选择城市!")
            return
        }
        // Input is trimmed, so a price made only of spaces counts as empty.
        val price = et_price.text.toString().trim()
        if (TextUtils.isEmpty(price)) {
            ToastUtils.showShort("请输入报价!")
            return
        }
        val plan = et_plan.text.toString().trim()
        if (TextUtils.isEmpty(plan)) {
            ToastUtils.showShort("请填写优惠促销方案")
            return
        }

        presenter?.submitOfferPrice(id, bsm, provinceCity, price, plan)
    }

    override fun onSuccess(msg: String) {
        ToastUtils.showShort(msg)
        // A caller that used startForResult gets RESULT_OK only after the presenter reports
        // success.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns early and leaves the current selection untouched.
        if (resultCode != Activity.RESULT_OK) return
        when(requestCode) {
            SELECT_BRAND -> {
                val carBSM = data?.getSerializableExtra("car_bsm_info") as CarBSM
                setCarModel(carBSM)
            }
            SELECT_CITY -> {
                val city = data?.getParcelableExtra<ProvinceCity>("city_info") as ProvinceCity
                setCity(city)
            }
        }
    }

    /**
     * The request codes tell onActivityResult which picker a result came from.
     */
    companion object {
        //选择车型
        const val SELECT_BRAND = 1001
        //选择城市
        const val SELECT_CITY = 1002

        fun start(context: Context?) {
            context ?: return
            val intent = Intent(context, OfferActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Does nothing for a null fragment; the result goes back to that fragment's
         * onActivityResult with the given requestCode.
         */
        fun startForResult(fragment: Fragment?, requestCode: Int) {
            fragment ?: return
            val intent = Intent(fragment.context, OfferActivity::class.java)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
