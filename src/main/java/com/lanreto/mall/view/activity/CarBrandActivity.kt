/*
 * Runs the brand-to-model pick as a chain of result screens. This activity shows CarFragment,
 * which starts the series screen with REQUEST_SERIES, and a RESULT_OK coming back from that chain
 * is passed straight on. Callers start the screen through startForResult and read the CarBSM from
 * the returned Intent. Its GenericPresenter holds no logic for this screen.
 */
package com.lanreto.mall.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.car.fragment.CarFragment
import app.presenter.GenericPresenter
import com.lanreto.mall.R
import com.lanreto.mall.base.BaseActivity
import java.lang.ref.WeakReference

/**
 * 品牌选择: hosts the brand list (CarFragment type 0). A brand opens its series and then its
 * models (request REQUEST_SERIES); the picked model comes back as a CarBSM under
 * CarModelActivity.CAR_BSM_INFO and is handed to this screen's caller with RESULT_OK.
 */
class CarBrandActivity : BaseActivity<GenericPresenter>() {

    companion object {
        // The request code CarFragment starts CarSeriesActivity with.
        const val REQUEST_SERIES = 1001

        /**
         * requestCode belongs to the caller, and the answer arrives in the caller's
         * onActivityResult.
         */
        fun startForResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, CarBrandActivity::class.java), requestCode)
        }
    }

    override fun initPresenter() {
        mPresenter = GenericPresenter(WeakReference(this))
    }

    override fun getLayoutId() = R.layout.activity_car_brand

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.flContainer, CarFragment.newInstance(0))
                .commit()
        }
    }

    /**
     * A cancelled series or model pick leaves the brand list open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a cancel, falls through with no effect, so the brand list
        // stays usable.
        if (requestCode == REQUEST_SERIES && resultCode == Activity.RESULT_OK) {
            // The data Intent is forwarded as it is, so the CarBSM extra reaches the caller
            // unchanged.
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
}
