/*
 * Binds an item-options screen that includes an actions_wrapper layout as a child binding. Flags:
 * 0x1 data LiveData, 0x2 items LiveData, 0x4 view model, 0x8 full rebind. executeBindings re-reads
 * viewModel.data when 0x1, 0x4 or 0x8 is set, re-registers it in slot 0, and shows or hides the
 * header image and its overlay with it. It then always runs the child binding. invalidateAll and
 * hasPendingBindings also forward to or consult the child, so the two bindings refresh together.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.ItemOptionsViewModel;
import com.ellenia.direto.widgets.DeliveryRecyclerView;
import com.ellenia.kandoSushi.R;

public class ItemOptionsFragmentBindingImpl extends ItemOptionsFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // 12 is the slot count. The included actions_wrapper layout sits under the root in slot 0,
        // and its binding fills slot 4.
        includes = new ViewDataBinding.IncludedLayouts(12);
        includes.setIncludes(0, 
            new String[] {"actions_wrapper"}
            , new int[] {4}
            , new int[] {R.layout.actions_wrapper});
        sViewsWithIds = new SparseIntArray();
        // The remaining views are found by id; slots 1 and 2, the header image and overlay, are
        // found by tag instead.
        sViewsWithIds.put(R.id.loading, 3);
        sViewsWithIds.put(R.id.background, 5);
        sViewsWithIds.put(R.id.itemRecyclerView, 6);
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.emptyView, 8);
        sViewsWithIds.put(com.ellenia.direto.R.id.emptyBackground, 9);
        sViewsWithIds.put(com.ellenia.direto.R.id.imageEmptyView, 10);
        sViewsWithIds.put(com.ellenia.direto.R.id.emptyViewText, 11);
    }
    private long mDirtyFlags = -1L;

    public ItemOptionsFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, sViewsWithIds));
    }
    private ItemOptionsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ActionsWrapperBinding) bindings[4]
            , (View) bindings[5]
            , (CoordinatorLayout) bindings[0]
            , (View) bindings[9]
            , (ConstraintLayout) bindings[8]
            , (TextView) bindings[11]
            , (ImageView) bindings[1]
            , (ImageView) bindings[10]
            , (View) bindings[2]
            , (DeliveryRecyclerView) bindings[6]
            , (View) bindings[3]
            , (Toolbar) bindings[7]
            );
        // These three are the views executeBindings writes to, apart from the included binding, so
        // their locating tags are cleared here.
        this.coordinator.setTag(null);
        this.headerImage.setTag(null);
        this.imageOverlay.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of the 0xd mask in executeBindings, so it forces the data LiveData
                // to be re-read and re-registered.
                mDirtyFlags = 0x8L;
        }
        // The child is invalidated too, so a full rebind of this screen also rebinds the included
        // actions layout.
        actionsWrapper.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending pass in the included binding also counts as pending here.
        if (actionsWrapper.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(ItemOptionsViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 makes the next pass read data from the new model and move the slot 0
            // registration to it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is data and slot 1 is items. Only fieldId 0 sets a bit; any other id returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onDataChanged(fieldId);
            case 1 :
                return onItemsChanged(fieldId);
        }
        return false;
    }
    private boolean onDataChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }
    private boolean onItemsChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x2 is outside the 0xd mask in executeBindings, so an items report triggers
                    // a pass that updates no view of this binding.
                    mDirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        MutableLiveData<Boolean> data = null;
        ItemOptionsViewModel viewModel = this.viewModel;
        // 0xd is 0x8 | 0x4 | 0x1. For example, a data change gives 0x1, and 0x1 & 0xd is nonzero,
        // so the header views update; an items change gives 0x2, and 0x2 & 0xd is 0.
        long changed = dirtyFlags & 0xdL;

        if (changed != 0L) {
                if (viewModel != null) {
                    // read viewModel.data
                    data = viewModel.data;
                }
                // Runs even when viewModel is null, so the slot is re-registered with null and
                // both views receive null.
                updateLiveDataRegistration(0, data);
        }
        if (changed != 0L) {
            // The same Boolean LiveData drives both the header image and its overlay, keeping them
            // shown or hidden together.
            BindingAdapterKt.bindShown(this.headerImage, data);
            BindingAdapterKt.bindShown(this.imageOverlay, data);
        }
        // Called on every pass regardless of flags, so pending work in the included binding runs
        // with this binding's pass.
        executeBindingsOn(actionsWrapper);
    }
}
