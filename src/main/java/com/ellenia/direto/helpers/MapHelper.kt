package com.ellenia.direto.helpers

import androidx.fragment.app.FragmentManager
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.ellenia.kandoSushi.R

class MapHelper {

    // Puts a map fragment in the "map" container (once) and hands the map to the callback when ready
    fun loadMap(fragmentManager: FragmentManager?, callback: OnMapReadyCallback) {
        val manager = fragmentManager ?: return
        val mapFragment = manager.findFragmentById(R.id.map) as? SupportMapFragment
                ?: SupportMapFragment.newInstance().also {
                    manager.beginTransaction().replace(R.id.map, it).commitAllowingStateLoss()
                }
        mapFragment.getMapAsync(callback)
    }
}
