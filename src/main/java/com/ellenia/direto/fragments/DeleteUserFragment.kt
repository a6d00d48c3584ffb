/*
 * Shows a confirm dialog for account deletion. Confirming closes it and calls deleteAccount on the
 * parent's presenter. That call happens only when the parent is a ProfileFragment whose presenter
 * is a ProfilePresenter; otherwise nothing follows.
 */
package com.ellenia.direto.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.ellenia.direto.presenters.ProfilePresenter
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.kandoSushi.R

// Asks the profile's user to confirm that the account is to be deleted
class DeleteUserFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Cancel only closes the dialog.
        return DialogBuilder(requireContext())
            .titleResource(R.string.delete_account)
            .messageResource(R.string.delete_account_warning)
            .positiveOption(R.string.delete_account, DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                ((parentFragment as? ProfileFragment)?.presenter as? ProfilePresenter)?.deleteAccount()
            })
            .negativeOption(R.string.cancel, DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })
            .create()
    }
}
