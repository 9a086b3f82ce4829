package app.shop.adapter

import a.p.b.k_2
import androidx.fragment.app.Fragment
import app.car.fragment.HomeCarFragment

/**
 * Each position gets a fresh HomeCarFragment tab, titled by array at that index.
 */
class TabFragmentAdapter(f: Fragment, var array: Array<String>) : k_2(f.childFragmentManager) {
    override fun a() = array.size
    override fun c(position: Int): Fragment = HomeCarFragment.TabFactory.create(position)
    override fun a(position: Int): CharSequence? = array[position]
}
