/*
 * Opens the edit dialog for one Address and wires both of its buttons. A positive click goes to
 * presenter.onChangeAddress with the dialog view, the dialog and that address. The negative button
 * gets a listener built from this closure, the view and the dialog.
 */
package com.ellenia.direto.presenters

import androidx.appcompat.app.AlertDialog
import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.kandoSushi.R
import com.jakewharton.rxbinding.view.clicks

internal class ProfilePresenterEditAddressClosure(private val presenter: ProfilePresenter, private val address: Address) : (ProfileFragment) -> Unit {

    override fun invoke(fragment: ProfileFragment) {
        fragment.activity?.let {
            val dialogView = it.layoutInflater.inflate(R.layout.dialog_edit_address_name, null, false)
            val dialog = DialogBuilder(it).apply {
                customView(dialogView)
                setPositiveButton(R.string.ok, editAddressOkListener)
                setNegativeButton(R.string.cancel, editAddressCancelListener)
            }.create()
            // Showing comes first because getButton returns the buttons only after the dialog is
            // shown; both listeners set below replace the ones given to the builder.
            dialog.show()
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).clicks().subscribe {
                presenter.onChangeAddress(dialogView, dialog, address)
            }
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(ProfilePresenterEditAddressClosure1x2(this@ProfilePresenterEditAddressClosure, dialogView, dialog))
        }
    }

}
