/*
 * Binds an address card row to an AboutUsAddressViewModel by observing its visibility, title and
 * address LiveData. A change to one of them comes back through onFieldChange, which sets that
 * value's bit in mDirtyFlags and asks for a rebind. executeBindings then copies and clears the
 * bits under the lock and updates only the views whose bits are set, pushing the title into the
 * included title_view binding. invalidateAll, which the constructor calls, sets only the
 * full-refresh bit, and the theme color and map tint are applied only on that pass. A reused click
 * listener opens a directions intent for the view model's coordinates.
 */
package com.ellenia.direto.databinding;

import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.extensions.ViewExtensionsKt;
import com.ellenia.kandoSushi.R;

public class AboutUsAddressViewHolderBindingImpl extends AboutUsAddressViewHolderBinding  {

    /**
     * Describes one included layout: slot 5 of the bindings array holds the title_view binding,
     * which sits inside the view at index 0.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"title_view"},
            new int[] {5},
            new int[] {R.layout.title_view});
        // No views are looked up by id, so mapBindings fills the slots only from layout tags and
        // the include.
        sViewsWithIds = null;
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Container whose visibility and click listener follow the view model; it is the tap target
     * that opens the map.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
    /**
     * Map icon whose background is the tinted map drawable, set only on a full refresh.
     */
    private final ImageView mboundView4;
    // listeners
    private com.ellenia.direto.databinding.AboutUsAddressViewHolderBindingImpl.OnClickListenerImpl mViewModelOpenMapKotlinJvmFunctionsFunction0;

    public AboutUsAddressViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree into a six-slot array, which the private constructor
        // then casts index by index to the typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AboutUsAddressViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.ellenia.direto.databinding.TitleViewBinding) bindings[5]
            );
        // mapBindings found this view by its layout tag; the tag is cleared once the view has been
        // captured.
        this.addressText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.linkText.setTag(null);
        setRootTag(root);
        // Starts with only the full-refresh bit so the first executeBindings reads every value,
        // including the theme color.
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        // The local bits are checked under the lock, then the included title binding, since either
        // can hold work not yet applied.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because the 0x20 bit is part of every mask tested in
            // executeBindings and so already covers the other bits.
            mDirtyFlags = 0x20L;
        }
        // The included title binding is invalidated too, so its own views are redrawn when
        // executeBindingsOn runs it.
        titleView.invalidateAll();
        requestRebind();
    }

    /**
     * Each of the four change handlers sets its one bit only when fieldId is 0 and returns false
     * for any other id.
     */
    private boolean onChangeViewModelVisibility(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAddressLine2(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAddress(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(com.ellenia.direto.viewmodel.AboutUsAddressViewModel ViewModel) {
        // Bit 0x10 is part of every mask except the color one, so a new view model re-reads and
        // re-registers all LiveData but does not reapply the tint.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 visibility, 1 title, 2
        // addressLine2, 3 address; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelVisibility(fieldId);
            case 1 :
                return onChangeViewModelTitle(fieldId);
            case 2 :
                return onChangeViewModelAddressLine2(fieldId);
            case 3 :
                return onChangeViewModelAddress(fieldId);
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step, so a change that arrives while views are
        // being updated sets a fresh bit and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ellenia.direto.viewmodel.AboutUsAddressViewModel viewModel = mViewModel;
        // Non-zero only after invalidateAll, so AppSettings is read for the color only on a full
        // refresh; otherwise colorInt stays 0 and is not used.
        long colorDirtyFlags = dirtyFlags & 0x20L;
        int colorInt = colorDirtyFlags != 0 ? com.ellenia.direto.utils.AppSettings.getDefault().getColor() : 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelVisibility = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTitle = null;
        com.ellenia.direto.databinding.AboutUsAddressViewHolderBindingImpl.OnClickListenerImpl viewModelOpenMapKotlinJvmFunctionsFunction0 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAddress = null;

        // Example: a title change sets only 0x2; 0x2 & 0x3b passes and only the 0x32 test matches,
        // so the title LiveData is re-read and re-registered and titleView.setTitle is the only
        // view update.
        if ((dirtyFlags & 0x3bL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.visibility
                    viewModelVisibility = viewModel.visibility;
                }
                // Re-registers slot 0 on the current LiveData so its later changes arrive in
                // onFieldChange with localFieldId 0; with no view model, null is passed.
                updateLiveDataRegistration(0, viewModelVisibility);
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                }
                updateLiveDataRegistration(1, viewModelTitle);
            }
            // The listener is created once and kept; later view models only replace its value, so
            // the same instance stays on mboundView2.
            if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                if (mViewModelOpenMapKotlinJvmFunctionsFunction0 == null) {
                    mViewModelOpenMapKotlinJvmFunctionsFunction0 = new com.ellenia.direto.databinding.AboutUsAddressViewHolderBindingImpl.OnClickListenerImpl();
                }
                viewModelOpenMapKotlinJvmFunctionsFunction0 = mViewModelOpenMapKotlinJvmFunctionsFunction0;
                viewModelOpenMapKotlinJvmFunctionsFunction0.value = viewModel;
                if (viewModel == null) {
                    viewModelOpenMapKotlinJvmFunctionsFunction0 = null;
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    // read viewModel.address
                    viewModelAddress = viewModel.address;
                }
                updateLiveDataRegistration(3, viewModelAddress);
            }
        }
        // Each view is written under the same mask as its read, so a view is only updated in a
        // pass that re-read its value.
        if ((dirtyFlags & 0x38L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindText(this.addressText, viewModelAddress);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindVisible(this.mboundView2, viewModelVisibility);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.mboundView2.setOnClickListener(viewModelOpenMapKotlinJvmFunctionsFunction0);
        }
        // The map tint from DrawableHelper.tint and the AppSettings link color are both applied
        // only on a full refresh.
        if (colorDirtyFlags != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView4, com.ellenia.direto.helpers.DrawableHelper.tint(getDrawableFromResource(mboundView4, R.drawable.map)));
            this.linkText.setTextColor(colorInt);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            titleView.setTitle(viewModelTitle);
        }
        // The included title binding runs on every pass, even when none of this binding's bits
        // changed, so its own pending changes are applied.
        executeBindingsOn(titleView);
    }

    /**
     * Click handler holding the current view model in value; executeBindings sets value before the
     * listener is attached.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        com.ellenia.direto.viewmodel.AboutUsAddressViewModel value;

        @Override
        public void onClick(android.view.View arg0) {
            com.ellenia.direto.viewmodel.AboutUsAddressViewModel viewModel = this.value;
            // The map is opened only when both values are present
            if (viewModel.latitude.length() != 0 && viewModel.longitude.length() != 0) {
                Intent intent = IntentsFactory.createDirectionsIntent(viewModel.latitude, viewModel.longitude);
                // The activity is looked up from the clicked view; if none is found, the intent is
                // not started.
                AppCompatActivity activity = ViewExtensionsKt.findActivity(arg0);
                if (activity != null) {
                    activity.startActivity(intent);
                }
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.visibility
        flag 1 (0x2L): viewModel.title
        flag 2 (0x4L): viewModel.addressLine2
        flag 3 (0x8L): viewModel.address
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): all
    flag mapping end*/
}
