/*
 * Each subclass is the immutable data of one kind of row on the order screen, so a when over
 * OrderData covers every kind. Fields are @JvmField, so Java code reads them as plain fields
 * without getters.
 */
package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.ContactChannel
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.LoyaltyProgramInfo
import java.util.Calendar

/** Rows of the order screen, in the order the adapter shows them. */
sealed class OrderData {

    /**
     * deliveryFee and discount may be null here, while hasDeliveryFee states separately whether
     * there is a fee.
     */
    class OrderStatus(
        @JvmField val statusType: BasicOrder.StatusType,
        @JvmField val reference: String?,
        @JvmField val estimatedTime: Int,
        @JvmField val deliveryType: Int,
        @JvmField val createdAt: Long,
        @JvmField val deliveryDate: Long,
        @JvmField val statusCode: Int,
        @JvmField val scheduleDate: Calendar?,
        @JvmField val address: Address?,
        @JvmField val deliveryFee: Double?,
        @JvmField val discount: Double?,
        @JvmField val isPickup: Boolean,
        @JvmField val allValuesPaid: Boolean,
        @JvmField val hasDeliveryFee: Boolean
    ) : OrderData() {

        /**
         * Prefers lat over latitude; null when there is no address or neither value is set.
         */
        val latitude: String?
            get() = address?.lat ?: address?.latitude

        /**
         * Same rule as latitude: lng first, then longitude.
         */
        val longitude: String?
            get() = address?.lng ?: address?.longitude
    }

    class OrderTitle(@JvmField val title: String?, @JvmField val isVisible: Boolean) : OrderData()

    class OrderId(@JvmField val id: Long?) : OrderData()

    /**
     * Without the flags, an item row is neither checked nor editable.
     */
    class OrderItem(
        @JvmField val item: Item,
        @JvmField val isChecked: Boolean = false,
        @JvmField val isEditable: Boolean = false
    ) : OrderData()

    /**
     * The amounts are plain doubles as given; the class computes nothing from subtotal, discount
     * and fee.
     */
    class OrderFooter(
        @JvmField val id: Long?,
        @JvmField val subtotal: Double,
        @JvmField val discount: Double,
        @JvmField val deliveryFee: Double,
        @JvmField val total: Double,
        @JvmField val benefit: String?
    ) : OrderData()

    class OrderPaymentMethod(
        @JvmField val online: Boolean,
        @JvmField val takeout: Boolean,
        @JvmField val info: String,
        @JvmField val installments: Int?,
        @JvmField val cardLastDigits: String?
    ) : OrderData()

    class OrderAddress(@JvmField val text: String, @JvmField val isTakeout: Boolean?) : OrderData()

    /**
     * Both this row and the contact-channel row carry an isLoading flag next to their nullable
     * data.
     */
    class OrderPromotions(@JvmField val loyaltyInfo: LoyaltyProgramInfo?, @JvmField val isLoading: Boolean) : OrderData()

    class OrderContactChannels(@JvmField val channels: List<ContactChannel>?, @JvmField val isLoading: Boolean) : OrderData()

    class OrderWarning(
        @JvmField val message: String?,
        @JvmField val isVisible: Boolean,
        @JvmField val isEvent: Boolean,
        @JvmField val isHighlighted: Boolean
    ) : OrderData()
}
