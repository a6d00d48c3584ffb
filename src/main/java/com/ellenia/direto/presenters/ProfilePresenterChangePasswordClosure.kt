/*
 * Shows the change-password dialog on the fragment's activity and sends each positive-button click
 * to the presenter, together with the inflated dialog view and the dialog.
 */
package com.ellenia.direto.presenters

import androidx.appcompat.app.AlertDialog
import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.kandoSushi.R
import com.jakewharton.rxbinding.view.clicks

internal class ProfilePresenterChangePasswordClosure(private val presenter: ProfilePresenter) : (ProfileFragment) -> Unit {
    override fun invoke(fragment: ProfileFragment) {
        // Nothing is shown when the fragment has no activity.
        fragment.activity?.let {
            val dialogView = it.layoutInflater.inflate(R.layout.dialog_change_password, null, false)
            val dialog = DialogBuilder(it).apply {
                customView(dialogView)
                setPositiveButton(R.string.ok, changePasswordOkListener)
                setNegativeButton(R.string.cancel, changePasswordCancelListener)
            }.create()
            // The dialog is shown before getButton because the buttons exist only after showing.
            // Subscribing to clicks() then replaces the button's click listener, so the builder's
            // positive listener and the automatic dismiss no longer run, and the dialog stays open
            // after a click.
            dialog.show()
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).clicks().subscribe {
                presenter.onChangePassword(dialogView, dialog)
            }
        }
    }
}
