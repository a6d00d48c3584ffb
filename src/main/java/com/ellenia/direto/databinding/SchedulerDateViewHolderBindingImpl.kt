/*
 * Pushes a SchedulerDateViewModel's dayText and subtitle LiveData into two TextViews of a date
 * cell. Pending work is kept as bits in mDirtyFlags. setViewModel, invalidateAll and LiveData
 * callbacks arriving through onFieldChange set bits and request a rebind. executeBindings then
 * takes and clears the bits under the lock, re-reads and re-observes only the affected LiveData,
 * and rebinds only the matching text.
 */
package com.ellenia.direto.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.BR
import com.ellenia.direto.holders.viewmodel.SchedulerDateViewModel
import com.ellenia.direto.utils.bindText

/**
 * bindings[3] is the view found by the scheduleCell id, handed up as the base class's scheduleCell
 * field.
 */
class SchedulerDateViewHolderBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : SchedulerDateViewHolderBinding(
    bindingComponent,
    root,
    bindings[3] as ImageView
) {

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null

        private val sViewsWithIds = SparseIntArray()

        init {
            // Mapping the scheduleCell id to index 3 places that view at bindings[3], while
            // indices 0 to 2 hold the root and the two text views.
            sViewsWithIds.put(com.ellenia.kandoSushi.R.id.scheduleCell, 3)
        }
    }

    // views
    private val mboundView0: FrameLayout = bindings[0] as FrameLayout
    /**
     * mboundView1 receives dayText, and mboundView2 below receives subtitle.
     */
    private val mboundView1: TextView = bindings[1] as TextView
    private val mboundView2: TextView = bindings[2] as TextView
    // dirty flags
    private var mDirtyFlags = -1L
    /* flag mapping
        flag 0 (0x1L): viewModel.dayText
        flag 1 (0x2L): viewModel.subtitle
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): all
    flag mapping end */

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds))

    init {
        mboundView0.tag = null
        mboundView1.tag = null
        mboundView2.tag = null
        // The three located views have their tags reset, and invalidateAll narrows the initial -1L
        // to the all bit, so the first pass binds both texts.
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 0x8 is the all bit, present in both masks 0xd and 0xe.
            mDirtyFlags = 0x8L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun setViewModel(viewModel: SchedulerDateViewModel?) {
        mViewModel = viewModel
        synchronized(this) {
            // 0x4 marks a new model and is in both masks, so both LiveData are re-read and
            // re-observed.
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is dayText and 1 is
        // subtitle. Other ids return false.
        when (localFieldId) {
            0 -> return onChangeViewModelDayText(fieldId)
            1 -> return onChangeViewModelSubtitle(fieldId)
        }
        return false
    }

    private fun onChangeViewModelDayText(fieldId: Int): Boolean {
        // Only a whole-object BR._all notice marks dayText dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelSubtitle(fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            // Copying and clearing together under the lock keeps a change that arrives mid-pass
            // for the next pass.
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val viewModel = mViewModel
        var viewModelDayText: MutableLiveData<String>? = null
        var viewModelSubtitle: MutableLiveData<String>? = null
        // 0xd is all, viewModel or dayText. Example: if subtitle alone emits, the flags are 0x2.
        // Then 0x2 and 0xd gives 0, so dayText is skipped, while 0x2 and 0xe gives 0x2, so only
        // mboundView2 is rebound.
        if (dirtyFlags and 0xdL != 0L) {
            // read viewModel.dayText
            viewModelDayText = viewModel?.dayText
            updateLiveDataRegistration(0, viewModelDayText)
        }
        if (dirtyFlags and 0xeL != 0L) {
            // read viewModel.subtitle
            viewModelSubtitle = viewModel?.subtitle
            updateLiveDataRegistration(1, viewModelSubtitle)
        }
        // Views are updated only after both reads and registrations, with the same masks.
        if (dirtyFlags and 0xdL != 0L) {
            mboundView1.bindText(viewModelDayText)
        }
        if (dirtyFlags and 0xeL != 0L) {
            mboundView2.bindText(viewModelSubtitle)
        }
    }
}
