/*
 * Callbacks handing the implementing screen its HomeAd and HomeInfo data separately.
 */
package app.mall.view.iview

import com.lanreto.mall.base.IBaseView
import com.lanreto.mall.model.entity.HomeAd
import com.lanreto.mall.model.entity.HomeInfo

interface HomeView : IBaseView {
    fun setHomeAd(homeAd: HomeAd)
    fun setHomeInfo(homeInfo: HomeInfo)
}
