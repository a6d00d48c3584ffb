/*
 * Binds an order-promotions row to an OrderPromotionsViewModel, so that five LiveData fields drive
 * a loading spinner, a message text, a progress text and the visibility of a content layout and a
 * promotion group. setViewModel and LiveData callbacks (arriving through onFieldChange) set bits
 * in dirtyFlags and request a rebind. executeBindings then takes and clears those bits,
 * re-registers the LiveData whose bit or whose model changed, and updates only the matching views.
 * Because every field read is also keyed to the view-model bit, swapping the model moves
 * observation to the new model's LiveData on the next pass.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.R;
import com.ellenia.direto.holders.viewmodel.OrderPromotionsViewModel;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.widgets.DoubleProgressBar;

public class OrderPromotionsViewHolderBindingImpl extends OrderPromotionsViewHolderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds the views that carry no binding expression and gives each its slot, 6 to 11, in the
     * bindings array; slots 0 to 5 are the views cast in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guidelineTop, 6);
        sViewsWithIds.put(R.id.guidelineBottom, 7);
        sViewsWithIds.put(R.id.guidelineLeft, 8);
        sViewsWithIds.put(R.id.guidelineRight, 9);
        sViewsWithIds.put(com.ellenia.kandoSushi.R.id.progressBar, 10);
        sViewsWithIds.put(R.id.loyalty_title, 11);
    }

    // one bit per observed LiveData, then the view model, then a full rebind
    private long dirtyFlags = -1L;
    // views
    private final ConstraintLayout contentLayout;
    private final ConstraintLayout rootLayout;
    private final Group promoGroup;

    public OrderPromotionsViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twelve slots cover the root (0), the five bound views (1 to 5) and the six id-only views
        // (6 to 11).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    /**
     * Passes the mapped views to the base binding in its constructor's argument order, not slot
     * order, so a wrong slot here fails at the cast or wires the wrong view.
     */
    private OrderPromotionsViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
                , (TextView) bindings[3]
                , (Guideline) bindings[7]
                , (Guideline) bindings[8]
                , (Guideline) bindings[9]
                , (Guideline) bindings[6]
                , (ProgressBar) bindings[1]
                , (TextView) bindings[11]
                , (DoubleProgressBar) bindings[10]
                , (TextView) bindings[4]
        );
        // Each bound view's tag is cleared once its slot has been filled.
        this.messageText.setTag(null);
        this.loadingProgress.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.promoGroup = (Group) bindings[5];
        this.promoGroup.setTag(null);
        this.progressText.setTag(null);
        // Links the root view to this binding so the binding can be found from the view.
        setRootTag(root);
        // Must come after every field is assigned, because the pass it schedules dereferences
        // them.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, since 0x40 sits in every mask in executeBindings and so
            // already selects every view.
            this.dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit counts as pending, including the initial all-ones value.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void setViewModel(OrderPromotionsViewModel viewModel) {
        // The model is stored before bit 0x20 is set, so the scheduled pass reads the new model.
        // 0x20 is in all five field masks, so all five LiveData fields are re-read and
        // re-registered.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int variableId) {
        // localFieldId is the index given to updateLiveDataRegistration: 0 promo group, 1 message,
        // 2 progress text, 3 loading, 4 content. Any other id returns false, so nothing is
        // rebound.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelPromoGroupVisible(variableId);
            case 1:
                return onChangeViewModelMessage(variableId);
            case 2:
                return onChangeViewModelProgressText(variableId);
            case 3:
                return onChangeViewModelLoading(variableId);
            case 4:
                return onChangeViewModelContentVisible(variableId);
        }
        return false;
    }

    private boolean onChangeViewModelPromoGroupVisible(int variableId) {
        // Only variableId 0, meaning the whole value changed, sets bit 0x1 and returns true to ask
        // for a rebind. The next four handlers follow the same rule with 0x2, 0x4, 0x8 and 0x10.
        switch (variableId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeViewModelMessage(int variableId) {
        switch (variableId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeViewModelProgressText(int variableId) {
        switch (variableId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeViewModelLoading(int variableId) {
        switch (variableId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeViewModelContentVisible(int variableId) {
        switch (variableId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives while views are updating
        // sets fresh bits and causes another pass, instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        OrderPromotionsViewModel viewModel = this.viewModel;
        MutableLiveData<Boolean> viewModelPromoGroupVisible = null;
        MutableLiveData<CharSequence> viewModelProgressText = null;
        MutableLiveData<Boolean> viewModelLoading = null;
        MutableLiveData<String> viewModelMessage = null;
        MutableLiveData<Boolean> viewModelContentVisible = null;

        // 0x7f is the union of all seven bits. Each inner mask is one field bit plus 0x20 and
        // 0x40, for example 0x61 = 0x40 | 0x20 | 0x1.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                if (viewModel != null) {
                    viewModelPromoGroupVisible = viewModel.promoGroupVisible;
                }
                // With no view model the local stays null, and registering null drops any observer
                // left on the earlier model's LiveData.
                updateLiveDataRegistration(0, viewModelPromoGroupVisible);
            }
            if ((dirtyFlags & 0x62L) != 0) {
                if (viewModel != null) {
                    viewModelMessage = viewModel.message;
                }
                updateLiveDataRegistration(1, viewModelMessage);
            }
            if ((dirtyFlags & 0x64L) != 0) {
                if (viewModel != null) {
                    viewModelProgressText = viewModel.progressText;
                }
                updateLiveDataRegistration(2, viewModelProgressText);
            }
            if ((dirtyFlags & 0x68L) != 0) {
                if (viewModel != null) {
                    viewModelLoading = viewModel.loading;
                }
                updateLiveDataRegistration(3, viewModelLoading);
            }
            if ((dirtyFlags & 0x70L) != 0) {
                if (viewModel != null) {
                    viewModelContentVisible = viewModel.contentVisible;
                }
                updateLiveDataRegistration(4, viewModelContentVisible);
            }
        }

        // Each update repeats its read mask, so the LiveData it passes was read in this same pass.
        // Example: a new message sets only 0x2, 0x62 matches, and only messageText is rebound.
        if ((dirtyFlags & 0x62L) != 0) {
            BindingAdapterKt.bindText(this.messageText, viewModelMessage);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // The spinner and both containers take Boolean LiveData through bindVisibility, while
            // the progress text is bound as a CharSequence through bindCharSequence.
            BindingAdapterKt.bindVisibility(this.loadingProgress, viewModelLoading);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            BindingAdapterKt.bindVisibility(this.contentLayout, viewModelContentVisible);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            BindingAdapterKt.bindVisibility(this.promoGroup, viewModelPromoGroupVisible);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            BindingAdapterKt.bindCharSequence(this.progressText, viewModelProgressText);
        }
    }
}
