package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.DeliveryFeesMapFragment

/**
 * Shows a generic error when the delivery fees response carries no data.
 */
internal class DeliveryFeesErrorUpdate(private val subscriber: DeliveryFeesMapPresenterRequestDeliveryFeesClosure) :
    (DeliveryFeesMapFragment) -> Unit {
    override fun invoke(fragment: DeliveryFeesMapFragment) {
        // Shows the message on the presenter's current view rather than the passed one
        val view = subscriber.presenter.view!! as DeliveryFeesMapFragment
        val message = subscriber.presenter.app.getString(com.ellenia.kandoSushi.R.string.generic_error)
        view.showMessage(message)
    }
}
