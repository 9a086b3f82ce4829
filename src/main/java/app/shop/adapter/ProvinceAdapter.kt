/*
 * Feeds the indexable list two kinds of row: index headers inflated from item_index_contact that
 * show the group title, and content rows from item_select_province that show each Province's
 * catalogname. The IndexableAdapter base decides which creator and binder runs for each position.
 * Each binder casts the holder to the matching inner class.
 */
package app.shop.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanreto.mall.R
import com.lanreto.mall.model.entity.Province

import me.yokeyword.indexablerv.IndexableAdapter

/**
 * 自定义实体的Adapter
 */
class ProvinceAdapter(private var activity: Activity) : IndexableAdapter<Province>() {

	override fun onCreateTitleViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
		val view = activity.layoutInflater.inflate(R.layout.item_index_contact, parent, false)
		return IndexVH(view)
	}

	override fun onCreateContentViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
		val view = activity.layoutInflater.inflate(R.layout.item_select_province, parent, false)
		return ContentVH(view)
	}


	override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder?, indexTitle: String?) {
		val vh = holder as IndexVH
		vh.itemView.findViewById<TextView>(R.id.tv_index).text = indexTitle
	}

	/**
	 * A null entity makes the safe call yield null, which leaves the row's text empty.
	 */
	override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder?, entity: Province?) {
		val vh = holder as ContentVH
		vh.itemView.findViewById<TextView>(R.id.tvCityName).text = entity?.catalogname
	}

	inner class IndexVH(itemView: View) : RecyclerView.ViewHolder(itemView)

	inner class ContentVH(view: View) : RecyclerView.ViewHolder(view)
}
