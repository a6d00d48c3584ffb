package com.ellenia.direto.presenters

import rx.functions.Action1

/** Whether the store accepts the brand of the typed card */
internal class CardDetailsPresenterSetupAcceptedCardBrandsClosure(private val presenter: CardDetailsPresenter) : Action1<Boolean> {

    override fun call(accepted: Boolean?) {
        presenter.cardBrandAccepted = accepted
    }
}
