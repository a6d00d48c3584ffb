/*
 * Rx subscriber for voucher validation. It passes each response to the presenter's
 * onGotVoucherResponse and runs VoucherCompletedAction on the view when the stream completes. Any
 * error instead shows the generic error text on the fragment.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.model.wrapper.VoucherCodeResponse
import com.ellenia.kandoSushi.R
import rx.Subscriber

class ReviewOrderPresenterOnValidateVoucherCodeClosure1x1 internal constructor(
        private val outer: ReviewOrderPresenterOnValidateVoucherCodeClosure
) : Subscriber<VoucherCodeResponse>() {
	override fun onNext(response: VoucherCodeResponse) = outer.presenter.onGotVoucherResponse(response)

	override fun onCompleted() = outer.presenter.withView(VoucherCompletedAction)

	override fun onError(e: Throwable) = outer.presenter.withView { fragment -> 
		fragment.showVoucherError(outer.presenter.app.getString(R.string.generic_error)) 
	}
}
