/*
 * Binds the address map screen to an AddressMapViewModel. One Integer LiveData drives the
 * visibility of both the progress bar and the loading overlay, and the view model's save listener
 * is attached to the save button. The LiveData has bit 0x1, the view model bit 0x2 and a full
 * refresh bit 0x4. executeBindings re-registers the LiveData on any bit but re-reads the listener
 * only when the view-model or full-refresh bit is set.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ellenia.kandoSushi.R;

public class AddressMapFragmentBindingImpl extends AddressMapFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Toolbar, map container and pin have ids rather than binding tags, so mapBindings places
        // them by id in slots 4 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(com.ellenia.direto.R.id.map, 5);
        sViewsWithIds.put(R.id.pin, 6);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;

    public AddressMapFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots: 0 root, 1 save button, 2 overlay, 3 progress bar, 4 toolbar, 5 map, 6 pin.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AddressMapFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            , (android.view.View) bindings[2]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        this.saveButton.setTag(null);
        this.progressBar.setTag(null);
        this.loadingOverlay.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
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
            // Bit 0x4 lies inside both masks 0x7 and 0x6, so it forces every read and write.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    private boolean onChangeViewModelLoadingVisibility(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(com.ellenia.direto.viewmodel.AddressMapViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 falls in both masks, so a new view model re-registers the LiveData and replaces
            // the save listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoadingVisibility(fieldId);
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
        com.ellenia.direto.viewmodel.AddressMapViewModel viewModel = mViewModel;
        // Mask 0x7 covers every bit, so any dirty pass re-reads and re-registers the visibility
        // LiveData.
        long loadingDirtyFlags = dirtyFlags & 0x7L;
        android.view.View.OnClickListener viewModelSaveClickListener = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLoadingVisibility = null;

        if (loadingDirtyFlags != 0) {
            if (viewModel != null) {
                // read viewModel.loadingVisibility
                viewModelLoadingVisibility = viewModel.getVisibility();
            }
            updateLiveDataRegistration(0, viewModelLoadingVisibility);
            // Example: a visibility change sets only 0x1, which fails the 0x6 test, so the
            // listener is not re-read and saveButton keeps its current one.
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                // read viewModel.saveClickListener
                viewModelSaveClickListener = viewModel.getSaveClickListener();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // With no view model the listener is null here, which removes the button's click
            // handler.
            this.saveButton.setOnClickListener(viewModelSaveClickListener);
        }
        if (loadingDirtyFlags != 0) {
            // Both views take the same value, so the overlay and the spinner show and hide
            // together.
            com.ellenia.direto.utils.BindingAdapterKt.bindVisibility(this.progressBar, viewModelLoadingVisibility);
            com.ellenia.direto.utils.BindingAdapterKt.bindVisibility(this.loadingOverlay, viewModelLoadingVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loadingVisibility
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): all
    flag mapping end*/
}
