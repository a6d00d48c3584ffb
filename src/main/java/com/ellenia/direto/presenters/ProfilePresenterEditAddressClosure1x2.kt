/*
 * Hides the soft keyboard through the dialog view's window token before cancelling the dialog, so
 * the keyboard is not left open once the dialog is gone.
 */
package com.ellenia.direto.presenters

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog

// Cancel of the rename dialog: close it with the keyboard
internal class ProfilePresenterEditAddressClosure1x2(
    private val closure: ProfilePresenterEditAddressClosure,
    private val dialogView: View,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        // If no InputMethodManager is returned, the hiding is skipped and the dialog is still
        // cancelled.
        val imm = dialogView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(dialogView.windowToken, 0)
        dialog.cancel()
    }
}
