/*
 * Turns one order status into LiveData fields that a status screen can observe. Construction calls
 * bind. bind picks the status-bar icon, loads the bar labels from TextRepository, stores the
 * coordinates and computes the remaining time. It then hands everything to setUpStatus, which
 * posts the formatted address and dispatches to one setter per status type. Each setter writes the
 * title, text colour, description, subtitle and the active, finished, highlighted, checkout and
 * button flags for that state, unless its drawable fails to load. bind can be called again with a
 * new status, and the setters overwrite the same fields.
 */
package com.ellenia.direto.holders.viewmodel

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.formatCalendar
import com.ellenia.direto.extensions.observeValue
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Text
import com.ellenia.direto.repositories.TextRepository
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.kandoSushi.R
import java.util.Calendar

/**
 * status may be null, in which case nothing is bound and every LiveData stays unset until bind
 * receives a non-null status.
 */
class OrderStatusViewModel(private val status: OrderData.OrderStatus?) :
    BaseViewModel() {

    val statusType: MutableLiveData<BasicOrder.StatusType> = MutableLiveData()
    val timestamp: MutableLiveData<Long> = MutableLiveData()
    val title: MutableLiveData<String> = MutableLiveData()
    val textColor: MutableLiveData<Int> = MutableLiveData()
    val description: MutableLiveData<String> = MutableLiveData()
    val subtitle = MutableLiveData<String>()
    val address: MutableLiveData<String> = MutableLiveData()
    val iconResId: MutableLiveData<Int> = MutableLiveData()
    val statusLabel: MutableLiveData<String> = MutableLiveData()
    val preparingText: MutableLiveData<String> = MutableLiveData()
    val waitingText: MutableLiveData<String> = MutableLiveData()
    val icon: MutableLiveData<Drawable> = MutableLiveData()

    val isActive: MutableLiveData<Boolean> = MutableLiveData()
    val showButton: MutableLiveData<Boolean> = MutableLiveData()
    val isFinished: MutableLiveData<Boolean> = MutableLiveData()
    val isHighlighted: MutableLiveData<Boolean> = MutableLiveData()
    val showPosCheckout: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Coordinates kept as text; they start empty and become null when bind sees a status without
     * that coordinate.
     */
    var longitude: String? = ""
    var latitude: String? = ""
    /**
     * Singleton fetched on first use, which happens inside setUpStatusBar during the first bind.
     */
    private val textRepository: TextRepository by lazy { TextRepository.getInstance() }

    init {
        bind(status)
    }

    fun bind(status: OrderData.OrderStatus?) {
        // A null status returns before any field is written, so observers keep whatever was set
        // before.
        status ?: return

        setUpStatusBar(status.isPickup)

        this.latitude = status.latitude?.toString()
        this.longitude = status.longitude?.toString()

        // All three time arguments receive estimatedTime, so the pickup and delivery branches both
        // resolve to that value; createdAt is the point the elapsed time is measured from.
        val remainingTime = calculateRemainingTime(
            foodEstimatedTime = status.estimatedTime,
            orderEstimatedTime = status.estimatedTime,
            lastChangedIn = status.createdAt,
            orderEstimatedTimeBackup = status.estimatedTime,
            isTakeout = status.isPickup
        )

        // allValuesPaid arrives as isPosCheck and hasDeliveryFee as highlight, and those names are
        // what the setters branch on.
        setUpStatus(
            status.statusType,
            status.reference,
            remainingTime,
            status.scheduleDate,
            status.address,
            status.isPickup,
            status.allValuesPaid,
            status.hasDeliveryFee
        )
    }

    // Milliseconds left of the estimated time, counted from the last status change
    private fun calculateRemainingTime(
        foodEstimatedTime: Int?,
        orderEstimatedTime: Int?,
        lastChangedIn: Long,
        orderEstimatedTimeBackup: Int,
        isTakeout: Boolean
    ): Long {
        val minutesLimit: Int
        val isPickupOrder = isTakeout
        // Pickup orders take the food estimate and deliveries the order estimate; either falls
        // back to the backup value when null.
        if (isPickupOrder) {
            minutesLimit = foodEstimatedTime ?: orderEstimatedTimeBackup
        } else {
            minutesLimit = orderEstimatedTime ?: orderEstimatedTimeBackup
        }

        // Minutes to milliseconds: a 30 minute limit gives 30 * 60 * 1000 = 1,800,000; with
        // createdAt 10 minutes ago, 600,000 ms have passed and 1,200,000 is returned.
        val timeLeft = minutesLimit * 60 * 1000
        // A zero or negative timestamp counts as no elapsed time, so the full estimate is
        // returned.
        val millisSinceChanged = if (lastChangedIn > 0) System.currentTimeMillis() - lastChangedIn else 0L

        // Clamped at zero once the estimate has passed, e.g. a 30 minute limit with 45 minutes
        // elapsed returns 0.
        return if (timeLeft - millisSinceChanged > 0) {
            timeLeft - millisSinceChanged
        } else {
            0
        }
    }

    private fun setUpStatusBar(isTakeout: Boolean) {

        // Store icon for pickup orders, motorcycle icon for deliveries.
        iconResId.value = if (isTakeout) {
            R.drawable.ic_store_status
        } else {
            R.drawable.ic_motorcycle
        }

        val statusKeys = listOf(Text.Keys.InTransit, Text.Keys.IsBeingPrepared, Text.Keys.WaitingApproval)

        // The callback's map may be null or lack a key; each label then falls back to a bundled
        // string resource. For takeout the status label always uses the ready-for-takeout resource
        // and ignores the InTransit text.
        textRepository.getTexts(statusKeys).observeValue {
            statusLabel.value =
                if (isTakeout) {
                    app.resources.getString(R.string.status_ready_for_takeout)
                } else {
                    it?.get(Text.Keys.InTransit.key) ?: app.resources.getString(R.string.on_the_way_status)
                }

            waitingText.value = it?.get(Text.Keys.WaitingApproval.key) ?: app.resources.getString(R.string.status_waiting)
            preparingText.value = it?.get(Text.Keys.IsBeingPrepared.key) ?: app.resources.getString(R.string.status_approved)
        }
    }

    private fun setUpStatus(
        type: BasicOrder.StatusType,
        message: String?,
        remaining: Long,
        scheduledTime: Calendar?,
        address: Address?,
        isTakeout: Boolean,
        isPosCheck: Boolean,
        highlight: Boolean
    ) {
        // postValue delivers on the main thread later, so the address can reach observers after
        // the fields the setters assign directly with value.
        address?.let {
            addressToShow(it)
        }

        // showAddress is true only when no address was given; the setters fold it into showButton,
        // so setApproved, for example, shows the button only for orders that carry an address.
        val showAddress = address == null
        // Scheduled and Hidden share one setter; any type not listed here falls through to
        // setDefaultStatus.
        when (type) {
            BasicOrder.StatusType.Scheduled,
            BasicOrder.StatusType.Hidden -> setScheduled(type,
                scheduledTime,
                remaining,
                showAddress
            )
            BasicOrder.StatusType.Approved -> setApproved(type,
                scheduledTime,
                remaining,
                showAddress,
                isPosCheck
            )
            BasicOrder.StatusType.InTransit -> setInTransit(type,
                scheduledTime,
                remaining,
                isTakeout,
                showAddress,
                isPosCheck
            )
            BasicOrder.StatusType.Done -> setDone(type,
                isTakeout,
                showAddress
            )
            BasicOrder.StatusType.Rejected -> setRejected(type,
                highlight,
                message
            )
            BasicOrder.StatusType.Canceled -> setCanceled(type, highlight)
            else -> setDefaultStatus(type, isTakeout, showAddress)
        }
    }

    private fun setCanceled(type: BasicOrder.StatusType?, highlight: Boolean) {
        // If the drawable cannot be loaded the method returns before writing anything, leaving the
        // previous state in place; setRejected and setDone do the same.
        val icon = ContextCompat.getDrawable(app, R.drawable.ic_info_white_24dp) ?: return
        val color = ContextCompat.getColor(app, R.color.red)

        this.statusType.value = type
        this.title.value = app.resources.getString(R.string.canceled_order)
        this.textColor.value = ContextCompat.getColor(app, R.color.red)
        this.description.value = app.resources.getString(R.string.order_canceled_description)
        // Cleared so that a subtitle from an earlier binding does not stay on screen.
        this.subtitle.value = null
        this.icon.value = DrawableHelper.tint(icon, color)
        this.isActive.value = false
        this.isFinished.value = true
        this.isHighlighted.value = highlight
        this.showPosCheckout.value = false
        this.showButton.value = false
    }

    private fun setRejected(type: BasicOrder.StatusType?, highlight: Boolean, message: String?) {
        val icon = ContextCompat.getDrawable(app, R.drawable.ic_info_white_24dp) ?: return
        val color = ContextCompat.getColor(app, R.color.red)

        this.statusType.value = type
        this.title.value = app.resources.getString(R.string.rejected_order)
        this.textColor.value = ContextCompat.getColor(app, R.color.red)
        this.description.value = app.resources.getString(R.string.rejected_order_subtitle)
        // The order's reference string is shown as the subtitle and may be null.
        this.subtitle.value = message
        this.icon.value = DrawableHelper.tint(icon, color)
        this.isActive.value = false
        this.isFinished.value = true
        this.isHighlighted.value = highlight
        this.showPosCheckout.value = false
        this.showButton.value = false
    }

    private fun setDone(
        type: BasicOrder.StatusType?,
        isTakeout: Boolean,
        showAddress: Boolean
    ) {
        val icon = ContextCompat.getDrawable(app, R.drawable.ic_check_circle_outline) ?: return
        val color = ContextCompat.getColor(app, R.color.green)
        val title = if (isTakeout)
            app.resources.getString(R.string.your_order_was_withdrawn)
        else app.resources.getString(R.string.your_order_was_delivered)

        this.statusType.value = type
        this.title.value = title
        this.textColor.value = ContextCompat.getColor(app, R.color.black)
        this.description.value = null
        this.subtitle.value = null
        this.icon.value = DrawableHelper.tint(icon, color)
        this.isActive.value = false
        this.isFinished.value = true
        this.isHighlighted.value = false
        this.showPosCheckout.value = false
        // The button appears only for pickup orders that have an address.
        this.showButton.value = !showAddress && isTakeout
    }

    private fun setInTransit(type: BasicOrder.StatusType?,
                             date: Calendar?,
                             remaining: Long,
                             isTakeout: Boolean,
                             showAddress: Boolean,
                             isPosCheck: Boolean) {

        // A schedule date marks the order as scheduled. Such orders get the formatted date in the
        // description and never the checkout subtitle.
        val isPostCheck = date != null
        // Example: isPosCheck true, a delivery order and no date give true and the pos_checkout
        // subtitle; a takeout order or any date gives false.
        val showPosCheckout = isPosCheck && !isTakeout && !isPostCheck

        // The quoted part of the pattern is literal text placed between the date and the time.
        val description = if (isPostCheck) app.resources.getString(
            R.string.scheduled_order_description,
            date?.formatCalendar("dd/MM/yyyy 'às' HH:mm")
        ) else null

        val title = if (isTakeout) app.resources.getString(R.string.takeout_order)
        else app.resources.getString(R.string.on_the_way_order)

        val subtitle =
            if (showPosCheckout) app.resources.getString(R.string.pos_checkout)
            else null

        this.statusType.value = type
        this.title.value = title
        this.textColor.value = ContextCompat.getColor(app, R.color.black)
        this.description.value = description
        this.subtitle.value = subtitle
        // Remaining milliseconds from calculateRemainingTime, already clamped at zero.
        this.timestamp.value = remaining
        this.isActive.value = true
        this.isFinished.value = false
        this.isHighlighted.value = false
        this.showPosCheckout.value = showPosCheckout
        // Button only for pickup orders that have an address, the same condition setDone uses.
        this.showButton.value = isTakeout && !showAddress
    }

    private fun setApproved(type: BasicOrder.StatusType?,
                            date: Calendar?,
                            remaining: Long,
                            showAddress: Boolean,
                            isPosCheck: Boolean) {
        val isPostCheck = date != null
        // Unlike setInTransit, pickup orders can show the checkout subtitle here; only a schedule
        // date suppresses it.
        val showPosCheckout = isPosCheck && !isPostCheck

        val description = if (isPostCheck) app.resources.getString(
            R.string.scheduled_order_description,
            date?.formatCalendar("dd/MM/yyyy 'às' HH:mm")
        ) else null

        // A scheduled approval reuses the scheduled title; otherwise the plain approved title is
        // shown.
        val title = if (isPostCheck) app.resources.getString(R.string.scheduled_order_single)
        else app.resources.getString(R.string.approved_order)

        val subtitle =
            if (showPosCheckout) app.resources.getString(R.string.pos_checkout)
            else null

        this.statusType.value = type
        this.title.value = title
        this.textColor.value = ContextCompat.getColor(app, R.color.black)
        this.description.value = description
        this.subtitle.value = subtitle
        this.timestamp.value = remaining
        this.isActive.value = true
        this.isFinished.value = false
        this.isHighlighted.value = false
        this.showPosCheckout.value = showPosCheckout
        this.showButton.value = !showAddress
    }

    private fun setScheduled(type: BasicOrder.StatusType?,
                             date: Calendar?,
                             remaining: Long,
                             showAddress: Boolean) {
        this.statusType.value = type
        this.title.value = app.resources.getString(R.string.scheduled_order_single)
        this.textColor.value = ContextCompat.getColor(app, R.color.black)
        this.description.value = app.resources.getString(R.string.scheduled_order_description,
            date?.formatCalendar("dd/MM/yyyy 'às' HH:mm")
        )
        this.subtitle.value = null
        // Scheduled orders still expose the countdown and stay active, with no checkout subtitle.
        this.timestamp.value = remaining
        this.isActive.value = true
        this.isFinished.value = false
        this.isHighlighted.value = false
        this.showPosCheckout.value = false
        // Button shown only when an address was given, regardless of pickup or delivery.
        this.showButton.value = !showAddress
    }

    private fun setDefaultStatus(
        type: BasicOrder.StatusType?,
        isTakeout: Boolean,
        showAddress: Boolean
    ) {
        // timestamp is not written here, so it keeps any value from an earlier binding.
        this.statusType.value = type
        this.title.value = app.resources.getString(R.string.success_order)
        this.textColor.value = ContextCompat.getColor(app, R.color.black)
        this.description.value = null
        this.subtitle.value = null
        this.isActive.value = true
        this.isFinished.value = false
        this.isHighlighted.value = false
        this.showPosCheckout.value = false
        // Here the button needs an address and a delivery order, the opposite pickup condition to
        // setDone and setInTransit.
        this.showButton.value = !showAddress && !isTakeout
    }

    private fun addressToShow(address: Address?) {
        // setUpStatus only calls this with a non-null address, but a null one would post null.
        val addressText = address?.formatted()

        this.address.postValue(addressText)
    }
}
