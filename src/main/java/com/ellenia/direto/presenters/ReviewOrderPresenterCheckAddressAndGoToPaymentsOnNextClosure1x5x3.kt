/*
 * Asks the user to confirm a changed delivery fee. The message is built from the previous and
 * current fee strings and shown in the delivery-fee dialog, whose confirm action is a
 * ReviewOrderPresenterCheckAddressAndGoToPaymentsOnNextClosure1x5x3x1 bound to this instance.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.fragments.ReviewOrderFragmentShowDeliveryFeeHasChangedClosure
import com.ellenia.direto.helpers.DialogHelper
import com.ellenia.direto.model.entity.Address
import com.ellenia.kandoSushi.R

internal class ReviewOrderPresenterCheckAddressAndGoToPaymentsOnNextClosure1x5x3(
    internal val subscriber: ReviewOrderPresenterCheckAddressAndGoToPaymentsClosure1x5,
    private val previous: String,
    private val current: String,
    internal val address: Address
) : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        val onConfirm: () -> Unit = ReviewOrderPresenterCheckAddressAndGoToPaymentsOnNextClosure1x5x3x1(this)
        // When the fragment has no context, no dialog appears and the confirm closure built above
        // is never run.
        val context = view.context ?: return
        val message = view.getString(R.string.delivery_fee_has_changed_to, previous, current)
        DialogHelper.showDeliveryFeeHasChangedDialog(context, message, ReviewOrderFragmentShowDeliveryFeeHasChangedClosure(onConfirm))
    }
}
