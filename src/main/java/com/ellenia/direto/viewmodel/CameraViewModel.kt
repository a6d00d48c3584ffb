package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.lifecycle.MutableLiveData

/**
 * Card scan. Reading a card needs the device camera; without one the screen closes at once and the card
 * is typed by hand. Its result is the fields that CardDetailsPresenter.fillCardDetails reads.
 */
class CameraViewModel : BaseViewModel() {

    /** The scanned fields, or null when the scan is given up */
    val result = MutableLiveData<HashMap<String, String>?>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        if (!activity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            result.value = null
        }
    }

    fun cancel() {
        result.value = null
    }
}
