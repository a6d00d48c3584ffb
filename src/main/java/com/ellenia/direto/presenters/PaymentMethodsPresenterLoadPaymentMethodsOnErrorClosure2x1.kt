/*
 * Logs the throwable at error level, then shows the generic network error text through the
 * fragment's showError, so the failure is both recorded and visible.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.PaymentMethodsFragment
import com.ellenia.kandoSushi.R
import rx.Subscriber
import timber.log.Timber

/** The payment forms could not be loaded */
internal class PaymentMethodsPresenterLoadPaymentMethodsOnErrorClosure2x1(
    private val subscriber: Subscriber<*>,
    private val error: Throwable?
) : (PaymentMethodsFragment) -> Unit {

    override fun invoke(fragment: PaymentMethodsFragment) {
        Timber.e(error, "Could not load the payment methods")
        fragment.showError(fragment.getString(R.string.generic_network_error))
    }
}
