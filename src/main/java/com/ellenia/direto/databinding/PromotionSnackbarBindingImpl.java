/*
 * Holds the views of a promotion snackbar layout (a root ConstraintLayout, an icon and a benefit
 * text) with no data bound to them. The rebind cycle therefore only sets and clears a single flag.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.kandoSushi.R;

public class PromotionSnackbarBindingImpl extends PromotionSnackbarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loyaltyIcon, 1);
        sViewsWithIds.put(R.id.loyaltyBenefit, 2);
    }

    // only the full-rebind bit is used, nothing is observed
    private long dirtyFlags = -1L;

    public PromotionSnackbarBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0, the icon at 1 and the benefit text at 2; the two children
        // are found by id through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PromotionSnackbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
                , (TextView) bindings[2]
                , (ImageView) bindings[1]
                , (ConstraintLayout) bindings[0]
        );
        this.snackbarLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 keeps hasPendingBindings true until the scheduled executeBindings clears it.
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int variableId) {
        // Nothing is ever registered, so no field change can need a rebind.
        return false;
    }

    @Override
    public final void executeBindings() {
        // Clearing the flag is the whole pass; no view is touched.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
