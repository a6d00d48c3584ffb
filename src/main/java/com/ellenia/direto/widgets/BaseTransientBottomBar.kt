/*
 * Builds a bottom bar that slides up inside a parent view group and is queued, timed and dismissed
 * by the SnackbarManager found under the tag. Calls to show and dismiss only make a request to the
 * manager. The manager answers through managerCallback, which posts to a main-looper handler, so
 * animateContentIn runs on a show and removeView2 runs on a dismissal, both on the main thread.
 * The inflated SnackbarBaseLayout wraps the caller's view and pads itself above the bottom system
 * inset. Manager state is read and changed only under the manager's lock.
 */
package com.ellenia.direto.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.ellenia.kandoSushi.R
import com.google.android.material.behavior.SwipeDismissBehavior

abstract class BaseTransientBottomBar<B: BaseTransientBottomBar<B>> protected constructor(private val targetParent: ViewGroup, view: View, private val contentViewCallback: ContentViewCallback, private val tag: String) {

    companion object {
        /**
         * On API 16 to 19 the bar is moved with offsetTopAndBottom instead of translationY.
         */
        private val isLegacyVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT

        // Message 0 is sent when the manager shows the bar, message 1 when it dismisses it
        private val handler: Handler = Handler(Looper.getMainLooper(), Handler.Callback {
            when (it.what) {
                1 -> {
                    (it.obj as BaseTransientBottomBar<*>).removeView2()
                    true
                }
                0 -> {
                    val bar = (it.obj as BaseTransientBottomBar<*>)
                    bar.animateContentIn()
                    true
                }
                else-> false
            }
        })
    }

    interface OnAttachStateChangeListener {
        fun onDetached()
    }

    interface OnLayoutChangeListener {
        fun onLayoutChanged()
    }

    interface ContentViewCallback {
        fun onShown()
        fun onHidden()
    }

