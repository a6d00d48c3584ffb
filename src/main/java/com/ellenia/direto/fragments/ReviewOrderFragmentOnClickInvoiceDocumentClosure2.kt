package com.ellenia.direto.fragments

import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog

/** Opens the keyboard while the dialog's input has the focus */
internal class ReviewOrderFragmentOnClickInvoiceDocumentClosure2(private val dialog: AlertDialog) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }
}
