/*
 * A horizontal bar made of three stacked plain Views in a FrameLayout: a full-width background, a
 * lighter sub-progress, and a solid progress layer on top. The two percent setters resize the
 * upper layers against a width that is measured once from the display size. Markers are thin
 * ticks, or circle thumbs with optional tooltips. They are placed at fractions of that same width
 * and recorded in markerViews so clearMarkers can remove them from the layout. Changing color
 * retints all three layers.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.TooltipCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.ellenia.direto.extensions.applyElevation
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.utils.AppSettings
import com.ellenia.kandoSushi.R
import kotlin.math.ceil

class DoubleProgressBar : FrameLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // These fields are already initialized here because property initializers run before the
        // secondary constructor body.
        backgroundView.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        subProgressView.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        progressView.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        progressView.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (childCount > 0)
            this.removeAllViews()

        progressView.applyElevation(1f, animate = false)
        subProgressView.applyElevation(1f, animate = false)

        // Later children draw above earlier ones, so the progress layer covers the sub-progress
        // layer, and both cover the background.
        addView(backgroundView)
        addView(subProgressView)
        addView(progressView)

        refreshBackgrounds()
    }

    data class ProgressData(
            val progress : Double, val subProgress : Double, val total : Double, val rewardsSteps: Map<Double, String?>?, val commonSteps : List<Double>?
    )

    var color: Int = AppSettings.default.color
        set(value) {
        field = value
        refreshBackgrounds()
    }

    var progressPercent: Double = 0.0
        set(value) {
        field = value
        // Only values above 100 are clamped. With a width of 300, 42.5 gives ceil(127.5) = 128 px.
        if (value > 100.0)
            field = 100.0

        // The width comes from selfMeasuredWidth, not from this view's current laid-out width.
        progressView.layoutParams.width =  ceil( selfMeasuredWidth * (field/100) ).toInt()
    }

    var subProgressPercent: Double = 0.0
        set(value) {
        field = value
        if (value > 100.0)
            field = 100.0

        subProgressView.layoutParams.width = ceil( selfMeasuredWidth * (field/100) ).toInt()
    }

    private val backgroundView = View(context)
    private val progressView = View(context)
    private val subProgressView = View(context)

    private val markerViews = mutableListOf<View>()

    private val thumbSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics).toInt()

    /**
     * Computed on first access and then cached. It measures this view with the display width as an
     * AT_MOST limit and subtracts 32dp. For example, a measured width of 1080 px at density 3
     * gives 1080 − 96 = 984.
     */
    private val viewportWidth: Int by lazy {

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.getDefaultDisplay()
        val size = Point()
        display.getSize(size)

        val widthMeasureSpec = MeasureSpec.makeMeasureSpec(size.x, MeasureSpec.AT_MOST)
        val heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        this.measure(widthMeasureSpec, heightMeasureSpec)

        this.measuredWidth - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, context.resources.displayMetrics).toInt()
    }

    private val selfMeasuredWidth: Int get() {
        // Takes away one thumb width, so a 10dp thumb placed at fraction 1.0 ends at
        // viewportWidth. For example, 984 − 30 = 954 at density 3.
        return viewportWidth - thumbSize
    }
    
    private val alphaColor: Int get() {
        // Same hue as color with a fixed alpha of 85 out of 255. This is the lighter tint used for
        // sub-progress.
        return ColorUtils.setAlphaComponent(color, 85)
    }

    private fun setAlphaColor(alpha: Int) {

    }

    private fun refreshBackgrounds() {
        // If any drawable fails to load, the method returns before setting any background, so all
        // three layers keep their previous look.
        val progress = ContextCompat.getDrawable(context, R.drawable.promotion_bar) ?: return
        val subProgress = ContextCompat.getDrawable(context, R.drawable.promotion_bar)
                ?: return
        val background = ContextCompat.getDrawable(context, R.drawable.promotion_bar) ?: return
        val backgroundColor = ContextCompat.getColor(context, R.color.divider)

        progressView.background = DrawableHelper.tint(progress, color)
        subProgressView.background = DrawableHelper.tint(subProgress, alphaColor)
        backgroundView.background = DrawableHelper.tint(background, backgroundColor)
    }

    /**
     * The callback runs after the recorded views have been removed.
     */
    fun clearMarkers(onClear: () -> Unit) {
        markerViews.forEach {
            removeView(it)
        }
        onClear()
    }

    /**
     * position is a fraction of the bar width: 0.25 × 954 puts a 1dp-wide, 10dp-tall tick at x =
     * 238.5. The −3dp y lets it stick out above the bar's top.
     */
    fun addMarker(position: Double) {
        val view = View(context)
        ContextCompat.getDrawable(context, R.drawable.promotion_bar)?.let {
            val y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -3f, resources.displayMetrics)
            val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt()
            val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics).toInt()
            val progressWidth = selfMeasuredWidth

            view.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            view.layoutParams.width = width
            view.layoutParams.height = height
            view.background = DrawableHelper.tint(it, ContextCompat.getColor(context, R.color.clearGray))
            view.y = y
            view.x = (position * progressWidth).toFloat()

            markerViews.add(view)

            addView(view)
        }
    }

    /**
     * Adds a 10dp circle thumb at the given fraction of the bar width. A non-null message also
     * adds a transparent, larger frame centred on the thumb that carries the tooltip. If the
     * drawable is not a GradientDrawable, nothing is added.
     */
    fun addTooltipMarker(position: Double, message: String?) {
        val view = View(context)

        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt()

        val y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -3f, resources.displayMetrics)
        val progressWidth = selfMeasuredWidth
        val x = (position * progressWidth)

        val thumbDrawable = (ContextCompat.getDrawable(context, R.drawable.promotions_circle) as? GradientDrawable) ?: return

        view.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        view.layoutParams.width = size
        view.layoutParams.height = size
        view.background = thumbDrawable
        view.y = y
        view.x = x.toFloat()
        view.applyElevation(elevation = 2f, animate = false)

        message?.let {
            // Tooltip View
            val frameSize = size * 4

            val frameView = View(context)
            frameView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            frameView.layoutParams.width = frameSize
            frameView.layoutParams.height = frameSize
            frameView.y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -8f, resources.displayMetrics)
            frameView.background = null
            markerViews.add(frameView)
            this.addView(frameView)

            // Centres the frame on the thumb: with x = 238.5, size 30 and frame 120, x becomes
            // 238.5 − 60 + 15 = 193.5.
            frameView.x = (x.toFloat() - frameSize/2) + size/2
            TooltipCompat.setTooltipText(frameView, it)
        }

        // The thumb is added after its frame, so it draws above the frame.
        markerViews.add(view)

        addView(view)
    }

}
