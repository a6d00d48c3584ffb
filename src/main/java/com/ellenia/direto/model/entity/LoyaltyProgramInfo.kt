/*
 * Loyalty program state for a store as parsed by Gson, combining the program definition with the
 * user's progress and reward. Accessors fall back to the program when the response lacks a value
 * at this level. When the user holds no reward, userLoyalty() builds one that is never applied and
 * is available only as far as isActive says.
 */
package com.ellenia.direto.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Calendar

data class LoyaltyProgramInfo(
        @Expose(serialize = false)
        var uid: Long? = 0L,
        @SerializedName("store_id")
        var storeId: Long? = null,
        @SerializedName("is_active")
        var isActive: Boolean? = false,
        @SerializedName("enabled")
        var enabled: Boolean? = false,
        @SerializedName("redeem_enabled")
        var redeemEnabled: Boolean? = false,
        @SerializedName("progress")
        var progress: Int? = null,
        @SerializedName("sub_progress")
        var subProgress: Double? = null,
        @SerializedName("description")
        var descriptionText: String? = null,
        @SerializedName("end_date")
        var endDateString: String? = null,
        @SerializedName("user_loyalty")
        var currentUserLoyalty: UserLoyalty? = null,
        @SerializedName("loyaltyprogram")
        var loyaltyProgram: LoyaltyProgram? = null
) {

    val program: LoyaltyProgram? get() = loyaltyProgram

    /**
     * Empty means no program came with the response, even if other fields are set.
     */
    val isEmpty: Boolean get() = loyaltyProgram == null

    /**
     * Parsed again on each read; null when end_date is missing or matches none of
     * parseServerDate's patterns.
     */
    val endDate: Calendar? get() = parseServerDate(endDateString)

    fun getDescription(): String? = descriptionText ?: loyaltyProgram?.description

    // The reward the user holds, or one built from the program's own benefit
    fun userLoyalty(): UserLoyalty = currentUserLoyalty ?: UserLoyalty(
            id = loyaltyProgram?.uid,
            description = loyaltyProgram?.description,
            benefitTypeString = loyaltyProgram?.benefitTypeString,
            benefitValueString = loyaltyProgram?.benefitValueString,
            rewardType = loyaltyProgram?.baseCountTypeString,
            is_applied = false,
            is_reward_available = isActive
    )
}
