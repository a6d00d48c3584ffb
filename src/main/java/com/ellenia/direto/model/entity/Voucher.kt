/*
 * Models a discount voucher from JSON and computes its amount off an order, its display value and
 * its subtitle. calculateDiscount first picks a base total: the whole order, or only the cart
 * items in the listed categories. It then applies a fixed or percent value, zeroes the result if
 * the minimum order is not met, and caps it at the base. getDisplayValue reuses that result for
 * vouchers that are neither custom nor shipping. Parceling writes and reads every field in one
 * shared order, with int flags marking nullable values.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.kandoSushi.R
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Voucher(
    @Expose(serialize = false) var uid: Long?,
    @SerializedName("id") var id: Long?,
    @SerializedName("code") var code: String?,
    @SerializedName("description") var description: String?,
    @SerializedName("value") var value: Double?,
    @SerializedName("value_text") var value_text: String?,
    @SerializedName("is_fixed") var iz_fixed: Boolean?,
    @SerializedName("is_percent") var iz_percent: Boolean?,
    @SerializedName("is_shipping") var iz_shipping: Boolean?,
    @SerializedName("is_custom") var iz_custom: Boolean?,
    @SerializedName("type") var type: String?,
    @SerializedName("min_order") var min_order: Double?,
    @SerializedName("apply_to") var applyToString: String?,
    @SerializedName("apply_to_json") var applyToJsonList: List<Long?>?,
    @Expose(serialize = false) var applied: Boolean?,
) : Parcelable {

    // No-arg constructor so deserialized instances start from these defaults
    private constructor() : this(
        0L, 0L, "", "", 0.0, "", false, false, false, false, "", 0.0, null, null, false
    )

    /**
     * The match is exact and case-sensitive. Null or any other text gives Unknown, which
     * calculateDiscount treats like Global by using the whole order value.
     */
    internal val applyToType: ApplyToType get() {
        return when(applyToString) {
            ApplyToType.Global.code -> ApplyToType.Global
            ApplyToType.Category.code -> ApplyToType.Category
            else -> ApplyToType.Unknown
        }
    }

    fun isApplied() = applied ?: false

    private fun getValue() = value ?: 0.0

    /**
     * Category vouchers show their description. Otherwise a minimum of at least 0.01 shows a
     * formatted minimum-order message, and a null or smaller minimum shows no subtitle.
     */
    fun getSubtitle(): String?{
        if (applyToType == ApplyToType.Category) {
            return description
        }

        if ((min_order ?: 0.0) >= 0.01) {
            return DeliveryApplication.getInstance().getString(R.string.only_for_orders_above, min_order?.formatCurrency())
        }

        return null
    }

    fun isCustom(): Boolean = iz_custom ?: false

    fun isPercent(): Boolean = iz_percent ?: false

    private fun isFixed(): Boolean = iz_fixed ?: false

    fun isShipping(): Boolean = iz_shipping ?: false

    /**
     * Custom and shipping vouchers return text before any amount is computed. Other vouchers show
     * the formatted discount, which is 0 when the voucher is not applied.
     */
    fun getDisplayValue(orderValue: Double, cartItems: List<Item>): String {
        if (isCustom()) {
            return value_text ?: ""
        }

        if (isShipping()) {
            return description.orEmpty()
        }

        return calculateDiscount(orderValue, cartItems).formatCurrency()
    }

    fun calculateDiscount(orderValue: Double, cartItems: List<Item>): Double {
        if (!isApplied()) return 0.0

        var totalValue = orderValue

        // For category vouchers, a percent applies only to the eligible items' subtotal.
        if (applyToType == ApplyToType.Category) {
            totalValue = filterEligibleItems(cartItems).sumOf { it.getTotalPrice() }
        }

        // Fixed is checked first, so a voucher flagged as both fixed and percent uses the fixed
        // value.
        val discount = when {
            isFixed() -> getValue()
            isPercent() -> totalValue * (getValue() / 100.0)
            else -> 0.0
        }

        // The minimum is tested against the full order value, not the eligible subtotal.
        val cappedDiscount = if (isMinOrderMet(orderValue)) {
            discount
        } else {
            0.0
        }

        // A fixed 20.0 voucher with 15.0 of eligible items gives 15.0. A 10 percent voucher on a
        // 50.0 order with a 30.0 minimum gives 5.0.
        return minOf(totalValue, cappedDiscount)
    }

    /**
     * Keeps items whose categoryId is in applyToJsonList. A null list or a null cart yields no
     * items, so a category voucher then gives 0.
     */
    private fun filterEligibleItems(cartItems: List<Item>?): List<Item> {
        return cartItems?.filter { item ->
            (applyToJsonList ?: emptyList()).contains(item.categoryId)
        } ?: emptyList()
    }

    /**
     * A null minimum always passes. The check is inclusive, so an order equal to the minimum
     * qualifies.
     */
    internal fun isMinOrderMet(orderValue: Double): Boolean {
        val minOrder = min_order
        return if (minOrder != null) {
            orderValue >= minOrder
        } else {
            true
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Voucher> {
            override fun createFromParcel(parcel: Parcel): Voucher {
                return Voucher(parcel)
            }

            override fun newArray(size: Int): Array<Voucher?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(parcel: Parcel) : this(
        uid = if (parcel.readInt() != 0) parcel.readLong() else null,
        id = if (parcel.readInt() != 0) parcel.readLong() else null,
        code = parcel.readString(),
        description = parcel.readString(),
        value = if (parcel.readInt() != 0) parcel.readDouble() else null,
        value_text = parcel.readString(),
        iz_fixed = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        iz_percent = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        iz_shipping = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        iz_custom = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        type = parcel.readString(),
        min_order = if (parcel.readInt() != 0) parcel.readDouble() else null,
        applyToString = parcel.readString(),
        applyToJsonList = if (parcel.readInt() != 0) {
            // Each element has its own flag, so null category ids keep their positions through the
            // round trip.
            val size = parcel.readInt()
            val list = mutableListOf<Long?>()
            repeat(size) {
                val value = if (parcel.readInt() != 0) parcel.readLong() else null
                list.add(value)
            }
            list
        } else null,
        applied = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
    )

    override fun describeContents(): Int = 0

    /**
     * The order must match the Parcel constructor exactly, because the Parcel holds no field names
     * and one mismatch shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        uid?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        id?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        parcel.writeString(code)
        parcel.writeString(description)
        value?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)

        parcel.writeString(value_text)
        iz_fixed?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

        iz_percent?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

        iz_shipping?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

        iz_custom?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

        parcel.writeString(type)
        min_order?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)

        parcel.writeString(applyToString)
        applyToJsonList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { value ->
                value?.let { longValue ->
                    parcel.writeInt(1)
                    parcel.writeLong(longValue)
                } ?: run {
                    parcel.writeInt(0)
                }
            }
        } ?: parcel.writeInt(0)

        applied?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
    }

    /**
     * applyToType compares code against the apply_to JSON text. Unknown is the result for any text
     * that matches neither Global nor Category.
     */
    enum class ApplyToType(val code: String) {
        Global("GLOBAL"),
        Category("CATEGORY"),
        Unknown("")
    }
}
