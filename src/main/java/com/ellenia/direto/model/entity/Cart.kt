/*
 * Holds the user's order in progress for one store: its discounts, delivery address, optional
 * schedule and document, stamped with an update time that drives expiry. Each discount kind has a
 * has- check for presence and an is- property for being applied. The static isVoucherApplicable
 * decides whether a voucher fits a given subtotal and list of items.
 */
package com.ellenia.direto.model.entity

import com.google.gson.annotations.SerializedName
import java.util.Calendar

data class Cart(
        @SerializedName("store_id")
        var storeId: Long = 0L,
        @SerializedName("voucher")
        var voucher: Voucher? = null,
        @SerializedName("member_get_member_voucher")
        var memberGetMemberVoucher: Voucher? = null,
        @SerializedName("loyalty")
        var loyalty: UserLoyalty? = null,
        @SerializedName("address")
        var address: Address? = null,
        @SerializedName("scheduled_at")
        var scheduledAt: Long? = null,
        @SerializedName("document")
        var document: String? = null,
        @SerializedName("updated_at")
        var updatedAt: Long = System.currentTimeMillis()
) {

    // The promotion the user applied (one kept but not applied gives no discount)
    val isVoucher: Boolean get() = voucher?.isApplied() == true

    val isMemberGetMember: Boolean get() = memberGetMemberVoucher?.isApplied() == true

    val isLoyalty: Boolean get() = loyalty?.is_applied == true

    fun hasVoucher(): Boolean = voucher != null

    fun hasMemberGetMember(): Boolean = memberGetMemberVoucher != null

    fun hasLoyalty(): Boolean = loyalty != null

    /**
     * A null or non-positive scheduledAt means the order is for as soon as possible.
     */
    fun isScheduled(): Boolean = (scheduledAt ?: 0L) > 0L

    /**
     * Reads scheduledAt as epoch milliseconds in the device's default time zone, and returns null
     * in the same cases that isScheduled rejects.
     */
    fun scheduleCalendar(): Calendar? {
        val time = scheduledAt ?: return null
        if (time <= 0L) {
            return null
        }
        return Calendar.getInstance().apply { timeInMillis = time }
    }

    // The scheduled time, or now when the order is for as soon as possible
    fun deliveryCalendar(): Calendar = scheduleCalendar() ?: Calendar.getInstance()

    // A cart left untouched for a day is dropped
    fun isExpired(): Boolean = System.currentTimeMillis() - updatedAt > EXPIRATION_MILLIS

    companion object {
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms. updatedAt defaults to the creation time of the
         * cart.
         */
        const val EXPIRATION_MILLIS = 24 * 60 * 60 * 1000L

        @JvmStatic
        fun isVoucherApplicable(subtotal: Double, items: List<Item>?, voucher: Voucher): Boolean {
            // The minimum order is checked first, for every voucher type.
            if (!voucher.isMinOrderMet(subtotal)) {
                return false
            }
            // A category voucher needs at least one item whose category id is in its list, so with
            // null or empty items it is not applicable. Every other type passes once the minimum
            // is met.
            if (voucher.applyToType == Voucher.ApplyToType.Category) {
                val categories = voucher.applyToJsonList.orEmpty()
                return items.orEmpty().any { categories.contains(it.categoryId) }
            }
            return true
        }
    }
}
