package com.ellenia.direto.behaviors

import android.content.res.Resources
import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.ellenia.direto.interfaces.Pausable
import com.ellenia.direto.interfaces.PhotoOpenerActivity
import kotlin.math.roundToInt

/**
 * Tracks the pull-down offset at the list's top (negative or 0) and springs it back to 0 on
 * release.
 */
class OverScrollHelper(private val listener: OnUpdateListener) : Pausable {

    var overScrollOffset = 0
        private set
    var dragging = false
        private set
    private var offsetBeforeDrag: Int = 0
    private var nestedScrollActive = false
    private var photoOpened: Boolean = false
    val springAnimation: SpringAnimation

    init {
        // This custom property lets us hook into the animation updates and expose them
        // to our behavior through [listener].
        val property = object : FloatPropertyCompat<Any>("amadoForever") {
            override fun getValue(`object`: Any): Float {
                // While paused, the animation reads the offset saved at pause time, so the view
                // does not jump.
                return if (dragging) offsetBeforeDrag.toFloat() else overScrollOffset.toFloat()
            }

            override fun setValue(`object`: Any, value: Float) {
                overScrollOffset = value.roundToInt()
                // While paused, spring values still update the offset but are not forwarded to the
                // listener.
                if (!dragging) {
                    listener.onOffsetChanged(overScrollOffset, true)
                }
            }
        }

        // Now set up the spring force that drives the animation.
        val spring = SpringForce()
        spring.setStiffness(SpringForce.STIFFNESS_LOW)
        // No bounce and a final position of 0, so the view settles at its resting top without
        // overshooting.
        spring.setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY)
        spring.setFinalPosition(0f)

        springAnimation = SpringAnimation(this, property)
        springAnimation.setMinimumVisibleChange(DynamicAnimation.MIN_VISIBLE_CHANGE_PIXELS)
        springAnimation.setSpring(spring)
    }

    /**
     * Called by the behavior before a nested scroll is applied to the RecyclerView.
     * If the RecyclerView is at its top and a nested scroll is active, the part of the scroll that
     * pulls it below its top is put on `consumed[1]` and added to [overScrollOffset];
     * [listener] is notified unless the helper is paused.
     *
     * @param childScrollY The scroll offset of the recyclerview
     * @param dy The vertical scroll delta
     * @param consumed The distance consumed along the x and y axes
     */
    fun consumeOverScroll(childScrollY: Int, dy: Int, consumed: IntArray) {
        // The list counts as at its top within 1 px, and only during an active nested scroll.
        if (childScrollY <= 1 && nestedScrollActive) {
            // Only deltas that keep the total below 0 are consumed, so the offset never turns
            // positive. From -30, dy 20 is consumed (giving -10), but dy 40 is left for the list.
            if (overScrollOffset + dy < 0) {
                consumed[1] += dy
                overScrollOffset += dy
                val offset = overScrollOffset
                if (!dragging) {
                    listener.onOffsetChanged(offset, false)
                }
            }
        }
    }

    /**
     * Marks a nested scroll as started by setting [nestedScrollActive] to true
     * and stops the [springAnimation]
     */
    fun startNestedScroll() {
        nestedScrollActive = true
        // Reset so each new gesture can open the photo again.
        photoOpened = false
        springAnimation.cancel()
    }

    /**
     * Called by the behavior when the nested scroll stops. If the view was pulled down by more than
     * a quarter of the screen height and its context is a [PhotoOpenerActivity], the photo is opened;
     * otherwise, while overscrolled, the [springAnimation] is run.
     *
     * @param child The child view that is being released
     */
    fun onRelease(child: View) {
        nestedScrollActive = false
        if (!dragging) {
            // A quarter of the screen height. For example, 2000 px gives a threshold of -500.
            val midHeight = Resources.getSystem().displayMetrics.heightPixels / 4f
            if (overScrollOffset < -midHeight && child.context is PhotoOpenerActivity) {
                photoOpened = true
                (child.context as PhotoOpenerActivity).openPhoto()
            }
            // After opening the photo, no spring runs and the offset stays where it was released.
            if (overScrollOffset < 0 && !photoOpened) {
                if (!dragging) {
                    springAnimation.start()
                }
            }
        }
    }

    /**
     * Keeps the current offset and stops notifying [listener]
     */
    override fun pause() {
        offsetBeforeDrag = overScrollOffset
        dragging = true
    }

    /**
     * Notifies [listener] again and runs the [springAnimation]
     */
    override fun resume() {
        dragging = false
        // Starts the spring even when the offset is already 0.
        springAnimation.start()
    }

    interface OnUpdateListener {
        fun onOffsetChanged(offset: Int, animated: Boolean)
    }
}
