/*
 * Runs on the view after loading the saved cards fails: it logs the error at error level and shows
 * the generic network error text as a message.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.OnOrOfflinePaymentFragment
import com.ellenia.kandoSushi.R
import rx.Subscriber
import timber.log.Timber

internal class OnOrOfflinePaymentPresenterLoadUserCardsOnErrorClosure2x1(
    private val subscriber: Subscriber<*>,
    private val error: Throwable?
) : (OnOrOfflinePaymentFragment) -> Unit {

    override fun invoke(fragment: OnOrOfflinePaymentFragment) {
        Timber.e(error, "Could not load the saved cards")
        fragment.showMessage(fragment.getString(R.string.generic_network_error))
    }
}
