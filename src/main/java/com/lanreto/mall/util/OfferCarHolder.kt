/*
 * Keeps at most one offer in a process-wide object while it passes between two screens.
 */
package com.lanreto.mall.util

import app.util.EventBus
import com.lanreto.mall.model.entity.OfferPriceCar

/**
 * Hands the offer chosen for editing to the next offer screen, once: the screen's presenter
 * subscribes to the bus and then calls postOfferCar(); a later "add" finds nothing held.
 */
object OfferCarHolder {
    private var offerCar: OfferPriceCar? = null

    fun setOfferCar(car: OfferPriceCar) {
        offerCar = car
    }

    fun postOfferCar() {
        val car = offerCar ?: return
        // Cleared before posting, so a second call, or a later add screen, finds nothing held.
        offerCar = null
        EventBus.INSTANCE.post(car)
    }
}
