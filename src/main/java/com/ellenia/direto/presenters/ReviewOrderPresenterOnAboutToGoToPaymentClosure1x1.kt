package com.ellenia.direto.presenters

import android.content.DialogInterface
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.fragments.ReviewOrderFragmentShowPreScheduleDialogClosure
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.kandoSushi.R

internal object ReviewOrderPresenterOnAboutToGoToPaymentClosure1x1 : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        view.context?.let {
            DialogBuilder(it, true)
                .setHeader(R.string.choose_your_schedule)
                .setPrimaryButton(R.string.ok_schedule, ReviewOrderFragmentShowPreScheduleDialogClosure(view))
                .setSecondaryButton(R.string.cancel, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                .show()
        }
    }
}
