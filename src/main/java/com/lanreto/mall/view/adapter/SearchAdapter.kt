/*
 * Binds SearchInfo results into item_search and hands the series id of a tapped row to
 * SearchView.startToSalerListActivity.
 */
package com.lanreto.mall.view.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.mall.view.iview.SearchView
import app.shop.adapter.BaseRecyclerViewAdapter
import app.util.ImageLoader
import app.util.ImageUrlHelper
import com.lanreto.mall.R
import com.lanreto.mall.model.entity.SearchInfo

/**
 * Series found by name; a tap opens the sellers of that series.
 */
class SearchAdapter(mutableList: List<SearchInfo>, private var view: SearchView) : BaseRecyclerViewAdapter<SearchInfo>(mutableList) {

    override fun getLayoutId() = R.layout.item_search

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, data: SearchInfo, position: Int) {
        // photo is a path that ImageUrlHelper turns into a full URL, and default_car is the
        // placeholder.
        ImageLoader.loadUrlWithPlaceholder(holder.itemView.context, holder.itemView.findViewById<ImageView>(R.id.iv_photo), ImageUrlHelper.toImageUrl(data.photo), R.drawable.default_car)
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = data.catalogname
        // The whole row is the tap target, unlike the series and model lists.
        holder.itemView.setOnClickListener { view.startToSalerListActivity(data.id) }
    }
}
