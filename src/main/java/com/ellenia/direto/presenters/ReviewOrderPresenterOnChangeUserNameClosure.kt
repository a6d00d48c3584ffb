/*
 * Puts the given user name on the review-order screen it is run against.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment

internal class ReviewOrderPresenterOnChangeUserNameClosure(private val name: String) : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        view.setUserName(name)
    }
}
