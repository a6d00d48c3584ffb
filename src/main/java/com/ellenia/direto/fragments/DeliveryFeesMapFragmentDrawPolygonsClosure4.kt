/*
 * Parses one area's coordinate string into LatLng points, splitting with the two regexes the
 * caller supplies, and widens the fragment's bounds as a side effect of the mapping.
 */
package com.ellenia.direto.fragments

import com.google.android.gms.maps.model.LatLng
import rx.functions.Func1

// "lat,lng|lat,lng|…" becomes the polygon's points, each one widening the camera bounds
internal class DeliveryFeesMapFragmentDrawPolygonsClosure4(
    private val fragment: DeliveryFeesMapFragment,
    private val pipeRegex: Regex,
    private val commaRegex: Regex
) : Func1<String?, List<LatLng>> {
    override fun call(coordinates: String?): List<LatLng> {
        return coordinates!!.split(pipeRegex).map { point ->
            val parts = point.split(commaRegex)
            // A point without a second part, or with non-numeric text, throws and ends the whole
            // mapping.
            val latitude = parts[0].toDouble()
            val longitude = parts[1].toDouble()
            fragment.expandBounds(latitude, longitude)
            LatLng(latitude, longitude)
        }
    }
}
