package com.ellenia.direto.fragments

import android.app.Dialog
import android.view.View

/** "Cancel" of the checkout error dialog: give up the checkout */
internal class OnlineErrorFragmentOnCreateDialogClosure2(
    private val dialog: Dialog,
    private val fragment: OnlineCheckoutFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        fragment.closeActivity()
    }
}
