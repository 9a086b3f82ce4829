/*
 * Lists the shops the user follows with avatar, name and company; an unfollow tap hands the row's
 * seller id to FollowView.
 */
package app.shop.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.mall.view.iview.FollowView
import app.util.ImageLoader
import app.util.ImageUrlHelper
import com.lanreto.mall.R
import com.lanreto.mall.model.entity.TbMallCare

/**
 * Followed shops. Every row is followed, so its button unfollows.
 */
class FollowAdapter(
    private var activity: Activity,
    mutableList: List<TbMallCare>,
    private var view: FollowView
) : BaseRecyclerViewAdapter<TbMallCare>(mutableList) {

    override fun getLayoutId() = R.layout.item_follow

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, data: TbMallCare, position: Int) {
        // pic goes through ImageUrlHelper first, so relative server paths load against the API
        // host.
        ImageLoader.loadUrlWithPlaceholder(activity, holder.itemView.findViewById<ImageView>(R.id.iv_avatar), ImageUrlHelper.toImageUrl(data.pic), R.drawable.default_user_image)
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = data.name
        holder.itemView.findViewById<TextView>(R.id.tv_shop_name).text = data.comName
        // The listener is set again on every bind, so a recycled row reports its current shop's
        // salerId, always with true.
        holder.itemView.findViewById<TextView>(R.id.tv_unfollow).setOnClickListener { view.follow(data.salerId, true) }
    }
}
