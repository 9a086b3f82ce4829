/*
 * Binds each HotSale entry into the item_shop_best_car row through the base adapter's
 * bindViewHolder hook. Each row shows the picture, name, current price and a struck-through guide
 * price, and tapping it opens CarGoodsDetailActivity for the entry's id.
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
import com.lanreto.mall.model.entity.HotSale
import com.lanreto.mall.view.activity.CarGoodsDetailActivity

class PersonalShopCarAdapter(private var activity: Activity, mutableList: List<HotSale>) : BaseRecyclerViewAdapter<HotSale>(mutableList) {

	override fun bindViewHolder(holder: RecyclerView.ViewHolder, data: HotSale, position: Int) {
		ImageLoader.loadRoundedUrl(activity,holder.itemView.findViewById<ImageView>(R.id.ivImageCar), ImageUrlHelper.toImageUrl(data.serialPic))
		holder.itemView.findViewById<TextView>(R.id.tvCarName).text = data.catlogname
		holder.itemView.findViewById<TextView>(R.id.tvCarPrice).text = "${data.nowPrice}万"
		holder.itemView.findViewById<TextView>(R.id.tvGuidePrice).text = "${data.guidePrice}万"
		// Assigning flags replaces the existing paint flags, so anti-aliasing is set again
		// alongside the strike-through.
		holder.itemView.findViewById<TextView>(R.id.tvGuidePrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
		// The listener captures this row's data, so rebinding a recycled holder points it at the
		// new entry.
		holder.itemView.setOnClickListener {
			CarGoodsDetailActivity.start(activity, data.id.toString())
		}
	}

	override fun getLayoutId() = R.layout.item_shop_best_car
}
