/*
 * Runs on the view after the delivery fees request fails. It logs a warning with the store's
 * encoded name, still applies the store colour to the screen, and shows the generic network error
 * text from the presenter's app.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.DeliveryFeesMapFragment
import timber.log.Timber

internal class DeliveryFeesMapPresenterRequestDeliveryFeesOnErrorClosure1x1(
    private val subscriber: DeliveryFeesMapPresenterRequestDeliveryFeesClosure,
    private val error: Throwable?
) : (DeliveryFeesMapFragment) -> Unit {
    override fun invoke(fragment: DeliveryFeesMapFragment) {
        Timber.w(error, "Unable to load the delivery fees of %s", subscriber.store.encodedName)
        fragment.applyStoreColor(subscriber.store)
        fragment.showMessage(subscriber.presenter.app.getString(com.ellenia.kandoSushi.R.string.generic_network_error))
    }
}
