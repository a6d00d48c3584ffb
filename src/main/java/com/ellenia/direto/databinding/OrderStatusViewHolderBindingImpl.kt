/*
 * Binds an OrderStatusViewModel's observable fields onto an order-status row: its texts, its
 * icons, the visibility of groups and labels, and a directions button. Each of fifteen observables
 * owns one bit of mDirtyFlags, a new model owns 0x8000 and a full rebind owns 0x10000. setModel,
 * invalidateAll and onFieldChange only set bits and request a rebind. executeBindings later takes
 * and clears the bits under the lock and re-reads only the model fields whose masks match. It
 * registers each field it reads under its local id, so that field's next change comes back through
 * onFieldChange, and then writes the affected views.
 */
package com.ellenia.direto.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.ellenia.direto.R
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.holders.viewmodel.OrderStatusViewModel
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.bindImageDrawable
import com.ellenia.direto.utils.bindImageResource
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.bindTextColor
import com.ellenia.direto.utils.bindTextOrGone
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.widgets.RoundCornersButton

/**
 * Receives the view slots that mapBindings filled and passes them to the base binding as its typed
 * view fields; slot 0, the root ConstraintLayout, is kept here as mBoundView0, and a slot holding
 * another view type fails its cast at construction.
 */
class OrderStatusViewHolderBindingImpl private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) :
    OrderStatusViewHolderBinding(
        bindingComponent, root,
        bindings[12] as Group,
        bindings[14] as RoundCornersButton,
        bindings[22] as ImageView,
        bindings[7] as TextView,
        bindings[21] as View,
        bindings[10] as TextView,
        bindings[4] as TextView,
        bindings[16] as Guideline,
        bindings[17] as Guideline,
        bindings[18] as Guideline,
        bindings[15] as Guideline,
        bindings[5] as TextView,
        bindings[25] as ProgressBar,
        bindings[24] as ProgressBar,
        bindings[9] as ImageView,
        bindings[8] as TextView,
        bindings[20] as View,
        bindings[11] as Group,
        bindings[13] as TextView,
        bindings[3] as TextView,
        bindings[2] as TextView,
        bindings[23] as ImageView,
        bindings[6] as TextView,
        bindings[19] as View,
        bindings[1] as ImageView) {

    /**
     * Scans root for 26 view slots, using viewIds to place the views found by id into slots 15 to
     * 25, then hands the array to the private constructor.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, includedLayouts, viewIds))

    /**
     * Created on the first bind that has a non-null model and reused afterwards; later binds only
     * swap its model reference.
     */
    private var mOnClickListener: OnClickListenerImpl? = null
    /**
     * Pending work: 0x1 to 0x4000 mark the fifteen observables by local id (bit = 1 shl id),
     * 0x8000 marks a new model and 0x10000 a full rebind. It starts with every bit set, but the
     * invalidateAll call in init replaces it with 0x10000 before any bind runs.
     */
    private var mDirtyFlags: Long = -1
    private val mBoundView0: ConstraintLayout = bindings[0] as ConstraintLayout
    /**
     * Clears the tags of the views that executeBindings writes, attaches this binding to the root
     * through setRootTag, and schedules the first full bind.
     */
    init{
        this.buttonGroup.tag = null
        this.directionsButton.tag = null
        this.preparingTxt.tag = null
        this.posCheckoutTxt.tag = null
        this.subtitleTxt.tag = null
        this.mBoundView0.tag = null
        this.highlightTxt.tag = null
        this.statusImg.tag = null
        this.statusLabelTxt.tag = null
        this.activeGroup.tag = null
        this.addressTxt.tag = null
        this.descriptionTxt.tag = null
        this.titleTxt.tag = null
        this.waitingTxt.tag = null
        this.iconImg.tag = null
        setRootTag(root)
        invalidateAll()
    }

    /**
     * Assigns instead of OR-ing: the full-rebind bit alone is enough, because every mask in
     * executeBindings includes 0x10000.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10000L
        }
        requestRebind()
    }

    /**
     * True while any bit is waiting for executeBindings; reading under the same lock as the
     * writers keeps the check consistent with them.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
            return false
        }
    }

    /**
     * Setting 0x8000 makes the next bind re-read every model field and rebuild the click listener,
     * because each of those masks contains that bit; the button colour is not reloaded, since it
     * depends on 0x10000 only.
     */
    override fun setModel(model: OrderStatusViewModel?) {
        this.model = model
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8000L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }
    /**
     * localFieldId is the id given to updateLiveDataRegistration in executeBindings, and the
     * chosen helper marks that observable's bit; an unknown id returns false, reporting that no
     * rebind is needed.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 -> localFieldIconResId(fieldId)
            1 -> localFieldShowPosCheckout(fieldId)
            2 -> localFieldPreparingText(fieldId)
            3 -> localFieldTitle(fieldId)
            4 -> localFieldSubtitle(fieldId)
            5 -> localFieldShowButton(fieldId)
            6 -> localFieldIsActive(fieldId)
            7 -> localFieldAddress(fieldId)
            8 -> localFieldTextColor(fieldId)
            9 -> localFieldWaitingText(fieldId)
            10 -> localFieldIsFinished(fieldId)
            11 -> localFieldStatusLabel(fieldId)
            12 -> localFieldIsHighlighted(fieldId)
            13 -> localFieldIcon(fieldId)
            14 -> localFieldDescription(fieldId)
            else -> false
        }
    }
    // fieldId 0 means the whole observable changed
    private fun localFieldIconResId(fieldId: Int): Boolean {
        // Marks bit 0x1 for local id 0; each sibling helper below does the same with bit 1 shl id,
        // ending at 0x4000 for id 14, and ignores any non-zero fieldId.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }
    private fun localFieldShowPosCheckout(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }
    private fun localFieldPreparingText(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }
    private fun localFieldTitle(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }
    private fun localFieldSubtitle(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        return false
    }
    private fun localFieldShowButton(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
        return false
    }
    private fun localFieldIsActive(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
            }
            return true
        }
        return false
    }
    private fun localFieldAddress(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x80L
            }
            return true
        }
        return false
    }
    private fun localFieldTextColor(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x100L
            }
            return true
        }
        return false
    }
    private fun localFieldWaitingText(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x200L
            }
            return true
        }
        return false
    }
    private fun localFieldIsFinished(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x400L
            }
            return true
        }
        return false
    }
    private fun localFieldStatusLabel(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x800L
            }
            return true
        }
        return false
    }
    private fun localFieldIsHighlighted(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1000L
            }
            return true
        }
        return false
    }
    private fun localFieldIcon(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2000L
            }
            return true
        }
        return false
    }
    private fun localFieldDescription(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4000L
            }
            return true
        }
        return false
    }

    /**
     * Copies and clears the flags in one locked step, so a change that arrives while views are
     * being written sets a fresh bit for the next pass and is not lost.
     */
    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // The button colour is loaded from AppSettings only on a full rebind; after a model or
        // field change, color stays 0 and the setTextColor call below is skipped.
        val start = dirtyFlags and 0x10000L
        var color = 0
        if (start != 0L) {
            color = AppSettings.default.color
        }

        // Each mask is 0x18000 (full rebind or new model) plus the field's own bit. Example: only
        // iconResId changes, so dirtyFlags is 0x1; 0x18001 and 0x1 gives 0x1, so iconResId is
        // re-read and statusImg rebound, while 0x18002 and 0x1 gives 0, so showPosCheckout is
        // skipped.
        val localFieldIconResIdObservable0 = 0x18001L and dirtyFlags
        val model = this.model
        // Registering again under the same local id keeps this binding observing the model's
        // current LiveData; with a null model the value read is null, and the view is bound with
        // null.
        val localFieldIconResIdGet = if (localFieldIconResIdObservable0 != 0L) model?.iconResId.also { updateLiveDataRegistration(0, it) } else null
        val localFieldShowPosCheckoutObservable1 = 0x18002L and dirtyFlags
        val localFieldShowPosCheckoutGet = if (localFieldShowPosCheckoutObservable1 != 0L) model?.showPosCheckout.also { updateLiveDataRegistration(1, it) } else null

        val localFieldPreparingTextObservable2 = 0x18004L and dirtyFlags
        val localFieldPreparingTextGet = if (localFieldPreparingTextObservable2 != 0L) model?.preparingText.also { updateLiveDataRegistration(2, it) } else null
        val localFieldTitleObservable3 = 0x18008L and dirtyFlags
        val localFieldTitleGet = if (localFieldTitleObservable3 != 0L) model?.title.also { updateLiveDataRegistration(3, it) } else null
        val localFieldSubtitleObservable4 = 0x18010L and dirtyFlags
        val localFieldSubtitleGet = if (localFieldSubtitleObservable4 != 0L) model?.subtitle.also { updateLiveDataRegistration(4, it) } else null
        val localFieldShowButtonObservable5 = 0x18020L and dirtyFlags
        val localFieldShowButtonGet = if (localFieldShowButtonObservable5 != 0L) model?.showButton.also { updateLiveDataRegistration(5, it) } else null
        val localFieldIsActiveObservable6 = 0x18040L and dirtyFlags
        val localFieldIsActiveGet = if (localFieldIsActiveObservable6 != 0L) model?.isActive.also { updateLiveDataRegistration(6, it) } else null
        val localFieldAddressObservable7 = 0x18080L and dirtyFlags
        val localFieldAddressGet = if (localFieldAddressObservable7 != 0L) model?.address.also { updateLiveDataRegistration(7, it) } else null
        val localFieldTextColorObservable8 = 0x18100L and dirtyFlags
        val localFieldTextColorGet = if (localFieldTextColorObservable8 != 0L) model?.textColor.also { updateLiveDataRegistration(8, it) } else null
        // Rebuilt only on a full rebind or a new model; with a null model it is null, and the
        // setOnClickListener(null) call below then removes the button's listener.
        val clickListener = if (((dirtyFlags and 0x18000L) != 0L) && (model != null)) {
            if (mOnClickListener == null) {
                mOnClickListener = OnClickListenerImpl()
            }
            mOnClickListener!!.also { it.model = model }
        } else null
        val localFieldWaitingTextObservable9 = 0x18200L and dirtyFlags
        val localFieldWaitingTextGet = if (localFieldWaitingTextObservable9 != 0L) model?.waitingText.also { updateLiveDataRegistration(9, it) } else null
        val localFieldIsFinishedObservable10 = 0x18400L and dirtyFlags
        val localFieldIsFinishedGet = if (localFieldIsFinishedObservable10 != 0L) model?.isFinished.also { updateLiveDataRegistration(10, it) } else null
        val localFieldStatusLabelObservable11 = 0x18800L and dirtyFlags
        val localFieldStatusLabelGet = if (localFieldStatusLabelObservable11 != 0L) model?.statusLabel.also { updateLiveDataRegistration(11, it) } else null
        val localFieldIsHighlightedObservable12 = 0x19000L and dirtyFlags
        val localFieldIsHighlightedGet = if (localFieldIsHighlightedObservable12 != 0L) model?.isHighlighted.also { updateLiveDataRegistration(12, it) } else null
        val localFieldIconObservable13 = 0x1a000L and dirtyFlags
        val localFieldIconGet = if (localFieldIconObservable13 != 0L) model?.icon.also { updateLiveDataRegistration(13, it) } else null
        val localFieldDescriptionObservable14 = 0x1c000L and dirtyFlags
        val localFieldDescriptionGet = if (localFieldDescriptionObservable14 != 0L) model?.description.also { updateLiveDataRegistration(14, it) } else null

        // Each view is written only when its mask matched above, so views whose data did not
        // change keep their current state.
        if (localFieldShowButtonObservable5 != 0L) {
            this.buttonGroup.bindVisibility(localFieldShowButtonGet);
        }
        if ((dirtyFlags and 0x18000L) != 0L) {
            this.directionsButton.setOnClickListener(clickListener);
        }
        // Skipped when only fields change, so the colour set on the last full rebind stays on the
        // button.
        if (start != 0L) {
            this.directionsButton.setTextColor(color);
        }
        if (localFieldPreparingTextObservable2 != 0L) {
            this.preparingTxt.bindText(localFieldPreparingTextGet);
        }
        if (localFieldShowPosCheckoutObservable1 != 0L) {
            this.posCheckoutTxt.bindVisibility(localFieldShowPosCheckoutGet);
        }
        if (localFieldSubtitleObservable4 != 0L) {
            this.subtitleTxt.bindTextOrGone(localFieldSubtitleGet);
        }
        if (localFieldIsHighlightedObservable12 != 0L) {
            this.highlightTxt.bindVisibility(localFieldIsHighlightedGet);
        }
        if (localFieldIconResIdObservable0 != 0L) {
            this.statusImg.bindImageResource(localFieldIconResIdGet);
        }
        if (localFieldStatusLabelObservable11 != 0L) {
            this.statusLabelTxt.bindText(localFieldStatusLabelGet);
        }
        if (localFieldIsActiveObservable6 != 0L) {
            this.activeGroup.bindVisibility(localFieldIsActiveGet);
        }
        if (localFieldAddressObservable7 != 0L) {
            this.addressTxt.bindText(localFieldAddressGet);
        }
        if (localFieldDescriptionObservable14 != 0L) {
            this.descriptionTxt.bindTextOrGone(localFieldDescriptionGet);
        }
        // titleTxt takes its text from title and its colour from textColor, each behind its own
        // guard, so one can change without the other being written again.
        if (localFieldTitleObservable3 != 0L) {
            this.titleTxt.bindText(localFieldTitleGet);
        }
        if (localFieldTextColorObservable8 != 0L) {
            this.titleTxt.bindTextColor(localFieldTextColorGet);
        }
        if (localFieldWaitingTextObservable9 != 0L) {
            this.waitingTxt.bindText(localFieldWaitingTextGet);
        }
        // iconImg likewise takes its drawable from icon and its visibility from isFinished.
        if (localFieldIconObservable13 != 0L) {
            this.iconImg.bindImageDrawable(localFieldIconGet);
        }
        if (localFieldIsFinishedObservable10 != 0L) {
            this.iconImg.bindVisibility(localFieldIsFinishedGet);
        }
    }
    // Listener Stub Implementations
    class OnClickListenerImpl : View.OnClickListener{
        /**
         * Assigned in executeBindings before this listener is attached to the button.
         */
        internal var model: OrderStatusViewModel? = null
        /**
         * Reads the coordinates at click time, so it uses the model most recently assigned; a
         * directions intent is started only when latitude and longitude are both non-null and
         * non-empty, and only if an activity can be found from the clicked view.
         */
        override fun onClick(view: View){
            val latitude = model!!.latitude
            if (latitude?.isNotEmpty() == true) {
                val longitude = model!!.longitude
                if (longitude?.isNotEmpty() == true) {
                    val intent = IntentsFactory.createDirectionsIntent(latitude, longitude)
                    val activity = view.findActivity()
                    activity?.startActivity(intent)
                }
            }
        }
    }
    /**
     * viewIds places each view that is found by id into its slot, matching the constructor's
     * casts; for example guidelineTop goes to slot 15 and is cast to Guideline, and
     * progressApproved goes to slot 25 and is cast to ProgressBar.
     */
    companion object {
        private val includedLayouts: ViewDataBinding.IncludedLayouts? = null
        private val viewIds = SparseIntArray()
        init {
            viewIds.put(R.id.guidelineTop, 15)
            viewIds.put(R.id.guidelineBottom, 16)
            viewIds.put(R.id.guidelineLeft, 17)
            viewIds.put(R.id.guidelineRight, 18)
            viewIds.put(com.ellenia.kandoSushi.R.id.waitingView, 19)
            viewIds.put(com.ellenia.kandoSushi.R.id.readyView, 20)
            viewIds.put(com.ellenia.kandoSushi.R.id.approvedView, 21)
            viewIds.put(com.ellenia.kandoSushi.R.id.approvedImg, 22)
            viewIds.put(com.ellenia.kandoSushi.R.id.waitingImg, 23)
            viewIds.put(com.ellenia.kandoSushi.R.id.progressReady, 24)
            viewIds.put(com.ellenia.kandoSushi.R.id.progressApproved, 25)
        }
    }
}
