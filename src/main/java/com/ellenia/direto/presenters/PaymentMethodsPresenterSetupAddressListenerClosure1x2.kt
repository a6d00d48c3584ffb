/*
 * Sets the fragment's payment title to the pay-on-delivery text, using the context of the
 * presenter held by the address listener closure.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.PaymentMethodsFragment
import com.ellenia.kandoSushi.R

internal class PaymentMethodsPresenterSetupAddressListenerClosure1x2(
    private val listener: PaymentMethodsPresenterSetupAddressListenerClosure
) : (PaymentMethodsFragment) -> Unit {

    override fun invoke(fragment: PaymentMethodsFragment) {
        fragment.setPaymentTitle(listener.presenter.context.getString(R.string.pay_on_delivery_with))
    }
}
