/*
 * Stateless error handler for the profile fragment that shows a long toast with the generic error
 * text, using the fragment's context.
 */
package com.ellenia.direto.presenters

import android.widget.Toast
import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.kandoSushi.R

/**
 * Error Failure Handler: Show a generic error message
 */
internal object ProfilePresenterRemoveCardOnErrorClosure2x1 : (ProfileFragment) -> Unit {

    override fun invoke(view: ProfileFragment) {
        Toast
            .makeText(view.context, R.string.generic_error, Toast.LENGTH_LONG)
            .show()
    }
}
