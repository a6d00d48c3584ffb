/*
 * Binds one property header of an options list to an OptionsPropertyViewModel by observing six of
 * its LiveData: quantity, validity, name, description, whether the property is required and the
 * options text. A click on actionButton is forwarded to the view model's parent OptionsViewModel
 * with the property's id. It uses the same dirty-bit scheme, with 0x40 for a new view model and
 * 0x80 for a full invalidation. A full invalidation also sets fixed drawables on the action button
 * and the status icon, tinting the status icon with a color resource.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.R;
import com.ellenia.direto.helpers.DrawableHelper;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.OptionsPropertyViewModel;
import com.ellenia.direto.viewmodel.OptionsViewModel;

public class OptionsPropertyViewHolderBindingImpl extends OptionsPropertyViewHolderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 8 to 12 hold views with no binding expression; the bound views use slots 1 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topGuideline, 8);
        sViewsWithIds.put(R.id.bottom, 9);
        sViewsWithIds.put(R.id.right, 10);
        sViewsWithIds.put(R.id.left, 11);
        sViewsWithIds.put(com.ellenia.kandoSushi.R.id.mandatoryText, 12);
    }

    private final ConstraintLayout mboundView0;
    /**
     * Cached click listener, created on the first pass with a non-null view model and then pointed
     * at each new view model instead of being replaced.
     */
    private OnClickListenerImpl mViewModelOnAction1AndroidViewViewOnClickListener;
    private long mDirtyFlags = -1L;

    public OptionsPropertyViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 13 slots because the highest index used, mandatoryText's, is 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private OptionsPropertyViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (Guideline) bindings[9]
            , (Button) bindings[2]
            , (ImageView) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (Guideline) bindings[11]
            , (FrameLayout) bindings[6]
            , (TextView) bindings[12]
            , (Guideline) bindings[10]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (Guideline) bindings[8]
            );
        this.actionButton.setTag(null);
        this.statusIcon.setTag(null);
        this.quantityText.setTag(null);
        this.descriptionText.setTag(null);
        this.validContainer.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.optionsText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x80 is in every mask used in executeBindings (0xc0 to 0xe0), so it alone
                // rebinds everything, including the drawables.
                mDirtyFlags = 0x80L;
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
    public final void setViewModel(OptionsPropertyViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x40 is also in every per-field mask and in 0xc0, so a new view model refreshes all
            // six LiveData and the click listener, but not the drawables.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    // Marks the observed view model field with index localFieldId as dirty
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Cases 0 to 5 must match the slots passed to updateLiveDataRegistration in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelQuantity(fieldId);
            case 1 :
                return onChangeViewModelIsValid(fieldId);
            case 2 :
                return onChangeViewModelPropertyName(fieldId);
            case 3 :
                return onChangeViewModelPropertyDescription(fieldId);
            case 4 :
                return onChangeViewModelIsRequired(fieldId);
            case 5 :
                return onChangeViewModelOptions(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelQuantity(int fieldId) {
        // Only fieldId 0 raises the bit; returning true makes the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsValid(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPropertyName(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPropertyDescription(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsRequired(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOptions(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are taken and cleared in one locked step so changes made during the pass
            // are kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OptionsPropertyViewModel viewModel = this.viewModel;
        OnClickListenerImpl viewModelOnAction1AndroidViewViewOnClickListener = null;
        MutableLiveData<String> viewModelQuantity = null;
        MutableLiveData<Boolean> viewModelIsValid = null;
        MutableLiveData<String> viewModelPropertyName = null;
        MutableLiveData<String> viewModelPropertyDescription = null;
        MutableLiveData<Boolean> viewModelIsRequired = null;
        MutableLiveData<String> viewModelOptions = null;

        if ((dirtyFlags & 0xffL) != 0) {
            // With a null view model the local listener stays null, and the setOnClickListener
            // call below then clears the button's click handler.
            if ((dirtyFlags & 0xc0L) != 0 && viewModel != null) {
                // one click listener is reused and pointed at the current view model
                if (mViewModelOnAction1AndroidViewViewOnClickListener == null) {
                    mViewModelOnAction1AndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                // Re-pointing the cached listener means a recycled row sends its clicks to the
                // view model bound now, not to an earlier one.
                mViewModelOnAction1AndroidViewViewOnClickListener.value = viewModel;
                viewModelOnAction1AndroidViewViewOnClickListener = mViewModelOnAction1AndroidViewViewOnClickListener;
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                if (viewModel != null) {
                    // read viewModel.quantity
                    viewModelQuantity = viewModel.getQuantityText();
                }
                // With a null view model the null passed here drops the observer held in slot 0.
                updateLiveDataRegistration(0, viewModelQuantity);
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isValid
                    viewModelIsValid = viewModel.isValid();
                }
                updateLiveDataRegistration(1, viewModelIsValid);
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                if (viewModel != null) {
                    // read viewModel.propertyName
                    viewModelPropertyName = viewModel.getName();
                }
                updateLiveDataRegistration(2, viewModelPropertyName);
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                if (viewModel != null) {
                    // read viewModel.propertyDescription
                    viewModelPropertyDescription = viewModel.getDescription();
                }
                updateLiveDataRegistration(3, viewModelPropertyDescription);
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isRequired
                    viewModelIsRequired = viewModel.getRequired();
                }
                updateLiveDataRegistration(4, viewModelIsRequired);
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.options
                    viewModelOptions = viewModel.getOptionsText();
                }
                updateLiveDataRegistration(5, viewModelOptions);
            }
        }

        // The drawables do not depend on the view model, so they are set only on a full
        // invalidation, not on every view model swap.
        if ((dirtyFlags & 0x80L) != 0) {
            BindingAdapterKt.bindDrawable(this.actionButton,
                    getDrawableFromResource(this.actionButton, com.ellenia.kandoSushi.R.drawable.ic_outline_sort));
            // The check-circle drawable is tinted with a color resource before it is bound to the
            // status icon.
            BindingAdapterKt.bindDrawable(this.statusIcon,
                    DrawableHelper.tint(getDrawableFromResource(this.statusIcon, com.ellenia.kandoSushi.R.drawable.ic_check_circle_outline),
                    getColorFromResource(this.statusIcon, com.ellenia.kandoSushi.R.color.jadeGreen)));
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // isRequired drives the action button's visibility, so the button shows only for
            // properties that are required.
            BindingAdapterKt.bindVisibility(this.actionButton, viewModelIsRequired);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            // Runs under the same 0xc0 mask as the listener update, so the button always gets the
            // listener chosen in this pass.
            this.actionButton.setOnClickListener(viewModelOnAction1AndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            BindingAdapterKt.bindText(this.quantityText, viewModelQuantity);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            BindingAdapterKt.bindDescriptionText(this.descriptionText, viewModelPropertyDescription);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            BindingAdapterKt.bindVisibility(this.validContainer, viewModelIsValid);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            BindingAdapterKt.bindText(this.optionsText, viewModelOptions);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            BindingAdapterKt.bindText(this.nameText, viewModelPropertyName);
        }
    }
    /**
     * Holds the view model that executeBindings last assigned, so one instance serves every rebind
     * of the row.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        OptionsPropertyViewModel value;

        @Override
        public void onClick(View view) {
            OptionsPropertyViewModel value = this.value;
            // The parent OptionsViewModel is looked up at click time; if it is null the click does
            // nothing.
            OptionsViewModel optionsViewModel = value.getOptionsViewModel();
            if (optionsViewModel != null) {
                // Only the id of the clicked property reaches the parent, which then acts on the
                // selection.
                optionsViewModel.onPropertyClicked(value.getOptionsProperty().getProperty().getId());
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.quantity
        flag 1 (0x2L): viewModel.isValid
        flag 2 (0x4L): viewModel.propertyName
        flag 3 (0x8L): viewModel.propertyDescription
        flag 4 (0x10L): viewModel.isRequired
        flag 5 (0x20L): viewModel.options
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): invalidate all, applies the static drawables
    flag mapping end*/
}
