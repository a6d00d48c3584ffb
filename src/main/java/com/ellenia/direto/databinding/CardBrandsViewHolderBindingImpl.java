/*
 * Holds the views of a card-brand row: two image and text pairs, a divider, and a Group for the
 * second brand, under a root ConstraintLayout. Nothing is bound to them. The flags start at -1,
 * become 0x1 in invalidateAll and return to 0 in executeBindings, and hasPendingBindings reports
 * true between those two steps.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.kandoSushi.R;

public class CardBrandsViewHolderBindingImpl extends CardBrandsViewHolderBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Values are slots 1 to 6 in the 7-slot array from mapBindings; slot 0 is the root.
        sViewsWithIds.put(R.id.cardBrandImage1, 1);
        sViewsWithIds.put(R.id.cardBrand1, 2);
        sViewsWithIds.put(R.id.divider, 3);
        sViewsWithIds.put(R.id.secondCardBrand, 4);
        sViewsWithIds.put(R.id.cardBrandImage2, 5);
        sViewsWithIds.put(R.id.cardBrand2, 6);
    }
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout mboundView0;

    public CardBrandsViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, sViewsWithIds));
    }
    private CardBrandsViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not slot order; for example, the
        // TextView in slot 2 is passed first.
        super(bindingComponent, root
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            , (ImageView) bindings[1]
            , (ImageView) bindings[5]
            , (View) bindings[3]
            , (Group) bindings[4]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // The single bit only marks a pass as pending; executeBindings has nothing to
                // apply.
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
    public final void executeBindings() {
        synchronized(this) {
            // Only resets the flags, which makes hasPendingBindings false again.
            mDirtyFlags = 0L;
            return;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so every change report is declined.
        return false;
    }
}
