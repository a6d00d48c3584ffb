package com.ellenia.direto.viewmodel

import android.location.Location
import rx.functions.Func1

// A missing location becomes a location without provider, which the listing handles
internal class BrandViewModelGetLocationClosure2 : Func1<Location?, Location> {
	override fun call(location: Location?): Location = location ?: Location("")
}
