/*
 * Ends the optouts loading state and toasts the server's message. It uses the generic error text
 * instead when that message is empty.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.model.wrapper.UserOptoutsResponse
import com.ellenia.kandoSushi.R

// The e-mail preferences could not be read
internal class ProfilePresenterChangeOptoutsOnNextClosure2x1(private val response: UserOptoutsResponse) : (ProfileFragment) -> Unit {
    override fun invoke(fragment: ProfileFragment) {
        fragment.changeLoadingOptoutsState(false)
        fragment.showToast(response.message.ifEmpty { fragment.getString(R.string.generic_error) })
    }
}
