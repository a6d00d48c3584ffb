/*
 * Shows the voucher error on the review-order screen. The shared reference is read only when the
 * closure runs, so its latest value is used, and null shows as empty.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment
import java.util.concurrent.atomic.AtomicReference

internal class ReviewOrderPresenterOnGotVoucherResponseClosure(private val errorMessage: AtomicReference<String?>) : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        view.showVoucherError(errorMessage.get().orEmpty())
    }
}
