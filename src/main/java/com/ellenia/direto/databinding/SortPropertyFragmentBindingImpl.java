/*
 * Binds the sort options layout, which has a title TextView, a RadioGroup and three RadioButtons,
 * without any data expressions. The binding only gives typed access to these views through the
 * base class. The dirty-flag machinery tracks a single invalidate bit, and executeBindings has
 * nothing to apply.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.R;

public class SortPropertyFragmentBindingImpl extends SortPropertyFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // All five views come from ids, in slots 1–5, while slot 0 is the root ConstraintLayout;
        // the ids come from two different generated R classes.
        sViewsWithIds.put(R.id.selectSort, 1);
        sViewsWithIds.put(com.ellenia.kandoSushi.R.id.sortButton, 2);
        sViewsWithIds.put(com.ellenia.kandoSushi.R.id.rbSortName, 3);
        sViewsWithIds.put(com.ellenia.kandoSushi.R.id.rbSortPrice, 4);
        sViewsWithIds.put(com.ellenia.kandoSushi.R.id.rbSortDefault, 5);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SortPropertyFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 6 slots, indices 0–5, matching the highest index used in the constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SortPropertyFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RadioGroup) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit, and it only marks that the single empty binding pass has
                // not yet run.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData or observable is registered here, so every change notification is reported
        // as unhandled.
        return false;
    }

    @Override
    public final void executeBindings() {
        // Clearing the bit is the whole pass; afterwards hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
