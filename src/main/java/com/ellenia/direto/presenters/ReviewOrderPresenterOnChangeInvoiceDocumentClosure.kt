/*
 * Puts the given invoice on the review-order screen it is run against, through setInvoice.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.model.entity.Invoice

internal class ReviewOrderPresenterOnChangeInvoiceDocumentClosure(private val invoice: Invoice) : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        view.setInvoice(invoice)
    }
}
