/*
 * Shows a payment method's name, extra info and card ending from an OrderPaymentMethodViewModel in
 * three text views inside a LinearLayout. All four views are found through their binding tags, so
 * no id table is needed. They stay private because the base class declares no view fields. Model
 * assignment and LiveData changes set bits in mDirtyFlags under the object's lock, and
 * executeBindings consumes those bits, re-registering and redrawing only the affected fields.
 */
package com.ellenia.direto.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.BR
import com.ellenia.direto.holders.viewmodel.OrderPaymentMethodViewModel
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.bindTextOrGone

/**
 * Only the component and root reach the base class; the bindings array is used solely by the view
 * property initializers below.
 */
class OrderPaymentMethodViewHolderBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : OrderPaymentMethodViewHolderBinding(
    bindingComponent,
    root
) {

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null

        /**
         * Null because no view is located by id alone.
         */
        private val sViewsWithIds: SparseIntArray? = null
    }

    // views
    private val mboundView0: LinearLayout = bindings[0] as LinearLayout
    /**
     * Slots 1 to 3 hold the name, payment info and card ending views, in the order executeBindings
     * writes them.
     */
    private val mboundView1: TextView = bindings[1] as TextView
    private val mboundView2: TextView = bindings[2] as TextView
    private val mboundView3: TextView = bindings[3] as TextView
    // dirty flags
    private var mDirtyFlags = -1L
    /* flag mapping
        flag 0 (0x1L): viewModel.paymentMethodName
        flag 1 (0x2L): viewModel.paymentInfo
        flag 2 (0x4L): viewModel.cardEnd
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): all
    flag mapping end */

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds))

    /**
     * Runs after the view properties and mDirtyFlags are initialized. It clears the lookup tags,
     * ties the root to this binding and schedules a full first pass.
     */
    init {
        mboundView0.tag = null
        mboundView1.tag = null
        mboundView2.tag = null
        mboundView3.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Bit 0x10 alone means everything; every mask in executeBindings includes it.
            mDirtyFlags = 0x10L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * Stores the model, then raises bit 0x8, which every mask includes, so all three LiveData are
     * re-read and re-registered. With a null model nothing is registered, and null is passed to
     * each view helper.
     */
    override fun setViewModel(viewModel: OrderPaymentMethodViewModel?) {
        mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    /**
     * Slots 0 to 2 match the registrations in executeBindings. A true result triggers a rebind,
     * and any other slot returns false.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModelPaymentMethodName(fieldId)
            1 -> return onChangeViewModelPaymentInfo(fieldId)
            2 -> return onChangeViewModelCardEnd(fieldId)
        }
        return false
    }

    private fun onChangeViewModelPaymentMethodName(fieldId: Int): Boolean {
        // LiveData slots report changes with BR._all, so this matches; bit 0x1 then marks only the
        // name for the next pass.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelPaymentInfo(fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelCardEnd(fieldId: Int): Boolean {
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
        // Taking and zeroing the flags inside the lock keeps a change made during this pass for
        // the following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val viewModel = mViewModel
        var viewModelPaymentMethodName: MutableLiveData<String>? = null
        var viewModelPaymentInfo: MutableLiveData<String>? = null
        var viewModelCardEnd: MutableLiveData<String>? = null
        // 0x19 is 0x10 (all) plus 0x8 (model) plus 0x1 (name). With dirtyFlags 0x2, when only
        // paymentInfo changed, this test fails and the next one passes, so only mboundView2 is
        // written.
        if (dirtyFlags and 0x19L != 0L) {
            // read viewModel.paymentMethodName
            viewModelPaymentMethodName = viewModel?.paymentMethodName
            updateLiveDataRegistration(0, viewModelPaymentMethodName)
        }
        if (dirtyFlags and 0x1aL != 0L) {
            // read viewModel.paymentInfo
            viewModelPaymentInfo = viewModel?.paymentInfo
            updateLiveDataRegistration(1, viewModelPaymentInfo)
        }
        if (dirtyFlags and 0x1cL != 0L) {
            // read viewModel.cardEnd
            viewModelCardEnd = viewModel?.cardEnd
            updateLiveDataRegistration(2, viewModelCardEnd)
        }
        // Writes use the same masks as the reads, so each view only gets a LiveData that was just
        // re-read. Info and card ending go through bindTextOrGone, and the name goes through
        // bindText.
        if (dirtyFlags and 0x19L != 0L) {
            mboundView1.bindText(viewModelPaymentMethodName)
        }
        if (dirtyFlags and 0x1aL != 0L) {
            mboundView2.bindTextOrGone(viewModelPaymentInfo)
        }
        if (dirtyFlags and 0x1cL != 0L) {
            mboundView3.bindTextOrGone(viewModelCardEnd)
        }
    }
}
