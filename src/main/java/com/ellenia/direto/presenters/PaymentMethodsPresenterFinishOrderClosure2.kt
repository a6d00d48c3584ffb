/*
 * Passes each answer, which may be null, together with the presenter to the presenter component's
 * dispatch. Completion does nothing, and any stream error shows
 * PaymentMethodsPresenterFinishOrderOnErrorClosure2x2 on the view.
 */
package com.ellenia.direto.presenters

import rx.Subscriber

/** Answer of the order placement, shown through the presenter's dialogs */
internal class PaymentMethodsPresenterFinishOrderClosure2(internal val presenter: PaymentMethodsPresenter) :
    Subscriber<PaymentPresenterComponent.PlaceOrderResponse>() {

    override fun onNext(response: PaymentPresenterComponent.PlaceOrderResponse?) {
        presenter.component.dispatch(response, presenter)
    }

    override fun onCompleted() {}

    override fun onError(e: Throwable?) {
        presenter.withView(PaymentMethodsPresenterFinishOrderOnErrorClosure2x2(this))
    }
}
