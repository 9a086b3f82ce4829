/*
 * Binds CarModelX rows into item_car_model and reports a tap as a list position through
 * OnIndexSelectedListener, so the screen maps that position back to its own list. The caller sets
 * showYear; the adapter only reads it.
 */
package com.lanreto.mall.view.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.shop.adapter.BaseRecyclerViewAdapter
import app.ui.listener.OnIndexSelectedListener
import com.lanreto.mall.R
import com.lanreto.mall.model.entity.CarModelX

/**
 * Models grouped by year; the first model of a year (showYear) carries the year head. A tap
 * reports the row's position.
 */
class CarModelAdapter(activity: Activity, mutableList: List<CarModelX>) : BaseRecyclerViewAdapter<CarModelX>(mutableList) {

    private var onIndexSelectedListener: OnIndexSelectedListener? = null

    fun setOnIndexSelectedListener(listener: OnIndexSelectedListener) {
        onIndexSelectedListener = listener
    }

    override fun getLayoutId() = R.layout.item_car_model

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, data: CarModelX, position: Int) {
        val tvYear = holder.itemView.findViewById<TextView>(R.id.tv_year)
        // Both cases are set because rows are recycled, and GONE rather than INVISIBLE lets rows
        // without a head take no space.
        tvYear.visibility = if (data.showYear) View.VISIBLE else View.GONE
        // A null year shows only the suffix, for example just 款.
        tvYear.text = "${data.year.orEmpty()}款"
        holder.itemView.findViewById<TextView>(R.id.tv_model).text = data.model
        holder.itemView.findViewById<View>(R.id.tv_model).setOnClickListener {
            // Reports the position captured when the row was bound; with no listener set, the tap
            // does nothing.
            onIndexSelectedListener?.onIndexSelected(position)
        }
    }
}
