/*
 * Holds the views of a card-details form in 23 slots: card preview views, billing-address and
 * save-card checkboxes, guidelines, navigation buttons, a non-swipeable pager, a toolbar and a
 * scroll view. The root ConstraintLayout in slot 0 is exposed as container, and an inner
 * ConstraintLayout in slot 1 is kept privately as mboundView1. No expressions are bound, so
 * invalidateAll, hasPendingBindings and executeBindings only set, test and clear mDirtyFlags.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.widgets.DeliveryTextView;
import com.ellenia.direto.widgets.NonSwipeableViewPager;
import com.ellenia.kandoSushi.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FragmentCardDetailsBindingImpl extends FragmentCardDetailsBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Keys are view ids and values are slots 2 to 22. Slots 0 and 1, the two
        // ConstraintLayouts, are not in this table; they are the ones whose tags the constructor
        // clears.
        sViewsWithIds.put(R.id.cardPreviewBack, 2);
        sViewsWithIds.put(R.id.cardPreview, 3);
        sViewsWithIds.put(R.id.billingAddress, 4);
        sViewsWithIds.put(R.id.phonyForm, 5);
        sViewsWithIds.put(R.id.finishOrder, 6);
        sViewsWithIds.put(com.facebook.login.R.id.scrollView, 7);
        sViewsWithIds.put(R.id.acceptedBrands, 8);
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.securityInfo, 10);
        sViewsWithIds.put(com.ellenia.direto.R.id.guidelineLeft, 11);
        sViewsWithIds.put(com.ellenia.direto.R.id.guidelineRight, 12);
        sViewsWithIds.put(com.ellenia.direto.R.id.guidelineTop, 13);
        sViewsWithIds.put(R.id.rightButton, 14);
        sViewsWithIds.put(R.id.leftButton, 15);
        sViewsWithIds.put(R.id.viewpager, 16);
        sViewsWithIds.put(R.id.fieldError, 17);
        sViewsWithIds.put(R.id.btnPhoto, 18);
        sViewsWithIds.put(R.id.billingAddressCheckbox, 19);
        sViewsWithIds.put(R.id.billingAddressTitle, 20);
        sViewsWithIds.put(R.id.divider, 21);
        sViewsWithIds.put(R.id.saveCardCheckbox, 22);
    }
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout mboundView1;

    public FragmentCardDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 23 matches the highest slot, 22, plus one; a new view added to the table needs this
        // count raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, includes, sViewsWithIds));
    }
    private FragmentCardDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order. For example, acceptedBrands in slot 8 comes
        // first and the root in slot 0 is eighth, so reordering slots requires updating these
        // indexes.
        super(bindingComponent, root
            , (AppCompatButton) bindings[8]
            , (View) bindings[4]
            , (CheckBox) bindings[19]
            , (TextView) bindings[20]
            , (ImageButton) bindings[18]
            , (View) bindings[3]
            , (View) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (View) bindings[21]
            , (DeliveryTextView) bindings[17]
            , (View) bindings[6]
            , (Guideline) bindings[11]
            , (Guideline) bindings[12]
            , (Guideline) bindings[13]
            , (FloatingActionButton) bindings[15]
            , (View) bindings[5]
            , (FloatingActionButton) bindings[14]
            , (CheckBox) bindings[22]
            , (ScrollView) bindings[7]
            , (ImageButton) bindings[10]
            , (Toolbar) bindings[9]
            , (NonSwipeableViewPager) bindings[16]
            );
        // Both layouts were located by tag in mapBindings; their tags are cleared once they are
        // stored.
        this.container.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Links the root view to this binding so the binding can be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // The bit has no reader in executeBindings; it only marks a pass as pending.
                mDirtyFlags = 0x1L;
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
    public final void executeBindings() {
        synchronized(this) {
            // The pass consists solely of clearing the flags.
            mDirtyFlags = 0L;
            return;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so change reports never lead to a rebind.
        return false;
    }
}
