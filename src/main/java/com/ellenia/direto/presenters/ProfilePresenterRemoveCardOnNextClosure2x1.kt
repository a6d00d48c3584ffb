/*
 * Shows the server's message for a refused card removal as a toast, or the generic error text when
 * that message is empty.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.model.wrapper.BasicResponse
import com.ellenia.kandoSushi.R

// The server did not remove the card
internal class ProfilePresenterRemoveCardOnNextClosure2x1(private val response: BasicResponse) : (ProfileFragment) -> Unit {
    override fun invoke(fragment: ProfileFragment) {
        fragment.showToast(response.message.ifEmpty { fragment.getString(R.string.generic_error) })
    }
}
