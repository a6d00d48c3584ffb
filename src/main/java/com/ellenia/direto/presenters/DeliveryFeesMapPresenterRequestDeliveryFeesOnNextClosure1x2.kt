/*
 * Takes the areas from the delivery fees response and builds one show closure for this fragment
 * and store. A null data list becomes an empty list, so the closure still runs, just with no
 * areas.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.DeliveryFeesMapFragment
import com.ellenia.direto.fragments.DeliveryFeesMapFragmentShowDeliveryFeesClosure
import com.ellenia.direto.model.wrapper.DeliveryFeesResponse

// Draws the areas now if the map is ready, else once it is
internal class DeliveryFeesMapPresenterRequestDeliveryFeesOnNextClosure1x2(
    private val subscriber: DeliveryFeesMapPresenterRequestDeliveryFeesClosure,
    private val response: DeliveryFeesResponse
) : (DeliveryFeesMapFragment) -> Unit {
    override fun invoke(fragment: DeliveryFeesMapFragment) {
        val fees = response.data() ?: mutableListOf()
        val show = DeliveryFeesMapFragmentShowDeliveryFeesClosure(fragment, subscriber.store, fees)
        if (fragment.map != null) {
            show.invoke()
        } else {
            // The assignment replaces any action that was already waiting for the map.
            fragment.onMapReadyAction = show
        }
    }
}
