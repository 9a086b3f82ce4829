/*
 * Shows one group of cars in a two-column grid. newInstance stores the group's position in the
 * arguments, onActivityCreated reads it before building the grid, and onGetData later fills the
 * grid from the matching sublist.
 */
package app.car.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseMvpFragment
import app.mall.view.iview.CarListView
import app.presenter.HomeCarPresenter
import app.shop.adapter.HomeCarAdapter
import com.lanreto.mall.R
import com.lanreto.mall.model.entity.Car
import java.lang.ref.WeakReference

class HomeCarFragment : BaseMvpFragment<HomeCarPresenter>(), CarListView {

    override fun initPresenter() {
        presenter = HomeCarPresenter(WeakReference(this))
    }

    // 本页在 onGetData 列表中对应的分组下标
    private var index = 0
    /**
     * This list is given to the adapter in initView, and onGetData refills it in place rather than
     * replacing it.
     */
    private val cars: MutableList<Car> = mutableListOf()

    fun initView()
    {
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(activity, 2)
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = HomeCarAdapter(activity!!, cars)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (arguments != null)
        {
            // With no arguments the index stays 0, which selects the first group.
            index = arguments!!.getInt("index")
        }
        initView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_hot_shop_car, container, false)
    }

    companion object {
        fun newInstance(index: Int): HomeCarFragment {
            val fragment = HomeCarFragment()
            val bundle = Bundle()
            bundle.putInt("index", index)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Clears the shown cars, copies in the group at index and redraws the grid. For example, index
     * 2 with four groups shows the third group. The outer list must hold more than index groups,
     * or the lookup throws.
     */
    override fun onGetData(list: List<List<Car>>) {
        cars.clear()
        cars.addAll(list[index])
        // If the view is gone, the null checks skip the redraw, but the new cars are still kept in
        // the list.
        view?.findViewById<RecyclerView>(R.id.mRecyclerView)?.adapter?.notifyDataSetChanged()
    }
}
