/*
 * Switches the review-order screen to the scheduled state: it hides the hidden-schedule container,
 * then shows the given date.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment

internal class ReviewOrderPresenterSetupScheduleOptionClosure(private val scheduledDate: String) : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        view.hideHiddenScheduleContainer()
        view.showSchedule(scheduledDate)
    }
}
