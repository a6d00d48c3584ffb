package com.ellenia.direto.presenters

import rx.functions.Action1
import timber.log.Timber

/** The brand check failed: don't block the card here, the checkout will refuse it if needed */
internal class CardDetailsPresenterSetupAcceptedCardBrandsClosure2(private val presenter: CardDetailsPresenter) : Action1<Throwable> {

    override fun call(error: Throwable?) {
        Timber.w(error, "Could not check the accepted card brands")
        presenter.cardBrandAccepted = true
    }
}
