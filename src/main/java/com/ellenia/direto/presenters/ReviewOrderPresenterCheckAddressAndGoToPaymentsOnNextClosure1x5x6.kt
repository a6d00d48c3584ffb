/*
 * Shows the generic error snackbar on the review order view, taking the text from the app reached
 * through the subscriber's parent closure and its presenter.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.kandoSushi.R

internal class ReviewOrderPresenterCheckAddressAndGoToPaymentsOnNextClosure1x5x6 (
    private val subscriber: ReviewOrderPresenterCheckAddressAndGoToPaymentsClosure1x5
) : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        view.showSnackbar(this.subscriber.parent.presenter.app.getString(R.string.generic_error))
    }
}
