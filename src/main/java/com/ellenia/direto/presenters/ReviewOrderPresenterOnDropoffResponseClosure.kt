/*
 * Shows the couldn't-find-your-cart snackbar on the review order view, with the text read from the
 * presenter's app.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.kandoSushi.R

internal class ReviewOrderPresenterOnDropoffResponseClosure(private val presenter: ReviewOrderPresenter) : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        view.showSnackbar(this.presenter.app.getString(R.string.couldnt_find_your_cart))
    }

}
