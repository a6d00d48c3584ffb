/*
 * Feeds an OrderItemViewModel's four LiveData strings into the item row's text views. The private
 * constructor receives the view array built by mapBindings and pulls typed views out by index. Its
 * init block clears binding tags, ties the binding to the root and marks everything dirty. Setting
 * the model, or a change in an observed LiveData, sets bits in mDirtyFlags under the object's
 * lock. executeBindings later takes and clears those bits, then re-reads, re-registers and redraws
 * only the affected fields. The three images are located by id and are not written during a
 * binding pass.
 */
package com.ellenia.direto.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.BR
import com.ellenia.direto.holders.viewmodel.OrderItemViewModel
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.bindTextOrGone

/**
 * Slot 0 of the array is the root ConstraintLayout, slots 1 to 4 are the text views found by their
 * binding tags, and slots 5 to 7 are the images found through sViewsWithIds. The super call lists
 * them in the base constructor's order, so ivAmountDec, the second view parameter, comes from
 * index 7.
 */
class OrderItemViewHolderBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : OrderItemViewHolderBinding(
    bindingComponent,
    root,
    bindings[1] as TextView,
    bindings[7] as ImageView,
    bindings[6] as ImageView,
    bindings[5] as ImageView,
    bindings[2] as TextView,
    bindings[3] as TextView,
    bindings[4] as TextView
) {

    companion object {
        /**
         * No included layouts, so mapBindings has nothing to expand.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null

        /**
         * Maps view ids to array slots for views that have an id but no bound expression;
         * mapBindings uses it to put the three images at indices 5, 6 and 7.
         */
        private val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(com.ellenia.kandoSushi.R.id.ivItemNextStep, 5)
            sViewsWithIds.put(com.ellenia.kandoSushi.R.id.ivAmountInc, 6)
            sViewsWithIds.put(com.ellenia.kandoSushi.R.id.ivAmountDec, 7)
        }
    }

    // views
    private val mboundView0: ConstraintLayout = bindings[0] as ConstraintLayout
    // dirty flags
    private var mDirtyFlags = -1L
    /* flag mapping
        flag 0 (0x1L): viewModel.amountText
        flag 1 (0x2L): viewModel.priceText
        flag 2 (0x4L): viewModel.descriptionText
        flag 3 (0x8L): viewModel.name
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): all
    flag mapping end */

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds))

    /**
     * Runs after the property initializers above, so mboundView0 and mDirtyFlags already exist
     * when it starts; placed before them, it would touch uninitialized properties. Clearing the
     * tags removes the markers mapBindings used to locate views, setRootTag lets the root be
     * mapped back to this binding, and invalidateAll schedules the first full pass.
     */
    init {
        mboundView0.tag = null
        amountText.tag = null
        nameText.tag = null
        priceText.tag = null
        propertiesText.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Plain assignment rather than OR. Bit 0x20 alone stands for everything, and every
            // mask in executeBindings contains it, so all four text views are rebound.
            mDirtyFlags = 0x20L
        }
        requestRebind()
    }

    /**
     * True between any change and the pass that consumes it.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * The model is stored before the flag is raised, so the scheduled pass reads the new model.
     * Bit 0x10 is in every mask, so any new model, including null, re-reads and re-registers all
     * four LiveData.
     */
    override fun setViewModel(viewModel: OrderItemViewModel?) {
        mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    /**
     * localFieldId is the slot index given to updateLiveDataRegistration. A true result asks for a
     * rebind; unknown slots return false.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModelAmountText(fieldId)
            1 -> return onChangeViewModelPriceText(fieldId)
            2 -> return onChangeViewModelDescriptionText(fieldId)
            3 -> return onChangeViewModelName(fieldId)
        }
        return false
    }

    private fun onChangeViewModelAmountText(fieldId: Int): Boolean {
        // A LiveData slot reports its changes with BR._all as the field id, so this check accepts
        // them; bit 0x1 then selects only the amount text for the next pass.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelPriceText(fieldId: Int): Boolean {
        // Same pattern for slot 1: bit 0x2 selects the price text.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelDescriptionText(fieldId: Int): Boolean {
        // Slot 2: bit 0x4 selects the properties text.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelName(fieldId: Int): Boolean {
        // Slot 3: bit 0x8 selects the name text.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        // The flags are read and cleared inside the lock. A change that arrives while this pass
        // runs sets fresh bits and is handled by the next pass instead of being wiped.
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // Read once into a local, so every read in this pass uses the same model even if
        // setViewModel runs meanwhile.
        val viewModel = mViewModel
        var viewModelAmountText: MutableLiveData<String>? = null
        var viewModelPriceText: MutableLiveData<String>? = null
        var viewModelDescriptionText: MutableLiveData<String>? = null
        var viewModelName: MutableLiveData<String>? = null
        // 0x31 combines the all bit 0x20, the model bit 0x10 and the amountText bit 0x1. If only
        // amountText changed, dirtyFlags is 0x1, so only this block and its view write run,
        // because the other masks share no bit with it. updateLiveDataRegistration moves slot 0's
        // observer onto the LiveData just read, or drops it when that LiveData is null.
        if (dirtyFlags and 0x31L != 0L) {
            // read viewModel.amountText
            viewModelAmountText = viewModel?.amountText
            updateLiveDataRegistration(0, viewModelAmountText)
        }
        // 0x32 is the all and model bits plus 0x2, for priceText in slot 1.
        if (dirtyFlags and 0x32L != 0L) {
            // read viewModel.priceText
            viewModelPriceText = viewModel?.priceText
            updateLiveDataRegistration(1, viewModelPriceText)
        }
        // 0x34 adds bit 0x4, for descriptionText in slot 2.
        if (dirtyFlags and 0x34L != 0L) {
            // read viewModel.descriptionText
            viewModelDescriptionText = viewModel?.descriptionText
            updateLiveDataRegistration(2, viewModelDescriptionText)
        }
        // 0x38 adds bit 0x8, for name in slot 3.
        if (dirtyFlags and 0x38L != 0L) {
            // read viewModel.name
            viewModelName = viewModel?.name
            updateLiveDataRegistration(3, viewModelName)
        }
        // Writes happen after all reads and use the same masks, so a view is written only when its
        // LiveData was re-read in this pass. The LiveData itself, possibly null, is handed to the
        // helper.
        if (dirtyFlags and 0x31L != 0L) {
            amountText.bindText(viewModelAmountText)
        }
        if (dirtyFlags and 0x32L != 0L) {
            priceText.bindText(viewModelPriceText)
        }
        if (dirtyFlags and 0x34L != 0L) {
            // The properties view receives descriptionText through bindTextOrGone, unlike the
            // other three, which use bindText.
            propertiesText.bindTextOrGone(viewModelDescriptionText)
        }
        if (dirtyFlags and 0x38L != 0L) {
            nameText.bindText(viewModelName)
        }
    }
}
