/*
 * Holds the payment choices for an order in a form that a Bundle or Intent can carry.
 */
package com.ellenia.direto.model

import android.os.Parcelable
import com.ellenia.direto.model.entity.Address
import kotlinx.android.parcel.Parcelize

/**
 * The generated parceling requires Card and Address to be parcelable too, and moneyChange defaults
 * to 0.0 rather than null.
 */
@Parcelize
data class PaymentOrder(
        var paymentMethod: String? = null,
        var paymentFormId: Long? = null,
        var paymentFormName: String? = null,
        var noChangeNeeded: Boolean? = null,
        var moneyChange: Double? = 0.0,
        var card: Card? = null,
        var address: Address? = null,
        var saveCard: Int = 0,
        var type: Int = 0,
        var voucher: String? = null
) : Parcelable
