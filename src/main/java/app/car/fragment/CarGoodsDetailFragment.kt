/*
 * Shows one product detail image loaded from a fixed URL, scaled to the full screen width with a
 * fixed aspect ratio; the presenter is created but never called here.
 */
package app.car.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils
import com.lanreto.mall.R
import app.base.BaseMvpFragment
import app.presenter.GenericPresenter
import app.util.ImageLoader
import kotlinx.android.synthetic.main.fragment_car_goods_detail.*
import java.lang.ref.WeakReference

/**
 * 商品详情
 */
class CarGoodsDetailFragment : BaseMvpFragment<GenericPresenter>() {

    override fun initPresenter() {
        presenter = GenericPresenter(WeakReference(this))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        var layoutParams = ivDetail.layoutParams
        layoutParams.width = ScreenUtils.getScreenWidth()
        // Keeps the image's 880:1595 width-to-height ratio; for example, a 1080 px screen width
        // gives 1080 / 880 × 1595 = 1957.5, which truncates to 1957 px.
        layoutParams.height = (layoutParams.width / 880f * 1595).toInt()
        ImageLoader.loadUrlWithCache(activity!!, ivDetail, "http://img4.mall.example/upload2/20190424/shangcheng1.png")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_car_goods_detail, container, false)
    }

}
