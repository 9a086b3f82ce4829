/*
 * Lists a province's cities by name; a tap reports the row position through the listener set by
 * setOnIndexSelectedListener.
 */
package app.shop.adapter

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanreto.mall.R
import com.lanreto.mall.model.entity.City

/**
 * Cities of one province; a tap reports the row's position.
 */
class SelectCityAdapter(mutableList: List<City>, activity: Activity) : BaseRecyclerViewAdapter<City>(mutableList) {

    /**
     * Null until set, and taps before then do nothing.
     */
    private var onIndexSelected: ((Int) -> Unit)? = null

    fun setOnIndexSelectedListener(listener: (Int) -> Unit) {
        onIndexSelected = listener
    }

    override fun getLayoutId() = R.layout.item_select_province

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, data: City, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvCityName).text = data.name
        // The listener is looked up at tap time, so one set after binding still receives taps.
        holder.itemView.setOnClickListener { onIndexSelected?.invoke(position) }
    }
}
