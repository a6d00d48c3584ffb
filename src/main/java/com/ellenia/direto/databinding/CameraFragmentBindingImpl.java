/*
 * Holds the views of a camera layout: a preview FrameLayout and three ImageViews, indexed by slot,
 * under a root ConstraintLayout. No expressions are bound, so executeBindings only clears the
 * dirty flags, and setViewModel stores the model without scheduling a pass.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.CameraViewModel;
import com.ellenia.kandoSushi.R;

public class CameraFragmentBindingImpl extends CameraFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Values are slots in the 5-slot array; slot 0 is the root, which is found without this
        // table.
        sViewsWithIds.put(R.id.camera_preview, 1);
        sViewsWithIds.put(com.ellenia.direto.R.id.card, 2);
        sViewsWithIds.put(com.ellenia.direto.R.id.top_view, 3);
        sViewsWithIds.put(com.ellenia.direto.R.id.bottom_view, 4);
    }
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout mboundView0;

    public CameraFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, sViewsWithIds));
    }
    private CameraFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ImageView) bindings[4]
            , (FrameLayout) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // executeBindings reads no bit, so this value only makes hasPendingBindings return
                // true until the scheduled pass clears it.
                mDirtyFlags = 0x2L;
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
    public final void setViewModel(CameraViewModel ViewModel) {
        // Only stores the reference. No dirty bit is set and no rebind is requested, so a later
        // model swap changes nothing on screen by itself.
        this.viewModel = ViewModel;
    }

    @Override
    public final void executeBindings() {
        // Clearing the flags is the whole pass; there are no views to update.
        synchronized(this) {
            mDirtyFlags = 0L;
            return;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so no reported change can require a rebind.
        return false;
    }
}
