/*
 * A button that gets default padding from dimension resources on each side that has no padding
 * attribute. On Lollipop and later it also clips its drawing to the outline from
 * CustomViewOutlineProvider. All three constructors run the same setup after the superclass
 * constructor, so this padding replaces whatever padding the superclass applied.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.ellenia.kandoSushi.R

class RoundCornersButton : AppCompatButton {

    constructor(context: Context) : super(context) {
        initRoundCorners(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initRoundCorners(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initRoundCorners(attrs)
    }

    private fun initRoundCorners(attrs: AttributeSet?) {
        setupPadding(attrs)

        // Outline providers and clipToOutline exist only from Lollipop. Older versions still get
        // the padding but no clipping.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }

        outlineProvider = CustomViewOutlineProvider()
        clipToOutline = true
    }

    private fun setupPadding(attrs: AttributeSet?) {
        // The TypedArray indices follow this array's order: 0 left, 1 top, 2 right, 3 bottom. The
        // checks below rely on that mapping.
        val androidPadding = arrayOf(android.R.attr.paddingLeft, android.R.attr.paddingTop, android.R.attr.paddingRight, android.R.attr.paddingBottom)
        val array = context.obtainStyledAttributes(attrs, androidPadding.toIntArray())

        // Each side is checked on its own. Setting only paddingLeft keeps that value and uses the
        // resource defaults for the other three sides. The −1 fallback is never reached, because
        // hasValue is checked first.
        val paddingLeft = if (array.hasValue(0)) array.getDimensionPixelOffset(0, -1) else resources.getDimensionPixelSize(R.dimen.round_button_horizontal_padding)
        val paddingRight = if (array.hasValue(2)) array.getDimensionPixelOffset(2, -1) else resources.getDimensionPixelSize(R.dimen.round_button_horizontal_padding)
        val paddingTop = if (array.hasValue(1)) array.getDimensionPixelOffset(1, -1) else resources.getDimensionPixelSize(R.dimen.round_button_vertical_padding)
        val paddingBottom = if (array.hasValue(3)) array.getDimensionPixelOffset(3, -1) else resources.getDimensionPixelSize(R.dimen.round_button_vertical_padding)

        // The array is recycled before setPadding, since only the four resolved ints are needed
        // after this point.
        array.recycle()

        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

}
