/*
 * Formats nullable doubles for display, treating null as zero for currency and decimals but
 * returning null for distance. Currency uses the default locale with a currency code taken from a
 * string resource.
 */
package com.ellenia.direto.extensions

import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.kandoSushi.R
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.roundToLong

fun Double?.formatCurrency(): String {
    val value = this ?: 0.0
    // Rounds to cents, treating NaN as zero
    val valueAsInt = ((if (value.isNaN()) 0.0 else value) * 100).roundToLong()

    val formatter = NumberFormat.getCurrencyInstance(Locale.getDefault())
    formatter.currency = Currency.getInstance(DeliveryApplication.getInstance().resources.getString(R.string.currency))

    return formatter.format(valueAsInt / 100.0)
}

fun Double?.formatDecimal(): String {
    val formatter = NumberFormat.getInstance()
    // Only the two lowest integer digits are kept, so 123.4 prints as 23.4, and 0.5 as .5.
    formatter.maximumIntegerDigits = 2
    formatter.minimumIntegerDigits = 0

    val value = this ?: 0.0
    return formatter.format(value)
}

fun Double?.formatDistance(): String? {
    if(this == null) return null

    val distanceAsDouble = this
    // Values above 1000 become kilometres with one decimal, 1500 giving 1.5km; exactly 1000 stays
    // 1000m.
    return if(distanceAsDouble > 1000) {
        "${String.format("%.1f", distanceAsDouble / 1000)}km"
    } else {
        "${String.format("%.0f", distanceAsDouble)}m"
    }
}
