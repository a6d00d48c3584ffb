/*
 * Shows an order's progress through waiting, approved and ready steps in a list row, and a
 * countdown while the order is approved. onBind swaps the bound OrderStatusViewModel, resets
 * per-order state and subscribes two observers to its status and timestamp live data, using the
 * host activity as lifecycle owner. Each status goes through applyStatus, which paints steps
 * already passed at once and animates the step just reached through animateProgress,
 * animateBackground and animateIconColor. The countdown starts only after both an Approved status
 * and a timestamp value have arrived, whichever comes last, and countdownStarted keeps it to one
 * timer per bind.
 */
package com.ellenia.direto.holders

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import com.ellenia.direto.databinding.OrderStatusViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.holders.viewmodel.OrderStatusViewModel
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.utils.AppSettings
import com.ellenia.kandoSushi.R

import kotlinx.android.synthetic.main.order_status_view_holder.view.*

import java.util.Locale

import kotlin.math.roundToInt

class OrderStatusViewHolder(private val binding: OrderStatusViewHolderBinding):
    BaseViewHolder<Any>(binding.root){

    /**
     * Set by a Rejected or Canceled status; once true, applyStatus skips painting passed steps but
     * still runs its animation branch.
     */
    private var terminated: Boolean = false

    /**
     * Last status delivered by statusObserver; timestampObserver reads it to decide whether the
     * countdown may start.
     */
    private var status: BasicOrder.StatusType? = null

    /**
     * Milliseconds left as delivered by the timestamp live data; null until a value arrives, and
     * statusObserver waits for a non-null value before starting the countdown.
     */
    private var remainingMillis: Long? = null

    /**
     * Prevents a second CountDownTimer when both observers fire or the status is emitted as
     * Approved again; cleared only in onBind.
     */
    private var countdownStarted: Boolean = false

    /**
     * Kept so onBind can cancel the running timer before the row shows another order.
     */
    private var countdownTimer: CountDownTimer? = null

    /**
     * Covers the case where the status arrived first: once Approved is known, the first timestamp
     * value starts the countdown.
     */
    private val timestampObserver = Observer<Long?> {
        remainingMillis = it
        if (status == BasicOrder.StatusType.Approved && !countdownStarted) {
            setCountdownTimer()
        }
    }

    /**
     * Applies every status to the views, then covers the case where the timestamp arrived first by
     * starting the countdown when the status turns Approved and a time is already known.
     */
    private val statusObserver = Observer<BasicOrder.StatusType?> {
        status = it
        applyStatus(it)
        if (status == BasicOrder.StatusType.Approved && !countdownStarted && remainingMillis != null) {
            setCountdownTimer()
        }
    }

    /**
     * Two instances of the same layered drawable, so each progress bar gets its own object whose
     * progress_color layer applyStatus tints.
     */
    private var approvedProgressDrawable: LayerDrawable

    private var readyProgressDrawable: LayerDrawable

    /**
     * Loaded once per holder and reused across binds; applyStatus only reassigns them to the bars.
     */
    init {
        approvedProgressDrawable = itemView.resources.getDrawable(R.drawable.order_single_progress) as LayerDrawable
        readyProgressDrawable = itemView.resources.getDrawable(R.drawable.order_single_progress) as LayerDrawable
    }

    /**
     * Expects an OrderStatusViewModel or null; an item of any other type makes the cast throw.
     */
    override fun onBind(item: Any?){
        val vm = item as OrderStatusViewModel?
        binding.model?.timestamp?.removeObserver(timestampObserver)
        // Detaches from the previous model's live data before replacing it, otherwise its updates
        // would keep reaching this reused row.
        binding.model?.statusType?.removeObserver(statusObserver)
        // Stops the old order's countdown and clears per-order state so the new model's first
        // emissions start from scratch.
        countdownTimer?.cancel()
        countdownTimer = null
        countdownStarted = false
        status = null
        remainingMillis = null
        // Stored so the next onBind can find the old live data and remove these observers.
        binding.model = vm

        // The activity is the lifecycle owner, so observers also stop when it is destroyed; if no
        // activity is found, nothing is observed and the row keeps its reset state.
        val activity = itemView.findActivity()

        activity?.let { nnActivity ->

            vm?.timestamp?.observe(nnActivity, timestampObserver)

            // Registered after the timestamp observer, so when both already hold values an
            // Approved status finds remainingMillis set and starts the countdown.
            vm?.statusType?.observe(nnActivity, statusObserver)

        }

    }

    @SuppressLint("SetTextI18n")
    private fun updateCountdown(remaining: Long) {
        // Works on whole seconds; e.g. 3,723,000 ms gives 3723 s, so hours 1, minutes 2, seconds 3
        // and the text 01:02:03.
        val totalSeconds = remaining / 1000
        val hours = (totalSeconds / 3600).toInt()
        val minutes = ((totalSeconds % 3600) / 60).toInt()
        val seconds = (totalSeconds % 60).toInt()
        // hours is the full count, not hours within a day, so 30 hours shows as 30:00:00 in the
        // clock format.
        val days = hours / 24

        // Above 48 hours only whole days are shown, e.g. 180,000,000 ms is 50 hours and shows the
        // plural for 2 days; exactly 48 hours still uses the clock format.
        if (hours > 48) {
            itemView.countdown.text = itemView.resources.getQuantityString(
                R.plurals.x_days, days, days
            )
        } else {
            itemView.countdown.text = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
        }
    }

    private fun setCountdownTimer() {
        // Set before the check so that a zero or negative remaining time also counts as started
        // and is shown only once.
        countdownStarted = true
        // A null remaining time is treated as 0 here.
        if ((remainingMillis ?: 0L) > 0) {
            // Ticks once a second and shows the time left
            countdownTimer = object : CountDownTimer(remainingMillis ?: 0L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    updateCountdown(millisUntilFinished)
                }

                // Nothing happens at the end, so the text keeps whatever the last tick showed.
                override fun onFinish() {
                }
            }
            countdownTimer?.start()
        } else {
            // A zero or negative time is shown once, without a timer.
            updateCountdown(remainingMillis ?: 0L)
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("SetTextI18n")
    private fun applyStatus(status: BasicOrder.StatusType?) {
        // Built anew on each call and tinted with the app color; every step painted in the first
        // branch shares this one drawable.
        val waitingAndApprovalBg = itemView.resources.getDrawable(R.drawable.rounded_corners_order)
        waitingAndApprovalBg.setColorFilter(AppSettings.default.color, PorterDuff.Mode.SRC_ATOP)
        val approvedProgressBg = approvedProgressDrawable.findDrawableByLayerId(com.ellenia.direto.R.id.progress_color)
        val readyProgressBg = readyProgressDrawable.findDrawableByLayerId(com.ellenia.direto.R.id.progress_color)
        val progressApproved = itemView.progressApproved
        // Reassigned on every call so the bars always draw with this holder's own layered
        // drawables.
        progressApproved.progressDrawable = approvedProgressDrawable
        val progressReady = itemView.progressReady
        progressReady.progressDrawable = readyProgressDrawable

        // Paints, without animation, the steps the given status has passed, cumulatively: Waiting,
        // Warning and Approved fill the waiting step, InTransit also the approved step and its
        // bar, Done also the ready step and its bar.
        if(!terminated){
            when(status){
                BasicOrder.StatusType.Waiting -> {
                    itemView.waitingText.setTextColor(itemView.resources.getColor(R.color.black))
                    itemView.waitingImg.setColorFilter(itemView.resources.getColor(R.color.white))
                    itemView.waitingView.background = waitingAndApprovalBg
                }
                BasicOrder.StatusType.Warning -> {
                    itemView.waitingText.setTextColor(itemView.resources.getColor(R.color.black))
                    itemView.waitingImg.setColorFilter(itemView.resources.getColor(R.color.white))
                    itemView.waitingView.background = waitingAndApprovalBg
                }
                // The approved step itself is left to the animated branch below.
                BasicOrder.StatusType.Approved -> {
                    itemView.waitingText.setTextColor(itemView.resources.getColor(R.color.black))
                    itemView.waitingImg.setColorFilter(itemView.resources.getColor(R.color.white))
                    itemView.waitingView.background = waitingAndApprovalBg


                }
                BasicOrder.StatusType.InTransit -> {
                    itemView.waitingText.setTextColor(itemView.resources.getColor(R.color.black))
                    itemView.waitingImg.setColorFilter(itemView.resources.getColor(R.color.white))
                    itemView.waitingView.background = waitingAndApprovalBg

                    itemView.approvedText.setTextColor(itemView.resources.getColor(R.color.black))
                    itemView.approvedImg.setColorFilter(itemView.resources.getColor(R.color.white))
                    itemView.approvedView.background = waitingAndApprovalBg

                    approvedProgressBg.setColorFilter(AppSettings.default.color, PorterDuff.Mode.SRC_ATOP)
                    itemView.progressApproved.progress = 100

                }
                BasicOrder.StatusType.Done -> {
                    itemView.waitingText.setTextColor(itemView.resources.getColor(R.color.black))
                    itemView.waitingImg.setColorFilter(itemView.resources.getColor(R.color.white))
                    itemView.waitingView.background = waitingAndApprovalBg

                    itemView.approvedText.setTextColor(itemView.resources.getColor(R.color.black))
                    itemView.approvedImg.setColorFilter(itemView.resources.getColor(R.color.white))
                    itemView.approvedView.background = waitingAndApprovalBg

                    approvedProgressBg.setColorFilter(AppSettings.default.color, PorterDuff.Mode.SRC_ATOP)
                    itemView.progressApproved.progress = 100

                    itemView.readyText.setTextColor(itemView.resources.getColor(R.color.black))
                    itemView.readyImg.setColorFilter(itemView.resources.getColor(R.color.white))
                    itemView.readyView.background = waitingAndApprovalBg

                    readyProgressBg.setColorFilter(AppSettings.default.color, PorterDuff.Mode.SRC_ATOP)
                    itemView.progressReady.progress = 100

                }
                // Terminal statuses change nothing here; the second branch greys the waiting step.
                BasicOrder.StatusType.Canceled -> {

                }
                BasicOrder.StatusType.Rejected -> {

                }
                BasicOrder.StatusType.Unknown -> {

                }
                else -> {}
            }
        }

        val progressA = itemView.progressApproved
        val progressR = itemView.progressReady

        val approveProgressBg = approvedProgressDrawable.findDrawableByLayerId(com.ellenia.direto.R.id.progress_color)
        val readyBg = readyProgressDrawable.findDrawableByLayerId(com.ellenia.direto.R.id.progress_color)

        // Runs even when terminated: animates the step just reached, or for Rejected and Canceled
        // marks the order terminated and fades the waiting step.
        when(status){
            // The approved bar fills from 0 to 100 and only then is the approved step colored; the
            // countdown is started by the observers, not here.
            BasicOrder.StatusType.Approved -> {
                approveProgressBg.setColorFilter(AppSettings.default.color, PorterDuff.Mode.SRC_ATOP)
                val view_ = itemView.approvedView
                val img_ = itemView.approvedImg
                val text_ = itemView.approvedText
                animateProgress(progressA, view_, img_, text_)
            }
            BasicOrder.StatusType.Warning -> {

            }
            // The waiting background fades toward white and its icon toward warm gray; terminated
            // makes later calls skip the first branch.
            BasicOrder.StatusType.Rejected -> {
                terminated = true
                itemView.waitingText.setTextColor(itemView.resources.getColor(R.color.warmGray))
                animateBackground(itemView.waitingView, itemView.resources.getColor(R.color.white), AppSettings.default.color)
                animateIconColor(itemView.waitingImg, itemView.resources.getColor(R.color.warmGray))
            }
            BasicOrder.StatusType.Waiting -> {

            }
            // For InTransit the first branch has already filled the approved bar, so only the
            // ready bar animates.
            BasicOrder.StatusType.InTransit -> {
                readyBg.setColorFilter(AppSettings.default.color, PorterDuff.Mode.SRC_ATOP)
                val view_ = itemView.readyView
                val img_ = itemView.readyImg
                val text_ = itemView.readyText
                animateProgress(progressR, view_, img_, text_)
            }
            BasicOrder.StatusType.Done -> {

            }
            BasicOrder.StatusType.Canceled -> {
                terminated = true
                itemView.waitingText.setTextColor(itemView.resources.getColor(R.color.warmGray))
                animateBackground(itemView.waitingView, itemView.resources.getColor(R.color.white), AppSettings.default.color)
                animateIconColor(itemView.waitingImg, itemView.resources.getColor(R.color.warmGray))
            }
            BasicOrder.StatusType.Unknown -> {

            }
            else -> {}
        }

    }

    /**
     * Fills the bar linearly from 0 to 100 in 300 ms, then colors the step: black text, a
     * background fading to the app color and a white icon.
     */
    private fun animateProgress(progressBar: ProgressBar, stepView: View, stepImage: ImageView, stepText: TextView) {
        val animation = ObjectAnimator.ofInt(
            progressBar, "progress", 0, 100
        )
        animation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            // Also runs if the animation is cancelled, as Android calls onAnimationEnd after
            // onAnimationCancel.
            override fun onAnimationEnd(animation: Animator?) {
                stepText.setTextColor(itemView.resources.getColor(R.color.black))
                animateBackground(stepView, AppSettings.default.color, itemView.resources.getColor(R.color.white))
                animateIconColor(stepImage, itemView.resources.getColor(R.color.white))
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }

        })
        animation.duration = 300
        animation.interpolator = LinearInterpolator()
        animation.start()
    }

    /**
     * Fades the view's background from the plain rounded shape to fadeColor over 500 ms; baseColor
     * tints the shape only until the first frame, since each update replaces the filter.
     */
    private fun animateBackground(view: View, fadeColor: Int, baseColor: Int) {
        val shapeDrawable = itemView.resources.getDrawable(R.drawable.rounded_corners_order)
        shapeDrawable.setColorFilter(baseColor, PorterDuff.Mode.SRC_ATOP)
        val animation = ObjectAnimator.ofFloat(0f, 1f)
        animation.addUpdateListener{ value: ValueAnimator ->
            val alpha = value.animatedValue as Float

            val color = withAlpha(fadeColor, alpha)

            shapeDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            // On the first frame the fully transparent filter is removed so the shape shows its
            // own color.
            if(alpha == 0f){
                shapeDrawable.colorFilter = null
            }
            // The same drawable is set on every frame and stays on the view, fully tinted, when
            // the animation ends.
            view.background = shapeDrawable
        }
        animation.duration = 500
        animation.start()
    }

    /**
     * Same fade as animateBackground but on the image's color filter: from no tint to fadeColor
     * over 500 ms.
     */
    private fun animateIconColor(image: ImageView, fadeColor: Int) {
        val animation = ObjectAnimator.ofFloat(0f, 1f)
        animation.addUpdateListener{value: ValueAnimator ->
            val alpha = value.animatedValue as Float

            val color = withAlpha(fadeColor, alpha)
            image.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            if(alpha == 0f){
                image.colorFilter = null
            }
        }
        animation.duration = 500
        animation.start()
    }

    companion object {

        fun create(parent: ViewGroup): OrderStatusViewHolder{
            // Passing parent with attachToRoot false gives the row its layout params without
            // adding it to parent.
            val binding = DataBindingUtil.inflate<OrderStatusViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.order_status_view_holder,
                parent,
                false
            )

            return OrderStatusViewHolder(binding)

        }

        // Scales the color's alpha by the given fraction
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        private fun withAlpha(color: Int, fraction: Float): Int {
            val alpha = Color.alpha(color)
            // Only alpha changes; e.g. an opaque color (255) at fraction 0.5 gives 127.5, rounded
            // to 128, and fraction 0 gives a fully transparent color.
            return Color.argb((alpha * fraction).roundToInt(), Color.red(color), Color.green(color), Color.blue(color))

        }
    }
}