    open class SnackbarBaseLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): FrameLayout(context, attrs) {

        private var layoutChangeListener: BaseTransientBottomBar.OnLayoutChangeListener? = null
        private var attachStateChangeListener: BaseTransientBottomBar.OnAttachStateChangeListener? = null

        init {
            val a = context.obtainStyledAttributes(attrs, com.google.android.material.R.styleable.SnackbarLayout)
            // When index 1 of the styleable is set, it is read as a dimension and applied as the
            // view's elevation.
            if (a.hasValue(1)) {
                ViewCompat.setElevation(this,
                        a.getDimensionPixelSize(
                                1, 0).toFloat())
            }
            a.recycle()
            // A clickable view consumes touches that land on it, so they do not fall through to
            // views underneath.
            isClickable = true
        }

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            super.onLayout(changed, left, top, right, bottom)
            layoutChangeListener?.onLayoutChanged()
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            // This makes the insets listener set in the bar's init run, which updates the bottom
            // padding.
            ViewCompat.requestApplyInsets(this)
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            if (attachStateChangeListener != null) {
                attachStateChangeListener!!.onDetached()
            }
        }

        fun setOnLayoutChangeListener(listener: BaseTransientBottomBar.OnLayoutChangeListener?) {
            layoutChangeListener = listener
        }

        fun setOnAttachStateChangeListener(listener: BaseTransientBottomBar.OnAttachStateChangeListener?) {
            attachStateChangeListener = listener
        }

    }

    /**
     * The intercepted child is cast to SnackbarBaseLayout, so this behavior must be attached to
     * that layout.
     */
    inner class Behavior : SwipeDismissBehavior<View>() {
        override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: View, event: MotionEvent): Boolean {
            return handleTouchEvent(parent, child as SnackbarBaseLayout, event)
        }

        override fun canSwipeDismissView(child: View): Boolean {
            return child is SnackbarBaseLayout
        }

        private fun handleTouchEvent(parent: CoordinatorLayout,
                                     child: SnackbarBaseLayout, event: MotionEvent): Boolean {
            // A press inside the bar pauses the manager's timeout and a release or cancel restores
            // it, so the bar cannot time out mid-drag. The event still goes on to the swipe logic.
            when(event.actionMasked) {
                MotionEvent.ACTION_DOWN -> if (parent.isPointInChildBounds(child, event.x.toInt(), event.y.toInt())) {
                    SnackbarManager.getInstance(tag).pauseTimeout(managerCallback)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    SnackbarManager.getInstance(tag).restoreTimeout(managerCallback)
                }
            }
            return super.onInterceptTouchEvent(parent, child, event)
        }

    }

    /**
     * This value is handed to the manager on each show, so it must be set before show is called.
     */
    var duration: Int = 0
    private var callbacks: List<Any>? = null

    /**
     * This one object identifies the bar in every manager call, which is how isCurrent recognises
     * it. Its methods only post messages, so the real work happens on the main looper.
     */
    private val managerCallback = object : SnackbarManager.Callback {
        override fun onShown() {
            handler.sendMessage(handler.obtainMessage(0, this@BaseTransientBottomBar))
        }

        override fun onDismissed(event: Int) {
            handler.sendMessage(handler.obtainMessage(1, event, 0, this@BaseTransientBottomBar))
        }
    }

    val context: Context = targetParent.context

    /**
     * This runs before the inflation below, because Kotlin runs initializers in declaration order.
     * A theme without colorPrimary throws here.
     */
    init {
        ThemeUtils.ensureAppCompatTheme(context)
    }

    val snackbarLayout: SnackbarBaseLayout = LayoutInflater.from(context).inflate(R.layout.layout_snackbar, targetParent, false) as SnackbarBaseLayout

    private val accessibilityManager: AccessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

    init {
        snackbarLayout.addView(view)
        ViewCompat.setAccessibilityLiveRegion(snackbarLayout, 1)
        ViewCompat.setImportantForAccessibility(snackbarLayout, 1)
        ViewCompat.setFitsSystemWindows(snackbarLayout, true)
        // The bottom system window inset becomes the bottom padding, which keeps the content above
        // the navigation bar. The other three paddings are kept as they are.
        ViewCompat.setOnApplyWindowInsetsListener(snackbarLayout, OnApplyWindowInsetsListener { v, insets ->
            v.setPadding(v.paddingLeft, v.paddingTop,
                    v.paddingRight, insets.systemWindowInsetBottom)
            insets
        })
    }

    fun show() {
        SnackbarManager.getInstance(tag).show(duration, managerCallback)
    }

    fun dismiss(event: Int) {
        SnackbarManager.getInstance(tag).dismiss(managerCallback, event)
    }

    /**
     * The bar starts one full height below its resting place and that offset is animated to 0 over
     * 250 ms. If the layout has not been measured yet, its height is 0 and nothing moves.
     */
    fun animateContentIn() {
        val translateAmount = snackbarLayout.height

        if (isLegacyVersion) {
            ViewCompat.offsetTopAndBottom(snackbarLayout, translateAmount)
        } else {
            snackbarLayout.translationY = translateAmount.toFloat()
        }
        val animator = ValueAnimator()
        animator.setIntValues(translateAmount, 0)
        animator.interpolator = FastOutSlowInInterpolator()
        animator.duration = 250
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(p0: Animator) {
                contentViewCallback.onShown()
            }

            override fun onAnimationEnd(p0: Animator) {
                onViewHidden()
            }
        })
        animator.addUpdateListener(object :  ValueAnimator.AnimatorUpdateListener {

            // offsetTopAndBottom moves the view by a relative amount, so only the change since the
            // last frame is applied. For example, with a height of 120 and a frame value of 100,
            // the bar moves up by 20.
            private var previousAnimatedIntValue = translateAmount

            override fun onAnimationUpdate(p0: ValueAnimator) {
                val currentAnimatedInt = p0.animatedValue as Int
                if (isLegacyVersion) {
                    ViewCompat.offsetTopAndBottom(snackbarLayout, currentAnimatedInt - previousAnimatedIntValue)
                } else {
                    snackbarLayout.translationY = currentAnimatedInt.toFloat()
                }
                previousAnimatedIntValue = currentAnimatedInt
            }

        })
        animator.start()
    }

    fun onViewHidden() {
        val manager = SnackbarManager.getInstance(tag)
        synchronized(manager.lock) {
            if (manager.isCurrent(managerCallback)) {
                manager.onHidden(manager.current!!)
            }
        }
        callbacks?.let {
            for (i in it.indices.reversed()) {
                val callback = it[i]
            }
        }
    }

    /**
     * If this bar is still the current one, it is cleared and any queued bar is started. The
     * layout is then removed from whatever parent holds it.
     */
    fun removeView2() {
        val manager = SnackbarManager.getInstance(tag)
        synchronized(manager.lock) {
            if (manager.isCurrent(managerCallback)) {
                manager.current = null
                if (manager.next != null) {
                    manager.showNext()
                }
            }
        }
        callbacks?.let {
            for (i in it.indices.reversed()) {
                val callback = callbacks!![i]
            }
        }

        val parent = snackbarLayout.parent
        if (parent is ViewGroup) {
            parent.removeView(snackbarLayout)
        }
    }

    fun isAccessibilityDisabled(): Boolean {
        return !accessibilityManager.isEnabled
    }

    /**
     * colorPrimary is resolved from the context's theme, and the array is recycled before the
     * IllegalArgumentException is thrown.
     */
    object ThemeUtils {
        private val APPCOMPAT_CHECK_ATTRS = intArrayOf(androidx.appcompat.R.attr.colorPrimary)

        @JvmStatic
        fun ensureAppCompatTheme(context: Context) {
            val ta = context.obtainStyledAttributes(APPCOMPAT_CHECK_ATTRS)
            val failed = !ta.hasValue(0)
            ta.recycle()
            if (failed) {
                throw IllegalArgumentException("You need to use a Theme.AppCompat theme (or descendant) with the design library.")
            }
        }
    }

}
