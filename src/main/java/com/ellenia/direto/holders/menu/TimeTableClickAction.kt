/*
 * Runs when the header's timetable is tapped. It opens DialogHelper's business-hours dialog, and
 * the dialog's trailing block launches the scheduler for a result.
 */
package com.ellenia.direto.holders.menu

import android.app.Activity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.helpers.DialogHelper
import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.utils.AppSettings
import rx.functions.Action1

// The timetable of the header opens the business hours, with scheduling when the store isn't always open
internal class TimeTableClickAction(
    private val holder: MenuHeaderViewHolder,
    private val businessHours: List<BusinessHour>,
    private val alwaysOpen: Boolean,
    private val scheduleTitle: String?
) : Action1<Unit> {
    override fun call(unit: Unit) {
        val context = holder.itemView.context
        // The fourth argument is true only when the store is not always open.
        DialogHelper.showBusinessHoursDialog(context, businessHours, "menu", !alwaysOpen, scheduleTitle) {
            // Without an activity or an encoded store in AppSettings, nothing starts.
            val activity = holder.itemView.findActivity() as? Activity ?: return@showBusinessHoursDialog
            val storeEncoded = AppSettings.default.storeEncoded ?: return@showBusinessHoursDialog
            activity.startActivityForResult(IntentsFactory.createSchedulerIntent(activity, storeEncoded, null), SCHEDULE_REQUEST_CODE)
        }
    }

    companion object {
        /**
         * Identifies the scheduler result in the activity's onActivityResult.
         */
        private const val SCHEDULE_REQUEST_CODE = 203
    }
}
