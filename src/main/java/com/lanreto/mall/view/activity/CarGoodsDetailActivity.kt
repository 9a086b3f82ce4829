/*
 * Shows one car listing, fetched by the id passed to start(), with two tab pages, a
 * full-payment/installment toggle, a floor-price request sheet with SMS verification, a call
 * button, a QR code sheet and sharing. onCreate reads the id, builds every view and listener, then
 * asks the presenter to load; the loaded info arrives in onGetData, which fills the header, builds
 * the plan text and posts the info on EventBus. mCarGoodsInfo stays null until then, so the click
 * handlers read it through safe calls. SMS sending goes out through the presenter and comes back
 * through onSendSmsSuccess and updateSendView.
 */
package com.lanreto.mall.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.lanreto.mall.R
import app.config2.ApiUrls
import com.lanreto.mall.base.BaseActivity
import com.lanreto.mall.model.entity.CarGoodsInfo
import app.presenter.CarGoodsDetailPresenter
import app.util.EventBus
import app.util.ImageLoader
import app.util.ImageUrlHelper
import app.shop.adapter.TabNavigatorAdapter
import app.car.fragment.CarGoodsDetailFragment
import app.car.fragment.CarGoodsParamFragment
import app.mall.view.iview.SmsSendView
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.layout.QMUIPriorityLinearLayout
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.social.media.image.ShareImage
import com.social.share.ShareManager
import kotlinx.android.synthetic.main.activity_car_goods_detail.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import java.lang.ref.WeakReference

/**
 * Function: 商品详情
 */
class CarGoodsDetailActivity : BaseActivity<CarGoodsDetailPresenter>(), SmsSendView {
    /**
     * Must be filled in onCreate before initView, because the pager adapter and tab navigator read
     * it; earlier access throws.
     */
    private lateinit var mTabTitles: Array<String>
    /**
     * Null until onGetData runs; share, call and QR taps before that fall back to empty strings.
     */
    private var mCarGoodsInfo: CarGoodsInfo? = null
    private var carId: String = ""
    /**
     * Replaced each time the floor-price sheet opens, so updateSendView always writes to the most
     * recently inflated button.
     */
    private var tvSmsCode: TextView? = null
    /**
     * Holds only the latest floor-price sheet, so the close icon and setNotifySuccess can dismiss
     * it; the QR sheet is not kept.
     */
    private var bottom: QMUIBottomSheet? = null

    override fun getLayoutId(): Int = R.layout.activity_car_goods_detail

