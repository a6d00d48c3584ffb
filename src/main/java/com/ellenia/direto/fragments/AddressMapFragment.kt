/*
 * Lets the user pick a location by moving a map under a pin view. The map loads asynchronously
 * through MapHelper, and onMapReady stores it, centers it and installs camera listeners. While the
 * camera moves, the pin is enlarged and each new center is written into the view model's address.
 * Values from mapPosition recenter the camera and also update defaultLocation, so a position that
 * arrives before the map is ready is used once it loads.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.ellenia.direto.databinding.AddressMapFragmentBinding
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.helpers.MapHelper
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.AddressMapViewModel
import com.ellenia.kandoSushi.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import kotlinx.android.synthetic.main.address_map_fragment.*

class AddressMapFragment : BaseFragment<AddressMapViewModel, AddressMapFragmentBinding>(), OnMapReadyCallback {

    override fun getLayoutId() = R.layout.address_map_fragment

    override fun getViewModelClass() = AddressMapViewModel::class.java

    // Fallback center in degrees, replaced by each non-null mapPosition value.
    private var defaultLocation = LatLng(-23.5500, -46.6333)
    private var googleMap: GoogleMap? = null

    override fun initViews() {
        viewModel.mapPosition.observe(this, Observer {
            updateLocation(it)
        })

        binding.viewModel = viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(toolbar)

        MapHelper().loadMap(childFragmentManager, this)

        finishButton.applyColor(AppSettings.default.color)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap

        // Uses whatever defaultLocation holds now, which may already be an earlier mapPosition.
        googleMap?.animateCamera(CameraUpdateFactory.newLatLng(defaultLocation))
        this.googleMap?.uiSettings?.isScrollGesturesEnabled = true

        // The pin grows to 125% while moving and returns to normal size when the camera settles.
        this.googleMap?.setOnCameraMoveStartedListener {
            pin.scaleX = 1.25F
            pin.scaleY = 1.25F
        }

        this.googleMap?.setOnCameraIdleListener {
            pin.scaleX = 1.0F
            pin.scaleY = 1.0F
        }

        // Fires repeatedly during movement; each call marks the map as touched and copies the
        // current center into the address.
        this.googleMap?.setOnCameraMoveListener {
            val address = viewModel.address
            val cameraPosition = this.googleMap?.cameraPosition
            val position = cameraPosition?.target

            viewModel.mapTouched = true

            if (position != null) {
                // A null address stays null; otherwise the coordinates are stored as strings.
                viewModel.address = address?.copy(
                    latitude = position.latitude.toString(),
                    longitude = position.longitude.toString()
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun updateLocation(position: LatLng?) {
        // A null position keeps the previous location but still animates to it.
        position?.let { defaultLocation = it }
        googleMap?.animateCamera(CameraUpdateFactory.newLatLng(defaultLocation))
    }

}
