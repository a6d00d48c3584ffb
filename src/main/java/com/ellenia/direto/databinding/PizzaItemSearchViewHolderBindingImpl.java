/*
 * Binds a pizza search header row to a PizzaItemSearchViewModel. Only contentVisible is observed,
 * and it drives contentLayout through bindShown. The rest is fixed styling: tinted backgrounds for
 * the back, search and clear buttons and a color for the categories icon, applied only on a full
 * rebind. setViewModel and the LiveData callback set bits that executeBindings takes, clears and
 * acts on.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.helpers.DrawableHelper;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.PizzaItemSearchViewModel;
import com.ellenia.kandoSushi.R;

public class PizzaItemSearchViewHolderBindingImpl extends PizzaItemSearchViewHolderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.categoriesSpinner, 6);
        sViewsWithIds.put(R.id.categoriesGroup, 7);
        sViewsWithIds.put(R.id.searchGroup, 8);
        sViewsWithIds.put(R.id.search, 9);
    }

    // one bit per observed LiveData, then the view model, then a full rebind
    private long dirtyFlags = -1L;
    // views
    private final FrameLayout rootLayout;

    public PizzaItemSearchViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Ten slots: the root FrameLayout at 0, bound views at 1 to 5, id-only views at 6 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private PizzaItemSearchViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
                , (Button) bindings[4]
                , (Group) bindings[7]
                , (ImageView) bindings[2]
                , (Spinner) bindings[6]
                , (Button) bindings[5]
                , (ConstraintLayout) bindings[1]
                , (EditText) bindings[9]
                , (ConstraintLayout) bindings[8]
                , (Button) bindings[3]
        );
        this.backButton.setTag(null);
        this.categoriesIcon.setTag(null);
        this.clearButton.setTag(null);
        this.contentLayout.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.searchButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x4 alone selects the fixed styling and, since it lies inside mask 0x7, the
            // contentVisible read as well.
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void setViewModel(PizzaItemSearchViewModel viewModel) {
        this.viewModel = viewModel;
        // 0x2 falls only in mask 0x7, so a new model re-registers contentVisible and reapplies
        // bindShown but leaves the button styling as it was.
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int variableId) {
        // Only local field 0, contentVisible, is ever registered; any other id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelContentVisible(variableId);
        }
        return false;
    }

    private boolean onChangeViewModelContentVisible(int variableId) {
        switch (variableId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        MutableLiveData<Boolean> viewModelContentVisible = null;

        PizzaItemSearchViewModel viewModel = this.viewModel;

        // 0x7 is every bit, so any pending change re-reads contentVisible. A value change alone
        // (0x1) re-registers the same LiveData, and a null model registers null, dropping the old
        // observer.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelContentVisible = viewModel.contentVisible;
            }
            updateLiveDataRegistration(0, viewModelContentVisible);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // View.setBackground exists from API 16, so below that level the back and search
            // buttons keep their layout backgrounds. The clear button goes through
            // ViewBindingAdapter.setBackground, which handles the API level itself.
            if (ViewDataBinding.getBuildSdkInt() >= 16) {
                this.backButton.setBackground(DrawableHelper.tint(getDrawableFromResource(this.backButton, R.drawable.ic_arrow_back)));
                this.searchButton.setBackground(DrawableHelper.tint(getDrawableFromResource(this.searchButton, R.drawable.ic_search)));
            }
            BindingAdapterKt.bindColor(this.categoriesIcon, Integer.valueOf(getColorFromResource(categoriesIcon, R.color.darkGray)));
            // Unlike the two buttons above, the clear icon passes an explicit pinkishGrey color to
            // the two-argument tint.
            ViewBindingAdapter.setBackground(this.clearButton, DrawableHelper.tint(getDrawableFromResource(this.clearButton, R.drawable.ic_clear_circle), getColorFromResource(clearButton, R.color.pinkishGrey)));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Shares mask 0x7 with the read above, so the value passed here is the LiveData
            // registered in this pass, or null without a model.
            BindingAdapterKt.bindShown(this.contentLayout, viewModelContentVisible);
        }
    }
}
