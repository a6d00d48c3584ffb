/*
 * When OK is pressed, hands the dialog and the status array, as it stands at that moment, to the
 * presenter's onChangePreferences.
 */
package com.ellenia.direto.presenters

import android.content.DialogInterface

// OK: send the ticked e-mail options
internal class ProfilePresenterShowProfileOptOutOptionsClosure1x2(
    private val closure: ProfilePresenterShowProfileOptOutOptionsClosure,
    private val status: BooleanArray
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        closure.presenter.onChangePreferences(dialog, status)
    }
}
