/*
 * Clips an image view to rounded corners with an 8 dp radius.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

// An image clipped to round corners
class RoundCornersImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        outlineProvider = CustomViewOutlineProvider(8f)
        // The outline alone does not clip; clipToOutline makes drawing follow it.
        clipToOutline = true
    }
}
