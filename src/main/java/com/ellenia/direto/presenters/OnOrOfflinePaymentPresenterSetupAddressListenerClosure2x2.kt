/*
 * Sets the fragment's pay-offline button text to the pay_on_delivery string, read through the
 * context of the presenter that the wrapped address listener holds.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.OnOrOfflinePaymentFragment

internal class OnOrOfflinePaymentPresenterSetupAddressListenerClosure2x2(
        private val addressListener: OnOrOfflinePaymentPresenterSetupAddressListenerClosure2
) : (OnOrOfflinePaymentFragment) -> Unit {

    override fun invoke(fragment: OnOrOfflinePaymentFragment) {
        fragment.setPayOfflineButtonText(addressListener.presenter.context.getString(com.ellenia.kandoSushi.R.string.pay_on_delivery))
    }
}
