/*
 * Colours the pay button of the selected-card screen with the store colour, or with the app's
 * default colour when the store has none.
 */
package com.ellenia.direto.presenters

import android.graphics.Color
import android.view.View
import com.ellenia.direto.fragments.CardSelectedFragment
import com.ellenia.direto.model.entity.BasicStoreInterface
import com.ellenia.direto.utils.AppSettings
import com.ellenia.kandoSushi.R

/** Paints the pay button with the store colour */
internal class CardSelectedPresenterOnCreateClosure1x1(private val store: BasicStoreInterface) : (CardSelectedFragment) -> Unit {

    override fun invoke(fragment: CardSelectedFragment) {
        val storeColor = store.color
        // Null or empty falls back to the default colour; a string such as "#FF0000" is parsed by
        // Color.parseColor, which throws IllegalArgumentException on text it can't read.
        val color = if (storeColor.isNullOrEmpty()) AppSettings.default.color else Color.parseColor(storeColor)
        // Nothing is painted when the fragment has no view yet or its layout has no
        // selectedCardPay view.
        fragment.view?.findViewById<View>(R.id.selectedCardPay)?.setBackgroundColor(color)
    }
}
