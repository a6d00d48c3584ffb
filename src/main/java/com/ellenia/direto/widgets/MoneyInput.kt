/*
 * Treats the typed digits as a count of cents. parseInput keeps only digits and minus signs, then
 * divides by 100 to give a plain decimal string. formatInput renders that string as money in the
 * default locale, using the currency code from a string resource. When the input cannot be parsed,
 * parseInput returns an empty string and formatInput shows zero.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import com.ellenia.kandoSushi.R
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class MoneyInput : MaskedInput {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun parseInput(input: String): String {
        var newValue = ""

        // For example, "$ 1,234.5" becomes "12345", then 12345.00, then 12345.00 / 100 = "123.45".
        // The divide keeps scale 2 and rounds down.
        input.replace("\\s".toRegex(), "").replace("[^0-9-]".toRegex(), "").let {
            try {
                val bigValue = java.math.BigDecimal(it)
                newValue = bigValue
                        .setScale(2, BigDecimal.ROUND_FLOOR)
                        .divide(BigDecimal(100), BigDecimal.ROUND_FLOOR).toString()
            } catch (e: NumberFormatException) {
            }
        }

        return newValue
    }

    override fun formatInput(input: String): String {
        val formatter = NumberFormat.getCurrencyInstance(Locale.getDefault())
        // Currency.getInstance needs an ISO 4217 code and throws IllegalArgumentException for any
        // other value.
        formatter.currency = Currency.getInstance(context.getString(R.string.currency))
        return try {
            formatter.format(input.toDouble())
        } catch (e: NumberFormatException) {
            formatter.format(0)
        }
    }
}
