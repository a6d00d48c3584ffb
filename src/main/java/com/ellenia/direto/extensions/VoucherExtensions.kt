/*
 * Builds a voucher's display text from string resources, checking custom, then percent, then
 * shipping, and otherwise formatting the value as currency.
 */
package com.ellenia.direto.extensions

import android.content.Context
import com.ellenia.direto.model.entity.Voucher
import com.ellenia.kandoSushi.R

fun Voucher.getText(context: Context): String =
    if (isCustom()) {
        context.getString(R.string.the_prize, value_text)
    } else {
        if (isPercent()) {
            // toInt drops any fraction, so a value of 12.5 shows as 12%.
            context.getString(R.string.discount_of, "${value?.toInt()}%")
        } else {
            if (isShipping()) {
                context.getString(R.string.free_delivery_fee)
            } else {
                val calculateValue = this.value.formatCurrency()
                context.getString(R.string.discount_of, calculateValue)
            }
        }
    }
