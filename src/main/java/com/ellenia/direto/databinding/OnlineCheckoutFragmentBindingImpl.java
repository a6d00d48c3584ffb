/*
 * Binds the online checkout layout by resolving the root ConstraintLayout and five views found by
 * id into fields once, with no view-model values bound to them. executeBindings only clears the
 * dirty flags, so neither invalidateAll nor setViewModel changes what the views show.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import butterknife.R;

import com.ellenia.direto.viewmodel.OnlineCheckoutViewModel;

public class OnlineCheckoutFragmentBindingImpl extends OnlineCheckoutFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * View ids for slots 1–5 of the six-element bindings array; slot 0 is read as the root in the
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(com.ellenia.kandoSushi.R.id.description, 2);
        sViewsWithIds.put(com.ellenia.kandoSushi.R.id.cardLoading, 3);
        sViewsWithIds.put(com.ellenia.direto.R.id.safePlace, 4);
        sViewsWithIds.put(com.ellenia.kandoSushi.R.id.lockIcon, 5);
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll narrows it to 0x2, and the first
     * executeBindings zeroes it.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;
    public OnlineCheckoutFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private OnlineCheckoutFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match the superclass constructor's parameters, with each slot cast
        // to that view's type.
        super(bindingComponent, root
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[1]
                );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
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
    public final void setViewModel(OnlineCheckoutViewModel ViewModel) {
        // Only stores the view model: no dirty bit is set and no rebind is requested, because no
        // binding here reads it.
        this.viewModel = ViewModel;
    }

    @Override
    public final void executeBindings() {
        // There is nothing to apply; zeroing the flags is what makes hasPendingBindings return
        // false afterwards.
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData or observable is ever registered, so no field change is acted on.
        return false;
    }
}
