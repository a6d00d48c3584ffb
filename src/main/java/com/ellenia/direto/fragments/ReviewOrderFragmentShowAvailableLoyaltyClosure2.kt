package com.ellenia.direto.fragments

import android.content.DialogInterface

/** "No" to redeeming the loyalty reward now: go on to the payment without it */
class ReviewOrderFragmentShowAvailableLoyaltyClosure2(private val fragment: ReviewOrderFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        fragment.reviewPresenter.checkAddressAndGoToPayments()
    }
}
