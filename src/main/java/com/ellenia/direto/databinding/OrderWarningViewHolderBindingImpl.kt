/*
 * Pushes an OrderWarningViewModel's three LiveData values into a row: the icon into an ImageView,
 * and the message and text color into one TextView. Each change is recorded as a bit in
 * mDirtyFlags. setViewModel, invalidateAll and LiveData callbacks arriving through onFieldChange
 * set bits and request a rebind. executeBindings later takes and clears the bits under the lock,
 * re-reads and re-observes only the affected LiveData, and updates only the matching views.
 */
package com.ellenia.direto.databinding

import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.BR
import com.ellenia.direto.holders.viewmodel.OrderWarningViewModel
import com.ellenia.direto.utils.bindImageDrawable
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.bindTextColor

/**
 * bindings[0] is the layout root, handed up as container, and bindings[1] and bindings[2] are the
 * icon and text views kept below.
 */
class OrderWarningViewHolderBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : OrderWarningViewHolderBinding(
    bindingComponent,
    root,
    bindings[0] as LinearLayout
) {

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null

        /**
         * Null means none of the three views is looked up by id.
         */
        private val sViewsWithIds: SparseIntArray? = null
    }

    // views
    private val mboundView1: ImageView = bindings[1] as ImageView
    /**
     * Both the message text and the text color are applied to this same TextView.
     */
    private val mboundView2: TextView = bindings[2] as TextView
    // dirty flags
    private var mDirtyFlags = -1L
    /* flag mapping
        flag 0 (0x1L): viewModel.icon
        flag 1 (0x2L): viewModel.message
        flag 2 (0x4L): viewModel.textColor
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): all
    flag mapping end */

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds))

    init {
        // The tags on the located views are reset once the views are held in fields.
        container.tag = null
        mboundView1.tag = null
        mboundView2.tag = null
        setRootTag(root)
        // The field starts at -1L with every bit set, and invalidateAll narrows it to the all bit
        // (0x10). Each mask in executeBindings includes that bit, so the first pass reads and
        // binds all three values.
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun setViewModel(viewModel: OrderWarningViewModel?) {
        mViewModel = viewModel
        synchronized(this) {
            // Bit 0x8 appears in each of the masks 0x19, 0x1a and 0x1c, so a new model makes all
            // three LiveData be re-read and re-observed.
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 is icon, 1 is message
        // and 2 is textColor. Other ids are not handled.
        when (localFieldId) {
            0 -> return onChangeViewModelIcon(fieldId)
            1 -> return onChangeViewModelMessage(fieldId)
            2 -> return onChangeViewModelTextColor(fieldId)
        }
        return false
    }

    private fun onChangeViewModelIcon(fieldId: Int): Boolean {
        // Only a whole-object BR._all notice marks the icon dirty, and any other field id is
        // reported as unhandled.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelMessage(fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelTextColor(fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            // Copying and clearing in one locked step means a change that arrives during this pass
            // sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val viewModel = mViewModel
        var viewModelIcon: MutableLiveData<Drawable>? = null
        var viewModelMessage: MutableLiveData<String>? = null
        var viewModelTextColor: MutableLiveData<Int>? = null
        // 0x19 is all, viewModel or icon. Example: if only the message LiveData emits, the flags
        // are 0x2. Then 0x2 and 0x19 gives 0, so the icon is skipped, while 0x2 and 0x1a is
        // nonzero, so the text is rebound.
        if (dirtyFlags and 0x19L != 0L) {
            // read viewModel.icon
            viewModelIcon = viewModel?.icon
            // Points slot 0's observer at the current icon LiveData so its later emissions reach
            // onFieldChange.
            updateLiveDataRegistration(0, viewModelIcon)
        }
        if (dirtyFlags and 0x1aL != 0L) {
            // read viewModel.message
            viewModelMessage = viewModel?.message
            updateLiveDataRegistration(1, viewModelMessage)
        }
        if (dirtyFlags and 0x1cL != 0L) {
            // read viewModel.textColor
            viewModelTextColor = viewModel?.textColor
            updateLiveDataRegistration(2, viewModelTextColor)
        }
        // Views are touched only after all reads and registrations, using the same masks as the
        // reads above.
        if (dirtyFlags and 0x19L != 0L) {
            mboundView1.bindImageDrawable(viewModelIcon)
        }
        if (dirtyFlags and 0x1aL != 0L) {
            mboundView2.bindText(viewModelMessage)
        }
        if (dirtyFlags and 0x1cL != 0L) {
            mboundView2.bindTextColor(viewModelTextColor)
        }
    }
}
