/*
 * Shows a car's parameters as name and value rows; setGoodsInfo refills the list it shares with
 * the base adapter and redraws.
 */
package app.shop.adapter

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanreto.mall.R
import com.lanreto.mall.model.entity.CarGoodsDetailParam
import com.lanreto.mall.model.entity.CarGoodsInfo

/**
 * Name and value rows of a car's parameters.
 */
class CarGoodsParamAdapter(
    activity: Activity,
    private val mutableList: MutableList<CarGoodsDetailParam>
) : BaseRecyclerViewAdapter<CarGoodsDetailParam>(mutableList) {

    /**
     * Replaces the rows with the parameters of this car.
     */
    fun setGoodsInfo(carGoodsInfo: CarGoodsInfo) {
        // This is the same list instance the base adapter reads, so clearing it here changes what
        // it binds.
        mutableList.clear()
        // Null params leave the list empty, so no rows show.
        carGoodsInfo.params?.let { mutableList.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getLayoutId() = R.layout.item_car_goods_param

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, data: CarGoodsDetailParam, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = data.name
        holder.itemView.findViewById<TextView>(R.id.tv_value).text = data.value
    }
}
