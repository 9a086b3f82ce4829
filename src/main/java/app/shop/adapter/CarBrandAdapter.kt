/*
 * Supplies the views for an indexed brand list. The IndexableAdapter base asks separately for
 * section-title rows and for brand rows, and this class inflates a different layout for each. On
 * bind, it fills them from a title string or a CarBrand. Views are looked up by id on every bind
 * rather than kept in the holders.
 */
package app.shop.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ImageLoader
import com.lanreto.mall.R
import com.lanreto.mall.model.entity.CarBrand
import me.yokeyword.indexablerv.IndexableAdapter

 class CarBrandAdapter(var activity: Activity): IndexableAdapter<CarBrand>() {



    override fun onCreateTitleViewHolder(group: ViewGroup?): RecyclerView.ViewHolder {
        val view = activity.layoutInflater.inflate(R.layout.item_index_contact, group, false)
        return IndexVH(view)
    }

    override fun onCreateContentViewHolder(group: ViewGroup?): RecyclerView.ViewHolder {
        val view = activity.layoutInflater.inflate(R.layout.item_car_source_brand, group, false)
        return ContentVH(view)
    }

    override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder?, indexTitle: String?) {
        val viewHolder = holder as IndexVH
        val tv_index = viewHolder.itemView.findViewById<TextView>(R.id.tv_index)
        // A null title leaves the row's text empty.
        tv_index.text = indexTitle
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder?, brand: CarBrand?) {
        val contentViewHolder = holder as ContentVH
        val itemView = contentViewHolder.itemView
        val tvCarName = itemView.findViewById<TextView>(R.id.tvCarName)
        // The name and the icon both come from the same CarBrand, so a null brand gives a null
        // name and a null URL to ImageLoader.
        tvCarName.text = brand?.catalogname
        val ivCarIcon = itemView.findViewById<ImageView>(R.id.ivCarIcon)
        ImageLoader.loadUrl(activity, ivCarIcon, brand?.photo)
    }

    inner class IndexVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ContentVH(view: View) : RecyclerView.ViewHolder(view)
}
