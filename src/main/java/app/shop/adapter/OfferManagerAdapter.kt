/*
 * Lists a seller's offers for one tab with picture, model, city and prices. Each row's buttons
 * report only the row's position and leave the rest to OfferManagerView.
 */
package app.shop.adapter

import android.app.Activity
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.mall.view.iview.OfferManagerView
import app.util.ImageLoader
import app.util.ImageUrlHelper
import com.lanreto.mall.model.entity.OfferPriceCar
import com.lanreto.mall.R

/**
 * Offers of one tab: type "0" on sale (its sale button takes the offer off), "1" off the shelf
 * (its sale button puts it back). Every action hands the row position to the view.
 */
class OfferManagerAdapter(
    private var activity: Activity,
    mutableList: List<OfferPriceCar>,
    private var type: String,
    private var view: OfferManagerView
) : BaseRecyclerViewAdapter<OfferPriceCar>(mutableList) {

    override fun getLayoutId() = R.layout.item_offer_manager

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, data: OfferPriceCar, position: Int) {
        ImageLoader.loadRoundedUrl(activity, holder.itemView.findViewById<ImageView>(R.id.iv_carPic), ImageUrlHelper.toImageUrl(data.serialPic))
        // Missing brand or catalog names become empty and trim drops the spare space, so brand "A"
        // with no catalog shows "A".
        holder.itemView.findViewById<TextView>(R.id.tv_modelName).text = "${data.brandName.orEmpty()} ${data.catalogname.orEmpty()}".trim()
        holder.itemView.findViewById<TextView>(R.id.tv_city).text = data.city
        // The price is shown as stored with 万 appended; no rounding happens here.
        holder.itemView.findViewById<TextView>(R.id.tv_nowPrice).text = "${data.nowPrice}万"
        val tvGuidePrice = holder.itemView.findViewById<TextView>(R.id.tv_guidePrice)
        tvGuidePrice.text = "指导价 ${data.guidePrice}万"
        // Setting flags replaces all of the paint's flags, so anti-aliasing is added back next to
        // the strike-through.
        tvGuidePrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        val tvSale = holder.itemView.findViewById<TextView>(R.id.tv_sale)
        // Any type other than "0" reads 上架.
        tvSale.text = if (type == "0") "下架" else "上架"
        // position is captured at bind, so the listeners hand over the position from the row's
        // last bind.
        tvSale.setOnClickListener { view.sale(position) }
        holder.itemView.findViewById<TextView>(R.id.tv_edit).setOnClickListener { view.edit(position) }
        holder.itemView.findViewById<TextView>(R.id.tv_updatePrice).setOnClickListener { view.updatePrice(position) }
        holder.itemView.findViewById<TextView>(R.id.tv_delete).setOnClickListener { view.delete(position) }
    }
}
