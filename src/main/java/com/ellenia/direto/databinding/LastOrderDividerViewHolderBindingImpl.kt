/*
 * Maps a root ConstraintLayout and one TextView and writes the view model's caption LiveData into
 * that TextView. Three dirty bits record what changed: caption 0x1, view model 0x2 and all 0x4.
 * setViewModel and invalidateAll set bits and request a rebind, and onFieldChange sets the caption
 * bit when the watched LiveData reports a change. executeBindings takes and clears the bits,
 * re-registers the caption in local slot 0 and rebinds the text.
 */
package com.ellenia.direto.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.BR
import com.ellenia.direto.holders.viewmodel.LastOrderDividerViewModel
import com.ellenia.direto.utils.bindText

class LastOrderDividerViewHolderBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : LastOrderDividerViewHolderBinding(
    bindingComponent,
    root
) {

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null

        private val sViewsWithIds: SparseIntArray? = null
    }

    // views
    private val mboundView0: ConstraintLayout = bindings[0] as ConstraintLayout
    private val mboundView1: TextView = bindings[1] as TextView
    // dirty flags
    private var mDirtyFlags = -1L
    /* flag mapping
        flag 0 (0x1L): viewModel.caption
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): all
    flag mapping end */

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds))

    init {
        mboundView0.tag = null
        mboundView1.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 0x4 is the all bit; because it lies inside the 0x7 mask, the next pass redoes the
            // whole caption path.
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun setViewModel(viewModel: LastOrderDividerViewModel?) {
        mViewModel = viewModel
        synchronized(this) {
            // ORing keeps bits that are already pending. For example, 0x4 from init plus this 0x2
            // gives 0x6 if no pass ran in between.
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            // Slot 0 is where executeBindings registers the caption LiveData, so a change reported
            // there maps to the caption bit.
            0 -> return onChangeViewModelCaption(fieldId)
        }
        return false
    }

    private fun onChangeViewModelCaption(fieldId: Int): Boolean {
        // Only BR._all counts as a change; any other field id leaves the flags alone and returns
        // false.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val viewModel = mViewModel
        var viewModelCaption: MutableLiveData<String>? = null
        // Every bit lies inside 0x7, so any pending change re-reads viewModel?.caption. A null
        // view model gives a null caption, and registering null in slot 0 stops watching the
        // LiveData that was watched before.
        if (dirtyFlags and 0x7L != 0L) {
            // read viewModel.caption
            viewModelCaption = viewModel?.caption
            updateLiveDataRegistration(0, viewModelCaption)
        }
        if (dirtyFlags and 0x7L != 0L) {
            mboundView1.bindText(viewModelCaption)
        }
    }
}
