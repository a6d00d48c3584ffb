package com.ellenia.direto.fragments

import com.google.android.gms.maps.model.LatLng
import rx.Subscriber
import timber.log.Timber

// The polygons are drawn along the stream; a malformed area is only logged
internal class DeliveryFeesMapFragmentDrawPolygonsClosure7 : Subscriber<List<LatLng>>() {
    override fun onCompleted() {
        Timber.d("Delivery areas drawn")
    }

    override fun onError(e: Throwable) {
        Timber.w(e, "Unable to draw the delivery areas")
    }

    override fun onNext(points: List<LatLng>) {
        Timber.d("Delivery area with %d points", points.size)
    }
}
