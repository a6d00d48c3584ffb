/*
 * Moves an image view in a CoordinatorLayout using how far a RecyclerView has scrolled and the
 * pull-past-top offset kept by an OverScrollHelper. The RecyclerView's scroll listener and the
 * nested-scroll callbacks both write scrollOffset. Nested-scroll events go to the helper, which
 * calls back onOffsetChanged as the pull grows or springs back. No offset is applied until the
 * first layout creates the ViewOffsetHelper.
 */
package com.ellenia.direto.behaviors

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.interfaces.Pausable
import com.ellenia.direto.utils.ViewOffsetHelper

/**
 * Moves the image along with the scroll of the recyclerview and follows its overscroll
 */
class ItemOptionsImageBehavior(recyclerView: RecyclerView?) : CoordinatorLayout.Behavior<View>(),
    OverScrollHelper.OnUpdateListener, Pausable {
    private val overScrollHelper: OverScrollHelper
    private var offsetHelper: ViewOffsetHelper? = null
    /**
     * Scrolled distance in pixels, kept at zero or above by both writers; the listener overwrites
     * it with its own running total on each scroll event.
     */
    private var scrollOffset = 0

    init {
        overScrollHelper = OverScrollHelper(this)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var totalDy = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalDy += dy
                if (totalDy < 0) {
                    totalDy = 0
                }
                scrollOffset = totalDy
            }
        })
    }

    /**
     * The parent lays out the child first; then the ViewOffsetHelper is created once, refreshed,
     * and given the current overscroll so a relayout keeps the image's shift.
     */
    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        parent.onLayoutChild(child, layoutDirection)
        if (offsetHelper == null) {
            offsetHelper = ViewOffsetHelper(child)
        }
        offsetHelper!!.onViewLayout()
        onOffsetChanged(overScrollHelper.overScrollOffset, false)
        return true
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        overScrollHelper.startNestedScroll()
        // Accepting vertical nested scrolls is what lets the pre-scroll and scroll callbacks below
        // reach this behavior.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(
            coordinatorLayout,
            child,
            directTargetChild,
            target,
            nestedScrollAxes,
            type
        )
    }

    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        type: Int
    ) {
        overScrollHelper.onRelease(child)
        super.onStopNestedScroll(coordinatorLayout, child, target, type)
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // The helper takes dy only while scrollOffset is at most 1, so a downward pull at the top
        // becomes overscroll instead of list scroll.
        overScrollHelper.consumeOverScroll(scrollOffset, dy, consumed)
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        super.onNestedScroll(
            coordinatorLayout,
            child,
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type
        )
        if (dyConsumed != 0) {
            scrollOffset += dyConsumed

            if (scrollOffset < 0) {
                scrollOffset = 0
            }

            // The image moves at half the list's speed: after 40 px consumed from 0, translationY
            // becomes -20.
            child.translationY = -scrollOffset / 2.0F
        } else {
            scrollOffset += dyConsumed
            onOffsetChanged(overScrollHelper.overScrollOffset, false)
        }
    }

    override fun pause() {
        overScrollHelper.pause()
    }

    override fun resume() {
        overScrollHelper.resume()
    }

    override fun onOffsetChanged(offset: Int, animated: Boolean) {
        // Direct updates are ignored while the spring runs, so only its animation frames move the
        // image; while paused (dragging) nothing moves it.
        if (!animated && overScrollHelper.springAnimation.isRunning()) {
            return
        }

        if (overScrollHelper.dragging) {
            return
        }

        // With a pull of offset -60: at scrollOffset 0 the offset is max(0, 60) = 60; at
        // scrollOffset 30 it is (0 - 30 + 60) / 3 = 10; results below zero clamp to 0.
        if (scrollOffset > 0) {
            offsetHelper?.setTopAndBottomOffset(Math.max(0F, (0F - scrollOffset - offset) / 3).toInt())
        } else {
            offsetHelper?.setTopAndBottomOffset(Math.max(0F, (0F - scrollOffset - offset)).toInt())
        }
    }
}
