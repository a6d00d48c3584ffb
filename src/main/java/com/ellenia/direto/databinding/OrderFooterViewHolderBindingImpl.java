/*
 * Binds an order footer layout to an OrderFooterViewModel: subtotal, discount, delivery fee, total
 * and prize texts, plus the visibility of a discount group and a prize group. Setting the view
 * model sets bit 0x80, and each of the seven observed live data fields has its own bit from 0x1 to
 * 0x40. executeBindings snapshots and clears those bits, re-reads and re-observes only the
 * matching live data, and hands each value to bindValueText or bindVisibility. invalidateAll sets
 * 0x100, which every mask contains, to force a complete pass.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.R;
import com.ellenia.direto.holders.viewmodel.OrderFooterViewModel;
import com.ellenia.direto.utils.BindingAdapterKt;

public class OrderFooterViewHolderBindingImpl extends OrderFooterViewHolderBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Slots 8 to 16 of the mapped array: guidelines, static labels, the divider and the prize
     * title, none of which gets a value from the view model.
     */
    private static final SparseIntArray viewIdsSparseArray;

    /**
     * Bits: 0x1 discount, 0x2 subtotal, 0x4 prize, 0x8 deliveryFee, 0x10 prizeVisibility, 0x20
     * discountVisibility, 0x40 total, 0x80 view model, 0x100 full rebind. The all-ones start value
     * is replaced by 0x100 in the constructor's invalidateAll.
     */
    private long dirtyFlags = -1L;

    static {
        includedLayouts = null;
        viewIdsSparseArray = new SparseIntArray();
        viewIdsSparseArray.put(R.id.guidelineBottom, 8);
        viewIdsSparseArray.put(R.id.guidelineLeft, 9);
        viewIdsSparseArray.put(R.id.guidelineRight, 10);
        viewIdsSparseArray.put(R.id.subtotalLabel, 11);
        viewIdsSparseArray.put(R.id.discountLabel, 12);
        viewIdsSparseArray.put(R.id.deliveryFeeLabel, 13);
        viewIdsSparseArray.put(R.id.totalLabel, 14);
        viewIdsSparseArray.put(com.ellenia.kandoSushi.R.id.divider, 15);
        viewIdsSparseArray.put(R.id.prizeTitle, 16);
    }

    public OrderFooterViewHolderBindingImpl(DataBindingComponent dataBindingComponent, final View mRoot) {
        // 17 slots: 0 is the root ConstraintLayout, 1 to 7 are the bound views and 8 to 16 come
        // from viewIdsSparseArray.
        this(dataBindingComponent, mRoot, mapBindings(dataBindingComponent, mRoot, 17, includedLayouts, viewIdsSparseArray));
    }

    private OrderFooterViewHolderBindingImpl(DataBindingComponent dataBindingComponent, final View mRoot, final Object[] array) {
        // Arguments follow the base class's declared order, so the slots jump around.
        // subtotalValue is array[1], discountValue array[2], deliveryFeeValue array[3], totalValue
        // array[4], prizeText array[5], and the discount and prize groups are array[6] and
        // array[7].
        super(dataBindingComponent, mRoot,
                (ConstraintLayout) array[0], (TextView) array[13], (TextView) array[3], (Group) array[6],
                (TextView) array[12], (TextView) array[2], (View) array[15], (Guideline) array[8],
                (Guideline) array[9], (Guideline) array[10], (Group) array[7], (TextView) array[5],
                (TextView) array[16], (TextView) array[11], (TextView) array[1], (TextView) array[14],
                (TextView) array[4]);

        // Here the root itself is a base class field, so it is reset with the other views and no
        // separate root field is kept.
        constraintLayout.setTag(null);
        deliveryFeeValue.setTag(null);
        discountGroup.setTag(null);
        discountValue.setTag(null);
        prizeGroup.setTag(null);
        prizeText.setTag(null);
        subtotalValue.setTag(null);
        totalValue.setTag(null);
        setRootTag(mRoot);
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x100 is in every mask used by executeBindings, so all seven values are re-read,
            // re-observed and re-applied.
            this.dirtyFlags = 256L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void setViewModel(final OrderFooterViewModel viewModel) {
        // Written before bit 0x80 is set, so the pass that sees the bit reads this view model. A
        // null view model is allowed: the next pass drops all seven observers and passes null to
        // every adapter.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x80L;
        }
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, Object object, final int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls: 0 discount, 1 subtotal, 2
        // prize, 3 deliveryFee, 4 prizeVisibility, 5 discountVisibility, 6 total. Slots outside 0
        // to 6 return false.
        switch (localFieldId) {
            case 0: {
                return this.markField0Dirty(fieldId);
            }
            case 1: {
                return this.markField1Dirty(fieldId);
            }
            case 2: {
                return this.markField2Dirty(fieldId);
            }
            case 3: {
                return this.markField3Dirty(fieldId);
            }
            case 4: {
                return this.markField4Dirty(fieldId);
            }
            case 5: {
                return this.markField5Dirty(fieldId);
            }
            case 6: {
                return this.markField6Dirty(fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean markField0Dirty(final int fieldId) {
        // Only a fieldId of 0 sets the bit and reports the change. The six methods below follow
        // the same rule with their own bit.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean markField1Dirty(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean markField2Dirty(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    private boolean markField3Dirty(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    private boolean markField4Dirty(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    private boolean markField5Dirty(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    private boolean markField6Dirty(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }

    // Each mask combines the flag of one observed live data with the view model flag (0x80); 0x100 marks a full rebind.
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0L;
        // Snapshot and clear happen under one lock, so a change made during this pass sets new
        // bits and triggers a further pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final OrderFooterViewModel viewModel = this.viewModel;
        // Locals start as null, so a value is non-null only when its mask matched and the view
        // model was present. The adapter calls below reuse the same masks, so a skipped read is
        // never applied.
        MutableLiveData<String> liveData = null;
        MutableLiveData<String> liveData2 = null;
        MutableLiveData<String> liveData3 = null;
        MutableLiveData<String> liveData4 = null;
        MutableLiveData<Integer> liveData5 = null;
        MutableLiveData<Integer> liveData6 = null;
        MutableLiveData<String> liveData7 = null;
        // Example: a new total sets 0x40. 0x40 & 0x1FF is non-zero, but among the inner masks only
        // 0x1C0 matches, so only total is re-observed and only totalValue is updated.
        if ((dirtyFlags & 0x1FFL) != 0x0L) {
            if ((dirtyFlags & 0x181L) != 0x0L) {
                if (viewModel != null) {
                    liveData7 = viewModel.discount;
                }
                // Passing null when the view model is null unregisters whatever this slot observed
                // before; the other slots behave the same way.
                this.updateLiveDataRegistration(0, liveData7);
            }
            if ((dirtyFlags & 0x182L) != 0x0L) {
                if (viewModel != null) {
                    liveData2 = viewModel.subtotal;
                }
                this.updateLiveDataRegistration(1, liveData2);
            } else {
                liveData2 = null;
            }
            if ((dirtyFlags & 0x184L) != 0x0L) {
                if (viewModel != null) {
                    liveData3 = viewModel.prize;
                }
                this.updateLiveDataRegistration(2, liveData3);
            }
            if ((dirtyFlags & 0x188L) != 0x0L) {
                if (viewModel != null) {
                    liveData4 = viewModel.deliveryFee;
                }
                this.updateLiveDataRegistration(3, liveData4);
            }
            if ((dirtyFlags & 0x190L) != 0x0L) {
                if (viewModel != null) {
                    liveData5 = viewModel.prizeVisibility;
                }
                this.updateLiveDataRegistration(4, liveData5);
            }
            if ((dirtyFlags & 0x1A0L) != 0x0L) {
                if (viewModel != null) {
                    liveData6 = viewModel.discountVisibility;
                }
                this.updateLiveDataRegistration(5, liveData6);
            }
            if ((dirtyFlags & 0x1C0L) != 0x0L) {
                if (viewModel != null) {
                    liveData = viewModel.total;
                }
                this.updateLiveDataRegistration(6, liveData);
            } else {
                liveData = null;
            }
        }
        if ((dirtyFlags & 0x188L) != 0x0L) {
            BindingAdapterKt.bindValueText(this.deliveryFeeValue, liveData4);
        }
        // The two visibility values are Integer live data handed to bindVisibility for the groups;
        // the five text values go through bindValueText.
        if ((dirtyFlags & 0x1A0L) != 0x0L) {
            BindingAdapterKt.bindVisibility(this.discountGroup, liveData6);
        }
        if ((dirtyFlags & 0x181L) != 0x0L) {
            BindingAdapterKt.bindValueText(this.discountValue, liveData7);
        }
        if ((dirtyFlags & 0x190L) != 0x0L) {
            BindingAdapterKt.bindVisibility(this.prizeGroup, liveData5);
        }
        if ((dirtyFlags & 0x184L) != 0x0L) {
            BindingAdapterKt.bindValueText(this.prizeText, liveData3);
        }
        if ((dirtyFlags & 0x182L) != 0x0L) {
            BindingAdapterKt.bindValueText(this.subtotalValue, liveData2);
        }
        if ((dirtyFlags & 0x1C0L) != 0x0L) {
            BindingAdapterKt.bindValueText(this.totalValue, liveData);
        }
    }
}
