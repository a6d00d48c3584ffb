/*
 * Binds the styling of an item-error dialog. On a full rebind, it tints the action button's
 * rounded ripple background and colors the header and subheader text with the default AppSettings
 * color. The only flag is 0x2, set by invalidateAll. setViewModel stores the model without setting
 * it, and executeBindings takes the flags under the lock and applies the styling only when that
 * bit was present.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import butterknife.R;

import com.ellenia.direto.helpers.DrawableHelper;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.direto.viewmodel.ItemErrorDialogViewModel;

public class ItemErrorDialogFragmentBindingImpl extends ItemErrorDialogFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 6 are found by id. The button in slot 1 and the header and subheader texts in
        // slots 3 and 2 are located by tag and have their tags cleared in the constructor.
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(com.ellenia.kandoSushi.R.id.description, 5);
        sViewsWithIds.put(com.ellenia.kandoSushi.R.id.availability, 6);
    }
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout mboundView0;

    public ItemErrorDialogFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, sViewsWithIds));
    }
    private ItemErrorDialogFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (Button) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            );
        this.actionButton.setTag(null);
        this.subHeaderText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.headerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x2 is the bit executeBindings tests as a full rebind, so every call re-applies
                // the colors and background.
                mDirtyFlags = 0x2L;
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
    public final void setViewModel(ItemErrorDialogViewModel ViewModel) {
        // Stores only; no bit is set and no pass is requested, and executeBindings does not read
        // this field.
        this.viewModel = ViewModel;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        int viewModelStyleTextColor = 0;
        // With no observed data, the full-rebind bit is the only reason to do any work. A pass
        // where it is clear changes nothing on screen.
        long fullRebind = dirtyFlags & 0x2L;
        if (fullRebind != 0L) {
                // The color is read from AppSettings.getDefault() on each full rebind, so a
                // changed setting appears only after invalidateAll.
                viewModelStyleTextColor = AppSettings.getDefault().getColor();
        }
        if (fullRebind != 0L) {
            // The ripple drawable is loaded from resources and tinted by DrawableHelper, and then
            // set as the button background.
            ViewBindingAdapter.setBackground(this.actionButton,
                    DrawableHelper.tint(getDrawableFromResource(this.actionButton, com.ellenia.kandoSushi.R.drawable.rounded_corners_with_ripple)));
            this.subHeaderText.setTextColor(viewModelStyleTextColor);
            this.headerText.setTextColor(viewModelStyleTextColor);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so this always declines.
        return false;
    }
}
