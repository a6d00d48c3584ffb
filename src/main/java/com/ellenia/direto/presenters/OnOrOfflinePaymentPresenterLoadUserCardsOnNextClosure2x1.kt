package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.OnOrOfflinePaymentFragment
import com.ellenia.kandoSushi.R
import rx.Subscriber

/** The saved cards answer was empty or failed without a message */
internal class OnOrOfflinePaymentPresenterLoadUserCardsOnNextClosure2x1(private val subscriber: Subscriber<*>) : (OnOrOfflinePaymentFragment) -> Unit {

    override fun invoke(fragment: OnOrOfflinePaymentFragment) {
        fragment.hideLoading()
        fragment.showMessage(fragment.getString(R.string.generic_error))
    }
}
