package com.ellenia.direto.viewmodel

import android.location.Location

import com.ellenia.kandoSushi.R

/**
 * Location callback. A location with an empty provider does not count as a real fix.
 */
internal class BrandViewModelListBrandSortedByLocationClosure3x1(
    private val model: BrandViewModel,
) : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        when {
            location != null && location.provider.isNotEmpty() -> {
                model.onLocationReceived(location)
            }
            // Must stay above the next branch, which repeats this test without the asked flag.
            location != null && location.provider.isEmpty() && !model.isAskedPermission() -> {
                // First location without a provider: only mark the permission as asked
                model.markPermissionAsked()
            }
            location != null && location.provider.isEmpty() -> {
                // Still no provider: load the stores without a location
                model.loadStoresWithoutLocation()
            }
            else -> {
                // Couldn't get the user location
                model.errorStringId.setValue(R.string.unable_to_get_precise_gps)
            }
        }
    }
}
