/*
 * Needs the fragment's activity to build the options dialog, and hands the chosen option back to
 * the presenter, which does the editing or removal.
 */
package com.ellenia.direto.presenters

import android.content.DialogInterface
import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.kandoSushi.R

// A saved address was tapped: offer to rename or to remove it
internal class ProfilePresenterOnClickAddressClosure(
    private val presenter: ProfilePresenter,
    private val address: Address
) : (ProfileFragment) -> Unit {

    override fun invoke(fragment: ProfileFragment) {
        // A fragment that is no longer attached to an activity has none, so no dialog is shown.
        val activity = fragment.activity ?: return
        val options = arrayOf<CharSequence>(
            fragment.getString(R.string.edit_address_name),
            fragment.getString(R.string.remove_address)
        )
        DialogBuilder(activity)
            .setItems(options, DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                // The which argument is the index in options: 0 is the rename entry and 1 the
                // removal entry, so the two lists must keep the same order.
                when (which) {
                    0 -> presenter.editAddress(address)
                    1 -> presenter.removeAddress(address)
                }
            })
            .setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            .create()
            .show()
    }
}
