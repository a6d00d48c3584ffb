/*
 * Parcelable card payment form: the card, whether to save it, and an optional billing address.
 */
package com.ellenia.direto.model.wrapper

import android.os.Parcelable
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OnlinePaymentFormData(
        var card: Card,
        var saveCard: Boolean,
        var billingAddress: Address?
) : Parcelable
