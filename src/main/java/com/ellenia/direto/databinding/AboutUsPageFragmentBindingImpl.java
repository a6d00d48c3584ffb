/*
 * Binds the about-us page layout to an AboutUsPageViewModel, toggling the progress bar, list and
 * empty text from its loading, listVisible and emptyVisible LiveData. Each LiveData has its own
 * bit in mDirtyFlags, which onFieldChange sets. setViewModel and invalidateAll set bits that every
 * mask covers. executeBindings reads, re-registers and applies only the entries whose masks match.
 * The toolbar is captured by id but never bound.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ellenia.kandoSushi.R;

public class AboutUsPageFragmentBindingImpl extends AboutUsPageFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The toolbar carries an id rather than a binding tag, so mapBindings finds it by id and
        // places it in slot 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AboutUsPageFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 root, 1 list, 2 progress bar, 3 empty text, 4 toolbar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AboutUsPageFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.TextView) bindings[3]
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        this.emptyText.setTag(null);
        this.progressBar.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.listView.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the first pass reads and registers all three LiveData.
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // With no included layouts, the local bits are the only pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // 0x10 is part of every mask in executeBindings, so this one bit forces a full pass.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    private boolean onChangeViewModelLoading(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelListVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmptyVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(com.ellenia.direto.viewmodel.AboutUsPageViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 appears in all three masks, so a new view model re-reads and re-registers
            // loading, listVisible and emptyVisible.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the updateLiveDataRegistration calls: 0 loading, 1 listVisible, 2
        // emptyVisible; only fieldId 0 marks a bit.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading(fieldId);
            case 1 :
                return onChangeViewModelListVisible(fieldId);
            case 2 :
                return onChangeViewModelEmptyVisible(fieldId);
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ellenia.direto.viewmodel.AboutUsPageViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelLoading = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelListVisible = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelEmptyVisible = null;

        // Example: loading changes and sets 0x1; 0x1 & 0x19 matches but 0x1a and 0x1c do not, so
        // only the progress bar's visibility is rebound.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.loading;
                }
                // With no view model, null is registered here and bindVisible later receives null
                // for the progress bar.
                updateLiveDataRegistration(0, viewModelLoading);
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.listVisible
                    viewModelListVisible = viewModel.listVisible;
                }
                updateLiveDataRegistration(1, viewModelListVisible);
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.emptyVisible
                    viewModelEmptyVisible = viewModel.emptyVisible;
                }
                updateLiveDataRegistration(2, viewModelEmptyVisible);
            }
        }
        // Each view is written only under the mask that re-read its LiveData, so untouched views
        // keep their current state.
        if ((dirtyFlags & 0x1cL) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindVisible(this.emptyText, viewModelEmptyVisible);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindVisible(this.progressBar, viewModelLoading);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindVisible(this.listView, viewModelListVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel.listVisible
        flag 2 (0x4L): viewModel.emptyVisible
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): all
    flag mapping end*/
}
