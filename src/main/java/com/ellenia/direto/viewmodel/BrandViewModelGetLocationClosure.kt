package com.ellenia.direto.viewmodel

import android.app.Activity
import android.location.Location
import com.ellenia.direto.utils.DeliveryReactiveLocationProvider
import com.ellenia.direto.utils.LocationSettingsObservable
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationRequest
import rx.Observable
import rx.functions.Func1

// Checks the location settings: when satisfied, the last known location followed by fresh updates;
// otherwise asks for the settings resolution (5003) and emits a location without provider.
internal class BrandViewModelGetLocationClosure(
	private val model: BrandViewModel,
	private val provider: DeliveryReactiveLocationProvider,
	private val request: LocationRequest,
	private val activity: Activity
) : Func1<Location?, Observable<Location?>> {
	override fun call(lastLocation: Location?): Observable<Location?> {
		return LocationSettingsObservable.create(activity).flatMap { status: Status ->
			if (status.isSuccess) {
				val updates: Observable<Location?> = provider.getUpdatedLocation(request).map { it as Location? }
				if (lastLocation != null) updates.startWith(lastLocation) else updates
			} else {
				if (status.hasResolution() && !model.askedPermission) {
					BrandViewModel.resolveLocationSettings(status, activity)
				}
				Observable.just<Location?>(Location(""))
			}
		}
	}
}
