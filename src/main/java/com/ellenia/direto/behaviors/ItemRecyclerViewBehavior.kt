package com.ellenia.direto.behaviors

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.interfaces.Pausable
import com.ellenia.direto.utils.ViewOffsetHelper

/**
 * This class is a [CoordinatorLayout.Behavior] for a [RecyclerView].
 * It offsets the [RecyclerView] by the action bar height minus its scroll and follows its overscroll
 * through [OverScrollHelper].
 */
open class ItemRecyclerViewBehavior : CoordinatorLayout.Behavior<View>,
    OverScrollHelper.OnUpdateListener,
    Pausable {
    /**
     * Both are assigned in every constructor before use.
     */
    lateinit private var context: Context
    lateinit private var overScrollHelper: OverScrollHelper
    private var offsetHelper: ViewOffsetHelper? = null
    internal var recyclerScrollY = 0
        private set
    private var actionBarHeight: Int = 0

    @JvmOverloads
    constructor(recyclerView: RecyclerView) {
        // This constructor gets no context, so actionBarSize is resolved against the application's
        // theme.
        context = DeliveryApplication.getInstance()

        setUpScrolling(recyclerView)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.context = context

        // With no RecyclerView, recyclerScrollY is tracked only through onNestedScroll.
        setUpScrolling(null)
    }

    private fun setUpScrolling(recyclerView: RecyclerView?) {
        val tv = TypedValue()
        // If the theme lacks actionBarSize, actionBarHeight stays 0 and the list starts at the
        // top.
        if (context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.resources.displayMetrics)
        }

        overScrollHelper = OverScrollHelper(this)

        //When the [RecyclerView] scrolls left/right nothing happens in this class.
        //When it scrolls up/down it calculate the scroll offset to be used in [onOffsetChanged]
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var totalDy = 0

            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                totalDy += dy
                if (totalDy < 0) {
                    totalDy = 0
                }
                recyclerScrollY = totalDy
            }
        })
    }

    final override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        //Let the parent lay out the view first
        parent.onLayoutChild(child, layoutDirection)
        if (offsetHelper == null) {
            offsetHelper = ViewOffsetHelper(child)
        }
        offsetHelper!!.onViewLayout()
        //Apply the current offset by calling [onOffsetChanged]
        onOffsetChanged(overScrollHelper.overScrollOffset, false)
        return true
    }

    final override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, nestedScrollAxes: Int, type: Int): Boolean {
        //Lets [overScrollHelper] know that a nested scroll started, so that it stops the spring animation.
        //If there is a overscroll the value of it is consumed on [onNestedPreScroll]
        overScrollHelper.startNestedScroll()
        //Vertical nested scrolls are always accepted.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type)
    }

    final override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, type: Int) {
        //This method tells the [overScrollHelper] to use spring animation to return the recyclerview to the initial position if needed
        overScrollHelper.onRelease(child)
        super.onStopNestedScroll(coordinatorLayout, child, target, type)
    }

    final override fun onOffsetChanged(offset: Int, animated: Boolean) {
        //The [SpringAnimation] generates offsets as it bounces the view in [OverScrollHelper]
        if (!animated) {
            if (overScrollHelper.springAnimation.isRunning()) {
                //Ignore non-animated updates while the spring animation is running
                return
            }
        }

        if (overScrollHelper.dragging) {
            return
        }


        // The top sits one action bar height down, minus the scroll, plus any pull-down (offset is
        // negative), never above 0. For example, height 168, scroll 40 and offset -60 give 168 -
        // 40 + 60 = 188.
        offsetHelper?.setTopAndBottomOffset(Math.max(0f, (actionBarHeight - recyclerScrollY - offset).toFloat())
                .toInt())
    }

    final override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        //Check and consume the overscroll if needed on [overScrollHelper]
        overScrollHelper.consumeOverScroll(recyclerScrollY, dy, consumed)

        //Adjust the scrolling of the [RecyclerView]
        if (dy != 0) {
            val prevScrollY = recyclerScrollY
            // Applies only while the resulting scroll stays strictly between 0 and the action bar
            // height, i.e. while the list is sliding under the bar.
            if (prevScrollY + dy < actionBarHeight && prevScrollY + dy > 0) {
                // The behavior takes half the delta plus the parity of the previous scroll. For
                // example, prevScrollY 51 and dy 10 give 5 + 1 = 6. Negative dy truncates toward
                // zero: -7 / 2 = -3.
                consumed[1] += dy / 2 + prevScrollY % 2
            }
        }

        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    final override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)

        //Track the consumed scroll
        recyclerScrollY += dyConsumed
        //Update the offset of the [RecyclerView]'s top
        onOffsetChanged(overScrollHelper.overScrollOffset, false)
    }

    final override fun pause() {
        overScrollHelper.pause()
    }

    final override fun resume() {
        overScrollHelper.resume()
    }
}
