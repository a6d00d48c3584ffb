/*
 * Handles the voucher apply button. It clears any earlier error, shows the loading spinner inside
 * the voucher view and logs "add_voucher". An empty code gets an error message. Any other code is
 * sent with the subtotal to the presenter for validation, and the keyboard is hidden.
 */
package com.ellenia.direto.fragments

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import com.ellenia.direto.R
import com.ellenia.direto.interfaces.presenters.ReviewOrderPresenterInterface
import com.ellenia.direto.presenters.ReviewOrderPresenter

internal class ReviewOrderFragmentOnClickVoucherClosure(private val fragment: ReviewOrderFragment, private val voucherCode: EditText) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.mVoucherInputLayout?.apply {
            isErrorEnabled = false
            error = null
        }
        fragment.mVoucherView?.apply {
            findViewById<ProgressBar>(R.id.loading)?.visibility = View.VISIBLE
        }

        fragment.reviewPresenter.trackOrderEvent("add_voucher")

        // No request is sent for an empty code, so the spinner shown above is hidden again here.
        // In the other branch this class leaves the spinner visible.
        if (voucherCode.text.toString().isEmpty()) {
            fragment.mVoucherView?.apply {
                findViewById<ProgressBar>(R.id.loading)?.visibility = View.GONE
            }
            fragment.mVoucherInputLayout?.error = fragment.getString(com.ellenia.kandoSushi.R.string.invalid_voucher_code)
        } else {
            // The subtotal is sent in its string form, and a null mSubtotalPrice is sent as an
            // empty string.
            val code = voucherCode.text.toString()
            (fragment.presenter as ReviewOrderPresenterInterface)
                .onValidateVoucherCode(
                    code,
                    fragment.mSubtotalPrice?.toString() ?: ""
                )
            // Only the keyboard is hidden here; the dialog stays open, unlike the editor-action
            // path, which also dismisses mVoucherDialog.
            val imm = fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(voucherCode.windowToken, 0)
        }
    }

}
