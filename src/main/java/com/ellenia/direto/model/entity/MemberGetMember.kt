/*
 * Referral program state for a store from JSON: the prizes left to redeem, whether the user is a
 * referrer, and the voucher. availableRewards returns the prize count as it is.
 */
package com.ellenia.direto.model.entity

import com.google.gson.annotations.SerializedName

data class MemberGetMember(
        @SerializedName("store_id")
        var storeId: Long? = null,
        @SerializedName("prizes_to_redeem")
        var prizesToRedeem: Int = 0,
        @SerializedName("referrer")
        var referrer: Boolean = false,
        @SerializedName("voucher")
        var voucher: Voucher? = null
) {

    // Only a referrer can give the voucher to friends
    val canGive: Boolean get() = referrer

    fun availableRewards(): Int = prizesToRedeem
}
