/*
 * Builds an event map from the category, action, brand, store code and current time, and adds the
 * extras when there are any. It then logs the event and sends it on an IO thread, only logging a
 * failed send.
 */
package com.ellenia.direto.utils

import com.ellenia.direto.base.DeliveryApplication
import rx.schedulers.Schedulers
import timber.log.Timber

// Sends the app's events (category, action and extras) to the analytics server
class Analytics {

    @JvmOverloads
    fun trackEvent(category: String, action: String, extras: Map<String, Any?>? = null) {
        val settings = AppSettings.default
        val event = linkedMapOf<String, Any?>(
                "category" to category,
                "action" to action,
                "brand" to settings.brand,
                "store" to settings.storeEncoded,
                "timestamp" to System.currentTimeMillis()
        )
        if (!extras.isNullOrEmpty()) {
            event["extras"] = extras
        }
        Timber.d("event %s/%s %s", category, action, extras ?: "")
        // Without an application instance the event is logged but not sent.
        val app = DeliveryApplication.getInstance() ?: return
        app.trackServices.trackEvent(event)
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { error -> Timber.w(error, "could not send the event %s/%s", category, action) })
    }
}
