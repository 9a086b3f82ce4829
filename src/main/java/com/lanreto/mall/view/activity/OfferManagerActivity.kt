/*
 * Shows the user's offers on two pages, one per title, in a ViewPager with a tappable header for
 * each. Each page is an OfferManagerFragment created with its position. Header taps and swipes
 * both go through selectTab, which keeps the indicator bars and text colours in step with the
 * page. The "type" extra passed to start chooses the page shown first.
 */
package com.lanreto.mall.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lanreto.mall.R
import com.lanreto.mall.base.BaseActivity
import app.base.NetworkCallback
import app.presenter.GenericPresenter
import app.car.fragment.OfferManagerFragment
import kotlinx.android.synthetic.main.activity_offer_manager.*
import java.lang.ref.WeakReference

class OfferManagerActivity : BaseActivity<GenericPresenter>(), NetworkCallback{
    /**
     * The initial "0" is replaced in onCreate by the intent extra, which can be null when the
     * extra is missing.
     */
    private var type: String? = "0"
    private val mTabTitles = arrayOf("曝光中", "已下架")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = intent.getStringExtra("type")
        initView()
    }

    /**
     * Only indexes 0 and 1 are handled; any other value leaves the header styling unchanged.
     */
    private fun selectTab(i: Int) {
        when(i){
            0 -> {
                indicator_1.visibility = View.VISIBLE
                indicator_2.visibility = View.GONE
                tv_bgz.setTextColor(Color.parseColor("#ff6b23"))
                tv_yxj.setTextColor(Color.parseColor("#333333"))
            }
            1 -> {
                indicator_1.visibility = View.GONE
                indicator_2.visibility = View.VISIBLE
                tv_bgz.setTextColor(Color.parseColor("#333333"))
                tv_yxj.setTextColor(Color.parseColor("#ff6b23"))
            }
        }
    }

    private fun initView() {
        qMUITopBar.setTitle("报价管理")
        qMUITopBar.addLeftBackImageButton().setOnClickListener { finish() }
        // A header tap sets the styling and moves the pager, so onPageSelected may call selectTab
        // again with the same index.
        rl_bgz.setOnClickListener {
            selectTab(0)
            viewPager.currentItem = 0
        }
        rl_yxj.setOnClickListener {
            selectTab(1)
            viewPager.currentItem = 1
        }
        viewPager.adapter = MyPagerAdapter(supportFragmentManager)
        viewPager.addOnPageChangeListener(object  : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the header in step when the user swipes between pages.
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
        // If type is null or anything other than "0" or "1", neither branch runs and no tab is
        // selected here.
        when(type){
            "0" -> {
                tv_bgz.text = "曝光中"
                selectTab(0)
                viewPager.currentItem = 0
            }
            "1" -> {
                tv_yxj.text = "已下架"
                selectTab(1)
                viewPager.currentItem = 1
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_offer_manager

    override fun initPresenter() {
        presenter = GenericPresenter(WeakReference(this))
    }

    private inner class MyPagerAdapter(fm : FragmentManager) : FragmentPagerAdapter(fm){
        /**
         * The position becomes the fragment's argument; FragmentPagerAdapter calls getItem only
         * when the manager does not already hold a fragment for that page.
         */
        override fun getItem(position: Int): Fragment = OfferManagerFragment.newInstance(position)

        /**
         * The page count follows the titles array, so there are two pages.
         */
        override fun getCount() = mTabTitles.size

        override fun getPageTitle(position: Int): CharSequence {
            return mTabTitles[position]
        }
    }

    companion object {
        /**
         * type is read in initView, where "0" opens the first page and "1" opens the second.
         */
        fun start(context: Context?, type: String){
            context ?: return
            val intent = Intent(context, OfferManagerActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
