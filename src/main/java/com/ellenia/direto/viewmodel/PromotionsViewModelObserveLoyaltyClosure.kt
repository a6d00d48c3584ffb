/*
 * Turns each emission of loyalty program data into state on the wrapped PromotionsViewModel and
 * keeps no state of its own. The info is always passed to the info holder first. With no info, the
 * redeem and expiration sections are hidden and the no-loyalty state is shown. Otherwise a redeem
 * sentence is built from the program type, an expiring-soon flag is worked out from the end date,
 * and then the loyalty card is shown.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.Observer

import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.model.entity.LoyaltyProgram
import com.ellenia.direto.model.entity.wrapper.LoyaltyProgramInfoWithSteps
import com.ellenia.kandoSushi.R

import java.util.Calendar

internal class PromotionsViewModelObserveLoyaltyClosure(private val viewModel: PromotionsViewModel): Observer<LoyaltyProgramInfoWithSteps?> {

    override fun onChanged(loyaltyInfoWrapper: LoyaltyProgramInfoWithSteps?) {
        // A null wrapper and a wrapper without info both lead to the null branch below.
        val loyaltyInfo = loyaltyInfoWrapper?.loyaltyProgramInfo
        viewModel.loyaltyInfoHolder.setInfo(loyaltyInfo)

        if (loyaltyInfo == null) {
            viewModel.hideRedeemSection()
            viewModel.hideExpiration()
            viewModel.expiringSoon = false
            viewModel.showNoLoyalty()
        } else {
            // An unknown or missing loyalty type gives an empty redeem text.
            viewModel.redeemText = when (loyaltyInfo.loyaltyProgram?.loyaltyType) {
                LoyaltyProgram.LoyaltyType.Progressive -> {
                    // Null step values are dropped. A missing program or step list gives an empty
                    // list, which reaches the else branch and produces the label with an empty
                    // description.
                    val steps = loyaltyInfo.loyaltyProgram?.steps?.mapNotNull { it.step }?.toMutableList() ?: mutableListOf()
                    val hasFirstOrder = steps.firstOrNull() == 0
                    val hasMoreThanOne = steps.size > 1
                    // A single step of 0 means the reward comes on the first order only, so no
                    // list of order numbers is needed.
                    if (hasFirstOrder && !hasMoreThanOne) {
                        DeliveryApplication.getInstance().resources.getString(R.string.now_you_can_redeem_amazing_rewards_on_your_first_order)
                    } else {
                        var labelText = R.string.now_you_can_redeem_amazing_rewards_after
                        if (hasFirstOrder) {
                            // The 0 step is removed so the list names only later orders, and the
                            // label switches to one that already mentions the first order.
                            steps.removeAt(0)
                            labelText = R.string.now_you_can_redeem_amazing_rewards_on_your_first_order_and_after
                        }

                        var stepsDescription = ""
                        // For example, [0, 3, 5, 8] becomes [3, 5, 8] and then "3º, 5º e 8º
                        // pedido!". A single remaining step is written as just "3º", because the
                        // first element never gets the closing suffix.
                        steps.forEachIndexed { index, s ->
                            stepsDescription += if (stepsDescription.isEmpty()) {
                                s.toString() + "º"
                            } else {
                                if (steps.lastIndex == index) {
                                    " e " + s.toString() + "º pedido!"
                                } else {
                                    ", " + s.toString() + "º"
                                }
                            }
                        }

                        DeliveryApplication.getInstance().resources.getString(labelText, stepsDescription)
                    }
                }
                LoyaltyProgram.LoyaltyType.Returning -> {
                    // A missing base count falls back to 0, and that count also picks the plural
                    // form.
                    val ordersAmount = loyaltyInfo.loyaltyProgram?.valueBaseCount?.toInt() ?: 0
                    val ordersCount = DeliveryApplication.getInstance().resources.getQuantityString(R.plurals.place_n_orders,
                            ordersAmount,
                            ordersAmount)
                    DeliveryApplication.getInstance().resources.getString(R.string.now_you_can_redeem_amazing_rewards_after, ordersCount)
                }
                LoyaltyProgram.LoyaltyType.SpentMoneyMinimumValue -> {
                    val moneyMinimumValue = DeliveryApplication.getInstance().resources.getString(R.string.place_an_order_over, loyaltyInfo.loyaltyProgram?.valueBaseCount.formatCurrency())
                    DeliveryApplication.getInstance().resources.getString(R.string.now_you_can_redeem_amazing_rewards_after, moneyMinimumValue)
                }
                LoyaltyProgram.LoyaltyType.SpentMoneyAccumulatedValue -> {
                    val moneyAccumulated = DeliveryApplication.getInstance().resources.getString(R.string.accumulate_n_in_orders, loyaltyInfo.loyaltyProgram?.valueBaseCount.formatCurrency())
                    DeliveryApplication.getInstance().resources.getString(R.string.now_you_can_redeem_amazing_rewards_after, moneyAccumulated)
                }
                else -> {
                    ""
                }
            }

            val calendar = Calendar.getInstance()
            val endDate = loyaltyInfo.endDate

            // Compares days of the year against a seven day window, spanning at most one year boundary
            var expiringSoon = false
            if (endDate != null) {
                val yearNow = calendar[Calendar.YEAR]
                val yearEndDate = endDate[Calendar.YEAR]
                val dayOfthisYear = calendar[Calendar.DAY_OF_YEAR]
                val dayOfEndDateYear = endDate[Calendar.DAY_OF_YEAR]

                // Across a year end: today is day 362 of a 365-day year and the program ends on
                // day 3 of the next year, so 365 - 362 + 3 = 6, which is inside the window. An end
                // date earlier in the current year gives a negative difference, so it also counts
                // as expiring soon.
                expiringSoon = if (yearEndDate - yearNow > 1) {
                    false
                } else if (yearEndDate - yearNow == 1) {
                    (calendar.getActualMaximum(Calendar.DAY_OF_YEAR) - dayOfthisYear + dayOfEndDateYear) <= 7
                } else {
                    (dayOfEndDateYear - dayOfthisYear) <= 7
                }
            }

            viewModel.expiringSoon = expiringSoon

            // The expiration time is pushed only while that section is visible, and a null end
            // date is sent as 0.
            if (viewModel.isExpirationVisible) {
                viewModel.setExpirationTime(loyaltyInfo.endDate?.timeInMillis ?: 0L)
            }

            viewModel.showLoyaltyCard()
        }
    }
}
