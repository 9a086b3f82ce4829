/*
 * Runs the home screen, a refreshable list whose header and car data come from the presenter for
 * the chosen city. initViews wires up the toolbar, the city picker, search and pull-to-refresh,
 * and then loads data. loadHome asks the presenter for the shop index and the banner. The
 * presenter answers through setHomeInfo, setHomeAd and the network start and end callbacks.
 * Picking a city returns through onActivityResult, which saves the city and reloads.
 */
package app.car.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseMvpFragment
import app.mall.view.iview.HomeView
import app.presenter.HomePresenter
import app.shop.adapter.HomeAdapter
import app.util.CarEventHolder
import app.util.EventBus
import app.util.UserSession
import com.lanreto.mall.R
import com.lanreto.mall.model.entity.Car
import com.lanreto.mall.model.entity.HomeAd
import com.lanreto.mall.model.entity.HomeInfo
import com.lanreto.mall.model.entity.ProvinceCity
import com.lanreto.mall.view.activity.ProvinceSelectActivity
import com.lanreto.mall.view.activity.SearchActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import java.lang.ref.WeakReference

class HomeFragment : BaseMvpFragment<HomePresenter>(), HomeView {

    override fun initPresenter() {
        presenter = HomePresenter(WeakReference(this))
    }

    private fun loadHome()
    {
        // Both requests read the city from the label text, so the label must be set before this
        // runs.
        presenter?.shopIndex(view!!.findViewById<TextView>(R.id.tv_city).text.toString().trim())
        presenter?.getMallIndexBanner(view!!.findViewById<TextView>(R.id.tv_city).text.toString().trim())
    }

    fun initViews()
    {
        val lp = view!!.findViewById<ConstraintLayout>(R.id.toolbar).layoutParams as ViewGroup.MarginLayoutParams
        // Moves the toolbar down by the status bar height so it sits below the status bar.
        lp.topMargin = QMUIStatusBarHelper.getStatusbarHeight(context)
        view!!.findViewById<ConstraintLayout>(R.id.toolbar).layoutParams = lp

        // Request code 1002 is the one checked in onActivityResult.
        view!!.findViewById<TextView>(R.id.tv_city).setOnClickListener {
            //选择城市
            ProvinceSelectActivity.start(this, 1002)
        }

        view!!.findViewById<TextView>(R.id.edtSearch).setOnClickListener {
            SearchActivity.start(activity!!)
        }

        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(activity)
        // homeAdapter is lateinit and is assigned only here, so a call to setHomeInfo or setHomeAd
        // before initViews would throw.
        homeAdapter = HomeAdapter(this)
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = homeAdapter

        //下拉刷新
        view!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setColorSchemeColors(Color.parseColor("#FF6B22"))
        view!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setOnRefreshListener {
            loadHome()
        }
        // Removes every "市" character, so "杭州市" becomes "杭州". This line comes before loadHome so
        // that the first requests use the saved city.
        view!!.findViewById<TextView>(R.id.tv_city).text = UserSession.city.replace("市", "")
        loadHome()
        }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick leaves the city and the data unchanged.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == 1002)
        {
            // The picker must return a ProvinceCity under "city_info". If the extra is null, this
            // cast throws.
            val city = data?.getParcelableExtra<ProvinceCity>("city_info") as ProvinceCity
            view!!.findViewById<TextView>(R.id.tv_city).text = city.cityName.replace("市", "")
            // The full name, suffix included, is saved, while the label shows the trimmed name.
            UserSession.saveCity(city.cityName)
            loadHome()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    private lateinit var homeAdapter: HomeAdapter

    override fun onNetWorkEnd() {
        // Stops the refresh spinner. onNetWorkStart turns it on, so loads started from code show
        // it as well as pull-to-refresh.
        view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.isRefreshing = false
    }

    override fun onNetWorkStart() {
        view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.isRefreshing = true
    }

    override fun setHomeInfo(homeInfo: HomeInfo) {
        homeAdapter.setHomeInfo(homeInfo)
        val list: MutableList<List<Car>> = mutableListOf()
        list.add(homeInfo.hotSaleList)
        list.add(homeInfo.newEnergyList)
        list.add(homeInfo.lowFirstPayList)
        list.add(homeInfo.lowRateList)
        // The groups are added in a fixed order, so each group's position is its index: 0 for
        // hotSaleList through 3 for lowRateList.
        EventBus.INSTANCE.postSticky(CarEventHolder.CarGroupsEvent(list))
    }

    override fun setHomeAd(homeAd: HomeAd) {
        homeAdapter.setHomeAd(homeAd)
    }
}
