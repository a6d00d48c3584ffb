/*
 * Dialog button listener that dismisses the dialog first and then runs the action it was built
 * with.
 */
package com.ellenia.direto.fragments

import android.content.DialogInterface

internal class ReviewOrderFragmentShowLoyaltyAlertClosure(private val successAction: () -> Unit) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        successAction()
    }
}
