/*
 * Binds one store row in a list to a StoreViewModel: four LiveData fields fill the brand, name and
 * logo text views, and a click on the row root opens that store. setViewModel and the LiveData
 * callbacks only OR bits into mDirtyFlags and ask for a rebind. executeBindings copies and clears
 * the bits, re-reads and re-observes the LiveData the bits point to, retargets one cached click
 * listener, and pushes values to views through BindingAdapterKt. On a click the listener records
 * the store in analytics and preferences before handing it to the BrandViewModel.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.extensions.ViewModelExtensionsKt;
import com.ellenia.direto.holders.viewmodel.StoreViewModel;
import com.ellenia.direto.model.entity.Store;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.BrandViewModel;
import com.ellenia.kandoSushi.R;

public class StoreViewHolderBindingImpl extends StoreViewHolderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The logo image and divider have ids but no expressions, so they get fixed slots 4 and 5;
        // slots 0–3 are the tagged bound views.
        sViewsWithIds.put(R.id.logo_image, 4);
        sViewsWithIds.put(R.id.divider, 5);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Created on the first bind with a non-null view model and then reused, so each rebind only
     * changes its value field.
     */
    private OnClickListenerImpl mViewModelClickAndroidViewViewOnClickListener;

    public StoreViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 6 slots, indices 0–5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private StoreViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (com.ellenia.direto.widgets.DeliveryTextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[5]
            , (com.ellenia.direto.widgets.RoundCornersImageView) bindings[4]
            , (com.ellenia.direto.widgets.DeliveryTextView) bindings[2]
            );
        this.brandText.setTag(null);
        this.nameText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.logoText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is part of every mask in executeBindings, so this one bit makes the
                // next pass read all four LiveData and set the listener.
                mDirtyFlags = 0x20L;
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
    public final void setViewModel(com.ellenia.direto.holders.viewmodel.StoreViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is also part of every mask, so binding a new row model refreshes every view
            // and the row's click target.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0–3 match the updateLiveDataRegistration ids; any other slot returns false and
        // causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelName(fieldId);
            case 1 :
                return onChangeViewModelBrand(fieldId);
            case 2 :
                return onChangeViewModelLogo(fieldId);
            case 3 :
                return onChangeViewModelSubtitle(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelName(int fieldId) {
        // Only fieldId 0 sets the bit and returns true; other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBrand(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLogo(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and reset happen under one lock, so a LiveData change during this pass
            // is kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ellenia.direto.holders.viewmodel.StoreViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.CharSequence> viewModelName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBrand = null;
        android.view.View.OnClickListener viewModelClickAndroidViewViewOnClickListener = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelSubtitle = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLogo = null;

        // 0x3f covers all six bits, from name (0x1) to invalidate-all (0x20).
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is name, view model and invalidate-all; the name slot is filled from
            // getStatusText, a CharSequence LiveData.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.getStatusText();
                    }
                    updateLiveDataRegistration(0, viewModelName);
            }
            // The brand slot is filled from getDetailText and later sets brandText.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.brand
                        viewModelBrand = viewModel.getDetailText();
                    }
                    updateLiveDataRegistration(1, viewModelBrand);
            }
            // The logo slot is filled from getAddressText and later sets logoText.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.logo
                        viewModelLogo = viewModel.getAddressText();
                    }
                    updateLiveDataRegistration(2, viewModelLogo);
            }
            // The subtitle slot is filled from getStatusVisibility, an Integer LiveData applied to
            // nameText with bindInt.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.getStatusVisibility();
                    }
                    updateLiveDataRegistration(3, viewModelSubtitle);
            }
            // 0x30 has no LiveData bit, so the listener is retargeted only on setViewModel or
            // invalidateAll; a null view model leaves the local null and the row's click listener
            // is cleared.
            if ((dirtyFlags & 0x30L) != 0) {

                    if (viewModel != null) {
                        if (mViewModelClickAndroidViewViewOnClickListener == null) {
                            mViewModelClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        }
                        mViewModelClickAndroidViewViewOnClickListener.value = viewModel;
                        viewModelClickAndroidViewViewOnClickListener = mViewModelClickAndroidViewViewOnClickListener;
                    }
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {

            BindingAdapterKt.bindText(this.brandText, viewModelBrand);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // nameText takes two bindings in separate blocks: for example, a status visibility
            // change (0x8) re-applies only bindInt and leaves the text as it was.
            BindingAdapterKt.bindCharSequence(this.nameText, viewModelName);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            BindingAdapterKt.bindInt(this.nameText, viewModelSubtitle);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // The whole row, mboundView0, is the click target rather than any single child view.
            this.mboundView0.setOnClickListener(viewModelClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            BindingAdapterKt.bindText(this.logoText, viewModelLogo);
        }
    }
    // Remembers the tapped store and hands it to the brand screen
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        com.ellenia.direto.holders.viewmodel.StoreViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
            StoreViewModel viewModel = this.value;
            Store store = viewModel.getStore();
            // Nothing happens if the row has no store or no BrandViewModel, so no analytics event
            // or preference write is made.
            if (store != null) {
                BrandViewModel brandViewModel = viewModel.getBrandViewModel();
                if (brandViewModel != null) {
                    // The analytics event and the "last_store_encoded" preference are written
                    // before openStore runs, so both are already saved when the store screen
                    // starts.
                    ViewModelExtensionsKt.getAnalytics().trackEvent("brand", "list_select_store");
                    String encoded = store.getEncodedName();
                    AppPreferences.Companion companion = AppPreferences.Companion;
                    companion.getInstance().putString("last_store_encoded", encoded);
                    brandViewModel.openStore(store);
                }
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.name
        flag 1 (0x2L): viewModel.brand
        flag 2 (0x4L): viewModel.logo
        flag 3 (0x8L): viewModel.subtitle
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
