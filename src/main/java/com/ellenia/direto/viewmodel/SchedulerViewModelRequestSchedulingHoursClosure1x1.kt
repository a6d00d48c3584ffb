/*
 * Handles the scheduling-hours response for the closure's view model. It first resets the confirm
 * button, then shows an error for a failed status or an empty day list. Otherwise it passes the
 * days and the closure's calendar to onSchedulesLoaded.
 */
package com.ellenia.direto.viewmodel

import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.OrderSchedulingHoursResponse
import com.ellenia.kandoSushi.R

import rx.functions.Action1

internal class SchedulerViewModelRequestSchedulingHoursClosure1x1(
        private val closure: SchedulerViewModelRequestSchedulingHoursClosure
) : Action1<OrderSchedulingHoursResponse> {

    override fun call(response: OrderSchedulingHoursResponse) {
        closure.viewModel.resetConfirmButton()

        if (response.statusType != BaseResponseOld.Status.Success
                || response.data?.available_days.isNullOrEmpty()) {
            // An empty or null server message falls back to the generic error text.
            val message = if (response.message.isNullOrEmpty()) {
                BaseViewModel.app.getString(R.string.generic_error)
            } else {
                response.message
            }

            closure.viewModel.showError(message)
        } else if (response.data?.available_days.isNullOrEmpty()) {
            closure.viewModel.showError(BaseViewModel.app.getString(R.string.generic_error))
        } else {
            response.data?.available_days?.let {
                // Selection is set up before showSchedules clears the loading and error flags.
                closure.viewModel.onSchedulesLoaded(it, closure.calendar)
                closure.viewModel.showSchedules()
            }
        }
    }
}
