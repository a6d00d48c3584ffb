/*
 * Binds an action bar with a main button and add and remove image buttons, none of which depends
 * on a variable. executeBindings acts only on the single full-refresh bit set by invalidateAll,
 * tinting the button background and both icons through DrawableHelper.tint. onFieldChange always
 * reports no change, so no observed value can trigger a pass.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ellenia.kandoSushi.R;

public class ActionsWrapperBindingImpl extends ActionsWrapperBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The amount text is found by id for slot 4 and is never written by this binding.
        sViewsWithIds.put(R.id.amountText, 4);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActionsWrapperBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 root, 1 action button, 2 remove button, 3 add button, 4 amount text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActionsWrapperBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[2]
            );
        this.actionButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.addButton.setTag(null);
        this.removeButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // This is the only bit, and executeBindings does work only when it is set.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed here, so no field change can mark the binding dirty.
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs only after invalidateAll; a pass with no bits set does nothing.
        if ((dirtyFlags & 0x1L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.actionButton, com.ellenia.direto.helpers.DrawableHelper.tint(getDrawableFromResource(actionButton, R.drawable.rounded_corners_with_ripple)));
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.addButton, com.ellenia.direto.helpers.DrawableHelper.tint(getDrawableFromResource(addButton, R.drawable.ic_add_circle)));
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.removeButton, com.ellenia.direto.helpers.DrawableHelper.tint(getDrawableFromResource(removeButton, R.drawable.ic_remove_circle_outline)));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): all
    flag mapping end*/
}
