package com.ellenia.direto.fragments

import android.content.DialogInterface

/** Confirms the new delivery fee and goes on */
class ReviewOrderFragmentShowDeliveryFeeHasChangedClosure(private val onConfirm: () -> Unit) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        onConfirm()
    }
}
