/*
 * Binds an ItemViewModel's four LiveData fields (icon URL, title, temp-item HUD flag and price) to
 * the item row's views through BindingAdapterKt helpers. A long bit mask, dirtyFlags, records what
 * changed. onFieldChange sets one bit per observed LiveData, setViewModel sets the view-model bit
 * and invalidateAll sets the full-refresh bit. executeBindings takes and clears that mask under
 * the object lock, re-registers observers on the LiveData whose bits are set, and pushes only
 * those values to their views. The constructor maps the inflated layout into a view array and then
 * calls invalidateAll, so the first pass binds everything.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.R;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.ItemViewModel;

public class ItemViewHolderBindingImpl extends ItemViewHolderBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps layout ids of views that have no binding expression to their slots in the array that
     * mapBindings fills. Slots 0 to 5 hold the root and the bound views, and slots 6 to 10 hold
     * these guidelines and the header image.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.guidelineTop, 6);
        VIEW_IDS.put(R.id.guidelineBottom, 7);
        VIEW_IDS.put(R.id.guidelineLeft, 8);
        VIEW_IDS.put(R.id.guidelineRight, 9);
        VIEW_IDS.put(com.ellenia.kandoSushi.R.id.imageHeader, 10);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Bit layout: 1 is the icon URL, 2 the title, 4 the HUD flag and 8 the price, matching
     * observer slots 0 to 3. 16 means the view model was replaced and 32 means a full refresh. The
     * mask starts with every bit set until the constructor's invalidateAll replaces it with 32.
     */
    private long dirtyFlags = -1L;

    public ItemViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 11 is the size of the bindings array, one past the highest slot index (10) used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, INCLUDES, VIEW_IDS));
    }

    private ItemViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ImageView) bindings[4], (TextView) bindings[2],
                (Guideline) bindings[7], (Guideline) bindings[8], (Guideline) bindings[9],
                (Guideline) bindings[6], (ImageView) bindings[10],
                (TextView) bindings[5], (TextView) bindings[3], (TextView) bindings[1]);

        indicatorImageView.setTag(null);
        titleTextView.setTag(null);
        indicatorTextView.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        priceTextView.setTag(null);
        iconTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. Bit 32 alone is enough because every mask tested in
            // executeBindings includes it, so the per-field bits it drops are re-read anyway.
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
    public final void setViewModel(ItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 16 is in every field mask, so a new view model re-reads all four LiveData and
            // moves each observer slot from the old model's LiveData to the new one's.
            dirtyFlags |= 16L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    // Called when an observed LiveData changes; marks its dirty bit.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration in executeBindings;
        // any other slot returns false.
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
        // Only fieldId 0 marks a change. Returning true makes the base class schedule a rebind,
        // while false leaves the mask untouched.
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
            // Snapshot and clear under the lock, so a change arriving while views are being
            // updated sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        MutableLiveData<String> itemIconUrl = null;
        MutableLiveData<String> itemTitle = null;
        MutableLiveData<String> itemPrice = null;
        MutableLiveData<Boolean> isItemWithTempItemHUD = null;
        ItemViewModel viewModel = this.viewModel;

        // Example: a new title value sets only bit 2, so 2 & 50 is non-zero and the title is
        // re-read, re-observed and rendered. Meanwhile 2 & 49, 2 & 52 and 2 & 56 are all zero, so
        // the other views are left alone. With a null view model every LiveData resolves to null,
        // its registration is dropped and null goes to the adapters.
        if ((dirtyFlags & 63) != 0) {
            if ((dirtyFlags & 49) != 0) {
                itemIconUrl = viewModel != null ? viewModel.iconUrl : null;
                updateLiveDataRegistration(0, itemIconUrl);
            }
            if ((dirtyFlags & 50) != 0) {
                itemTitle = viewModel != null ? viewModel.title : null;
                updateLiveDataRegistration(1, itemTitle);
            }
            if ((dirtyFlags & 52) != 0) {
                isItemWithTempItemHUD = viewModel != null ? viewModel.withTempItemHud : null;
                updateLiveDataRegistration(2, isItemWithTempItemHUD);
            }
            if ((dirtyFlags & 56) != 0) {
                itemPrice = viewModel != null ? viewModel.price : null;
                updateLiveDataRegistration(3, itemPrice);
            }
        }
        // Locals stay null when their read was skipped, but each one is only used under the same
        // mask that read it.
        if ((dirtyFlags & 52) != 0) {
            BindingAdapterKt.bindVisibleWhen(indicatorImageView, isItemWithTempItemHUD);
            BindingAdapterKt.bindFlagState(indicatorTextView, isItemWithTempItemHUD);
        }
        if ((dirtyFlags & 50) != 0) {
            BindingAdapterKt.bindStyledText(titleTextView, itemTitle);
        }
        if ((dirtyFlags & 56) != 0) {
            BindingAdapterKt.bindText(priceTextView, itemPrice);
        }
        if ((dirtyFlags & 49) != 0) {
            // Mask 49 covers the iconUrl LiveData, which is passed to bindText on iconTextView.
            BindingAdapterKt.bindText(iconTextView, itemIconUrl);
        }
    }
}
