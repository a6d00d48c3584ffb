/*
 * Turns a location permission result into the next step for BrandViewModel: asking again, running
 * the caller's onGranted callback, or falling back to loading stores without a location. A status
 * other than 0, 1 or 2 matches no branch and does nothing.
 */
package com.ellenia.direto.viewmodel

import androidx.fragment.app.FragmentActivity

import com.ellenia.direto.utils.Ask
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.kandoSushi.R

import timber.log.Timber

class BrandViewModelAskLocationPermissionInlinedLetLambda1(
    private val activity: FragmentActivity,
    private val model: BrandViewModel,
    private val onGranted: () -> Unit,
) : OnNextSubscriber<Any>() {
    override fun onNext(result: Any) {
        // The cast throws ClassCastException if anything other than an Ask.PermissionResult is
        // emitted.
        result as Ask.PermissionResult
        // 0: not granted yet, 1: granted, 2: denied
        when (result.status) {
            0 -> {
                Timber.d("GPS permission not granted yet. About to ask for the 2nd time")
                // This same subscriber is passed to askAgain, and askAgain is called with the same
                // activity.
                result.askAgain(activity, this)
            }
            1 -> {
                Timber.d("GPS permission granted")
                onGranted()
            }
            2 -> {
                Timber.d("GPS permission denied")
                // The retry listener is cleared before the error string is posted and the stores
                // are loaded without location.
                model.retryClickListener = null
                model.errorStringId.setValue(R.string.your_denied_your_gps)
                model.markInitialized()
                model.loadStoresWithoutLocation()
            }
        }
    }
}
