/*
 * Drives a seller's shop page as a two-type list: a single header at position 0 and then one row
 * per series. A caller pushes data in through setData, which merges the seller, the ask count, the
 * hot-sale list, the series list and the follow flag into adapter state. setData never notifies
 * the list, so new data appears only once a rebind happens. The header shows the seller, the fixed
 * score and response texts, a nested two-column grid of hot-sale items and a follow button. Taps
 * on the follow button and on series rows are forwarded to personalShopView, which is handed the
 * seller id.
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
import app.mall.view.iview.PersonalShopView
import app.util.ImageLoader
import app.util.ImageUrlHelper
import com.blankj.utilcode.util.SpanUtils
import com.lanreto.mall.R
import com.lanreto.mall.model.entity.HotSale
import com.lanreto.mall.model.entity.PersonalShopInfo
import com.lanreto.mall.model.entity.SeriesInfoX
import com.lanreto.mall.model.entity.TbMallSaler

class PersonalShopAdapter(
    val activity: Activity,
    val personalShopView: PersonalShopView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Position 0 uses TYPE_HEAD; every other position uses TYPE_SERIES.
     */
    companion object {
        const val TYPE_HEAD = 0x01
        const val TYPE_SERIES = 0x00
    }
    /**
     * Set once by the first setData call and never cleared, so once data has arrived the header's
     * null check and the click handlers can rely on it.
     */
    private var saler: TbMallSaler? = null
    private var askCount = 0
    private var isFollow = false
    private val hotSale: MutableList<HotSale> = ArrayList()
    private val seriesInfo: MutableList<SeriesInfoX> = ArrayList()

    /**
     * Flips only the local flag and sends no notification, so the button changes only on the next
     * header rebind.
     */
    fun toggleFollow() {
        this.isFollow = !isFollow
    }

    fun setData(personalShopInfo: PersonalShopInfo, isLoadMore: Boolean) {
        // Keep the existing saler object and only refresh its displayed fields
        if (saler == null) {
            saler = personalShopInfo.tbMallSaler
        } else {
            saler?.pic = personalShopInfo.tbMallSaler.pic
            saler?.name = personalShopInfo.tbMallSaler.name
            saler?.comName = personalShopInfo.tbMallSaler.comName
        }
        askCount = personalShopInfo.getCount()
        // A null hot-sale list leaves the previous items in place, while a non-null one replaces
        // them all.
        personalShopInfo.getHotSale()?.let {
            hotSale.clear()
            hotSale.addAll(it)
        }
        if (personalShopInfo.getSeriesInfo() != null) {
            // A fresh load replaces the series and a load-more appends them, so two load-more
            // calls with 5 and 3 series give 8 rows.
            if (!isLoadMore) seriesInfo.clear()
            seriesInfo.addAll(personalShopInfo.getSeriesInfo())
        }
        // The server's value overwrites any local toggleFollow change.
        isFollow = personalShopInfo.getFollowFlag()
    }

    /**
     * The count adds one header slot to the series rows: 3 series give 4 items, no series but a
     * known seller gives just the header, and neither gives an empty list.
     */
    override fun getItemCount(): Int {
        return when {
            seriesInfo.size > 0 -> seriesInfo.size + 1
            saler != null -> 1
            else -> 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEAD) {
            return HeadViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_personal_main_shop, parent, false)
            )
        }
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_shop_series, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeadViewHolder) {
            // With series but no seller yet, the header stays as inflated.
            if(saler == null) return
            ImageLoader.loadUrlWithPlaceholder(
                activity,
                holder.itemView.findViewById<ImageView>(R.id.iv_avatar),
                ImageUrlHelper.toImageUrl(saler?.pic),
                R.drawable.default_user_image
            )
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = saler?.name
            holder.itemView.findViewById<TextView>(R.id.tv_shop_name).text =
                saler?.comName
            // Each style call applies to the text appended just before it: the count is drawn blue
            // at 16dp and the "人" suffix grey at 10dp.
            SpanUtils.with(holder.itemView.findViewById(R.id.tv_askCount))
                .append(askCount.toString())
                .setForegroundColor(Color.parseColor("#2573dc"))
                .setFontSize(16, true)
                .append("人")
                .setFontSize(10, true)
                .setForegroundColor(Color.parseColor("#666666"))
                .create()

            // A zero count shows "暂无" in both fields; any other count shows the fixed "<10" and
            // "100" texts.
            if (askCount == 0) {
                holder.itemView.findViewById<TextView>(R.id.tv_score).text = "暂无"
                holder.itemView.findViewById<TextView>(R.id.tv_response_rate).text = "暂无"
            } else {
                SpanUtils.with(holder.itemView.findViewById(R.id.tv_score))
                    .append("<10")
                    .setForegroundColor(Color.parseColor("#2573dc"))
                    .setFontSize(16, true)
                    .append("分")
                    .setFontSize(10, true)
                    .setForegroundColor(Color.parseColor("#666666"))
                    .create()
                SpanUtils.with(holder.itemView.findViewById(R.id.tv_response_rate))
                    .append("100")
                    .setForegroundColor(Color.parseColor("#2573dc"))
                    .setFontSize(16, true)
                    .append("%")
                    .setFontSize(10, true)
                    .setForegroundColor(Color.parseColor("#666666"))
                    .create()

            }
            // A new layout manager and adapter are built on each header bind, so the grid reflects
            // whatever hotSale holds at that moment.
            holder.itemView.findViewById<RecyclerView>(R.id.rv_hotSale).layoutManager =
                GridLayoutManager(activity, 2)
            holder.itemView.findViewById<RecyclerView>(R.id.rv_hotSale).adapter =
                PersonalShopCarAdapter(activity, hotSale)

            if (isFollow) {
                holder.itemView.findViewById<TextView>(R.id.tv_follow).text = "已关注"
                holder.itemView.findViewById<TextView>(R.id.tv_follow)
                    .setCompoundDrawables(null, null, null, null)
                holder.itemView.findViewById<TextView>(R.id.tv_follow)
                    .setTextColor(Color.parseColor("#666666"))
                holder.itemView.findViewById<TextView>(R.id.tv_follow)
                    .setBackgroundResource(R.drawable.btn_shop_unfollow)
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_follow).text = "关注"
                holder.itemView.findViewById<TextView>(R.id.tv_follow)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.icon_add_01,
                        0, 0, 0
                    )
                holder.itemView.findViewById<TextView>(R.id.tv_follow)
                    .setTextColor(Color.WHITE)
                holder.itemView.findViewById<TextView>(R.id.tv_follow)
                    .setBackgroundResource(R.drawable.btn_shop_follow)
            }
            // isFollow is read when the button is tapped, not when it is bound, so follow receives
            // the state shown before any toggleFollow call.
            holder.itemView.findViewById<TextView>(R.id.tv_follow).setOnClickListener {
                personalShopView?.let {
                    personalShopView.follow(
                        saler?.id.toString(),
                        isFollow
                    )
                }
            }


        } else {
            // onCreateViewHolder creates only these two holder types, so every non-header holder
            // is a ViewHolder.
            holder as ViewHolder
            // The header takes position 0, so position 1 maps to seriesInfo[0].
            val seriesInfoX = seriesInfo[position - 1]
            ImageLoader.loadRoundedUrl(
                activity,
                holder.itemView.findViewById<ImageView>(R.id.iv_carPic),
                ImageUrlHelper.toImageUrl(seriesInfoX.serialPic)
            )
            holder.itemView.findViewById<TextView>(R.id.tv_modelName).text =
                seriesInfoX.serialName
            // Only the first entry of guidePriceArea and of priceArea is shown, so each of those
            // lists must hold at least one element.
            holder.itemView.findViewById<TextView>(R.id.tv_guidePrice).text =
                "指导价  ${seriesInfoX.guidePriceArea[0]}万"
            holder.itemView.findViewById<TextView>(R.id.tv_Payment).text =
                "售价  ${seriesInfoX.priceArea[0]}万"
            // Passes the seller id together with the series id, so startToModelActivity gets both
            // of them.
            holder.itemView.setOnClickListener {
                personalShopView?.let {
                    personalShopView.startToModelActivity(
                        saler?.id.toString(),
                        seriesInfoX.serialId.toString()
                    )
                }
            }
        }
    }

    // The first position is the shop header, the rest are series items
    override fun getItemViewType(position: Int): Int {
        if (position == 0) return TYPE_HEAD
        return TYPE_SERIES
    }

    /**
     * These holders only mark the row type for the is-check in onBindViewHolder; all of their
     * views are found with findViewById on every bind.
     */
    inner class HeadViewHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {}
    inner class ViewHolder(val itemView2: View) : RecyclerView.ViewHolder(itemView2) {}
}
