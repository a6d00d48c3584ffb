/*
 * Copies the presenter's user document and invoice onto the review-order fragment. The document is
 * null while no user is loaded.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment

internal class ReviewOrderPresenterRefreshInvoiceClosure(private val presenter: ReviewOrderPresenter) : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        view.mDocument = presenter.user?.document
        view.setInvoice(presenter.invoice)
    }
}
