/*
 * The GPS flow starts in askForGpsPermissionView, which needs ACCESS_FINE_LOCATION granted before
 * it calls initLocationSearch. locationUpdatesFlatMap turns a settings-check status or a first
 * location into a stream of location updates. locationUpdatesMap then turns fixes at exactly 0,0
 * into null. addressComparator orders the found addresses by distance to the presenter's
 * mBestLocation. The lambdas that take the presenter read its state when they run, not when they
 * are built.
 */
package com.ellenia.direto.presenters

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.location.Location
import android.view.View
import androidx.core.content.ContextCompat
import com.ellenia.direto.fragments.MyLocationFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.utils.Ask
import com.ellenia.direto.utils.DeliveryReactiveLocationProvider
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationRequest
import rx.Observable
import rx.Subscriber
import rx.functions.Func1

// The view steps and stream pieces of MyLocationPresenter's GPS address search

internal val onGotLocationView: (MyLocationFragment) -> Unit = { fragment ->
    fragment.hideEmptyView()
    fragment.showLoading()
}

internal val endLocationSearchView: (MyLocationFragment) -> Unit = { fragment ->
    fragment.hideLoading()
}

internal val loadNearAddressesStart: (MyLocationFragment) -> Unit = { fragment ->
    fragment.showLoading()
}

internal val loadNearAddressesCompleted: (MyLocationFragment) -> Unit = { fragment ->
    fragment.hideLoading()
}

/**
 * Unsubscribes the failing stream before swapping the loading for the no-GPS view.
 */
internal fun loadNearAddressesError(subscriber: Subscriber<*>): (MyLocationFragment) -> Unit = { fragment ->
    subscriber.unsubscribe()
    fragment.hideLoading()
    fragment.showNoGpsView()
}

// "Address not found": the user searches by zip code instead
internal fun changeEmptyViewListener(fragment: MyLocationFragment) = View.OnClickListener {
    fragment.trackAddressSelected("gps_address_not_found")
    fragment.selectZipCodeTab()
}

/**
 * presenter.addresses is read when the lambda runs on the view, not when it is created.
 */
internal fun showAddressesView(presenter: MyLocationPresenter): (MyLocationFragment) -> Unit = { fragment ->
    fragment.showNearbyAddresses(presenter.addresses)
}

internal fun selectGoogleNearbyAddressView(address: Address): (MyLocationFragment) -> Unit = { fragment ->
    fragment.trackAddressSelected("gps_select_address")
    fragment.showSecondStep(address)
}

// Nearest first; addresses whose coordinates can't be read go last
internal fun addressComparator(presenter: MyLocationPresenter): Comparator<Address> = Comparator { a1, a2 ->
    val best = presenter.mBestLocation
    val d1 = distanceTo(a1, best)
    val d2 = distanceTo(a2, best)
    // Unknown distances go after known ones: for example 120 m, null, 40 m sorts to 40 m, 120 m,
    // null. With no best location, every pair compares as 0.
    when {
        d1 == null && d2 == null -> 0
        d1 == null -> 1
        d2 == null -> -1
        else -> d1.compareTo(d2)
    }
}

private fun distanceTo(address: Address?, location: Location?): Float? {
    if (location == null) return null
    // Coordinates are strings; a missing or non-numeric lat or lng gives a null distance.
    val latitude = address?.lat?.toDoubleOrNull() ?: return null
    val longitude = address.lng?.toDoubleOrNull() ?: return null
    val results = FloatArray(1)
    // distanceBetween writes the distance in metres into results[0], so the array needs one slot.
    Location.distanceBetween(latitude, longitude, location.latitude, location.longitude, results)
    return results[0]
}

// Location settings satisfied: the location updates; settings to resolve: asks the user (request 1) and waits
internal fun locationUpdatesFlatMap(
    presenter: MyLocationPresenter,
    provider: DeliveryReactiveLocationProvider,
    request: LocationRequest
): Func1<Any?, Observable<Location?>> = Func1 { value: Any? ->
    when (value) {
        is Location -> Observable.just<Location?>(value).concatWith(provider.getUpdatedLocation(request))
        is Status -> when {
            // The settings are already satisfied, so updates start at once; the map only widens
            // the type to nullable.
            value.isSuccess -> provider.getUpdatedLocation(request).map { it as Location? }
            // The user can fix the settings, so the resolution screen is launched with request
            // code 1, and this stream completes without emitting a location.
            value.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED && value.hasResolution() -> {
                // When no view is attached or the resolution is null, nothing is launched, but the
                // stream still completes empty.
                presenter.view?.let { fragment: MyLocationFragment ->
                    val resolution = value.resolution ?: return@let
                    fragment.startIntentSenderForResult(resolution.intentSender, 1, null, 0, 0, 0, null)
                }
                Observable.empty()
            }
            else -> Observable.error(IllegalStateException("Location settings unavailable: ${value.statusCode}"))
        }
        else -> provider.getUpdatedLocation(request).map { it as Location? }
    }
}

// Drops the updates without coordinates
internal fun locationUpdatesMap(): Func1<Location?, Location?> = Func1 { location ->
    location?.takeIf { it.latitude != 0.0 || it.longitude != 0.0 }
}

/**
 * With no activity attached, the lambda does nothing.
 */
internal fun askForGpsPermissionView(presenter: MyLocationPresenter): (MyLocationFragment) -> Unit = { fragment ->
    val activity = fragment.activity
    if (activity != null) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fragment.showLoading()
            presenter.initLocationSearch()
        } else {
            // Not yet granted: the request goes through Ask, and each answer reaches this
            // subscriber as an Ask.PermissionResult.
            val builder = Ask.with(activity)
            builder.permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            builder.request(object : Subscriber<Any>() {
                override fun onCompleted() {}

                override fun onError(e: Throwable) {
                    // A failed permission request ends in the no-GPS view.
                    presenter.view?.let { fragment: MyLocationFragment -> fragment.showNoGpsView() }
                }

                override fun onNext(result: Any) {
                    result as Ask.PermissionResult
                    when (result.status) {
                        // Status 0 asks again with this same subscriber, so the next answer comes
                        // back here; 1 starts the search; any other status shows the no-GPS view.
                        0 -> result.askAgain(activity, this)
                        1 -> {
                            // The view is looked up again when the answer arrives, instead of
                            // reusing the captured fragment, and nothing is shown if no view is
                            // attached.
                            presenter.view?.let { fragment: MyLocationFragment -> fragment.showLoading() }
                            presenter.initLocationSearch()
                        }
                        else -> presenter.view?.let { fragment: MyLocationFragment -> fragment.showNoGpsView() }
                    }
                }
            })
        }
    }
}
