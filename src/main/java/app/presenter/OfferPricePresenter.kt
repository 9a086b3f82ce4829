/*
 * Drives the offer-price screen: it shows the car being quoted and sends the finished offer to the
 * server. loadOfferPriceCar registers an event-bus observer and then triggers the post, so the car
 * arrives through that observer. submitOfferPrice builds a request map and reports start, end and
 * the server message to the view. Every view call goes through the weak reference.
 */
package app.presenter

import app.base.BasePresenter
import com.lanreto.mall.model.entity.CarBSM
import com.lanreto.mall.model.entity.OfferPriceCar
import com.lanreto.mall.model.entity.ProvinceCity
import app.network.OfferPriceApi
import app.util.EventBus
import com.lanreto.mall.util.OfferCarHolder
import app.mall.view.iview.OfferPriceView
import com.lanreto.networklib.HttpResult
import com.lanreto.networklib.rx.ErrorHandleSubscriber
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class OfferPricePresenter(view: WeakReference<OfferPriceView>) : BasePresenter<OfferPriceView>(view) {
    // Shows the car that is posted on the event bus; OfferCarHolder posts the car held for editing
    // once this subscribes
    fun loadOfferPriceCar() {

        EventBus.INSTANCE.observe(OfferPriceCar::class.java).subscribe(object : Observer<OfferPriceCar> {
            override fun onSubscribe(d: Disposable) {
                // Ended by detachView when the screen is destroyed.
                disposables.add(d)
            }

            override fun onNext(t: OfferPriceCar) {

                viewRef.get()?.setCar(t)

            }

            override fun onError(e: Throwable) {


            }

            override fun onComplete() {


            }

        })
        // This must run after the subscribe call above, so that this presenter's observer is
        // already registered when the car is posted.
        OfferCarHolder.postOfferCar()
    }

    fun submitOfferPrice(id: String, bsm: CarBSM?, city: ProvinceCity?, price: String, plan: String) {
        // If no car model or no city is chosen, the method returns without a request and without
        // any view callback.
        if (bsm != null && city != null) {
            // linkedMapOf keeps the keys in the order listed. Price and plan are sent as the raw
            // strings passed in.
            val map = linkedMapOf<String, Any?>(
                    "id" to id,
                    "brandId" to bsm.brandId,
                    "brandName" to bsm.brandName,
                    "serialId" to bsm.carSeriesId,
                    "serialName" to bsm.carSeriesName,
                    "catalogId" to bsm.carModelId,
                    "catalogname" to bsm.carModelName,
                    "provid" to city.provinceId,
                    "provname" to city.provinceName,
                    "cityid" to city.cityId,
                    "city" to city.cityName,
                    "nowPrice" to price,
                    "content" to plan
            )

           viewRef.get()?.onNetWorkStart()

            OfferPriceApi.submitOfferPrice(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ErrorHandleSubscriber<HttpResult<Any?>>(disposables){

                override fun onFinal() {
                    viewRef.get()?.onNetWorkEnd()
                }

                override fun onNext(t: HttpResult<Any?>) {
                    // The view shows the server's message text as the success result, not the
                    // response data.
                    viewRef.get()?.onSuccess(t.message)
                }
            })
        }
    }
}
