/*
 * Shows the generic error on the payment fragment, using the context of the presenter held by
 * PaymentMethodsPresenterFinishOrderClosure2.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.PaymentMethodsFragment
import com.ellenia.kandoSushi.R

internal class PaymentMethodsPresenterFinishOrderOnErrorClosure2x2(
    private val subscriber: PaymentMethodsPresenterFinishOrderClosure2
) : (PaymentMethodsFragment) -> Unit {

    override fun invoke(fragment: PaymentMethodsFragment) {
        fragment.showError(subscriber.presenter.context.getString(R.string.generic_error))
    }
}
