/*
 * Drives the visibility of the last-orders screen from four Integer LiveData on a
 * LastOrdersViewModel. Error, content, empty-state and loading visibility go to the progress bar,
 * a content group, the empty-state group and the loading group through
 * BindingAdapterKt.bindVisibility. dirtyFlags keeps one bit per LiveData (1, 2, 4, 8), 16 for a
 * new view model and 32 for a full refresh. onFieldChange, setViewModel and invalidateAll set
 * these bits, and executeBindings clears and applies them. The toolbar, recycler view, menu button
 * and empty-state text are only mapped and handed to the base class; nothing here binds them.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.R;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.LastOrdersViewModel;

public class LastOrdersFragmentBindingImpl extends LastOrdersFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Slots 5 to 11 hold views found by id. Slots 0 to 4 hold the coordinator root and the four
     * views with bindings.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.onMoreOrdersLoadingView, 5);
        VIEW_IDS.put(R.id.onMoreOrdersLoading, 6);
        VIEW_IDS.put(com.ellenia.kandoSushi.R.id.toolbar, 7);
        VIEW_IDS.put(com.ellenia.kandoSushi.R.id.lastOrdersRecyclerView, 8);
        VIEW_IDS.put(com.ellenia.kandoSushi.R.id.iconImageView, 9);
        VIEW_IDS.put(R.id.emptyViewText, 10);
        VIEW_IDS.put(com.ellenia.kandoSushi.R.id.menuButton, 11);
    }

    /**
     * Content-visibility group at slot 3, kept in this class rather than passed to the base
     * constructor.
     */
    private final Group groupView;
    /**
     * Bits: 1 is error, 2 content, 4 empty state and 8 loading visibility, matching observer slots
     * 0 to 3. 16 means the view model was replaced and 32 means a full refresh.
     */
    private long dirtyFlags = -1L;

    public LastOrdersFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 12 is the bindings array size, covering slots 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, INCLUDES, VIEW_IDS));
    }

    private LastOrdersFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (Group) bindings[2], (Group) bindings[4],
                (TextView) bindings[10], (ImageView) bindings[9],
                (CoordinatorLayout) bindings[0], (RecyclerView) bindings[8],
                (Button) bindings[11], (ProgressBar) bindings[6],
                (View) bindings[5], (ProgressBar) bindings[1],
                (Toolbar) bindings[7]);

        emptyStateGroup.setTag(null);
        loadingGroup.setTag(null);
        coordinatorLayout.setTag(null);
        groupView = (Group) bindings[3];
        groupView.setTag(null);
        progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings includes 32, so this single bit is enough to re-read
            // and re-apply all four visibilities.
            dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void setViewModel(LastOrdersViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 16 re-reads all four LiveData, so each observer slot moves from the old view
            // model's LiveData to the new one's.
            dirtyFlags |= 16L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    // Called when an observed LiveData changes; marks its dirty bit.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number here matches the first argument of updateLiveDataRegistration. Returning
        // true asks the base class for a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeField0(fieldId);
            case 1:
                return onChangeField1(fieldId);
            case 2:
                return onChangeField2(fieldId);
            case 3:
                return onChangeField3(fieldId);
        }
        return false;
    }

    private boolean onChangeField0(int fieldId) {
        // Only fieldId 0 is treated as a value change; other ids return false.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeField1(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 2L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeField2(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 4L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeField3(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 8L;
                }
                return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing inside the lock means a LiveData update during this pass is recorded as a
            // new bit rather than erased.
            this.dirtyFlags = 0;
        }

        MutableLiveData<Integer> emptyStateVisibility = null;
        MutableLiveData<Integer> loadingVisibility = null;
        MutableLiveData<Integer> errorVisibility = null;
        MutableLiveData<Integer> sendToRepeatVisibility = null;
        LastOrdersViewModel viewModel = this.viewModel;

        // Each mask is the field bit plus 16 and 32: 49 is error, 50 content, 52 empty state and
        // 56 loading. Example: when loading visibility changes, dirtyFlags is 8 and only 8 & 56 is
        // non-zero, so loadingGroup alone is updated.
        if ((dirtyFlags & 63) != 0) {
            if ((dirtyFlags & 49) != 0) {
                // With a null view model each LiveData local is null, its observer slot is cleared
                // and null is handed to bindVisibility.
                errorVisibility = viewModel != null ? viewModel.getErrorVisibility() : null;
                updateLiveDataRegistration(0, errorVisibility);
            }
            if ((dirtyFlags & 50) != 0) {
                sendToRepeatVisibility = viewModel != null ? viewModel.getContentVisibility() : null;
                updateLiveDataRegistration(1, sendToRepeatVisibility);
            }
            if ((dirtyFlags & 52) != 0) {
                emptyStateVisibility = viewModel != null ? viewModel.getEmptyStateVisibility() : null;
                updateLiveDataRegistration(2, emptyStateVisibility);
            }
            if ((dirtyFlags & 56) != 0) {
                loadingVisibility = viewModel != null ? viewModel.getLoadingVisibility() : null;
                updateLiveDataRegistration(3, loadingVisibility);
            }
        }
        if ((dirtyFlags & 52) != 0) {
            BindingAdapterKt.bindVisibility(emptyStateGroup, emptyStateVisibility);
        }
        if ((dirtyFlags & 56) != 0) {
            BindingAdapterKt.bindVisibility(loadingGroup, loadingVisibility);
        }
        if ((dirtyFlags & 50) != 0) {
            BindingAdapterKt.bindVisibility(groupView, sendToRepeatVisibility);
        }
        if ((dirtyFlags & 49) != 0) {
            // The error-visibility LiveData is applied to progressBar.
            BindingAdapterKt.bindVisibility(progressBar, errorVisibility);
        }
    }
}
