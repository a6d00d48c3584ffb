/*
 * Implements the title binding: it holds the root and its TextView and tracks pending changes in a
 * bit set guarded by the instance lock. setTitle, a change reported by the observed LiveData and
 * invalidateAll each set their own bit. executeBindings takes and clears the bits, registers the
 * current title in observable slot 0 and passes it to bindText.
 */
package com.ellenia.direto.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import com.ellenia.direto.BR
import com.ellenia.direto.utils.bindText

class TitleViewBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : TitleViewBinding(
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
        flag 0 (0x1L): title
        flag 1 (0x2L): title
        flag 2 (0x4L): all
    flag mapping end */

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds))

    init {
        mboundView0.tag = null
        mboundView1.tag = null
        // Stores this binding on the root view, so that DataBindingUtil can return it for that
        // view later.
        setRootTag(root)
        // Sets flag 0x4, so the first executeBindings binds the title even if setTitle is never
        // called.
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun setTitle(title: LiveData<String>?) {
        mTitle = title
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(BR.title)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeTitle(fieldId)
        }
        return false
    }

    private fun onChangeTitle(fieldId: Int): Boolean {
        // LiveData changes arrive as BR._all. Recording bit 0x1 and returning true asks for a
        // rebind.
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
            // Clearing under the lock means a change made during binding sets a fresh bit and
            // triggers another pass instead of being lost.
            mDirtyFlags = 0
        }
        val title = mTitle
        // Mask 0x7 covers all three bits, so for example setTitle alone (0x2) still rebinds.
        if (dirtyFlags and 0x7L != 0L) {
            // Replaces whatever LiveData slot 0 observed before, and a null title drops the
            // observation. The LiveData is only observed once a lifecycle owner is set on the
            // binding.
            updateLiveDataRegistration(0, title)
            mboundView1.bindText(title)
        }
    }
}
