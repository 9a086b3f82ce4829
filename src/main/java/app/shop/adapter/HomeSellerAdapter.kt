/*
 * Binds each CubesData to a seller row: head_pic goes into the avatar with default_user_image as
 * placeholder, nick_name is the name, and content fills the ask-count text. The ask button and the
 * whole row have separate click targets. A null ctitle is dialed as an empty string.
 */
package app.shop.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ImageLoader
import app.util.ImageUrlHelper
import com.blankj.utilcode.util.PhoneUtils
import com.lanreto.mall.R
import com.lanreto.mall.model.entity.CubesData
import com.lanreto.mall.view.activity.PersonalShopActivity
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class HomeSellerAdapter(private var activity: Activity, mutableList: List<CubesData>) : BaseRecyclerViewAdapter<CubesData>(mutableList) {
    override fun getLayoutId() = R.layout.item_shop_seller
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, data: CubesData, position: Int) {
        val ivUserImage = holder.itemView.findViewById<ImageView>(R.id.ivUserImage)
        // toImageUrl turns the raw head_pic field into the URL passed to the loader.
        ImageLoader.loadUrlWithPlaceholder(activity, ivUserImage, ImageUrlHelper.toImageUrl(data.head_pic), R.drawable.default_user_image)
        holder.itemView.findViewById<TextView>(R.id.tvName).text = data.nick_name
        holder.itemView.findViewById<TextView>(R.id.tvAskNum).text = data.content
        // The button dials data.ctitle, while the whole row opens the shop from data.link.
        holder.itemView.findViewById<QMUIRoundButton>(R.id.btnAsk).setOnClickListener { PhoneUtils.dial(data.ctitle.orEmpty()) }
        // The ask button is a clickable child, so it takes its own taps. Only taps elsewhere on
        // the row reach this listener and open PersonalShopActivity.
        holder.itemView.setOnClickListener { PersonalShopActivity.start(activity, data.link) }
    }
}
