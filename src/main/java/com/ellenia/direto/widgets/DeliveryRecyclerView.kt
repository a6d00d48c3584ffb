/*
 * A RecyclerView that can paint a strip from a drawable across its bottom edge, over its rows, and
 * that reports single taps to an optional callback. The constructor reads the strip height from
 * styled attributes. Only when that height is non-zero does it load the drawable and turn on
 * drawing in onDrawForeground. Every touch event goes to a gesture detector first and then to the
 * normal RecyclerView handling, so scrolling and flinging behave as usual.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.R

class DeliveryRecyclerView : RecyclerView {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        attrs?.let {
            val array = context.obtainStyledAttributes(attrs, R.styleable.DeliveryRecyclerView, 0, defStyle)
            // Index 0 is the first attribute of the styleable. Its default of 0 leaves the strip
            // off when the attribute is absent.
            fadingEdgeHeight = array.getDimensionPixelSize(0, 0)
            array.recycle()
        }

        // When attrs is null the height keeps its initial 0, so no drawable is loaded.
        if (fadingEdgeHeight != 0) {
            hasFadingEdge = true
            fadingEdgeDrawable = AppCompatResources.getDrawable(context, com.ellenia.kandoSushi.R.drawable.fading_edge)
        }

        gestureDetector = GestureDetectorCompat(context, object : GestureDetector.OnGestureListener {
            override fun onShowPress(event: MotionEvent) { }

            override fun onDown(event: MotionEvent): Boolean = false

            // The callback's Boolean goes back to the detector. With no callback set, the tap
            // counts as not handled.
            override fun onSingleTapUp(event: MotionEvent): Boolean = onSingleTapUpListener?.invoke(event) ?: false

            override fun onFling(event: MotionEvent?, event1: MotionEvent, velocityX: Float, velocityY: Float): Boolean = false

            override fun onScroll(event: MotionEvent?, event1: MotionEvent, distanceX: Float, distanceY: Float): Boolean = false

            override fun onLongPress(event: MotionEvent) { }
        })
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector's return value is ignored, so a tap handled by the callback does not stop
        // the list from processing the same event.
        gestureDetector.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    var onSingleTapUpListener: ((MotionEvent) -> Boolean)? = null

    private val gestureDetector: GestureDetectorCompat

    /**
     * Property initializers run before the secondary constructor body, so the value the
     * constructor reads from attributes is not reset to 0 afterwards.
     */
    private var fadingEdgeHeight = 0

    private var hasFadingEdge = false
    private var fadingEdgeDrawable: Drawable? = null
    
    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        if (hasFadingEdge) {
            canvas.save()

            // Moves the origin to the bottom band: with height 800 and a strip of 48, the drawable
            // covers y 752 to 800.
            canvas.translate(0f, (height - fadingEdgeHeight).toFloat())
            // hasFadingEdge is set only in the branch that also assigns the drawable.
            fadingEdgeDrawable!!.setBounds(0, 0, width, fadingEdgeHeight)
            fadingEdgeDrawable!!.draw(canvas)

            canvas.restore()
        }
    }
}
