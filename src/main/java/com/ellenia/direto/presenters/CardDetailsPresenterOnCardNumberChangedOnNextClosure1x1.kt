/*
 * Updates the card details screen after a card brand lookup. It shows or hides the brand label,
 * picks a background colour for the brand, tints the back of the card and cross-fades the front to
 * that colour, then loads or clears the brand image with Glide. The chosen colour resource id is
 * kept in the fragment's fieldKind, so a later response with the same brand skips the tint and
 * fade. If the fragment has no context, the label and colour steps are skipped, but the image step
 * still runs and calls requireView.
 */
package com.ellenia.direto.presenters

import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.ellenia.direto.R
import com.ellenia.direto.fragments.CardDetailsFragment
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.model.wrapper.CardBrandResponse
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.direto.widgets.RoundCornersImageView

internal class CardDetailsPresenterOnCardNumberChangedOnNextClosure1x1(private val response: CardBrandResponse) : (CardDetailsFragment) -> Unit {
    override fun invoke(view: CardDetailsFragment) {
        // A null data object or a null brand both become the empty string, which hides the label
        // and selects the default nero colour.
        val brand = response.data?.brand.orEmpty()
        val context = view.context
        if (context != null) {
            val fragView = view.requireView()
            // INVISIBLE keeps the label's space in the layout, so the card layout does not shift
            // when a brand appears or disappears.
            fragView.findViewById<TextView>(R.id.label_flag)!!.visibility = if (brand.isEmpty()) View.INVISIBLE else View.VISIBLE
            fragView.findViewById<TextView>(R.id.card_flag)!!.text = brand
            // Card background colour for the detected brand
            val newColor = when (brand) {
                "hipercard" -> com.ellenia.kandoSushi.R.color.venetian_red
                "diners" -> com.ellenia.kandoSushi.R.color.cerulean
                "jcb" -> com.ellenia.kandoSushi.R.color.navy_blue
                "amex" -> com.ellenia.kandoSushi.R.color.navy_blue
                "aura" -> com.ellenia.kandoSushi.R.color.zambezi
                "visa" -> com.ellenia.kandoSushi.R.color.resolution_blue
                "hiper" -> com.ellenia.kandoSushi.R.color.tangerine
                "discover" -> com.ellenia.kandoSushi.R.color.aubergine
                else -> com.ellenia.kandoSushi.R.color.nero
            }
            // fieldKind holds the colour resource id that was last applied. For example, two
            // responses in a row for "visa" both map to resolution_blue, so only the first one
            // starts a transition.
            if (view.fieldKind != newColor) {
                view.fieldKind = newColor
                // The tint is applied to the drawable that is currently on the back view, and the
                // result d1 is then used on both the back and the front.
                val d1 = DrawableHelper.tint(
                    fragView.findViewById<RoundCornersImageView>(R.id.card_back_background)!!.drawable,
                    ContextCompat.getColor(context, newColor)
                )
                fragView.findViewById<RoundCornersImageView>(R.id.card_back_background)!!.setImageDrawable(d1)
                // Cross-fade the front background from the old colour to the new one
                val d: TransitionDrawable = TransitionDrawable(
                    arrayOf(fragView.findViewById<ImageView>(R.id.card_background)!!.drawable, d1)
                )
                // Layer 0 is the old front drawable and layer 1 is the new tinted one, so
                // startTransition fades from the old colour to the new one.
                fragView.findViewById<ImageView>(R.id.card_background)!!.setImageDrawable(d)
                d.startTransition(view.animationDuration)
            }
        }
        val image = response.data?.card_brand_image.orEmpty()
        val flagIv = view.requireView().findViewById<ImageView>(R.id.card_flag_image)!!
        // An empty image name clears the view, so the previous brand's logo does not stay on
        // screen.
        if (image.isEmpty()) {
            Glide.with(view).clear(flagIv)
        } else {
            // The logo fades in over the same animationDuration as the background, so both changes
            // finish together.
            Glide.with(view)
                .load(ImageUrlHandler.buildUrl(image))
                .transition(DrawableTransitionOptions.withCrossFade(view.animationDuration))
                .into(flagIv)
        }
    }
}
