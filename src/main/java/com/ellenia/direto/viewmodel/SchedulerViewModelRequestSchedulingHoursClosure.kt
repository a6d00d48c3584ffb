/*
 * Observes the cart and, on each change, marks the scheduler as loading with no error and asks the
 * web service for the store's scheduling hours. The cart value itself is not read. The two
 * subscriber closures receive this object, so they can reach viewModel and calendar.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.Observer
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.utils.AppSettings
import java.util.Calendar

/** Once the cart is loaded, requests the store's scheduling hours; [calendar] is the schedule to preselect */
internal class SchedulerViewModelRequestSchedulingHoursClosure(
        internal val viewModel: SchedulerViewModel,
        private val storeEncoded: String,
        internal val calendar: Calendar?
) : Observer<CartWithItems> {

    override fun onChanged(cart: CartWithItems?) {
        // These are set before the request starts, so the screen shows loading and clears an
        // earlier error flag.
        viewModel.isLoading.value = true
        viewModel.isDaysLoading.value = true
        viewModel.hasError.value = false

        BaseViewModel.getApp().webservices
                .schedulingHours(AppSettings.default.brand, storeEncoded)
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe(
                        SchedulerViewModelRequestSchedulingHoursClosure1x1(this),
                        SchedulerViewModelRequestSchedulingHoursClosure1x2(this)
                )
    }
}
