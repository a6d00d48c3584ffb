/*
 * Hands the business hours to the review-order fragment as a new ArrayList copy, so the fragment's
 * list is separate from the caller's.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.model.BusinessHour
import java.util.ArrayList

internal class ReviewOrderPresenterSetBusinessHoursClosure(private val businessHours: List<BusinessHour>) : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        view.mBusinessHours = ArrayList(businessHours)
    }
}
