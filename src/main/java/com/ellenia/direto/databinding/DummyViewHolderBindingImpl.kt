/*
 * Maps one view, the root FrameLayout, and tracks a single dirty bit that has no view to write
 * into. invalidateAll sets the bit and requests a rebind, and executeBindings later takes the bit
 * and clears it. hasPendingBindings therefore reports true only between those two calls.
 */
package com.ellenia.direto.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.ellenia.direto.BR

class DummyViewHolderBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : DummyViewHolderBinding(
    bindingComponent,
    root
) {

    companion object {
        /**
         * Null because this layout has no included layouts to map.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null

        /**
         * Null because no extra id-only views are looked up beyond the mapped root.
         */
        private val sViewsWithIds: SparseIntArray? = null
    }

    // views
    private val mboundView0: FrameLayout = bindings[0] as FrameLayout
    // dirty flags
    private var mDirtyFlags = -1L
    /* flag mapping
        flag 0 (0x1L): all
    flag mapping end */

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds))

    /**
     * The root's tag has already been read by mapBindings, so it is cleared here. setRootTag then
     * links the root to this binding, and invalidateAll queues the first pass.
     */
    init {
        mboundView0.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Reading and zeroing the flags under the same lock means an invalidateAll that lands after
     * the zeroing keeps its bit for the next pass.
     */
    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
    }
}
