/*
 * Shows a car series header followed by one row per seller car source. setData fills the shared
 * state (series name, picture, guide price, the source list and an inquiry-count map keyed by
 * seller id). setData does not notify the RecyclerView, so a refresh must follow it. Position 0 is
 * always the header, so content position p reads list index p - 1. A row's ask button calls the
 * seller through SalerPhoneClickListener, and a tap on the row opens PersonalShopActivity for that
 * seller.
 */
package app.shop.adapter

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SpanUtils
import app.util.ImageLoader
import app.util.ImageUrlHelper
import com.lanreto.mall.R
import com.lanreto.mall.model.entity.CarSourceVOX
import com.lanreto.mall.model.entity.SalerListInfo
import com.lanreto.mall.view.activity.PersonalShopActivity
import app.mall.view.iview.SalerListView

class SalerListAdapter(val activity: Activity, val iview: SalerListView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	private val carSourceVOList: MutableList<CarSourceVOX>
	private var seriesName: String? = ""
	private var seriesPic: String? = ""
	private var seriesGuidePrice: String? = ""
	private val countMap: MutableMap<String, String>

	init {
		carSourceVOList = ArrayList()
		countMap = LinkedHashMap()
	}

	/**
	 * The header fields are overwritten on every call, load-more included, and become null when
	 * info.data is null. A false isLoadMore replaces the rows and a true one appends them, but a
	 * null source list keeps the current rows either way.
	 */
	fun setData(info: SalerListInfo, isLoadMore: Boolean) {
		seriesName = info.data?.serial_name
		seriesPic = info.data?.photo
		seriesGuidePrice = info.data?.carzdj
		if (info.data?.carSourceVOList != null) {
			if (!isLoadMore) {
				carSourceVOList.clear()
			}
			carSourceVOList.addAll(info.data?.carSourceVOList)
		}
		// Counts are merged and never cleared, so later pages overwrite equal keys and earlier
		// keys persist. A null data part adds none.
		info.data?.countMap?.let { countMap.putAll(it) }

	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		if (viewType == TYPE_HEAD) {
			val view = LayoutInflater.from(parent.context)
					.inflate(R.layout.item_saler_list_head, parent, false)
			return HeadViewHolder(view)
		} else {
			val view = LayoutInflater.from(parent.context)
					.inflate(R.layout.item_saler_list, parent, false)
			return ViewHolder(view)
		}
	}

	override fun getItemCount(): Int {
		// The extra slot holds the header, so an empty list still shows one row.
		return carSourceVOList.size + 1
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is HeadViewHolder) {
			ImageLoader.loadRoundedUrlWithPlaceholder(activity!!, holder.itemView.findViewById<ImageView>(R.id.iv_carPic), ImageUrlHelper.toImageUrl(seriesPic), R.drawable.default_car)
			holder.itemView.findViewById<TextView>(R.id.tv_modelName).text = seriesName

			SpanUtils.with(holder.itemView.findViewById<TextView>(R.id.tv_guidePrice))
					.append("指导价  ").setForegroundColor(Color.parseColor("#333333"))
					.append(seriesGuidePrice.orEmpty()).setForegroundColor(Color.parseColor("#2573dc"))
					.append("万").setForegroundColor(Color.parseColor("#2573dc"))
					.create()
		} else {
			// Only the first result of each source is shown. Position 1 reads index 0.
			val salerResult = carSourceVOList[position - 1].result[0]
			val viewHolder = holder as ViewHolder
			ImageLoader.loadUrlWithPlaceholder(activity!!,
					viewHolder.itemView.findViewById<ImageView>(R.id.iv_avatar),  ImageUrlHelper.toImageUrl(salerResult.pic),
					R.drawable.default_user_image)
			viewHolder.itemView.findViewById<TextView>(R.id.tv_name).text = salerResult.source_belong

			// The count is looked up by the seller id's string form. A missing or empty value
			// shows zero, while a stored "5" shows 5 people.
			val s = countMap[salerResult.saler_id.toString()]
			if (TextUtils.isEmpty(s)) {
				viewHolder.itemView.findViewById<TextView>(R.id.tv_shop_name).text = "近3日0人找ta询价"
			} else {
				viewHolder.itemView.findViewById<TextView>(R.id.tv_shop_name).text = "近3日" + s + "人找ta询价"
			}

			viewHolder.itemView.findViewById<TextView>(R.id.tv_dealer).text = salerResult.dealer_name

			viewHolder.itemView.findViewById<TextView>(R.id.tv_ask).setOnClickListener(SalerPhoneClickListener(salerResult))

			viewHolder.itemView.setOnClickListener {
				PersonalShopActivity.start(activity, salerResult.saler_id.toString())
			}
		}
	}

	/**
	 * With 3 sources getItemCount is 4, so position 0 is the head and positions 1 to 3 are
	 * content.
	 */
	override fun getItemViewType(position: Int): Int {
		if (position == 0) {
			return TYPE_HEAD
		} else {
			return TYPE_CONTENT
		}
	}

	inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


	inner class HeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

	companion object {

		const val TYPE_CONTENT = 0
		const val TYPE_HEAD = 1
	}
}
