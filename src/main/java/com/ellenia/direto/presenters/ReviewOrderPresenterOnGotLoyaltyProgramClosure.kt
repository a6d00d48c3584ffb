/*
 * Turns the user's loyalty benefit into display text and passes it to the view's showLoyalty.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.model.entity.LoyaltySteps.StepType
import com.ellenia.direto.model.entity.UserLoyalty
import com.ellenia.kandoSushi.R

internal class ReviewOrderPresenterOnGotLoyaltyProgramClosure(private val loyalty: UserLoyalty) : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {

        // Percent and fixed value are wrapped in the value_prize string, custom and free shipping
        // show displayValue unchanged, and any other type yields an empty string.
        val loyaltyValue : String? = when(loyalty.parseBenefitType()) {
            StepType.Percent,
            StepType.FixedValue -> {
                // The prize text is read from the DeliveryApplication instance's resources, not
                // from the view.
                val context = DeliveryApplication.getInstance()
                context.resources.getString(R.string.value_prize, loyalty.displayValue())
            }

            StepType.Custom,
            StepType.FreeShipping -> loyalty.displayValue()

            else -> ""
        }
        // orEmpty turns a null result into an empty string before the view gets it.
        view.showLoyalty(loyaltyValue.orEmpty())
    }
}
