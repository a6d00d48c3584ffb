package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

// The app's card: rounded, with the default elevation of the cards of the cart
class DeliveryCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        CardView(context, attrs, defStyleAttr) {

    init {
        if (attrs == null) {
            radius = 4f * resources.displayMetrics.density
            cardElevation = 2f * resources.displayMetrics.density
        }
        preventCornerOverlap = true
    }
}
