/*
 * Binds a screen's view tree to a MainAddressViewModel, showing or hiding one constraint group
 * from a LiveData<Integer> the view model exposes. Three bits in mDirtyFlags record what changed:
 * the LiveData's value, the view model itself, or everything. setViewModel, onFieldChange and
 * invalidateAll set these bits and ask for a rebind, and executeBindings later consumes them. Each
 * rebind rereads the LiveData, registers it as observed field 0 and hands it to bindVisibility for
 * containerEmpty.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.R;
import com.ellenia.direto.viewmodel.MainAddressViewModel;

public class MainAddressFragmentBindingImpl extends MainAddressFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to their slots in the bindings array; slots 0 and 1, the root scroll
     * view and containerEmpty, are not listed here.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(com.ellenia.kandoSushi.R.id.loading, 3);
        sViewsWithIds.put(com.ellenia.kandoSushi.R.id.labelEmpty, 4);
        sViewsWithIds.put(R.id.imageContainer, 5);
        sViewsWithIds.put(com.ellenia.kandoSushi.R.id.squareLogo, 6);
        sViewsWithIds.put(com.ellenia.kandoSushi.R.id.rectangularLogo, 7);
        sViewsWithIds.put(com.ellenia.kandoSushi.R.id.buttonDelivery, 8);
        sViewsWithIds.put(R.id.labelOr, 9);
        sViewsWithIds.put(R.id.viewDivider2, 10);
        sViewsWithIds.put(R.id.viewDivider, 11);
        sViewsWithIds.put(com.ellenia.kandoSushi.R.id.buttonTakeout, 12);
        sViewsWithIds.put(com.ellenia.kandoSushi.R.id.loadingGroup, 13);
        sViewsWithIds.put(com.ellenia.kandoSushi.R.id.emptyViewGroup, 14);
        sViewsWithIds.put(com.ellenia.kandoSushi.R.id.brandName, 15);
    }
    // views
    private final android.widget.ScrollView scrollView;

    public MainAddressFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Walks the root's tree into a 16-slot array, indices 0 to 15, which the private
        // constructor then casts slot by slot into typed view fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private MainAddressFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.TextView) bindings[15]
            , (com.ellenia.direto.widgets.RoundCornersButton) bindings[8]
            , (com.ellenia.direto.widgets.RoundCornersButton) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[1]
            , (androidx.constraintlayout.widget.Group) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[3]
            , (androidx.constraintlayout.widget.Group) bindings[13]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[10]
            );
        this.containerEmpty.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so containerEmpty's visibility is set even if no view
        // model is ever supplied.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: the invalidate-all bit supersedes pending bits, and because
            // executeBindings tests mask 0x7 it still redoes every step.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void setViewModel(MainAddressViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 only marks the view model as swapped; the new instance is read at the next
            // executeBindings, not here.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the visibility LiveData registered in executeBindings; any
                // other id is reported as unhandled.
                return onChangeViewModelData(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelData(int fieldId) {
        switch (fieldId) {
            // Field id 0 is the whole-value change a LiveData update reports; returning true
            // signals that bit 0x1 now needs a rebind.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so bits set by another thread during binding
            // survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelData = null;
        com.ellenia.direto.viewmodel.MainAddressViewModel viewModel = this.viewModel;

        // Mask 0x7 covers all three bits, so a new value, a new view model or a full invalidate
        // take the same path; after setViewModel, dirtyFlags is 0x2 and 0x2 & 0x7 is nonzero.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.data
                    viewModelData = viewModel.getContentVisibility();
                }
                // Runs even when viewModel is null, replacing whatever was registered under field
                // 0 with null.
                updateLiveDataRegistration(0, viewModelData);
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindVisibility(this.containerEmpty, viewModelData);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.data
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
