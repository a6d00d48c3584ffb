/*
 * Follows the signed-in user. A null user means logged out, which clears the fragment's document,
 * shows an empty name, and then refreshes the presenter's invoice.
 */
package com.ellenia.direto.presenters

import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.User

internal class ReviewOrderPresenterSetupUserObserverClosure(private val presenter: ReviewOrderPresenter) : Observer<User> {

    override fun onChanged(user: User?) {
        presenter.user = user
        presenter.isLoggedIn = user != null
        presenter.withView { view ->
            view.mDocument = user?.document
            view.setUserName(user?.fullName().orEmpty())
        }
        presenter.refreshInvoice()
    }
}
