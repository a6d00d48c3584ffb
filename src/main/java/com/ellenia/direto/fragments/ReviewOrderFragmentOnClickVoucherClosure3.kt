/*
 * Handles the keyboard's done action on the voucher field. It matches the apply button, except
 * that it does not clear the previous error or show a spinner. A non-empty code also closes the
 * keyboard and mVoucherDialog after it is sent for validation.
 */
package com.ellenia.direto.fragments

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.ellenia.direto.interfaces.presenters.ReviewOrderPresenterInterface
import com.ellenia.direto.presenters.ReviewOrderPresenter
import com.ellenia.kandoSushi.R

internal class ReviewOrderFragmentOnClickVoucherClosure3(
    private val fragment: ReviewOrderFragment,
    private val voucherCode: EditText
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.reviewPresenter.trackOrderEvent("add_voucher")
            if (voucherCode.text.toString().isEmpty()) {
                // The dialog stays open with the error so the code can be retyped.
                fragment.mVoucherInputLayout?.error = fragment.getString(R.string.invalid_voucher_code)
            } else {
                (fragment.presenter as ReviewOrderPresenterInterface)
                    .onValidateVoucherCode(
                        voucherCode.text.toString(),
                        fragment.mSubtotalPrice?.toString() ?: ""
                    )
                fragment.hideKeyboardAndDismiss(voucherCode, fragment.mVoucherDialog)
            }
            // The done action is reported as handled even when the code was empty. Any other
            // action returns false and falls through to default handling.
            return true
        }

        return false
    }
}
