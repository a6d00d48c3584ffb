/*
 * Warns that the active discount is not applied to this order and lets the user either go on or
 * back out. As an object it holds no state and is shared across calls.
 */
package com.ellenia.direto.presenters

import android.content.DialogInterface
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.fragments.ReviewOrderFragmentShowDiscountIsZeroAlertClosure
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.kandoSushi.R

internal object ReviewOrderPresenterOnAboutToGoToPaymentClosure1x4 : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        // No alert appears without a context. Go on passes the view to
        // ReviewOrderFragmentShowDiscountIsZeroAlertClosure, and no only dismisses the dialog.
        view.context?.let {
            DialogBuilder(it).setTitle(R.string.warning)
                .setMessage(R.string.active_discount_isnt_applied_for_this_order)
                .setPositiveButton(R.string.go_on, ReviewOrderFragmentShowDiscountIsZeroAlertClosure(view))
                .setNegativeButton(R.string.no, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                .show()
        }
    }
}
