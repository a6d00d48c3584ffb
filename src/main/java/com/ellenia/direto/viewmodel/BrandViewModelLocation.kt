/*
 * Extensions for the store listing's location flow. listBrandSortedByLocation shows the loading
 * indicator and chains the last known location, the settings check, the mapping of a missing
 * location to one without provider, and the first emission, delivered on the main thread. A
 * received location clears locationDenied and loads brand info with it; without one locationDenied
 * is set and null is loaded.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.location.Location
import android.view.View
import com.ellenia.direto.utils.DeliveryReactiveLocationProvider
import com.google.android.gms.location.LocationRequest
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

// The location steps of the store listing that BrandViewModel's closures and bindings call

fun BrandViewModel.isAskedPermission(): Boolean = askedPermission

fun BrandViewModel.markPermissionAsked() {
	askedPermission = true
}

fun BrandViewModel.markInitialized() {
	initialized = true
}

fun BrandViewModel.onLocationReceived(location: Location) {
	locationDenied = false
	markInitialized()
	loadBrandInfo(location)
}

fun BrandViewModel.loadStoresWithoutLocation() {
	locationDenied = true
	loadBrandInfo(null)
}

fun BrandViewModel.listBrandSortedByLocation(activity: Activity) {
	loadingVisible.value = View.VISIBLE
	val onLocation = BrandViewModelListBrandSortedByLocationClosure3x1(this)
	val provider = DeliveryReactiveLocationProvider(BaseViewModel.getApp())
	// Asks for a single high-accuracy reading that expires after 30 seconds.
	val request = LocationRequest.create()
		.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
		.setExpirationDuration(TimeUnit.SECONDS.toMillis(30L))
		.setNumUpdates(1)
	// first() takes one location and unsubscribes, so a known last location is used before any
	// fresh update; a stream that completes empty makes first() fail into the error closure.
	provider.getLastKnownLocation()
		.flatMap(BrandViewModelGetLocationClosure(this, provider, request, activity))
		.map(BrandViewModelGetLocationClosure2())
		.first()
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(BrandViewModelGetLocationClosure3(onLocation), BrandViewModelGetLocationClosure4(this))
}
