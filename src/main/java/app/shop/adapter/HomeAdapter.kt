/*
 * Builds the home screen as a three-row list whose view type is its position, so the TYPE
 * constants also serve as row indexes. Each row's widgets and adapters are set up once in
 * onCreateViewHolder. setHomeAd and setHomeInfo refill the banners and sellers lists in place and
 * rebind just their own row. onBindViewHolder then shows or hides that row and redraws its inner
 * adapter from the same lists.
 */
package app.shop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.util.ImageLoader
import app.util.ImageUrlHelper
import com.lanreto.mall.R
import com.lanreto.mall.model.entity.CubesData
import com.lanreto.mall.model.entity.HomeAd
import com.lanreto.mall.model.entity.HomeInfo
import com.lanreto.mall.view.activity.CarGoodsDetailActivity
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * The home list has three fixed rows: the banner, the car group tabs and the sellers. The tabs are
 * HomeCarFragments, which get their cars from the CarGroupsEvent HomeFragment posts, so only the
 * banner and seller rows are refreshed here.
 */
class HomeAdapter(private val fragment: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_BANNER = 0
        const val TYPE_CARS = 1
        const val TYPE_SELLER = 2
    }

    /**
     * BannerAdapter reads this list on every page build; it is refilled, never replaced, so the
     * pager always sees the current banners.
     */
    private val banners = mutableListOf<HomeAd.Banner>()
    /**
     * The same instance is handed to HomeSellerAdapter, so refilling it here changes that list's
     * rows.
     */
    private val sellers = mutableListOf<CubesData>()

    fun setHomeInfo(homeInfo: HomeInfo) {
        sellers.clear()
        // Null cubes leave the list empty, which hides the seller title and list on bind.
        homeInfo.cubes?.let { sellers.addAll(it) }
        notifyItemChanged(TYPE_SELLER)
    }

    fun setHomeAd(homeAd: HomeAd) {
        banners.clear()
        homeAd.banners?.let { banners.addAll(it) }
        notifyItemChanged(TYPE_BANNER)
    }

    override fun getItemCount() = 3

    /**
     * Every row has its own type, so RecyclerView never reuses the banner's holder for the seller
     * row.
     */
    override fun getItemViewType(position: Int) = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_BANNER -> {
                val view = inflater.inflate(R.layout.item_home_banner, parent, false)
                view.findViewById<ViewPager>(R.id.vp_banner).adapter = BannerAdapter()
                object : RecyclerView.ViewHolder(view) {}
            }
            TYPE_CARS -> {
                val view = inflater.inflate(R.layout.item_home_cars, parent, false)
                val titles = parent.resources.getStringArray(R.array.tab_home_car)
                val viewPager = view.findViewById<ViewPager>(R.id.vp_home_car)
                val magicIndicator = view.findViewById<MagicIndicator>(R.id.magicIndicator)
                // All four tabs are kept alive, so each one holds the cars of the latest event.
                viewPager.offscreenPageLimit = titles.size - 1
                viewPager.adapter = TabFragmentAdapter(fragment, titles)
                val commonNavigator = CommonNavigator(parent.context)
                commonNavigator.adapter = TabNavigatorAdapter(magicIndicator, viewPager, titles)
                magicIndicator.navigator = commonNavigator
                ViewPagerHelper.bind(magicIndicator, viewPager)
                object : RecyclerView.ViewHolder(view) {}
            }
            else -> {
                val view = inflater.inflate(R.layout.item_home_seller, parent, false)
                val rvSeller = view.findViewById<RecyclerView>(R.id.rv_seller)
                rvSeller.layoutManager = LinearLayoutManager(parent.context)
                // The inner list scrolls with the outer one instead of on its own.
                rvSeller.isNestedScrollingEnabled = false
                rvSeller.adapter = HomeSellerAdapter(fragment.requireActivity(), sellers)
                object : RecyclerView.ViewHolder(view) {}
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (position) {
            TYPE_BANNER -> {
                val vpBanner = holder.itemView.findViewById<ViewPager>(R.id.vp_banner)
                // An empty banner list hides the pager instead of showing a blank strip.
                vpBanner.visibility = if (banners.isEmpty()) View.GONE else View.VISIBLE
                // Together with POSITION_NONE below, every page is torn down and built again from
                // the new banners.
                vpBanner.adapter?.notifyDataSetChanged()
            }
            TYPE_SELLER -> {
                val visibility = if (sellers.isEmpty()) View.GONE else View.VISIBLE
                holder.itemView.findViewById<View>(R.id.tv_seller_title).visibility = visibility
                val rvSeller = holder.itemView.findViewById<RecyclerView>(R.id.rv_seller)
                rvSeller.visibility = visibility
                // HomeSellerAdapter reads the refilled sellers list, so a full redraw is enough.
                rvSeller.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * One picture per banner; a banner with a car opens that car's detail.
     */
    private inner class BannerAdapter : PagerAdapter() {
        override fun getCount() = banners.size

        override fun isViewFromObject(view: View, obj: Any) = view === obj

        // Pages are rebuilt on every notify, so a new banner list never shows old pictures.
        override fun getItemPosition(obj: Any) = PagerAdapter.POSITION_NONE

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // banner is captured per page, so each click opens that page's car.
            val banner = banners[position]
            val imageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            ImageLoader.loadUrl(container.context, imageView, ImageUrlHelper.toImageUrl(banner.pic))
            imageView.setOnClickListener {
                val carId = banner.carId
                // Banners without a carId still show but ignore taps.
                if (!carId.isNullOrEmpty()) {
                    CarGoodsDetailActivity.start(container.context, carId)
                }
            }
            // The page must be in the container before it is returned, or ViewPager shows nothing.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The key returned by instantiateItem is the ImageView itself, so it can be removed
            // directly.
            container.removeView(obj as View)
        }
    }
}
