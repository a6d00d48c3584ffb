/*
 * Receives the delivery fees request result and sends each outcome to the view through
 * presenter.runOnView. An error goes to the error closure, a response with null data shows the
 * generic error through DeliveryFeesErrorUpdate, and any other response goes to the success
 * closure.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.model.wrapper.DeliveryFeesResponse
import rx.Subscriber

class DeliveryFeesMapPresenterRequestDeliveryFeesClosure internal constructor(
    val presenter: DeliveryFeesMapPresenter,
    val store: BasicStore
) : Subscriber<Any?>() {
    /**
     * Completion does nothing, because all view updates come from onNext or onError.
     */
    override fun onCompleted() {}
    override fun onError(e: Throwable?) {
        presenter.runOnView(DeliveryFeesMapPresenterRequestDeliveryFeesOnErrorClosure1x1(this, e))
    }

    override fun onNext(`object`: Any?) {
        // The value is cast without a check, so any type other than DeliveryFeesResponse throws
        // ClassCastException here.
        val response: DeliveryFeesResponse = `object` as DeliveryFeesResponse
        if (response.data() == null) {
            presenter.runOnView(DeliveryFeesErrorUpdate(this))
        } else {
            presenter.runOnView(DeliveryFeesMapPresenterRequestDeliveryFeesOnNextClosure1x2(this, response))
        }
    }
}
