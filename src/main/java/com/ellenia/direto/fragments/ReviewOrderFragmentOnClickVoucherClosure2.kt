/*
 * Hides the keyboard for the voucher field and dismisses the fragment's voucher dialog when the
 * listener's view is clicked.
 */
package com.ellenia.direto.fragments

import android.view.View
import android.widget.EditText

/** Cancel button of the voucher dialog */
internal class ReviewOrderFragmentOnClickVoucherClosure2(
    private val fragment: ReviewOrderFragment,
    private val voucherCode: EditText
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.hideKeyboardAndDismiss(voucherCode, fragment.mVoucherDialog)
    }
}
