/*
 * Builds the tabs for a MagicIndicator navigator: one scaling text title per string that turns
 * bold when selected, and a rounded orange line under the current title. The array's length sets
 * the tab count, and tapping title i switches the ViewPager to page i. The pager's scroll progress
 * then calls onEnter and onLeave, which scale titles between 0.75 and 1.0.
 */
package app.shop.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ConvertUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class TabNavigatorAdapter(private var magicIndicator: MagicIndicator,private var mViewPager : ViewPager,private var mutableList : Array<String>) : CommonNavigatorAdapter() {
    init {
        magicIndicator.setBackgroundColor(Color.WHITE)
    }

    override fun getCount(): Int {
        return mutableList.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView: ScaleTransitionPagerTitleView =  ScaleTransitionPagerTitleView(context)
        titleView.setPadding(ConvertUtils.dp2px(7.5f), 0, ConvertUtils.dp2px(7.5f), 0)
        titleView.text = mutableList[index]
        titleView.textSize = 20f
        titleView.normalColor = Color.parseColor("#222222")
        // With equal normal and selected colors, the inherited color transition changes nothing,
        // so selection shows only through weight and scale.
        titleView.selectedColor = Color.parseColor("#222222")
        // A tap moves the pager to this tab's page, and the resulting scroll then animates the
        // titles and the line.
        titleView.setOnClickListener { mViewPager.currentItem = index }
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator =  LinePagerIndicator(context)
        // MODE_EXACTLY keeps the line at the fixed 20 dp width set below, not at the title's
        // width.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineHeight = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 4.0).toFloat()
        indicator.lineWidth = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 20.0).toFloat()
        indicator.roundRadius = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 3.0).toFloat()
        indicator.setColors(Color.parseColor("#FF6B22"))
        return indicator
    }

    class ScaleTransitionPagerTitleView(context: Context) : net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context) {
        private var minScale = 0.75f
        /**
         * Selection switches only the font weight; the size comes from onEnter.
         */
        override fun onSelected(index: Int, totalCount: Int) {
            setTypeface(null, Typeface.BOLD)
        }

        override fun onDeselected(index: Int, totalCount: Int) {
            setTypeface(null, Typeface.NORMAL)
        }
        override fun onLeave(index: Int,
            totalCount: Int,
            leavePercent: Float,
            leftToRight: Boolean
        ) {
            super.onLeave(index, totalCount, leavePercent, leftToRight)
            // Shrinks from 1.0 toward minScale, so leavePercent 0.5 gives 1 - 0.25 × 0.5 = 0.875.
            scaleX = 1.0f + (minScale - 1.0f) * leavePercent
            scaleY = 1.0f + (minScale - 1.0f) * leavePercent
        }

        override fun onEnter(index: Int,
            totalCount: Int,
            enterPercent: Float,
            leftToRight: Boolean
        ) {
            super.onEnter(index, totalCount, enterPercent, leftToRight)
            // Grows from minScale to 1.0, so enterPercent 0.5 gives 0.75 + 0.25 × 0.5 = 0.875,
            // matching the leaving title.
            scaleX = minScale + (1.0f - minScale) * enterPercent
            scaleY = minScale + (1.0f - minScale) * enterPercent
        }
    }
}
