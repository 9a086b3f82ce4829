/*
 * Binds CarSeries rows into item_car_series and passes the tapped series straight to
 * CarSeriesActivity.itemClick. The screen sets firstIWay; the adapter only reads it.
 */
package com.lanreto.mall.view.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.shop.adapter.BaseRecyclerViewAdapter
import com.lanreto.mall.R
import com.lanreto.mall.model.entity.CarSeries
import com.lanreto.mall.view.activity.CarSeriesActivity

/**
 * Series of one brand, grouped by maker; the first series of a group (firstIWay) carries the
 * maker head. A tap hands the series to the activity.
 */
class CarSeriesAdapter(private var activity: CarSeriesActivity, mutableList: List<CarSeries>) : BaseRecyclerViewAdapter<CarSeries>(mutableList) {

    override fun getLayoutId() = R.layout.item_car_series

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, data: CarSeries, position: Int) {
        val tvHead = holder.itemView.findViewById<TextView>(R.id.tv_head)
        // The head stays hidden on a first row when the maker name is null or empty, and both
        // branches are set because rows are recycled.
        tvHead.visibility = if (data.firstIWay && !data.wayname.isNullOrEmpty()) View.VISIBLE else View.GONE
        tvHead.text = data.wayname
        holder.itemView.findViewById<TextView>(R.id.tv_series).text = data.catalogname
        // Only the series text takes taps, not the head above it.
        holder.itemView.findViewById<View>(R.id.tv_series).setOnClickListener { activity.itemClick(data) }
    }
}
