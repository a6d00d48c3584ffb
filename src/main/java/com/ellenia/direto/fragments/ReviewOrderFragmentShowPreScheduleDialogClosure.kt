package com.ellenia.direto.fragments

import android.content.DialogInterface

/** Opens the scheduler from the "choose your schedule" dialog */
class ReviewOrderFragmentShowPreScheduleDialogClosure(private val fragment: ReviewOrderFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        fragment.openScheduleScreen(fragment.reviewPresenter.cart?.cart?.scheduleCalendar()?.timeInMillis)
    }
}
