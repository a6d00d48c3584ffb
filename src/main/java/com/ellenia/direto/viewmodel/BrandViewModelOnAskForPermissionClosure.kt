package com.ellenia.direto.viewmodel

import android.app.Activity
import android.view.View
import com.ellenia.direto.extensions.findActivity

// Runs once the location permission is granted: lists the stores sorted by the user's location
class BrandViewModelOnAskForPermissionClosure(
	private val model: BrandViewModel,
	private val view: View
) : () -> Unit {
	override fun invoke() {
		val activity = view.findActivity() as? Activity ?: return
		model.listBrandSortedByLocation(activity)
	}
}
