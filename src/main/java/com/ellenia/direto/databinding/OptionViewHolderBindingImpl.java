/*
 * Binds one option row to an OptionViewModel. Seven LiveData fields drive the title, price, label
 * and description texts, a group's visibility, the checked state of a check box and a radio
 * button, and which of those two controls shows. Each source has one bit in mDirtyFlags.
 * onFieldChange, setViewModel and invalidateAll set bits under the object's lock and request a
 * rebind; executeBindings later takes and clears the bits and updates only the views whose bits
 * are set. A full invalidation also tints both icons and both selection controls with the
 * AppSettings default color.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.R;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.OptionViewModel;

public class OptionViewHolderBindingImpl extends OptionViewHolderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 10 to 15 of the 16-slot bindings array for views that have no bound
     * expressions; mapBindings fills the other slots from the layout.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topGuideline, 10);
        sViewsWithIds.put(R.id.bottomGuideline, 11);
        sViewsWithIds.put(R.id.leftGuideline, 12);
        sViewsWithIds.put(R.id.rightGuideline, 13);
        sViewsWithIds.put(R.id.guideline, 14);
        sViewsWithIds.put(com.ellenia.kandoSushi.R.id.subButton, 15);
    }

    private final ConstraintLayout mboundView0;
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces it with 0x100
     * before any binding runs.
     */
    private long mDirtyFlags = -1L;

    public OptionViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private OptionViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast relies on its slot number matching the layout, with slots 1 to 9 holding the
        // bound views and 10 to 15 following sViewsWithIds; a mismatched slot fails here with a
        // ClassCastException.
        super(bindingComponent, root
            , (ImageView) bindings[7]
            , (Group) bindings[9]
            , (TextView) bindings[6]
            , (Guideline) bindings[11]
            , (CheckBox) bindings[3]
            , (TextView) bindings[4]
            , (Guideline) bindings[14]
            , (Guideline) bindings[12]
            , (TextView) bindings[5]
            , (RadioButton) bindings[2]
            , (ImageView) bindings[8]
            , (Guideline) bindings[13]
            , (Button) bindings[15]
            , (TextView) bindings[1]
            , (Guideline) bindings[10]
            );
        // Clears the tags on the bound views once mapBindings has located them.
        this.leadingIcon.setTag(null);
        this.optionGroup.setTag(null);
        this.titleText.setTag(null);
        this.checkBox.setTag(null);
        this.descriptionText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.priceText.setTag(null);
        this.radioButton.setTag(null);
        this.trailingIcon.setTag(null);
        this.labelText.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so every view is filled once a view model is set.
        invalidateAll();
    }

    /**
     * Sets only the 0x100 bit. Every field mask in executeBindings includes 0x100, so this one bit
     * makes the next pass reread and re-register all seven LiveData fields, refresh every view and
     * reapply the theme color.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is still waiting for executeBindings.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Bit 0x80 is part of every per-field mask, so swapping the view model rereads and
     * re-registers all seven LiveData fields on the next pass. It does not reapply the tint, which
     * needs 0x100.
     */
    @Override
    public final void setViewModel(OptionViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    // Marks the observed view model field with index localFieldId as dirty
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsGroupVisible(fieldId);
            case 1 :
                return onChangeViewModelIsChecked(fieldId);
            case 2 :
                return onChangeViewModelName(fieldId);
            case 3 :
                return onChangeViewModelPrice(fieldId);
            case 4 :
                return onChangeViewModelShowRadioButton(fieldId);
            case 5 :
                return onChangeViewModelLabel(fieldId);
            case 6 :
                return onChangeViewModelDescription(fieldId);
        }
        // An unknown local id reports no change and sets no bit.
        return false;
    }
    /**
     * Only fieldId 0 marks the field dirty and returns true; any other field id leaves mDirtyFlags
     * unchanged and returns false. The six handlers below follow the same pattern, each with its
     * own bit from the flag mapping.
     */
    private boolean onChangeViewModelIsGroupVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsChecked(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPrice(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowRadioButton(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLabel(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDescription(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step. A change that arrives while views are
        // being updated then sets fresh bits and calls for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OptionViewModel viewModel = this.viewModel;
        // Stays 0 unless the 0x100 bit is set, and is only used under that same condition.
        int colorDefault2Color = 0;
        MutableLiveData<Boolean> viewModelIsGroupVisible = null;
        MutableLiveData<Boolean> viewModelIsChecked = null;
        MutableLiveData<String> viewModelName = null;
        MutableLiveData<String> viewModelPrice = null;
        MutableLiveData<Boolean> viewModelShowRadioButton = null;
        MutableLiveData<String> viewModelLabel = null;
        MutableLiveData<String> viewModelDescription = null;

        if ((dirtyFlags & 0x100L) != 0) {
            colorDefault2Color = AppSettings.getDefault().getColor();
        }

        // Example: if only viewModel.isChecked changes, dirtyFlags is 0x2. 0x2 & 0x1ff is nonzero,
        // and of the masks below only 0x182 (0x100 | 0x80 | 0x2) matches, so just isChecked is
        // reread and re-registered.
        if ((dirtyFlags & 0x1ffL) != 0) {
            if ((dirtyFlags & 0x181L) != 0) {
                // With no view model the local stays null, so null is passed both to the
                // registration and to the view updates further down.
                if (viewModel != null) {
                    // read viewModel.isGroupVisible
                    viewModelIsGroupVisible = viewModel.isGroupVisible;
                }
                // Registers the current isGroupVisible LiveData in local slot 0, the slot
                // onFieldChange maps back to bit 0x1, so a later value change triggers another
                // pass.
                updateLiveDataRegistration(0, viewModelIsGroupVisible);
            }
            if ((dirtyFlags & 0x182L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isChecked
                    viewModelIsChecked = viewModel.isChecked;
                }
                updateLiveDataRegistration(1, viewModelIsChecked);
            }
            if ((dirtyFlags & 0x184L) != 0) {
                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.name;
                }
                updateLiveDataRegistration(2, viewModelName);
            }
            if ((dirtyFlags & 0x188L) != 0) {
                if (viewModel != null) {
                    // read viewModel.price
                    viewModelPrice = viewModel.price;
                }
                updateLiveDataRegistration(3, viewModelPrice);
            }
            if ((dirtyFlags & 0x190L) != 0) {
                if (viewModel != null) {
                    // read viewModel.showRadioButton
                    viewModelShowRadioButton = viewModel.showRadioButton;
                }
                updateLiveDataRegistration(4, viewModelShowRadioButton);
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.label
                    viewModelLabel = viewModel.label;
                }
                updateLiveDataRegistration(5, viewModelLabel);
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.description
                    viewModelDescription = viewModel.description;
                }
                updateLiveDataRegistration(6, viewModelDescription);
            }
        }

        // The tint setters used here exist only from API 21, so on older devices the theme color
        // is read but not applied.
        if ((dirtyFlags & 0x100L) != 0 && sdkInt() >= 21) {
            this.leadingIcon.setImageTintList(Converters.convertColorToColorStateList(colorDefault2Color));
            this.checkBox.setButtonTintList(Converters.convertColorToColorStateList(colorDefault2Color));
            this.radioButton.setButtonTintList(Converters.convertColorToColorStateList(colorDefault2Color));
            this.trailingIcon.setImageTintList(Converters.convertColorToColorStateList(colorDefault2Color));
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // Uses the same mask as the registration above, so the view is refreshed exactly when
            // its LiveData was reread.
            BindingAdapterKt.bindVisibility(this.optionGroup, viewModelIsGroupVisible);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            BindingAdapterKt.bindText(this.titleText, viewModelName);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            // A null LiveData or a null or false value leaves the check box unchecked. The radio
            // button then copies the check box's state, so this line must run first.
            this.checkBox.setChecked(Boolean.TRUE.equals(viewModelIsChecked != null ? viewModelIsChecked.getValue() : null));
            this.radioButton.setChecked(this.checkBox.isChecked());
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            BindingAdapterKt.bindDescriptionText(this.descriptionText, viewModelDescription);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            BindingAdapterKt.bindText(this.priceText, viewModelPrice);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            BindingAdapterKt.bindVisibility(this.radioButton, viewModelShowRadioButton);
            // Must run after the radio button's visibility is bound. The check box is GONE when
            // the radio button is VISIBLE, and VISIBLE when the radio button is INVISIBLE or GONE.
            this.checkBox.setVisibility(this.radioButton.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            BindingAdapterKt.bindText(this.labelText, viewModelLabel);
        }
    }
    /**
     * Wraps the platform SDK level read used by the tint check.
     */
    private  long sdkInt() { return android.os.Build.VERSION.SDK_INT; }
    /* flag mapping
        flag 0 (0x1L): viewModel.isGroupVisible
        flag 1 (0x2L): viewModel.isChecked
        flag 2 (0x4L): viewModel.name
        flag 3 (0x8L): viewModel.price
        flag 4 (0x10L): viewModel.showRadioButton
        flag 5 (0x20L): viewModel.label
        flag 6 (0x40L): viewModel.description
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): invalidate all, applies the theme color
    flag mapping end*/
}
