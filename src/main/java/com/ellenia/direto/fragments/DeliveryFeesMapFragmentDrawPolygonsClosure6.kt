package com.ellenia.direto.fragments

import rx.functions.Action0

// Once every area is drawn the camera shows all of them
internal class DeliveryFeesMapFragmentDrawPolygonsClosure6(private val fragment: DeliveryFeesMapFragment) : Action0 {
    override fun call() {
        if (fragment.map != null) {
            fragment.fitBoundsToCamera()
        }
    }
}
