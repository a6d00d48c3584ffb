package com.ellenia.direto.viewmodel

import rx.functions.Action1
import timber.log.Timber

// The location could not be had (no Play services, no fix): the stores are listed without it
internal class BrandViewModelGetLocationClosure4(private val model: BrandViewModel) : Action1<Throwable> {
	override fun call(throwable: Throwable) {
		Timber.w(throwable, "Unable to get the user location")
		model.errorStringId.value = BrandViewModel.getPlayServicesErrorMessage(throwable)
		model.markInitialized()
		model.loadStoresWithoutLocation()
	}
}
