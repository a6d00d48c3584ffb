/*
 * Applies the store's theme colour to the card details controls once the fragment's view exists.
 * The colour comes from the store settings string, and the app default is used when that string is
 * empty or the store is null. The method returns early with nothing changed if the fragment has no
 * context or the card icon drawable cannot be loaded.
 */
package com.ellenia.direto.presenters

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.ImageViewCompat
import com.ellenia.direto.R
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.fragments.CardDetailsFragment
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.utils.AppSettings
import com.google.android.material.floatingactionbutton.FloatingActionButton

internal class CardDetailsPresenterOnCreateClosure1x1(private val store: Store?) : (CardDetailsFragment) -> Unit {
    override fun invoke(fragment: CardDetailsFragment) {
        val ds = store?.settings?.color.orEmpty()
        val context = fragment.context ?: return
        val view = fragment.requireView()
        // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB. A malformed non-empty
        // setting throws IllegalArgumentException.
        val c = if (ds.isEmpty()) AppSettings.default.color else Color.parseColor(ds)
        val drawable = ContextCompat.getDrawable(context, com.ellenia.kandoSushi.R.drawable.ic_credit_card_black_24px) ?: return
        DrawableCompat.setTint(drawable, c)
        view.findViewById<AppCompatButton>(R.id.acceptedBrands)!!.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        // The right button always gets the fixed default background colour, not the store colour.
        view.findViewById<FloatingActionButton>(R.id.rightButton)!!.applyColor(ContextCompat.getColor(context, com.ellenia.kandoSushi.R.color.default_background_color))
        // btnPhoto gets an image tint list and also goes through applyColor, so both its icon and
        // whatever applyColor styles use c.
        ImageViewCompat.setImageTintList(view.findViewById<ImageButton>(R.id.btnPhoto)!!, ColorStateList.valueOf(c))
        view.findViewById<ImageButton>(R.id.btnPhoto)!!.applyColor(c)
        view.findViewById<FloatingActionButton>(R.id.leftButton)!!.applyColor(c)
        view.findViewById<CheckBox>(R.id.saveCardCheckbox)!!.applyColor(c)
        view.findViewById<ImageView>(R.id.chevronIcon)!!.applyColor(c)
        view.findViewById<CheckBox>(R.id.billingAddressCheckbox)!!.applyColor(c)
    }
}
