/*
 * Drives a toolbar's look and a view's vertical offset from a RecyclerView's scrolling. The scroll
 * listener keeps a clamped running scroll total. While the first item is fully visible, the
 * listener fades the toolbar's background and title from transparent to opaque; otherwise the
 * toolbar is opaque. The nested-scroll callbacks feed an OverScrollHelper, which calls back
 * onOffsetChanged so the child moves down by the pull and springs back on release.
 */
package com.ellenia.direto.behaviors

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.extensions.applyBackground
import com.ellenia.direto.extensions.toPixels
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ViewOffsetHelper
import com.ellenia.kandoSushi.R

/**
 * tintNavIcon picks both the scroll length over which the fade runs and whether the navigation
 * icon is left alone or recolored.
 */
class ItemToolbarBehavior(recyclerView: RecyclerView?, private val toolbar: Toolbar, private val context: Context, private val tintNavIcon:Boolean) : CoordinatorLayout.Behavior<View>(), OverScrollHelper.OnUpdateListener {
    private val overScrollHelper: OverScrollHelper
    private var offsetHelper: ViewOffsetHelper? = null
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

                // The cast requires the RecyclerView to use a LinearLayoutManager; any other
                // layout manager throws here.
                if ((recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == 0) {
                    if (recyclerView.computeVerticalScrollOffset() > 0) {
                        // The fade fraction is the scroll offset divided by a length chosen by
                        // tintNavIcon; the branches below clamp it to 0..1 before it is used as an
                        // alpha fraction.
                        val scrollPercentage = recyclerView.computeVerticalScrollOffset() / (if(tintNavIcon) 256 else 24).toPixels()
                        if (scrollPercentage > 1) {
                            applyToolbarAlpha(1F)
                        } else if (scrollPercentage < 0) {
                            applyToolbarAlpha(0F)
                        } else {
                            applyToolbarAlpha(scrollPercentage)
                        }
                    } else {
                        applyToolbarAlpha(0F)
                    }
                } else {
                    // Once the first item is partly scrolled out, the toolbar stays fully opaque.
                    applyToolbarAlpha(1F)
                }
            }
        })
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        parent.onLayoutChild(child, layoutDirection)
        if (offsetHelper == null) {
            offsetHelper = ViewOffsetHelper(child)
        }
        offsetHelper!!.onViewLayout()
        onOffsetChanged(overScrollHelper.overScrollOffset, false)
        return true
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, nestedScrollAxes: Int, type: Int): Boolean {
        overScrollHelper.startNestedScroll()
        // Vertical nested scrolls are always accepted so that onNestedPreScroll runs and can hand
        // pulls at the top to the helper.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type)
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, type: Int) {
        overScrollHelper.onRelease(child)
        super.onStopNestedScroll(coordinatorLayout, child, target, type)
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        overScrollHelper.consumeOverScroll(scrollOffset, dy, consumed)
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    override fun onOffsetChanged(offset: Int, animated: Boolean) {
        if (!animated && overScrollHelper.springAnimation.isRunning()) {
            return
        }

        if (overScrollHelper.dragging) {
            return
        }

        // Moves the child down by the pull minus the scroll. For example, offset -50 with
        // scrollOffset 0 gives 50; with scrollOffset 80 the result clamps to 0.
        offsetHelper?.setTopAndBottomOffset(Math.max(0f, (0 - scrollOffset - offset).toFloat()).toInt())
    }

    /**
     * The title color and the background both get alpha 255 × percentage, so 0.5 gives 127; the
     * title color is white with that alpha.
     */
    private fun applyToolbarAlpha(percentage: Float) {
        val color = ColorDrawable(ContextCompat.getColor(context, R.color.white))
        color.alpha = (255F * percentage).toInt()
        val toolbarTextColor = color.getColor()
        // When tintNavIcon is false, the navigation icon turns white once any fade has begun and
        // black at zero; with no navigation icon the method returns here and leaves background and
        // title unchanged.
        if (!tintNavIcon ) {
            val navIcon = toolbar.navigationIcon
            if (navIcon != null) {
                val iconColor = ContextCompat.getColor(context, if (percentage > 0) R.color.white else R.color.black
                )
                DrawableHelper.tint(navIcon, iconColor)
            } else return
        }
        // The background takes its hue from AppSettings.default.color, with the same alpha as the
        // title.
        val drawable = ColorDrawable(AppSettings.default.color)
        drawable.alpha = (255 * percentage).toInt()
        toolbar.applyBackground(drawable)
        toolbar.setTitleTextColor(toolbarTextColor)
    }
}
