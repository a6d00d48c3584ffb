/*
 * Offers the user a schedule choice before payment, in a dialog titled with the
 * choose-your-schedule string. As an object it holds no state, so one instance serves every call.
 */
package com.ellenia.direto.presenters

import android.content.DialogInterface
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.fragments.ReviewOrderFragmentShowPreScheduleDialogClosure
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.kandoSushi.R

internal object ReviewOrderPresenterOnAboutToGoToPaymentClosure1x1 : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        // No dialog appears when the fragment has no context. The positive option hands the view
        // to ReviewOrderFragmentShowPreScheduleDialogClosure, and cancel only dismisses.
        view.context?.let {
            DialogBuilder(it, true)
                .titleResource(R.string.choose_your_schedule)
                .positiveOption(R.string.ok_schedule, ReviewOrderFragmentShowPreScheduleDialogClosure(view))
                .negativeOption(R.string.cancel, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                .show()
        }
    }
}
