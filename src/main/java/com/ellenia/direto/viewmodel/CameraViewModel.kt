package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.lifecycle.MutableLiveData

/**
 * Card scan. Reading a card needs the device camera; without one the screen closes at once and the card
 * is typed by hand. A recognised card is handed back as the fields that CardDetailsPresenter.fillCardDetails reads.
 */
class CameraViewModel : BaseViewModel() {

    /** The scanned fields, or null when the scan is given up */
    val result = MutableLiveData<HashMap<String, String>?>()
    val isCameraAvailable = MutableLiveData<Boolean>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        val hasCamera = activity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        isCameraAvailable.value = hasCamera
        if (!hasCamera) {
            result.value = null
        }
    }

    fun onCardRecognized(number: String?, holderName: String?, expiry: String?, cvv: String?) {
        val fields = HashMap<String, String>()
        number?.takeIf { it.isNotBlank() }?.let { fields["cardNumber"] = it.replace(" ", "") }
        holderName?.takeIf { it.isNotBlank() }?.let { fields["cardHolderName"] = it }
        expiry?.takeIf { it.isNotBlank() }?.let { fields["cardExpiry"] = it }
        cvv?.takeIf { it.isNotBlank() }?.let { fields["cardCVV"] = it }
        result.value = fields
    }

    fun cancel() {
        result.value = null
    }
}
