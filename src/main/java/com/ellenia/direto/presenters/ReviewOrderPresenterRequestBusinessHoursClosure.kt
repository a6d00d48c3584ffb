package com.ellenia.direto.presenters

import androidx.lifecycle.Observer
import com.ellenia.direto.model.BusinessHour

/** Keeps the business hours and shows the schedule option they allow */
internal class ReviewOrderPresenterRequestBusinessHoursClosure(
    private val presenter: ReviewOrderPresenter,
    private val deliveryDate: String?
) : Observer<List<BusinessHour>> {

    override fun onChanged(businessHours: List<BusinessHour>?) {
        presenter.setBusinessHours(businessHours ?: emptyList())
        presenter.setupScheduleOption()
    }
}
