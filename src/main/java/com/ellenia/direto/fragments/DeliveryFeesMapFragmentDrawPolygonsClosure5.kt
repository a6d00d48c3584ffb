/*
 * Draws one parsed area on the fragment's map, but skips empty point lists and does nothing while
 * the map is still null.
 */
package com.ellenia.direto.fragments

import com.google.android.gms.maps.model.LatLng
import rx.functions.Action1

internal class DeliveryFeesMapFragmentDrawPolygonsClosure5(private val fragment: DeliveryFeesMapFragment) : Action1<List<LatLng>> {
    override fun call(points: List<LatLng>) {
        if (points.isNotEmpty() && fragment.map != null) {
            fragment.drawPolygon(points)
        }
    }
}
