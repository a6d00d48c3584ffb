/*
 * Stops the OnOrOfflinePaymentFragment loading, then shows the given message text on it.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.OnOrOfflinePaymentFragment

internal class OnOrOfflinePaymentPresenterLoadUserCardsOnNextClosure2x2(private val message: String) : (OnOrOfflinePaymentFragment) -> Unit {

    override fun invoke(fragment: OnOrOfflinePaymentFragment) {
        fragment.hideLoading()
        fragment.showMessage(message)
    }
}
