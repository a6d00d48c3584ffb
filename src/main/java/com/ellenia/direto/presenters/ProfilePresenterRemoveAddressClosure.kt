/*
 * Asks the user to confirm removing one address. OK gets a listener built from this closure, which
 * exposes the presenter and the address as internal properties, and Cancel gets
 * RemoveAddressCancelListener.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.kandoSushi.R

internal class ProfilePresenterRemoveAddressClosure(internal val presenter: ProfilePresenter, internal val address: Address) : (ProfileFragment) -> Unit {

    override fun invoke(fragment: ProfileFragment) {
        // No dialog is shown when the fragment has no activity.
        fragment.activity?.let {
            DialogBuilder(it).apply {
                setMessage(R.string.are_you_sure_you_want_to_remove_your_address)
                setPositiveButton(R.string.ok, ProfilePresenterRemoveAddressClosure1x1(this@ProfilePresenterRemoveAddressClosure))
                setNegativeButton(R.string.cancel, RemoveAddressCancelListener)
            }.create().show()
        }
    }

}
