/*
 * Hands each location of the listing's stream to the callback as it comes, null included.
 */
package com.ellenia.direto.viewmodel

import android.location.Location
import rx.functions.Action1

internal class BrandViewModelGetLocationClosure3(private val onLocation: (Location?) -> Unit) : Action1<Location?> {
	override fun call(location: Location?) {
		onLocation(location)
	}
}
