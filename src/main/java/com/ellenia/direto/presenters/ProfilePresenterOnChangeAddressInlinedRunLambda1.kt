/*
 * Applied to the attached profile screen after a successful rename. The address row is redrawn
 * from the updated address first, then the dialog is dismissed and the keyboard of its name field
 * is hidden.
 */
package com.ellenia.direto.presenters

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.ellenia.direto.R
import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.model.entity.Address

// The new name was kept: refresh the row and close the dialog
internal class ProfilePresenterOnChangeAddressInlinedRunLambda1(
    private val address: Address,
    private val view: View,
    private val dialog: AlertDialog
) : (ProfileFragment) -> Unit {
    override fun invoke(fragment: ProfileFragment) {
        fragment.updateAddressItem(address)
        fragment.dismissDialogAndHideKeyboard(view.findViewById<EditText>(R.id.address_name_text), dialog)
    }
}
