/*
 * Builds a snackbar attached to a suitable ancestor of a given view. make climbs from the view to
 * a CoordinatorLayout or the content FrameLayout, inflates the content layout for that parent,
 * wraps it in a Snackbar and sets the message text. SnackbarLayout stretches full-width children
 * to its inner width after normal measuring.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ellenia.kandoSushi.R

class Snackbar private constructor(parent: ViewGroup, content: View,
                                   contentViewCallback: BaseTransientBottomBar.ContentViewCallback, private val contentDescription: String) :
        BaseTransientBottomBar<Snackbar>(parent, content, contentViewCallback, contentDescription) {

    companion object {

        private const val UNSET_DURATION = -1

        var duration = -2
            private set

        fun make(view: View, text: CharSequence, duration: Int, contentDescription: String): Snackbar {

            var parent: ViewGroup? = null

            // Walk up to a CoordinatorLayout or the content frame; otherwise keep the outermost FrameLayout seen
            var incomingView = view
            // The loop also ends when the current view's parent is not a View, as at the top of
            // the hierarchy; parent then holds the last FrameLayout met, if any.
            loop@ while (true) {
                when (incomingView) {
                    is CoordinatorLayout -> {
                        parent = incomingView
                        break@loop
                    }
                    is FrameLayout -> {
                        if (incomingView.id == android.R.id.content) {
                            parent = incomingView
                            break@loop
                        } else {
                            parent = incomingView
                        }
                    }
                }

                val newParent = incomingView.parent
                incomingView = newParent as? View  ?: break
            }

            // Reached only when no CoordinatorLayout or FrameLayout lies on the path from the view
            // to the root.
            if (parent == null) {
                throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")
            }

            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false, so parent only supplies layout params; the view is handed to
            // the Snackbar constructor separately.
            val content = inflater.inflate(R.layout.layout_snackbar_include, parent,
                    false) as SnackbarContentLayout
            // The inflated layout serves as both the content view and its content view callback.
            val snackbar = Snackbar(parent, content, content, contentDescription)
            val snackbarLayout = snackbar.snackbarLayout.getChildAt(0) as SnackbarContentLayout
            // The !! throws if the content layout has no message view.
            val textView = snackbarLayout.messageView!!
            textView.text = text
            snackbar.duration = duration
            return snackbar
        }
    }

    class SnackbarLayout: BaseTransientBottomBar.SnackbarBaseLayout {

        constructor(context: Context): super(context)

        constructor(context: Context, set: AttributeSet): super(context, set)

        /**
         * Example: measuredWidth 400 with 16 padding on each side gives availableWidth 368, so
         * each MATCH_PARENT child is re-measured at exactly 368 wide, keeping its height from the
         * first pass.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)

            val childCount = childCount
            val availableWidth = measuredWidth - getPaddingLeft() - getPaddingRight()
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // Children with other widths keep their first-pass size.
                if (child.layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    child.measure(View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(child.measuredHeight, View.MeasureSpec.EXACTLY))
                }
            }
        }
    }
}
