/*
 * Binds a LoyaltyViewModel to the loyalty program row. The active flag shows or hides a view
 * group, the title and description fill their text views, the rewards text fills a text view held
 * in this class, and a color LiveData paints the rewards layout's background. dirtyFlags has one
 * bit per observed LiveData (1 to 16), 32 for a replaced view model and 64 for a full refresh. Bit
 * 64 is also the only one that sets the two tinted drawable backgrounds. onFieldChange,
 * setViewModel and invalidateAll set bits, and executeBindings takes and clears them and updates
 * only the matching views.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.R;
import com.ellenia.direto.helpers.DrawableHelper;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.LoyaltyViewModel;
import com.ellenia.direto.widgets.DoubleProgressBar;

public class LoyaltyViewHolderBindingImpl extends LoyaltyViewHolderBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Slots 8 to 14 hold views found by id. Slots 0 to 7 hold the container root and the bound
     * views.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.view3, 8);
        VIEW_IDS.put(R.id.guidelineLeft, 9);
        VIEW_IDS.put(R.id.guidelineRight, 10);
        VIEW_IDS.put(R.id.guidelineTop, 11);
        VIEW_IDS.put(butterknife.R.id.title, 12);
        VIEW_IDS.put(com.ellenia.kandoSushi.R.id.progressBar, 13);
        VIEW_IDS.put(com.ellenia.kandoSushi.R.id.divider, 14);
    }

    /**
     * Slot 6 view showing the rewards text, kept here instead of being passed to the base
     * constructor.
     */
    private final TextView textView;
    /**
     * Bits: 1 is the active flag, 2 the title, 4 the description, 8 the rewards text and 16 the
     * rewards color, matching observer slots 0 to 4. 32 means the view model was replaced and 64
     * means a full refresh.
     */
    private long dirtyFlags = -1L;

    public LoyaltyViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 15 is the bindings array size for slots 0 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, INCLUDES, VIEW_IDS));
    }

    private LoyaltyViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ImageView) bindings[7],
                (TextView) bindings[3], (View) bindings[14],
                (Guideline) bindings[9], (Guideline) bindings[10],
                (Guideline) bindings[11], (ImageView) bindings[1],
                (ConstraintLayout) bindings[0], (TextView) bindings[4],
                (DoubleProgressBar) bindings[13], (Group) bindings[2],
                (ConstraintLayout) bindings[5], (TextView) bindings[12],
                (View) bindings[8]);

        chevronImageView.setTag(null);
        programTitleTextView.setTag(null);
        loyaltyImageView.setTag(null);
        containerLayout.setTag(null);
        textView = (TextView) bindings[6];
        textView.setTag(null);
        descriptionTextView.setTag(null);
        activeGroup.setTag(null);
        rewardsLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 64 appears in every mask below, so assigning it alone refreshes every view and
            // re-applies the chevron and loyalty image backgrounds.
            dirtyFlags = 64L;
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
    public final void setViewModel(LoyaltyViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 32 re-reads all five LiveData but does not reach the two drawable backgrounds,
            // which depend only on 64.
            dirtyFlags |= 32L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    // Called when an observed LiveData changes; marks its dirty bit.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot used in updateLiveDataRegistration. Returning true asks
        // the base class for a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeField0(fieldId);
            case 1:
                return onChangeField1(fieldId);
            case 2:
                return onChangeField2(fieldId);
            case 3:
                return onChangeField3(fieldId);
            case 4:
                return onChangeField4(fieldId);
        }
        return false;
    }

    private boolean onChangeField0(int fieldId) {
        // Only fieldId 0 sets the bit; other ids are ignored and return false.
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

    private boolean onChangeField4(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 16L;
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
            // Snapshot and reset under the lock, so an update during binding leaves a new bit and
            // causes another pass.
            this.dirtyFlags = 0;
        }

        MutableLiveData<CharSequence> rewardsValue = null;
        MutableLiveData<Boolean> isProgramActive = null;
        MutableLiveData<Integer> rewardsColor = null;
        MutableLiveData<String> title = null;
        MutableLiveData<CharSequence> description = null;
        LoyaltyViewModel viewModel = this.viewModel;

        // Each field mask is its bit plus 96: 97 is active, 98 title, 100 description, 104 rewards
        // text and 112 color. Example: when the color changes, dirtyFlags is 16 and only 16 & 112
        // is non-zero, so only rewardsLayout's background is redrawn.
        if ((dirtyFlags & 127) != 0) {
            if ((dirtyFlags & 97) != 0) {
                // With a null view model every LiveData local is null, and its observer slot is
                // released before null reaches the adapters.
                isProgramActive = viewModel != null ? viewModel.isActive() : null;
                updateLiveDataRegistration(0, isProgramActive);
            }
            if ((dirtyFlags & 98) != 0) {
                title = viewModel != null ? viewModel.getProgramTitle() : null;
                updateLiveDataRegistration(1, title);
            }
            if ((dirtyFlags & 100) != 0) {
                description = viewModel != null ? viewModel.getDescription() : null;
                updateLiveDataRegistration(2, description);
            }
            if ((dirtyFlags & 104) != 0) {
                rewardsValue = viewModel != null ? viewModel.getRewardsText() : null;
                updateLiveDataRegistration(3, rewardsValue);
            }
            if ((dirtyFlags & 112) != 0) {
                rewardsColor = viewModel != null ? viewModel.getTextColor() : null;
                updateLiveDataRegistration(4, rewardsColor);
            }
        }
        if ((dirtyFlags & 64) != 0) {
            // Both images get their drawable from resources, tinted by DrawableHelper.tint and set
            // as a background rather than as an image source.
            ViewBindingAdapter.setBackground(chevronImageView, DrawableHelper.tint(
                    getDrawableFromResource(chevronImageView, com.ellenia.kandoSushi.R.drawable.ic_chevron_right)));
            ViewBindingAdapter.setBackground(loyaltyImageView, DrawableHelper.tint(
                    getDrawableFromResource(loyaltyImageView, com.ellenia.kandoSushi.R.drawable.loyalty_program)));
        }
        if ((dirtyFlags & 98) != 0) {
            BindingAdapterKt.bindText(programTitleTextView, title);
        }
        if ((dirtyFlags & 104) != 0) {
            // The rewards text and description are CharSequence LiveData, so they go through
            // bindCharSequence rather than bindText.
            BindingAdapterKt.bindCharSequence(textView, rewardsValue);
        }
        if ((dirtyFlags & 100) != 0) {
            BindingAdapterKt.bindCharSequence(descriptionTextView, description);
        }
        if ((dirtyFlags & 97) != 0) {
            // activeGroup's visibility follows the isActive LiveData.
            BindingAdapterKt.bindVisibleWhen(activeGroup, isProgramActive);
        }
        if ((dirtyFlags & 112) != 0) {
            // The Integer color LiveData becomes rewardsLayout's background color.
            BindingAdapterKt.bindBackgroundColor(rewardsLayout, rewardsColor);
        }
    }
}
