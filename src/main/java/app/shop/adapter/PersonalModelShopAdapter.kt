/*
 * Shows a seller's shop as at most two rows: a head row and a nested car grid. The head row shows
 * the seller profile, ask count, score, response rate and a follow button. The car row holds a
 * two-column grid of series drawn by PersonalModelShopCarAdapter. setData fills the shared state
 * (saler, askCount, isFollow, seriesInfo) but does not notify, so the caller must refresh the
 * adapter afterwards. The follow button hands the current state to PersonalModelShopView.follow,
 * and updateFollowSuccess then flips it locally.
 */
package app.shop.adapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mall.view.iview.PersonalModelShopView
import app.util.ImageLoader
import app.util.ImageUrlHelper
import com.blankj.utilcode.util.SpanUtils
import com.lanreto.mall.R
import com.lanreto.mall.model.entity.PersonalModelShopInfo
import com.lanreto.mall.model.entity.SeriesInfo
import com.lanreto.mall.model.entity.TbMallSaler

class PersonalModelShopAdapter(val activity: Activity, val personalShopView: PersonalModelShopView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until the first setData. While it is null and no series exist, the adapter shows
     * nothing.
     */
    private var saler: TbMallSaler? = null
    private var askCount: Int = 0
    private var isFollow: Boolean = false
    private val seriesInfo: MutableList<SeriesInfo> = ArrayList()

    /**
     * Toggles the local follow state instead of reloading, then rebinds only position 0, the head
     * row.
     */
    fun updateFollowSuccess() {
        isFollow = !isFollow
        notifyItemRangeChanged(0, 1)
    }

    /**
     * The first call keeps the whole TbMallSaler. Later calls copy only pic, name and comName into
     * it, so other fields such as id keep their first values.
     */
    fun setData(personalShopInfo: PersonalModelShopInfo, isLoadMore: Boolean) {
        if (saler == null) {
            saler = personalShopInfo.tbMallSaler
        } else {
            saler?.pic = personalShopInfo.tbMallSaler.pic
            saler?.name = personalShopInfo.tbMallSaler.name
            saler?.comName = personalShopInfo.tbMallSaler.comName
        }
        askCount = personalShopInfo.count
        // A null seriesInfo leaves the list as it was, even on a refresh.
        if (personalShopInfo.seriesInfo != null) {
            // A refresh replaces the list and a load-more appends to it. For example, 4 series
            // followed by a load-more of 3 gives 7.
            if (!isLoadMore) {
                seriesInfo.clear()
            }
            seriesInfo.addAll(personalShopInfo.seriesInfo)
        }
        isFollow = personalShopInfo.followFlag
    }


    /**
     * The count is 2 when any series exist, 1 when only saler is set, and 0 when neither is. A
     * saler with an empty list gives 1, so only the head row shows.
     */
    override fun getItemCount() = if (seriesInfo.size != 0) 2 else if (saler == null) 0 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeadViewHolder) {
            //如果没有数据，就不显示
            if (saler == null) return
            val ivAvatar = holder.itemView1.findViewById<ImageView>(R.id.iv_avatar)
            ImageLoader.loadUrlWithPlaceholder(activity, ivAvatar, ImageUrlHelper.toImageUrl(saler?.pic), R.drawable.default_user_image)
            holder.itemView1.findViewById<TextView>(R.id.tv_name).text = saler?.name
            holder.itemView1.findViewById<TextView>(R.id.tv_shop_name).text = saler?.comName
            // Builds "N人": the number is blue at 16dp and the suffix grey at 10dp. The true
            // argument makes the sizes dp.
            SpanUtils.with(holder.itemView1.findViewById<TextView>(R.id.tv_askCount)).append(askCount.toString()).setForegroundColor(Color.parseColor("#2573dc")).setFontSize(16, true).append("人").setFontSize(10, true).setForegroundColor(Color.parseColor("#666666")).create()

            // With no asks, both fields show 暂无. Otherwise they show the literal "<10" and "100"
            // texts, which do not depend on askCount.
            if (askCount == 0) {
                holder.itemView1.findViewById<TextView>(R.id.tv_score).text = "暂无"
                holder.itemView1.findViewById<TextView>(R.id.tv_response_rate).text = "暂无"
            } else {
                SpanUtils.with(holder.itemView1.findViewById<TextView>(R.id.tv_score)).append("<10").setForegroundColor(Color.parseColor("#2573dc")).setFontSize(16, true).append("分").setFontSize(10, true).setForegroundColor(Color.parseColor("#666666")).create()
                SpanUtils.with(holder.itemView1.findViewById<TextView>(R.id.tv_response_rate)).append("100").setForegroundColor(Color.parseColor("#2573dc")).setFontSize(16, true).append("%").setFontSize(10, true).setForegroundColor(Color.parseColor("#666666")).create()

            }

            // Both branches set text, icon, colour and background, so a recycled holder never
            // keeps the other state's look.
            if (isFollow) {
                holder.itemView1.findViewById<TextView>(R.id.tv_follow).text = "已关注"
                holder.itemView1.findViewById<TextView>(R.id.tv_follow).setCompoundDrawables(null, null, null, null)
                holder.itemView1.findViewById<TextView>(R.id.tv_follow).setTextColor(Color.parseColor("#666666"))
                holder.itemView1.findViewById<TextView>(R.id.tv_follow).setBackgroundResource(R.drawable.btn_shop_unfollow)
            } else {
                holder.itemView1.findViewById<TextView>(R.id.tv_follow).text = "关注"
                holder.itemView1.findViewById<TextView>(R.id.tv_follow).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_add_01, 0, 0, 0)
                holder.itemView1.findViewById<TextView>(R.id.tv_follow).setTextColor(Color.WHITE)
                holder.itemView1.findViewById<TextView>(R.id.tv_follow).setBackgroundResource(R.drawable.btn_shop_follow)
            }
            holder.itemView1.findViewById<TextView>(R.id.tv_follow).setOnClickListener {
                // Sends the state as it was at bind time so the view can choose between follow and
                // unfollow. The state changes only through updateFollowSuccess.
                personalShopView?.follow(saler?.id.toString(), isFollow)
            }
        } else {
            (holder as ViewHolder).itemView2.findViewById<RecyclerView>(R.id.rv).layoutManager = GridLayoutManager(activity, 2)
            // Each bind creates a new grid manager and inner adapter over the shared seriesInfo
            // list.
            holder.itemView2.findViewById<RecyclerView>(R.id.rv).adapter = PersonalModelShopCarAdapter(activity, seriesInfo)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEAD) {
            return HeadViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_personal_model_shop, parent, false))
        }
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_personal_model_car_shop, parent, false))
    }

    /**
     * Position 0 is always the head row. Every other position, which can only be 1, is the car
     * grid.
     */
    override fun getItemViewType(position: Int) = if (position == 0) TYPE_HEAD else TYPE_CAR

    inner class HeadViewHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1)
    inner class ViewHolder(val itemView2: View) : RecyclerView.ViewHolder(itemView2)

    companion object {
        const val TYPE_HEAD = 1
        const val TYPE_CAR = 0
    }
}
