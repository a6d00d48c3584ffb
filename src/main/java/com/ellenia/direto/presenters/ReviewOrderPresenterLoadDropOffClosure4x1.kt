/*
 * Reports a failed drop-off load by printing the throwable's stack trace, then showing the
 * couldn't-find-your-cart snackbar with text from the parent closure's presenter app.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.kandoSushi.R

internal class ReviewOrderPresenterLoadDropOffClosure4x1(
    private val parent: ReviewOrderPresenterLoadDropOffClosure4,
    private val throwable: Throwable
) : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        throwable.printStackTrace()
        view.showSnackbar(parent.presenter.app.getString(R.string.couldnt_find_your_cart))
    }

}
