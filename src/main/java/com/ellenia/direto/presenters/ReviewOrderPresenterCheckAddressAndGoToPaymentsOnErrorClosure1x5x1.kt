/*
 * Shows the generic network error snackbar on the review order view, reading the text from the app
 * reached through the subscriber's parent closure and its presenter.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.kandoSushi.R

internal class ReviewOrderPresenterCheckAddressAndGoToPaymentsOnErrorClosure1x5x1(
    private val subscriber: ReviewOrderPresenterCheckAddressAndGoToPaymentsClosure1x5
) : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        view.showSnackbar(subscriber.parent.presenter.app.getString(R.string.generic_network_error))
    }
}
