/*
 * A full order as parsed from JSON and passed as a Parcelable. Overriding status makes it a
 * BasicOrder, so statusType reads the same field. total() fills in a total the backend leaves out.
 * toOrder condenses the order into an Order summary that carries that computed total.
 */
package com.ellenia.direto.model

import android.os.Parcelable
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.LoyaltyProgram
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.model.entity.Voucher
import com.ellenia.direto.model.entity.parseServerDate
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import java.util.Calendar

// An order as the backend returns it in full, with its items, address and payment
@Parcelize
data class CompleteOrder(
        @SerializedName("id")
        var id: Long? = null,
        @SerializedName("store_id")
        var storeId: Long? = null,
        @SerializedName("store_name")
        var storeName: String? = null,
        @SerializedName("store_logo")
        var storeLogo: String? = null,
        @SerializedName("reference")
        var reference: String? = null,
        @SerializedName("status")
        override var status: String? = null,
        @SerializedName("status_update")
        var statusUpdate: String? = null,
        @SerializedName("created")
        var createdAt: String? = null,
        @SerializedName("delivery_date")
        var deliveryDateString: String? = null,
        @SerializedName("scheduled_at")
        var scheduledAt: String? = null,
        @SerializedName("pickup")
        var pickup: Boolean? = false,
        @SerializedName("address")
        var address: Address? = null,
        @SerializedName("items")
        var items: List<Item>? = null,
        @SerializedName("subtotal")
        var subtotal: Double? = null,
        @SerializedName("discount")
        var discount: Double? = null,
        @SerializedName("delivery_fee")
        var deliveryFee: Double? = null,
        @SerializedName("total")
        var totalValue: Double? = null,
        @SerializedName("payment_method")
        var paymentMethod: String? = null,
        @SerializedName("payment_method_name")
        var paymentMethodName: String? = null,
        @SerializedName("payment_note")
        var paymentNote: String? = null,
        @SerializedName("voucher")
        var voucher: Voucher? = null,
        @SerializedName("discount_voucher")
        var discountVoucher: Voucher? = null,
        @SerializedName("loyaltyprogram")
        var loyaltyProgram: LoyaltyProgram? = null
) : Parcelable, BasicOrder {

    // A present total, even 0.0, is used as is. Otherwise the total is subtotal minus discount
    // plus the delivery fee, taking the address fee when the order has none and 0 for any missing
    // part. A subtotal of 50, a discount of 5, no order fee and an address fee of 7 give 52.
    fun total(): Double = totalValue
            ?: ((subtotal ?: 0.0) - (discount ?: 0.0) + (deliveryFee ?: address?.deliveryFee?.value ?: 0.0))

    // Parsing of the raw delivery_date string is left to parseServerDate.
    fun deliveryDate(): Calendar? = parseServerDate(deliveryDateString)

    // An empty scheduled_at becomes null, so callers test only one case.
    fun scheduleDate(): String? = scheduledAt?.takeUnless { it.isEmpty() }

    // isScheduled is true for any non-empty scheduled_at. Items, address, payment and the amounts
    // other than the total are not carried over.
    fun toOrder(): Order = Order(
            id = id,
            storeId = storeId,
            status = status,
            statusUpdate = statusUpdate,
            pickup = pickup,
            isScheduled = !scheduledAt.isNullOrEmpty(),
            created = createdAt,
            total = total(),
            storeDisplayName = storeName,
            storeLogoPhoto = storeLogo
    )
}
