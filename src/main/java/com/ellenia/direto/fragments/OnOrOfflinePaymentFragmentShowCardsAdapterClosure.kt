/*
 * Binds one card into one page of the cards pager through the fragment's bindViewWithCard. It then
 * gives that page's cardPreview a click listener that carries this binder and the card. When more
 * than one card exists, it fixes the preview height to card_preview_max_height.
 */
package com.ellenia.direto.fragments

import android.view.View
import com.ellenia.direto.extensions.bindViewWithCard
import com.ellenia.direto.model.Card
import com.ellenia.kandoSushi.R

class OnOrOfflinePaymentFragmentShowCardsAdapterClosure(
        private val fragment: OnOrOfflinePaymentFragment,
        private val cards: List<Card>
) : (Card, View) -> Unit {
    override fun invoke(card: Card, view: View) {
        fragment.bindViewWithCard().invoke(card, view)
        view.apply {
            findViewById<View>(R.id.cardPreview).setOnClickListener(
                    OnOrOfflinePaymentFragmentShowCardsAdapterClosure1x1(
                            this@OnOrOfflinePaymentFragmentShowCardsAdapterClosure,
                            card
                    )
            )

            // With one card the layout height is left as inflated; with two or more, every page
            // gets the same fixed dimension.
            if (cards.size > 1)
                findViewById<View>(R.id.cardPreview).layoutParams.height = fragment.resources.getDimensionPixelSize(R.dimen.card_preview_max_height )
        }
    }
}
