/*
 * Positive button of the removal confirmation: it closes the dialog, then asks the presenter to
 * delete the address held by the closure.
 */
package com.ellenia.direto.presenters

import android.content.DialogInterface

// The removal was confirmed
internal class ProfilePresenterRemoveAddressClosure1x1(private val closure: ProfilePresenterRemoveAddressClosure) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        closure.presenter.onRemoveAddress(closure.address)
    }
}
