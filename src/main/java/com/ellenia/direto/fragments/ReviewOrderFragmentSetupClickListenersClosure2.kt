/*
 * Click listener that asks the fragment's presenter, cast to the review-order interface, to remove
 * the voucher promotion, passing a callback that resets the fragment's voucher.
 */
package com.ellenia.direto.fragments

import android.view.View
import com.ellenia.direto.interfaces.presenters.ReviewOrderPresenterInterface
import com.ellenia.direto.presenters.ReviewOrderPresenter

internal class ReviewOrderFragmentSetupClickListenersClosure2(private val fragment: ReviewOrderFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        (fragment.presenter as ReviewOrderPresenterInterface).removePromotion(ReviewOrderPresenter.Promotion.VOUCHER) {
            fragment.resetVoucher()
        }
    }
}
