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
        return (coordinates ?: "").split(pipeRegex).mapNotNull { point ->
            val parts = point.split(commaRegex)
            val latitude = parts.getOrNull(0)?.trim()?.toDoubleOrNull()
            val longitude = parts.getOrNull(1)?.trim()?.toDoubleOrNull()
            if (latitude == null || longitude == null) {
                null
            } else {
                fragment.expandBounds(latitude, longitude)
                LatLng(latitude, longitude)
            }
        }
    }
}
