/*
 * Adds Fragment helpers: a shared Analytics instance and a binder that fills a card layout from a
 * Card. The binder is returned as a lambda so callers can apply it to each card view they inflate;
 * it looks views up by id, tints the background by card brand and loads the brand image through
 * Glide.
 */
package com.ellenia.direto.extensions

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.model.Card
import com.ellenia.direto.utils.Analytics
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.direto.widgets.DeliveryTextView
import com.ellenia.kandoSushi.R

/**
 * One delegate serves every Fragment, so all fragments share the same Analytics object.
 */
val Fragment.ddA: Analytics by lazy {
    Analytics()
}

fun Fragment.bindViewWithCard(): (card: Card, rootView: View) -> Unit = { card: Card, view: View ->
    card.expiryYear?.let {
        // Only the last two digits of the year are shown, so 2027 with month 5 gives 5 and 27 in
        // the format; with no year the expiry text is left unchanged.
        view.findViewById<DeliveryTextView>(com.ellenia.direto.R.id.card_expiry).text = getString(R.string.x_slash_y, card.expiryMonth, (it % 100))
    }
    view.findViewById<TextView>(com.ellenia.direto.R.id.card_number).text = getString(R.string.card_last_numbers_format, card.lastNumbers)
    view.findViewById<DeliveryTextView>(com.ellenia.direto.R.id.cardholder_name).text = card.holderName
    view.findViewById<TextView>(com.ellenia.direto.R.id.card_flag).text = card.flag
    view.findViewById<TextView>(com.ellenia.direto.R.id.label_flag).visibility = View.VISIBLE

    val color = when(card.flag) {
        "mastercard", "elo" -> R.color.nero
        "diners" -> R.color.cerulean
        "visa" -> R.color.resolution_blue
        "jcb", "amex" -> R.color.navy_blue
        "discover" -> R.color.aubergine
        "hiper" -> R.color.tangerine
        "hipercard" -> R.color.venetian_red
        "aura" -> R.color.zambezi
        else -> R.color.nero
    }

    view.findViewById<ImageView>(com.ellenia.direto.R.id.card_background).setImageDrawable(DrawableHelper.tint(view.findViewById<ImageView>(com.ellenia.direto.R.id.card_background).drawable, ContextCompat.getColor(context!!, color)))

    Glide.with(this)
            .load(ImageUrlHandler.buildUrl(card.flagImage))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(view.findViewById<ImageView>(com.ellenia.direto.R.id.card_flag_image))
}