    override fun initPresenter() {
        mPresenter = CarGoodsDetailPresenter(WeakReference(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the extra written by start(); it must be set before the load call below uses it.
        carId = intent.getStringExtra("carId")
        mTabTitles = resources.getStringArray(R.array.tab_shop_detail)
        initView()
        mPresenter?.loadCarGoodsDetail(carId)
    }

    fun initView() {
        mQMUITopBar.setTitle("商品详情")
        mQMUITopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // The share link appends the current time in milliseconds as ran, so every share produces
        // a distinct URL.
        mQMUITopBar.addRightImageButton(R.drawable.icon_share_black, QMUIViewHelper.generateViewId()).setOnClickListener {
            //分享按钮
            val title = mCarGoodsInfo?.carSourceVO?.brandName.orEmpty()
            val description = mCarGoodsInfo?.carSourceVO?.catalogname.orEmpty()

            val url = ApiUrls.carMallDetailWap + "?id=" + mCarGoodsInfo?.carSourceVO?.id + "&ran=" + System.currentTimeMillis()

            ShareManager.getInstance().share(
                this,
                title,
                description,
                ShareImage(this, R.mipmap.ic_launcher),
                url
            )
        }

        // ViewPagerHelper.bind keeps the indicator and pager in step when the user swipes or taps
        // a tab.
        mViewpager.adapter = MyPagerAdapter(supportFragmentManager)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = TabNavigatorAdapter(magicIndicator, mViewpager, mTabTitles)
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, mViewpager)

        // The two buttons form a toggle: each listener gives itself the orange background and
        // white text, resets the other to grey and dark text, and shows the plan button only for
        // installment. The casts assume both backgrounds are QMUIRoundButtonDrawable.
        tvAllMoney.setOnClickListener {
            var tvAllMoneyDrawable = tvAllMoney.background as QMUIRoundButtonDrawable
            tvAllMoneyDrawable.setBgData(resources.getColorStateList(R.color.app_orange))
            var tvInstallmentDrawable = tvInstallment.background as QMUIRoundButtonDrawable
            tvInstallmentDrawable.setBgData(resources.getColorStateList(R.color.bg_f8))
            tvAllMoney.setTextColor(resources.getColor(R.color.white))
            tvInstallment.setTextColor(resources.getColor(R.color.text_222))
            btnInstallmentInfo.visibility = View.GONE
        }
        tvInstallment.visibility = View.VISIBLE
        tvInstallment.setOnClickListener {
            var tvInstallmentDrawable = tvInstallment.background as QMUIRoundButtonDrawable
            tvInstallmentDrawable.setBgData(resources.getColorStateList(R.color.app_orange))
            tvInstallment.setTextColor(resources.getColor(R.color.white))
            var tvAllMoneyDrawable = tvAllMoney.background as QMUIRoundButtonDrawable
            tvInstallment.setTextColor(resources.getColor(R.color.white))
            tvAllMoney.setTextColor(resources.getColor(R.color.text_222))
            tvAllMoneyDrawable.setBgData(resources.getColorStateList(R.color.bg_f8))
            btnInstallmentInfo.visibility = View.VISIBLE
        }
        // After the listener is set, so the installment style applies from the start.
        tvInstallment.performClick()

        //申请底价
        tvPriceDownNotify.setOnClickListener {
            // let only runs once the data has loaded, so taps before then open nothing.
            mCarGoodsInfo?.let {
                // modelId is sent as a string while brandId is passed unchanged.
                val modelId= mCarGoodsInfo!!.carSourceVO.modelId.toString()
                val brandId= mCarGoodsInfo!!.carSourceVO.brandId
                val view =
                    layoutInflater.inflate(com.lanreto.mall.R.layout.dialog_floor_price_notify, null)
                val ivDelete: ImageView = view.findViewById(com.lanreto.mall.R.id.iv_delete)
                val etName: EditText = view.findViewById(com.lanreto.mall.R.id.et_name)
                val etPhone: EditText = view.findViewById(com.lanreto.mall.R.id.et_phone)
                val smsCode: EditText = view.findViewById(com.lanreto.mall.R.id.et_smsCode)
                // Kept in a field so the presenter's later updateSendView calls can reach this
                // button.
                tvSmsCode = view.findViewById(com.lanreto.mall.R.id.tv_smsCode)
                val commit: TextView = view.findViewById(com.lanreto.mall.R.id.btn_commit)
                ivDelete.setOnClickListener {
                    bottom?.dismiss()
                }
                tvSmsCode?.setOnClickListener {
                    val phone = etPhone.text.toString().trim()
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showShort("请填写手机号")
                        return@setOnClickListener
                    }
                    // Only an empty phone is rejected here; the number's format is not checked.
                    mPresenter.sendSmsCode(phone)
                }
                // Fields are checked in the order name, phone, code; the first empty one shows a
                // toast and stops the submit.
                commit.setOnClickListener {
                    val name = etName.text.toString().trim()
                    val phone = etPhone.text.toString().trim()
                    val smsCodeStr = smsCode.text.toString().trim()
                    if (TextUtils.isEmpty(name)) {
                        ToastUtils.showShort("请填写姓名")
                        return@setOnClickListener
                    }
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showShort("请填写手机号")
                        return@setOnClickListener
                    }
                    if (TextUtils.isEmpty(smsCodeStr)) {
                        ToastUtils.showShort("请填写验证码")
                        return@setOnClickListener
                    }
                    mPresenter.submitFloorPriceNotify(smsCodeStr, name, phone,brandId,modelId)

                }
                // A new sheet is built on every tap and replaces the earlier reference.
                bottom = QMUIBottomSheet(this)
                val params = QMUIPriorityLinearLayout.LayoutParams(
                    ScreenUtils.getScreenWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                bottom?.addContentView(view, params)
                bottom?.show()
            }
        }
        //联系我们
        flCall.setOnClickListener {
            PhoneUtils.call(mCarGoodsInfo?.carSourceVO?.phone.orEmpty())
        }

        flShowCode.setOnClickListener {
            //点击展示二维码
            val view =
                layoutInflater.inflate(R.layout.dialog_bottom_image, null)
            // Height keeps a 750:661 ratio to the screen width; for width 1080 it is 1080 / 750 *
            // 661 = 951.84, truncated to 951.
            val params = QMUIPriorityLinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(),
                (ScreenUtils.getScreenWidth() / 750F * 661).toInt()
            )
            ImageLoader.loadUrl(
                this,
                view.findViewById<ImageView>(R.id.ivImage),
                ImageUrlHelper.toImageUrl(mCarGoodsInfo?.carSourceVO?.wxCode)
            )
            val dialog = QMUIBottomSheet(this)
            dialog.addContentView(view, params)
            dialog.show()
        }
    }

    /**
     * Only the first financing plan is shown. Its monthly payment is (1 + rate * timelimit / 12) *
     * endPay / timelimit, truncated; for rate 0.05, timelimit 36 and endPay 100000 that is 1.15 *
     * 100000 / 36 = 3194.44, shown as 3194 x36期.
     */
    override fun onGetData(carGoodsInfo: CarGoodsInfo) {
        mCarGoodsInfo = carGoodsInfo
        ImageLoader.loadUrl(
            this, ivCarImage, ImageUrlHelper.toImageUrl(mCarGoodsInfo?.carSourceVO?.serialPic)
        )
        tvCarName.text = mCarGoodsInfo?.carSourceVO?.catalogname
        // Both prices get the 万 unit appended as text; the values themselves are not scaled.
        tvCarPrice.text = mCarGoodsInfo?.carSourceVO?.nowPrice.toString() + "万"
        tvGuidePrice.text = mCarGoodsInfo?.carSourceVO?.guidePrice.toString() + "万"
        // A car without a financing plan leaves the plan button as it is.
        if (!carGoodsInfo.tbMallFuncs.isNullOrEmpty()) SpanUtils.with(btnInstallmentInfo)
            .append("方案  ").setFontSize(16, true).setForegroundColor(Color.parseColor("#333333"))
            .append("首付 ").setFontSize(12, true).setForegroundColor(Color.parseColor("#333333"))
            .appendLine()
            .append(mCarGoodsInfo?.tbMallFuncs?.get(0)?.firstpay.orEmpty()).setFontSize(23, true)
            .setForegroundColor(resources.getColor(R.color.app_orange))
            .append("  月供  ").setFontSize(12, true).setForegroundColor(Color.parseColor("#333333"))
            .appendLine()
            .append(
                (((1 + mCarGoodsInfo?.tbMallFuncs?.get(0)?.rate!!.toDouble() * mCarGoodsInfo?.tbMallFuncs?.get(
                    0
                )?.timelimit!!.toInt() / 12) * mCarGoodsInfo?.tbMallFuncs?.get(
                    0
                )?.endPay!!.toInt()) / mCarGoodsInfo?.tbMallFuncs?.get(
                    0
                )?.timelimit!!.toInt()).toInt().toString()
            ).setFontSize(23, true).setForegroundColor(resources.getColor(R.color.app_orange))
            .append("  x").append(mCarGoodsInfo?.tbMallFuncs?.get(0)?.timelimit.toString())
            .append("期").setFontSize(12, true).setForegroundColor(Color.parseColor("#333333"))
            .create()

        // Assigning the flags replaces any earlier ones, so antialiasing is set again next to the
        // strike-through.
        tvGuidePrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        // Posted after the header is filled, so any EventBus subscriber receives the same loaded
        // info.
        EventBus.INSTANCE.post(carGoodsInfo)
    }

    /**
     * Inner so it can read mTabTitles. Position 0 is the detail page; every other position builds
     * the parameter page, so extra titles would repeat that page.
     */
    inner class MyPagerAdapter(fm: androidx.fragment.app.FragmentManager) :
        androidx.fragment.app.FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): androidx.fragment.app.Fragment {
            return when (position) {
                0 -> CarGoodsDetailFragment()
                else -> CarGoodsParamFragment()
            }
        }

        override fun getCount(): Int {
            // The page count follows the title array, keeping pager and indicator the same length.
            return mTabTitles.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mTabTitles[position]
        }
    }

    /**
     * After the toast, the presenter is told the code went out via onSmsSent.
     */
    override fun onSendSmsSuccess(msg: String) {
        ToastUtils.showShort(msg)
        mPresenter?.onSmsSent()
    }

    override fun setNotifySuccess(msg: String) {
        ToastUtils.showShort(msg)
        bottom?.dismiss()
    }

    /**
     * Does nothing while tvSmsCode is null, that is before the floor-price sheet has been opened.
     */
    override fun updateSendView(msg: String, isEnable: Boolean) {
        tvSmsCode?.isEnabled = isEnable
        tvSmsCode?.text = msg
    }

    companion object {
        /**
         * The id is stored under the carId key that onCreate reads back.
         */
        fun start(context: Context, carId: String) {
            val intent = Intent(context, CarGoodsDetailActivity::class.java)
            intent.putExtra("carId", carId)
            context.startActivity(intent)
        }
    }
}
