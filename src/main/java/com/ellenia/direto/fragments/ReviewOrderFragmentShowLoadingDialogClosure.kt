/*
 * When the loading dialog is dismissed, this cancels the presenter's cart subscription if it is
 * still active and marks the address check as pending.
 */
package com.ellenia.direto.fragments

import android.content.DialogInterface

class ReviewOrderFragmentShowLoadingDialogClosure(private val fragment: ReviewOrderFragment) :
    DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        val presenter = fragment.reviewPresenter
        // The null check and the isUnsubscribed check keep unsubscribe from running on a missing
        // or already-finished subscription.
        if (presenter.cartSubscription != null && !presenter.cartSubscription!!.isUnsubscribed) {
            presenter.cartSubscription!!.unsubscribe()
        }
        presenter.isAddressCheckPending = true
    }
}
