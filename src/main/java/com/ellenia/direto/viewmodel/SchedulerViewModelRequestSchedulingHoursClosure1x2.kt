/*
 * Maps any failure of the scheduling-hours request to the generic error on the closure's view
 * model, ignoring the throwable itself.
 */
package com.ellenia.direto.viewmodel

import com.ellenia.kandoSushi.R

import rx.functions.Action1

internal class SchedulerViewModelRequestSchedulingHoursClosure1x2(
        private val closure: SchedulerViewModelRequestSchedulingHoursClosure
) : Action1<Throwable> {

    override fun call(throwable: Throwable) {
        closure.viewModel.showError(BaseViewModel.app.getString(R.string.generic_error))
    }
}
