/*
 * Binds the promotions screen to a PromotionsViewModel by switching the visibility of three views
 * from three MutableLiveData<Boolean> fields on that model. setViewModel and the LiveData change
 * callbacks do no view work themselves: they only set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits under the object lock. It re-reads only the
 * LiveData whose bit, the view-model bit or the invalidate-all bit is set, re-registers observers
 * for them, and then applies bindVisibility.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.kandoSushi.R;

public class PromotionsFragmentBindingImpl extends PromotionsFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Views with an id but no binding expression get fixed slots 4–7 in the bindings array;
        // slots 0–3 are the views the layout tags for binding.
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.coordinatorLayout, 5);
        sViewsWithIds.put(com.ellenia.direto.R.id.emptyBackground, 6);
        sViewsWithIds.put(com.ellenia.direto.R.id.emptyViewText, 7);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PromotionsFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 is the number of slots, indices 0–7, which the private constructor below indexes into.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PromotionsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast slot must line up with the parameter order of the PromotionsFragmentBinding
        // constructor; a wrong index here fails with a ClassCastException or binds the wrong view.
        super(bindingComponent, root
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[5]
            , (android.view.View) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        // Binding tags are cleared once the views are found, so the tags do not stay on the views.
        this.layoutLoading.setTag(null);
        this.layoutWrapper.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.promotions.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so the starting all-ones mask is replaced by the
        // single invalidate bit and the first executeBindings reads every LiveData.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR is enough: bit 0x10 is part of every mask tested
                // in executeBindings, so it alone forces all three reads.
                mDirtyFlags = 0x10L;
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
    public final void setViewModel(com.ellenia.direto.viewmodel.PromotionsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is part of masks 0x19, 0x1a and 0x1c, so a new view model makes all three
            // LiveData be re-read and re-observed.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration (0 loading, 1 empty, 2
        // promotions); other slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading(fieldId);
            case 1 :
                return onChangeViewModelEmpty(fieldId);
            case 2 :
                return onChangeViewModelPromotions(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(int fieldId) {
        // Only fieldId 0 marks the bit and returns true; any other id returns false and requests
        // nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmpty(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPromotions(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a change that arrives while this pass runs
            // sets new bits and is picked up by the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ellenia.direto.viewmodel.PromotionsViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelLoading = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelEmpty = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelPromotions = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is loading (0x1), view model (0x8) and invalidate-all (0x10); for example, an
            // empty-only change (0x2) skips this block.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.loading;
                    }
                    // Registering slot 0 against the current LiveData is what routes its later
                    // changes to onFieldChange with localFieldId 0; with no view model it is given
                    // null.
                    updateLiveDataRegistration(0, viewModelLoading);
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.empty
                        viewModelEmpty = viewModel.empty;
                    }
                    updateLiveDataRegistration(1, viewModelEmpty);
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.promotions
                        viewModelPromotions = viewModel.promotions;
                    }
                    updateLiveDataRegistration(2, viewModelPromotions);
            }
        }
        // Each apply block uses the same mask as its read block, so a local is null here only when
        // viewModel was null.
        if ((dirtyFlags & 0x1cL) != 0) {

            // layoutLoading follows viewModel.promotions, layoutWrapper follows viewModel.loading
            // and promotions follows viewModel.empty.
            BindingAdapterKt.bindVisibility(this.layoutLoading, viewModelPromotions);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            BindingAdapterKt.bindVisibility(this.layoutWrapper, viewModelLoading);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            BindingAdapterKt.bindVisibility(this.promotions, viewModelEmpty);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel.empty
        flag 2 (0x4L): viewModel.promotions
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
