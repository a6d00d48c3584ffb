package com.ellenia.direto.fragments

import android.view.View
import android.view.WindowManager

/** Opens the keyboard while the voucher code has the focus */
internal class ReviewOrderFragmentOnClickVoucherClosure4(private val fragment: ReviewOrderFragment) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            fragment.mVoucherDialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }
}
