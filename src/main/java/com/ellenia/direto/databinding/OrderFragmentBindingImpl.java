/*
 * Binds the order screen layout to an OrderViewModel: an action button, content and empty groups,
 * a progress bar, a recycler view and a repeat button. Five of the six observed live data values
 * drive visibility through bindVisibility. The footer visibility value instead goes to
 * bindRecyclerState on the recycler view. setViewModel and live data changes set bits in
 * dirtyFlags and request a rebind, and executeBindings re-reads and applies only what those bits
 * cover. The repeat button's click reaches the view model's onRepeatOrder through one reused
 * listener.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.model.CompleteOrder;
import com.ellenia.direto.repositories.CartRepository;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.OrderViewModel;
import com.ellenia.kandoSushi.R;

import kotlin.jvm.functions.Function0;

public class OrderFragmentBindingImpl extends OrderFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Slots 7 to 9 of the mapped array: the toolbar and the empty view icon and text. They are
     * looked up by id and get no bound value.
     */
    private static final SparseIntArray viewIdsSparseArray;

    /**
     * Root from slot 0, kept only so its tag can be cleared; the base class has no field for it.
     */
    private final ConstraintLayout rootLayout;

    /**
     * Created on the first pass that has a view model, then reused with only its viewModel field
     * changed.
     */
    private OnClickListenerImpl clickListener;
    /**
     * Bits: 0x1 back button visibility, 0x2 footer visibility, 0x4 progress, 0x8 repeat button,
     * 0x10 content, 0x20 error visibility, 0x40 view model, 0x80 full rebind. The constructor's
     * invalidateAll replaces the all-ones start value with 0x80.
     */
    private long dirtyFlags = -1L;

    static {
        includedLayouts = null;
        viewIdsSparseArray = new SparseIntArray();
        viewIdsSparseArray.put(R.id.toolbar, 7);
        viewIdsSparseArray.put(com.ellenia.direto.R.id.emptyViewIcon, 8);
        viewIdsSparseArray.put(com.ellenia.direto.R.id.emptyViewText, 9);
    }

    public OrderFragmentBindingImpl(DataBindingComponent dataBindingComponent, final View mRoot) {
        // 10 slots: 0 is the root, 1 to 6 are the bound views and 7 to 9 are the ids from
        // viewIdsSparseArray.
        this(dataBindingComponent, mRoot, mapBindings(dataBindingComponent, mRoot, 10, includedLayouts, viewIdsSparseArray));
    }

    private OrderFragmentBindingImpl(DataBindingComponent dataBindingComponent, final View mRoot, final Object[] array) {
        // Slot order differs from argument order: array[1] is actionButton, array[2] repeatButton,
        // array[3] progressBar, array[4] recyclerView, and array[5] and array[6] are the content
        // and empty groups.
        super(dataBindingComponent, mRoot, (Button) array[1], (Group) array[5], (Group) array[6], (ImageView) array[8], (TextView) array[9], (ProgressBar) array[3], (RecyclerView) array[4], (Button) array[2], (Toolbar) array[7]);

        this.actionButton.setTag(null);
        this.contentGroup.setTag(null);
        this.emptyGroup.setTag(null);
        this.progressBar.setTag(null);
        (this.rootLayout = (ConstraintLayout) array[0]).setTag(null);
        this.recyclerView.setTag(null);
        this.repeatButton.setTag(null);
        this.setRootTag(mRoot);
        // Called last, because the rebind it requests reads every view field set above.
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings includes 0x80, so this alone makes the next pass
            // re-read, re-observe and apply all six values and the click listener.
            this.dirtyFlags = 128L;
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
    public final void setViewModel(final OrderViewModel viewModel) {
        // Stored before bit 0x40 is set so the next pass reads it. A null view model makes that
        // pass unregister all six slots, pass null to the adapters and clear the repeat button's
        // listener.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x40L;
        }
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, Object object, final int fieldId) {
        // Slot numbers come from executeBindings: 0 back button, 1 footer, 2 progress, 3 repeat
        // button, 4 content, 5 error visibility. Any other slot returns false.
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
            default: {
                return false;
            }
        }
    }

    private boolean markField0Dirty(final int fieldId) {
        // Only fieldId 0 marks the slot; other ids return false and request nothing. The five
        // methods below differ only in their bit.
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

    // Each mask combines the flag of one observed live data with the view model flag (0x40); 0x80 marks a full rebind.
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing the bits under one lock keeps a change made during this pass for the
        // next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final OrderViewModel viewModel = this.viewModel;
        MutableLiveData<Integer> actionVisibility;
        MutableLiveData<Integer> recyclerState;
        MutableLiveData<Integer> progressVisibility;
        MutableLiveData<Integer> repeatVisibility;
        MutableLiveData<Integer> contentVisibility;
        OnClickListenerImpl clickListener;
        MutableLiveData<Integer> emptyVisibility;
        if ((dirtyFlags & 0xFFL) != 0x0L) {
            // Example: a new progress value sets 0x4. Only the 0xC4 masks match, so only the
            // progress live data is re-observed and only progressBar changes. setViewModel sets
            // 0x40, which matches every mask here.
            if ((dirtyFlags & 0xC1L) != 0x0L) {
                if (viewModel != null) {
                    actionVisibility = viewModel.getBackButtonVisibility();
                } else {
                    actionVisibility = null;
                }
                // Registration follows the value just read: a new view model moves the observer to
                // its live data, and a null one clears the slot.
                this.updateLiveDataRegistration(0, actionVisibility);
            } else {
                actionVisibility = null;
            }
            if ((dirtyFlags & 0xC2L) != 0x0L) {
                if (viewModel != null) {
                    recyclerState = viewModel.getFooterVisibility();
                } else {
                    recyclerState = null;
                }
                this.updateLiveDataRegistration(1, recyclerState);
            } else {
                recyclerState = null;
            }
            if ((dirtyFlags & 0xC4L) != 0x0L) {
                if (viewModel != null) {
                    progressVisibility = viewModel.getProgressVisibility();
                } else {
                    progressVisibility = null;
                }
                this.updateLiveDataRegistration(2, progressVisibility);
            } else {
                progressVisibility = null;
            }
            if ((dirtyFlags & 0xC8L) != 0x0L) {
                if (viewModel != null) {
                    repeatVisibility = viewModel.getRepeatOrderButton();
                } else {
                    repeatVisibility = null;
                }
                this.updateLiveDataRegistration(3, repeatVisibility);
            } else {
                repeatVisibility = null;
            }
            if ((dirtyFlags & 0xD0L) != 0x0L) {
                if (viewModel != null) {
                    contentVisibility = viewModel.getContentVisibility();
                } else {
                    contentVisibility = null;
                }
                this.updateLiveDataRegistration(4, contentVisibility);
            } else {
                contentVisibility = null;
            }
            // The listener depends only on the view model, so only bits 0x40 or 0x80 refresh it;
            // otherwise the local stays null.
            if ((dirtyFlags & 0xC0L) != 0x0L && viewModel != null) {
                clickListener = this.clickListener;
                if (clickListener == null) {
                    clickListener = new OnClickListenerImpl();
                    this.clickListener = clickListener;
                }
                clickListener.viewModel = viewModel;
                if (viewModel == null) {
                    clickListener = null;
                }
            } else {
                clickListener = null;
            }
            if ((dirtyFlags & 0xE0L) != 0x0L) {
                if (viewModel != null) {
                    emptyVisibility = viewModel.getErrorVisibility();
                } else {
                    emptyVisibility = null;
                }
                this.updateLiveDataRegistration(5, emptyVisibility);
            } else {
                emptyVisibility = null;
            }
        } else {
            emptyVisibility = null;
            actionVisibility = null;
            recyclerState = null;
            contentVisibility = null;
            clickListener = null;
            progressVisibility = null;
            repeatVisibility = null;
        }
        if ((dirtyFlags & 0xC1L) != 0x0L) {
            BindingAdapterKt.bindVisibility(this.actionButton, actionVisibility);
        }
        if ((dirtyFlags & 0xD0L) != 0x0L) {
            BindingAdapterKt.bindVisibility(this.contentGroup, contentVisibility);
        }
        if ((dirtyFlags & 0xE0L) != 0x0L) {
            BindingAdapterKt.bindVisibility(this.emptyGroup, emptyVisibility);
        }
        if ((dirtyFlags & 0xC4L) != 0x0L) {
            BindingAdapterKt.bindVisibility(this.progressBar, progressVisibility);
        }
        // The footer visibility value goes to bindRecyclerState on the recycler view, not to a
        // visibility adapter.
        if ((dirtyFlags & 0xC2L) != 0x0L) {
            BindingAdapterKt.bindRecyclerState(this.recyclerView, recyclerState);
        }
        if ((dirtyFlags & 0xC8L) != 0x0L) {
            BindingAdapterKt.bindVisibility(this.repeatButton, repeatVisibility);
        }
        // Guarded by the view model bits alone, so a null view model leaves the repeat button with
        // no click listener.
        if ((dirtyFlags & 0xC0L) != 0x0L) {
            this.repeatButton.setOnClickListener(clickListener);
        }
    }

    /**
     * Calls onRepeatOrder on the view model held when the click happens; the clicked view itself
     * is not used.
     */
    public static class OnClickListenerImpl implements View.OnClickListener
    {
        OrderViewModel viewModel;

        @Override
        public void onClick(View view) {
            OrderViewModel viewModel = this.viewModel;
            viewModel.onRepeatOrder();
        }
    }

}
