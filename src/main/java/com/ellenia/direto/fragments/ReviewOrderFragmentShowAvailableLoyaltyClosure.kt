package com.ellenia.direto.fragments

import android.content.DialogInterface
import com.ellenia.direto.interfaces.presenters.ReviewOrderPresenterInterface
import com.ellenia.direto.presenters.ReviewOrderPresenter

/** "Yes" to redeeming the loyalty reward now: apply it, then go on to the payment */
class ReviewOrderFragmentShowAvailableLoyaltyClosure(private val fragment: ReviewOrderFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        (fragment.presenter as ReviewOrderPresenterInterface).applyPromotion(ReviewOrderPresenter.Promotion.LOYALTY)
        fragment.reviewPresenter.checkAddressAndGoToPayments()
    }
}
