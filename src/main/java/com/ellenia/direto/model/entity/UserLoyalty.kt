/*
 * Models a loyalty reward read from JSON and turns its text-typed benefit into a display label and
 * a discount amount. parseBenefitType maps the raw type text to a StepType, and both displayValue
 * and calculateDiscount switch on that result. The value text is parsed to a number only when it
 * is needed. Parcel writing and reading must share one field order and one null-flag scheme.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.model.entity.LoyaltySteps.StepType
import com.ellenia.kandoSushi.R
import com.google.gson.annotations.SerializedName
import java.util.Locale

data class UserLoyalty(
    @SerializedName("id") var id: Long? = 0,
    @SerializedName("description") var description: String? = "",
    @SerializedName("benefit_type") var benefitTypeString: String? = "",
    @SerializedName("benefit_value") var benefitValueString: String? = "",
    @SerializedName("reward_type") var rewardType: String? = "",
    @SerializedName("is_applied") var is_applied: Boolean? = false,
    @SerializedName("is_reward_available") var is_reward_available: Boolean? = false
) : Parcelable {

    /**
     * Fixed amounts are currency-formatted, percentages get a percent sign after the raw text, and
     * free shipping uses a string resource. Custom and unknown types show the raw value text.
     */
    fun displayValue() : String? {
        return when(parseBenefitType()) {
            StepType.FixedValue -> parseBenefitValue().formatCurrency()
            StepType.Percent -> "${benefitValueString}%"
            StepType.FreeShipping -> DeliveryApplication.getInstance().resources.getString(R.string.free_shipping_prize)
            else -> benefitValueString
        }
    }

    fun parseBenefitType(): StepType {
        // The text is lowercased with the default locale before matching, so stored type text in
        // any case maps the same way.
        val benefitType = this.benefitTypeString?.lowercase(Locale.getDefault())
        return when {
            benefitType == StepType.Percent.value -> StepType.Percent
            benefitType == StepType.FixedValue.value -> StepType.FixedValue
            benefitType == StepType.FreeShipping.value -> StepType.FreeShipping
            benefitType == StepType.Custom.value -> StepType.Custom
            else -> StepType.Unknown
        }
    }

    fun isFreeShipping(): Boolean = parseBenefitType() == StepType.FreeShipping

    fun isCustom(): Boolean = parseBenefitType() == StepType.Custom

    /**
     * A null flag counts as not set. For example, a 10 percent benefit on a cart of 80.0 gives
     * 8.0, and a fixed 50 on a cart of 30.0 is capped to 30.0 by the final comparison.
     */
    fun calculateDiscount(cartValue: Double): Double {
        // Only an available reward that has been applied gives a discount
        if (is_reward_available != true || is_applied != true) {
            return 0.0
        }

        // Free shipping, custom and unknown types take no money off here.
        val discountCalculated = when(parseBenefitType()) {
            StepType.FixedValue -> parseBenefitValue()
            StepType.Percent -> cartValue * (parseBenefitValue() / 100)
            else -> 0.0
        }

        return if (cartValue < discountCalculated) {
            cartValue
        } else {
            discountCalculated
        }
    }

    /**
     * Null or non-numeric value text becomes 0.0, so a malformed benefit gives no discount instead
     * of throwing.
     */
    private fun parseBenefitValue(): Double = benefitValueString?.toDoubleOrNull() ?: 0.0

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<UserLoyalty> = object : Parcelable.Creator<UserLoyalty> {
            override fun createFromParcel(parcel: Parcel) : UserLoyalty = UserLoyalty(parcel)
            override fun newArray(size: Int): Array<UserLoyalty?> = arrayOfNulls(size)
        }
    }

    /**
     * Fields are read in the exact order writeToParcel writes them. Each nullable non-string field
     * follows an int flag where 0 means null, and Booleans are stored as 1 or 0.
     */
    constructor(parcel: Parcel) : this(
        id = if (parcel.readInt() != 0) parcel.readLong() else null,
        description = parcel.readString(),
        benefitTypeString = parcel.readString(),
        benefitValueString = parcel.readString(),
        rewardType = parcel.readString(),
        is_applied = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        is_reward_available = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
    )

    override fun describeContents(): Int  = 0

    /**
     * Any change to field order here must be mirrored in the Parcel constructor, or every later
     * field is read from the wrong position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        id?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        parcel.writeString(description)
        parcel.writeString(benefitTypeString)
        parcel.writeString(benefitValueString)
        parcel.writeString(rewardType)
        is_applied?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        is_reward_available?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
    }
}
