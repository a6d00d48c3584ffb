/*
 * Gson and Parcelable model of a loyalty program that keeps its server values as raw strings and
 * turns them into typed values and display text on each read. loyaltyType maps the base count
 * string to an enum, and stepType lower-cases the benefit type and maps it onto
 * LoyaltySteps.StepType. benefitValueText and benefitDescription then use that type to build
 * localized reward text through DeliveryApplication's resources. Steps come from whichever of two
 * JSON keys holds them.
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
data class LoyaltyProgram(
        @Expose(serialize = false)
        var uid: Long? = 0L,
        @Expose(serialize = false)
        var loyaltyprogram_info_id: Long? = 0L,
        @SerializedName("benefit_type")
        var benefitTypeString: String? = null,
        @SerializedName("base_count_type")
        var baseCountTypeString: String? = null,
        @SerializedName("benefit_value")
        var benefitValueString: String? = null,
        @SerializedName("value_base_count")
        var valueBaseCount: Double? = null,
        @SerializedName("value_base_count_formatted")
        var valueBaseCountFormatted: String? = null,
        @SerializedName("description")
        var description: String? = null,
        @SerializedName("status")
        var status: String? = "",
        @SerializedName("created")
        var created: String? = null,
        @SerializedName("modified")
        var modified: String? = null,
        @SerializedName("steps")
        var steps : List<LoyaltySteps>? = null,
        @SerializedName("loyaltyprograms_steps")
        private var loyaltyprogramsSteps : List<LoyaltySteps>? = null,
) : Parcelable {

    /**
     * Matches base_count_type exactly and case-sensitively: "progressive" gives Progressive, while
     * "Progressive" or null falls to Unknown.
     */
    val loyaltyType: LoyaltyType
        get() {
            return when(baseCountTypeString) {
                LoyaltyType.Returning.value -> LoyaltyType.Returning
                LoyaltyType.Progressive.value -> LoyaltyType.Progressive
                LoyaltyType.SpentMoneyMinimumValue.value -> LoyaltyType.SpentMoneyMinimumValue
                LoyaltyType.SpentMoneyAccumulatedValue.value -> LoyaltyType.SpentMoneyAccumulatedValue
                else -> LoyaltyType.Unknown
            }
        }

    /**
     * Each value is the base_count_type string it stands for, and Unknown is the fallback.
     */
    enum class LoyaltyType(val value: String) {
        Returning("returning"),
        Progressive("progressive"),
        SpentMoneyMinimumValue("spent_money_minimum_value"),
        SpentMoneyAccumulatedValue("spent_money_accumulated_value"),
        Unknown(""),
    }

    private val benefitValue get() = benefitValueString?.toDoubleOrNull() ?: 0.0

    // Falls back to loyaltyprograms_steps when steps is missing or empty
    val stepList: List<LoyaltySteps>?
        get() = if (steps.isNullOrEmpty()) loyaltyprogramsSteps else steps

    /**
     * Uses the same mapping as LoyaltySteps.stepType, so "PERCENTAGE" becomes Percent, and
     * anything unmatched, including null, is Unknown.
     */
    private val stepType get() : LoyaltySteps.StepType {
        val benefitTypeNormalized = benefitTypeString?.lowercase(Locale.getDefault())
        return when (benefitTypeNormalized) {
            LoyaltySteps.StepType.Percent.value -> LoyaltySteps.StepType.Percent
            LoyaltySteps.StepType.FixedValue.value -> LoyaltySteps.StepType.FixedValue
            LoyaltySteps.StepType.FreeShipping.value -> LoyaltySteps.StepType.FreeShipping
            LoyaltySteps.StepType.Custom.value -> LoyaltySteps.StepType.Custom
            else -> LoyaltySteps.StepType.Unknown
        }
    }

    /**
     * Percent appends % to the raw string, so "15" shows as "15%", while Custom and Unknown return
     * the raw string, which may be null.
     */
    private val benefitValueText get() : String? {
        return when (stepType) {
            LoyaltySteps.StepType.FixedValue -> benefitValue.formatCurrency()
            LoyaltySteps.StepType.Percent -> "$benefitValueString%"
            LoyaltySteps.StepType.FreeShipping -> DeliveryApplication.getInstance().resources.getString(R.string.free_shipping_prize)
            else -> benefitValueString
        }
    }

    /**
     * Never null: Percent and FixedValue wrap the value text in the value_prize string,
     * FreeShipping and Custom use the text alone or an empty string, and Unknown gives an empty
     * string.
     */
    val benefitDescription get() : String {
        return when (stepType) {
            LoyaltySteps.StepType.Percent, LoyaltySteps.StepType.FixedValue -> {
                DeliveryApplication.getInstance().resources.getString(R.string.value_prize, benefitValueText)
            }
            LoyaltySteps.StepType.FreeShipping, LoyaltySteps.StepType.Custom -> {
                benefitValueText ?: ""
            }
            else -> {""}
        }
    }
}
