/*
 * Renders a header block above the indexed brand list, where each data entry is a list of
 * BrandCheck items shown as tiles in a FlexboxLayout. The IndexableHeaderAdapter base receives the
 * index, title and data list. This class inflates the header through the owning CarFragment and
 * rebuilds every tile on each bind. Tapping a tile passes that brand's id and name back to
 * CarFragment.hotBrandClick.
 */
package app.shop.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.car.fragment.CarFragment
import app.util.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.lanreto.mall.R
import com.lanreto.mall.model.entity.BrandCheck
import com.google.android.flexbox.FlexboxLayout
import me.yokeyword.indexablerv.IndexableHeaderAdapter

class CarBrandHeadAdapter(
    private var carFragment: CarFragment,
    private var index: String?,
    private var indexTitle: String?,
    private var mutableList: MutableList<List<BrandCheck>>
): IndexableHeaderAdapter<List<BrandCheck>>(index, indexTitle, mutableList)  {

    /**
     * A fixed view type for this header's rows, returned to the base adapter.
     */
    private val viewType = 2

    override fun getItemViewType(): Int {
        return viewType
    }


    override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view= carFragment.getLayoutInflater().inflate(R.layout.header_select_car, parent, false)
        return HeaderVH(view)
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, entity: List<BrandCheck>) {
        val mFlexboxLayout = holder.itemView.findViewById<FlexboxLayout>(R.id.mFlexboxLayout)
        // Holders are reused, so the tiles from an earlier bind are removed first; otherwise they
        // would pile up.
        mFlexboxLayout.removeAllViews()

        for (i in entity.indices) {
            val carBranItemView = carFragment.layoutInflater.inflate(R.layout.item_hot_brand_flexbox, null)
            val sdv_brand = carBranItemView.findViewById<View>(R.id.sdv_brand) as ImageView
            val tv_brand = carBranItemView.findViewById<View>(R.id.tv_brand) as TextView

            ImageLoader.loadUrl(carFragment.activity, sdv_brand, entity[i].picUrl)

            tv_brand.text = entity[i].brandName
            mFlexboxLayout.addView(carBranItemView)
            // The layout params are read only after addView, because the tile was inflated with no
            // parent and gets FlexboxLayout params when it is added.
            val layoutParams = carBranItemView.layoutParams as FlexboxLayout.LayoutParams
            // This fits five tiles per row. For example, on a 1080 px screen where 5dp is 15 px,
            // each tile is (1080 - 15) / 5 = 213 px wide.
            layoutParams.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(5f)) / 5

            carBranItemView.setOnClickListener { carFragment.hotBrandClick(entity[i].id.toString(), entity[i].brandName) }
        }
    }

    inner class HeaderVH(view: View) : RecyclerView.ViewHolder(view)
}
