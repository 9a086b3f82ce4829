/*
 * Binds one car-series card per SeriesInfo in a list: a rounded image, the name, a current price
 * and a struck-through guide price, each suffixed with "万". Tapping a card opens
 * CarGoodsDetailActivity with that series' id as a string.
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
import com.lanreto.mall.model.entity.SeriesInfo
import com.lanreto.mall.view.activity.CarGoodsDetailActivity

class PersonalModelShopCarAdapter(
    private var activity: Activity,
    mutableList: List<SeriesInfo>
) : BaseRecyclerViewAdapter<SeriesInfo>(mutableList) {
    /**
     * The layout resource this adapter reports to its base class for every row.
     */
    override fun getLayoutId(): Int = R.layout.item_shop_best_car

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, data: SeriesInfo, position: Int) {
        ImageLoader.loadRoundedUrl(activity, holder.itemView.findViewById<ImageView>(R.id.ivImageCar), ImageUrlHelper.toImageUrl(data.serial_pic))
        holder.itemView.findViewById<TextView>(R.id.tvCarName).text = data.catalogname
        holder.itemView.findViewById<TextView>(R.id.tvCarPrice).text =
            data.now_price.toString() + "万"
        holder.itemView.findViewById<TextView>(R.id.tvGuidePrice).text =
            data.guide_price.toString() + "万"
        // Assigning the flags replaces every other paint flag on the TextView, leaving only
        // anti-aliasing and strike-through; it runs on every bind, so recycled rows always keep
        // the strike-through.
        holder.itemView.findViewById<TextView>(R.id.tvGuidePrice).paint.flags =
            Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
        holder.itemView.setOnClickListener {
            // The listener is set again on each bind, so a recycled row opens the series it
            // currently shows.
            CarGoodsDetailActivity.start(activity, data.id.toString())
        }


    }
}
