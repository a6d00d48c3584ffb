/*
 * First ends the fragment's current action through completedAction, then shows the generic error
 * text through showError.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.PaymentMethodsFragment
import com.ellenia.kandoSushi.R

/** The store sent no payment forms */
internal class PaymentMethodsPresenterOnGotResponseClosure(private val presenter: PaymentMethodsPresenter) : (PaymentMethodsFragment) -> Unit {

    override fun invoke(fragment: PaymentMethodsFragment) {
        fragment.completedAction()
        fragment.showError(fragment.getString(R.string.generic_error))
    }
}
