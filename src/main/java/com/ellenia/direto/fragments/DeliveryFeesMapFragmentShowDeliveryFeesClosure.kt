/*
 * Applies the store's color, then places the store marker and the delivery areas on the fragment's
 * map. It is a no-argument function object holding the fragment, the store and the fee list, and
 * it needs the fragment's map to exist already.
 */
package com.ellenia.direto.fragments

import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.model.entity.DeliveryFee
import com.ellenia.kandoSushi.R
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Draws polygons and circles, as well as the store location, on the map
 */
class DeliveryFeesMapFragmentShowDeliveryFeesClosure(private val fragment: DeliveryFeesMapFragment, private val store: BasicStore, private val fees: MutableList<DeliveryFee>): () -> Unit {

    override fun invoke() {
        fragment.applyStoreColor(store)

        // An empty list only shows a message; no marker or area is drawn.
        if (fees.isEmpty()) {
            fragment.showMessage(fragment.getString(R.string.no_delivery_fees))
        } else {
            if (!fragment.hideStoreLocation) {
                // The store position is taken from the first fee, and a null coordinate throws
                // through !!.
                val latitude = fees[0].storeLatitude
                val longitude = fees[0].storeLongitude
                // Draw a marker at the location
                fragment.map!!.addMarker(MarkerOptions()
                        .position(LatLng(latitude!!, longitude!!))
                        .title(store.name).visible(true))
            }

            // Draw the delivery fees
            fragment.drawCircles(fees)
            // Circles are added at once, while polygons are added later by the asynchronous chain.
            fragment.drawPolygons(fees)
        }
    }
}
