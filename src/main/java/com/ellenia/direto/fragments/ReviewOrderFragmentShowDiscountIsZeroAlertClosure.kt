package com.ellenia.direto.fragments

import android.content.DialogInterface

/** Goes on to the payment although the active promotion gives no discount */
class ReviewOrderFragmentShowDiscountIsZeroAlertClosure(private val fragment: ReviewOrderFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        fragment.checkLoginAndOpenCart()
    }
}
