/*
 * Binds a LastOrderInfoViewModel to a past-order row. Five LiveData fields fill the order number,
 * note, total, state icon and order type views, and a click on the order layout asks the parent
 * orders view model to open that order. dirtyFlags holds one bit per observed LiveData (1 to 16),
 * 32 for a new view model and 64 for a full refresh. onFieldChange, setViewModel and invalidateAll
 * set these bits and executeBindings consumes them. Clicks go through one reused
 * OnClickListenerImpl whose viewModel field is repointed on each bind, and the constructor's
 * invalidateAll makes the first pass bind every view, including the tinted chevron.
 */
package com.ellenia.direto.databinding;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.R;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.helpers.DrawableHelper;
import com.ellenia.direto.holders.viewmodel.LastOrderInfoViewModel;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.BaseViewModel;
import com.ellenia.direto.viewmodel.LastOrdersViewModel;

public class LastOrderInfoViewHolderBindingImpl extends LastOrderInfoViewHolderBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Slots 8 to 12 hold the views found by id (a text view and four guidelines). Slots 0 to 7
     * come from the layout's bound views, with the root at 0.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.text, 8);
        VIEW_IDS.put(R.id.left, 9);
        VIEW_IDS.put(R.id.right, 10);
        VIEW_IDS.put(R.id.top, 11);
        VIEW_IDS.put(R.id.bottom, 12);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Created on the first bind with a non-null view model and kept afterwards; only its viewModel
     * field changes between binds.
     */
    private OnClickListenerImpl onClickListener;
    /**
     * Bits: 1 is the note, 2 the order number, 4 the total, 8 the icon and 16 the order type,
     * matching observer slots 0 to 4. 32 means the view model was replaced and 64 means a full
     * refresh.
     */
    private long dirtyFlags = -1L;

    public LastOrderInfoViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, INCLUDES, VIEW_IDS));
    }

    private LastOrderInfoViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (Guideline) bindings[12], (ImageView) bindings[7],
                (Guideline) bindings[9], (TextView) bindings[2],
                (TextView) bindings[1], (Guideline) bindings[10],
                (ConstraintLayout) bindings[6], (ImageView) bindings[4],
                (TextView) bindings[3], (TextView) bindings[8],
                (Guideline) bindings[11], (TextView) bindings[5]);

        chevronImageView.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        storeNameTextView.setTag(null);
        deliveryStateTextView.setTag(null);
        orderLayout.setTag(null);
        stateImageView.setTag(null);
        dateTextView.setTag(null);
        totalTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 64 is part of every mask in executeBindings, so assigning it alone still refreshes
            // every view. It is also the only bit that re-applies the chevron background.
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
    public final void setViewModel(LastOrderInfoViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Setting 32 re-reads all five LiveData and re-targets the click listener, but it
            // leaves the chevron alone, since only bit 64 touches it.
            dirtyFlags |= 32L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    // Called when an observed LiveData changes; marks its dirty bit.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the observer slot given to updateLiveDataRegistration. Returning true
        // tells the base class a rebind is needed.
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
        // Only fieldId 0 marks the slot's bit; any other id is ignored and returns false.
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
            // Reading and clearing under the lock keeps changes made during this pass from being
            // wiped; they set new bits and trigger another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        MutableLiveData<String> itemTotal = null;
        MutableLiveData<String> dateString = null;
        OnClickListenerImpl oViewModelOnClickAndroidViewViewOnClickListener = null;
        MutableLiveData<String> storeName = null;
        MutableLiveData<Drawable> stateImage = null;
        MutableLiveData<String> deliveryState = null;
        LastOrderInfoViewModel viewModel = this.viewModel;

        // Example: when the total changes, dirtyFlags is 4. Since 4 & 100 is 4, only the total is
        // re-read, re-observed and written to totalTextView, and every other mask gives 0.
        if ((dirtyFlags & 127) != 0) {
            if ((dirtyFlags & 97) != 0) {
                dateString = viewModel != null ? viewModel.getNote() : null;
                updateLiveDataRegistration(0, dateString);
            }
            if ((dirtyFlags & 98) != 0) {
                storeName = viewModel != null ? viewModel.getOrderNumber() : null;
                updateLiveDataRegistration(1, storeName);
            }
            // Bound when the view-model or full-refresh bit is set. With a null view model the
            // listener local stays null, and the click handler is removed from orderLayout below.
            if ((dirtyFlags & 96) != 0 && viewModel != null) {
                if (onClickListener == null) {
                    onClickListener = new OnClickListenerImpl();
                }
                // Repointing the shared listener means a recycled row's click always uses the view
                // model bound last.
                onClickListener.viewModel = viewModel;
                oViewModelOnClickAndroidViewViewOnClickListener = viewModel == null ? null : onClickListener;
            }
            if ((dirtyFlags & 100) != 0) {
                itemTotal = viewModel != null ? viewModel.getTotal() : null;
                updateLiveDataRegistration(2, itemTotal);
            }
            if ((dirtyFlags & 104) != 0) {
                stateImage = viewModel != null ? viewModel.getIcon() : null;
                updateLiveDataRegistration(3, stateImage);
            }
            if ((dirtyFlags & 112) != 0) {
                deliveryState = viewModel != null ? viewModel.getOrderType() : null;
                updateLiveDataRegistration(4, deliveryState);
            }
        }
        if ((dirtyFlags & 64) != 0) {
            // Runs only on a full refresh: the chevron drawable is loaded from resources, passed
            // through DrawableHelper.tint and set as the background.
            ViewBindingAdapter.setBackground(chevronImageView, DrawableHelper.tint(
                    getDrawableFromResource(chevronImageView, com.ellenia.kandoSushi.R.drawable.ic_chevron_right_without_padding)));
        }
        if ((dirtyFlags & 98) != 0) {
            BindingAdapterKt.bindText(storeNameTextView, storeName);
        }
        if ((dirtyFlags & 112) != 0) {
            BindingAdapterKt.bindText(deliveryStateTextView, deliveryState);
        }
        if ((dirtyFlags & 96) != 0) {
            // Passing null here clears any earlier listener when no view model is bound.
            orderLayout.setOnClickListener(oViewModelOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 104) != 0) {
            BindingAdapterKt.bindImageDrawable(stateImageView, stateImage);
        }
        if ((dirtyFlags & 97) != 0) {
            BindingAdapterKt.bindText(dateTextView, dateString);
        }
        if ((dirtyFlags & 100) != 0) {
            BindingAdapterKt.bindText(totalTextView, itemTotal);
        }
    }

    /**
     * Click handler kept in a static nested class that holds only the view model, not the binding.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        LastOrderInfoViewModel viewModel;

        @Override
        public void onClick(View view) {
            LastOrderInfoViewModel viewModel = this.viewModel;
            BaseViewModel parentViewModel = viewModel.getOrdersViewModel();
            long orderId = viewModel.getOrderInfo().getOrderId();
            Context context = (Context) BaseViewModel.getApp();
            // Builds the single-order intent from the application context, the order id of the
            // bound order info and the default AppSettings' encoded store value.
            Intent intent = IntentsFactory.createOrderSingleIntent(context, orderId,
                    AppSettings.getDefault().getStoreEncoded(), true);
            // The intent is not started here. It is wrapped together with the number 500 and the
            // bottom_up animation resource, then set on the orders view model's intentForResult
            // LiveData. setValue must run on the main thread, which a click callback does.
            parentViewModel.getIntentForResult().setValue(new BaseViewModel.IntentForResult(intent, 500,
                    Integer.valueOf(com.ellenia.kandoSushi.R.anim.bottom_up)));
        }
    }
}
