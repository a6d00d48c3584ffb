/*
 * Binds the header of an options list to an OptionsHeaderViewModel by observing four of its
 * LiveData: the spannable title, the item name, whether flavors are shown and the flavors text. It
 * uses the same dirty-bit scheme as the option row, with 0x10 for a new view model and 0x20 for a
 * full invalidation. Both flavor values target the same flavors TextView, one for its visibility
 * and one for its text. On a full invalidation the item name also takes the AppSettings color as
 * its text color.
 */
package com.ellenia.direto.databinding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.R;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.OptionsHeaderViewModel;

public class OptionsHeaderViewHolderBindingImpl extends OptionsHeaderViewHolderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 8 hold views with no binding expression; slots 1 to 3 are the bound text
        // views and slot 0 the root.
        sViewsWithIds.put(R.id.guidelineTop, 4);
        sViewsWithIds.put(R.id.guidelineBottom, 5);
        sViewsWithIds.put(R.id.guidelineLeft, 6);
        sViewsWithIds.put(R.id.guidelineRight, 7);
        sViewsWithIds.put(com.ellenia.kandoSushi.R.id.description, 8);
    }

    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public OptionsHeaderViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 9 slots because the highest index used is 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private OptionsHeaderViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (TextView) bindings[8]
            , (Guideline) bindings[5]
            , (Guideline) bindings[6]
            , (Guideline) bindings[7]
            , (Guideline) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.titleText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.flavors.setTag(null);
        this.itemName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask in executeBindings (0x31, 0x32, 0x34, 0x38), so it
                // alone rebinds everything.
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
            return false;
        }
    }

    @Override
    public final void setViewModel(OptionsHeaderViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x10 is also in every per-field mask, so swapping the view model re-reads all four
            // LiveData but leaves the item name's text color as it is.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    // Marks the observed view model field with index localFieldId as dirty
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Cases 0 to 3 match the slots passed to updateLiveDataRegistration in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitlePair(fieldId);
            case 1 :
                return onChangeViewModelItemName(fieldId);
            case 2 :
                return onChangeViewModelShowFlavors(fieldId);
            case 3 :
                return onChangeViewModelAvailableFlavors(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitlePair(int fieldId) {
        // Only a whole-value change, fieldId 0, raises the bit; returning true makes the base
        // class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItemName(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowFlavors(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAvailableFlavors(int fieldId) {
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
            // Copying and clearing the bits under the lock lets changes made during the pass
            // trigger another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OptionsHeaderViewModel viewModel = this.viewModel;
        int colorDefault2Color = 0;
        MutableLiveData<SpannableString> viewModelTitlePair = null;
        MutableLiveData<String> viewModelItemName = null;
        MutableLiveData<Boolean> viewModelShowFlavors = null;
        MutableLiveData<String> viewModelAvailableFlavors = null;

        // The color is read only on a full invalidation and applied to itemName at the end of the
        // pass.
        if ((dirtyFlags & 0x20L) != 0) {
            colorDefault2Color = AppSettings.getDefault().getColor();
        }

        if ((dirtyFlags & 0x3fL) != 0) {
            // For example, a new value in the title LiveData sets 0x1; 0x1 & 0x31 is nonzero and
            // every other mask gives zero, so only the title is re-read and rebound.
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.titlePair
                    viewModelTitlePair = viewModel.getTitleText();
                }
                // With a null view model the null passed here removes the observer in slot 0.
                updateLiveDataRegistration(0, viewModelTitlePair);
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.itemName
                    viewModelItemName = viewModel.getItemName();
                }
                updateLiveDataRegistration(1, viewModelItemName);
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    // read viewModel.showFlavors
                    viewModelShowFlavors = viewModel.getHasFlavors();
                }
                updateLiveDataRegistration(2, viewModelShowFlavors);
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    // read viewModel.availableFlavors
                    viewModelAvailableFlavors = viewModel.getFlavorsText();
                }
                updateLiveDataRegistration(3, viewModelAvailableFlavors);
            }
        }

        if ((dirtyFlags & 0x31L) != 0) {
            BindingAdapterKt.bindSpannableText(this.titleText, viewModelTitlePair);
        }
        // When both flavor bits are set in one pass, visibility is applied before the text, since
        // both target the same view.
        if ((dirtyFlags & 0x34L) != 0) {
            BindingAdapterKt.bindVisibility(this.flavors, viewModelShowFlavors);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            BindingAdapterKt.bindText(this.flavors, viewModelAvailableFlavors);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            BindingAdapterKt.bindText(this.itemName, viewModelItemName);
        }
        // Runs only on a full invalidation, so setViewModel alone does not repaint the item name.
        if ((dirtyFlags & 0x20L) != 0) {
            this.itemName.setTextColor(colorDefault2Color);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.titlePair
        flag 1 (0x2L): viewModel.itemName
        flag 2 (0x4L): viewModel.showFlavors
        flag 3 (0x8L): viewModel.availableFlavors
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): invalidate all, applies the theme color
    flag mapping end*/
}
