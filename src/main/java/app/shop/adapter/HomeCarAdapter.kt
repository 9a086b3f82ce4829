/*
 * Binds each Car to a best-car row. It loads the rounded serialPic image, shows the name, and
 * shows the current and guide prices with 万 appended. Tapping the row opens CarGoodsDetailActivity
 * with the car's id.
 */
package app.shop.adapter

import android.app.Activity
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ImageLoader
import app.util.ImageUrlHelper
import com.lanreto.mall.R
import com.lanreto.mall.model.entity.Car
import com.lanreto.mall.view.activity.CarGoodsDetailActivity

class HomeCarAdapter(private var activity: Activity, mutableList: List<Car>) : BaseRecyclerViewAdapter<Car>(mutableList) {

    override fun getLayoutId() = R.layout.item_shop_best_car
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, data: Car, position: Int) {
        ImageLoader.loadRoundedUrl(activity, holder.itemView.findViewById<ImageView>(R.id.ivImageCar), ImageUrlHelper.toImageUrl(data.serialPic))
        holder.itemView.findViewById<TextView>(R.id.tvCarName).text = data.catalogname
        holder.itemView.findViewById<TextView>(R.id.tvCarPrice).text = "${data.nowPrice}万"
        holder.itemView.findViewById<TextView>(R.id.tvGuidePrice).text = "${data.guidePrice}万"
        // The guide price is struck through by changing its TextView's paint.
        val mPaint = holder.itemView.findViewById<TextView>(R.id.tvGuidePrice).paint
        // Assigning flags replaces the existing paint flags, so only strike-through and
        // anti-aliasing remain on. It runs on every bind because a recycled row reuses the same
        // TextView.
        mPaint.flags = (Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        holder.itemView.setOnClickListener {
            CarGoodsDetailActivity.start(activity, data.id)
        }
    }
}
