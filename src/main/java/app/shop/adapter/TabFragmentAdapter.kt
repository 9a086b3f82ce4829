/*
 * Supplies a tab pager inside a fragment's child FragmentManager. There is one page per title in
 * array, each a HomeCarFragment created with its position, and each tab is titled array[position].
 */
package app.shop.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import app.car.fragment.HomeCarFragment

class TabFragmentAdapter(f: Fragment, var array: Array<String>) : FragmentPagerAdapter(f.childFragmentManager) {
    override fun getCount() = array.size
    override fun getItem(position: Int): Fragment = HomeCarFragment.newInstance(position)
    override fun getPageTitle(position: Int): CharSequence? = array[position]
}
