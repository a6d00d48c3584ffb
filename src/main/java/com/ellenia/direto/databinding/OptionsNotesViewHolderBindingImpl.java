/*
 * Holds the notes row of an options list: the root layout, the text input wrapper and its edit
 * text are mapped, but no view takes a binding expression. setViewModel only stores the view
 * model, without raising a dirty bit or asking for a rebind. executeBindings just clears the
 * flags, and no LiveData is observed.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.R;
import com.ellenia.direto.viewmodel.OptionsNotesViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class OptionsNotesViewHolderBindingImpl extends OptionsNotesViewHolderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Both views have no binding expression and go in slots 1 and 2; the root is slot 0.
        sViewsWithIds.put(R.id.notesWrapper, 1);
        sViewsWithIds.put(com.ellenia.kandoSushi.R.id.notesText, 2);
    }

    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public OptionsNotesViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 slots for the root and the two mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private OptionsNotesViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (TextInputEditText) bindings[2]
            , (TextInputLayout) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0x2, so hasPendingBindings reports true until the first executeBindings clears
        // it.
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
            return false;
        }
    }

    @Override
    public final void setViewModel(OptionsNotesViewModel ViewModel) {
        // No dirty bit and no rebind request follow, since no view depends on the view model.
        this.viewModel = ViewModel;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Nothing is written to any view; clearing the bits is what makes hasPendingBindings
            // turn false.
            mDirtyFlags = 0;
        }
    }

    // No view model field is observed by this layout
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so field changes never schedule a rebind of this layout.
        return false;
    }
}
