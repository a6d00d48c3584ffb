/*
 * Gson and Parcelable model of one loyalty step that turns its benefit strings into reward text.
 * stepType normalises the type, benefitText formats the value by that type, and rewardText joins
 * that text with the step number in one of two localized strings.
 */
package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.kandoSushi.R
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import java.util.Locale

@Parcelize
data class LoyaltySteps(
        @Expose(serialize = false)
        var uid: Long? = null,
        @SerializedName("benefit_type")
        var benefitTypeString: String? = null,
        @SerializedName("benefit_value")
        var benefitValueString: String? = null,
        @SerializedName("step")
        var step: Int?  = null,
        @Expose(serialize = false)
        var loyaltyprogram_id: Long? = 0L
) : Parcelable {

    /**
     * A null or non-numeric value reads as 0.0, which only the FixedValue text uses.
     */
    private val benefitValue get() = benefitValueString?.toDoubleOrNull() ?: 0.0

    /**
     * Null when step or benefitText is null. Step 0 uses step_reward_zero with the text alone, and
     * any other step passes its number as a string: step 3 with "percentage" and "10" gives
     * step_reward_other with "3" and "10%".
     */
    val rewardText : String? get() =
        step?.let { stepIndex ->
            benefitText?.let { benefitText ->
                if (stepIndex == 0) {
                    DeliveryApplication.getInstance().getString(R.string.step_reward_zero, benefitText)
                } else {
                    DeliveryApplication.getInstance()
                        .getString(R.string.step_reward_other, "$stepIndex", benefitText)
                }
            }
        }

    internal val stepType get() : StepType {
        val benefitTypeNormalized = benefitTypeString?.lowercase(Locale.getDefault())
        return when (benefitTypeNormalized) {
            StepType.Percent.value -> StepType.Percent
            StepType.FixedValue.value -> StepType.FixedValue
            StepType.FreeShipping.value -> StepType.FreeShipping
            StepType.Custom.value -> StepType.Custom
            else -> StepType.Unknown
        }
    }

    /**
     * Custom and Unknown pass the raw value string through unchanged.
     */
    internal val benefitText get() : String? {
        return when (stepType) {
            StepType.FixedValue -> benefitValue.formatCurrency()
            StepType.Percent -> "$benefitValueString%"
            StepType.FreeShipping -> DeliveryApplication.getInstance().resources.getString(R.string.free_shipping_prize)
            else -> benefitValueString
        }
    }

    /**
     * The values are the lower-case benefit_type strings: "shipping" means FreeShipping and
     * "menu_item" means Custom.
     */
    enum class StepType(internal val value: String) {
        Percent("percentage"),
        FixedValue("fixed_value"),
        FreeShipping("shipping"),
        Custom("menu_item"),
        Unknown("")
    }
}
