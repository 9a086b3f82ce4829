/*
 * Searches car series by name one page at a time, fetching on an IO thread and handing the result
 * list to the view on the main thread.
 */
package app.presenter

import app.base.BasePresenter
import com.lanreto.mall.model.entity.SearchInfo
import app.network.SearchApi
import app.mall.view.iview.SearchView
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.rx.ErrorHandleSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class SearchPresenter(view: WeakReference<SearchView>) : BasePresenter<SearchView>(view) {

    fun searchSeries(seriesName: String, page: Int) {
        SearchApi.searchSeries(seriesName, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ErrorHandleSubscriber<HttpResult<List<SearchInfo>>>(disposables) {

            override fun onNext(t: HttpResult<List<SearchInfo>>) {
                viewRef.get()?.onGetData(t.data)
            }

            // This override has an empty body, so the view gets no signal when a search ends.
            override fun onFinal() {

            }
        })
    }
}
