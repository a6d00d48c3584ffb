/*
 * Binds the pizza item screen to a PizzaItemsViewModel. Six LiveData fields drive the toolbar
 * title, the subtitle and description texts, and the visibility of a header layout, a content
 * group and an empty-state group, while the header image gets a fixed shimmer color. Model setters
 * and LiveData callbacks set bits in dirtyFlags and request a rebind. executeBindings takes and
 * clears those bits, re-registers the LiveData whose bit or model changed, and updates only the
 * matching views. Sixteen views are mapped, but only seven are updated here; the rest are only
 * handed to the base binding.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.PizzaItemsViewModel;
import com.ellenia.kandoSushi.R;

public class PizzaItemFragmentBindingImpl extends PizzaItemFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds the id-only views and gives each its slot, 8 to 16; slots 1 to 7 and the root at 0 are
     * the views cast in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading, 8);
        sViewsWithIds.put(R.id.flavorsTab, 9);
        sViewsWithIds.put(R.id.extrasTab, 10);
        sViewsWithIds.put(R.id.tabIndicator, 11);
        sViewsWithIds.put(R.id.nextStepButton, 12);
        sViewsWithIds.put(com.ellenia.direto.R.id.emptyBackground, 13);
        sViewsWithIds.put(com.ellenia.direto.R.id.imageEmptyView, 14);
        sViewsWithIds.put(com.ellenia.direto.R.id.emptyViewText, 15);
        sViewsWithIds.put(R.id.pizzaItemRecyclerView, 16);
    }

    // one bit per observed LiveData, then the view model, then a full rebind
    private long dirtyFlags = -1L;
    // views
    private final ConstraintLayout rootLayout;

    public PizzaItemFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seventeen slots: the root at 0, the bound views at 1 to 7, the id-only views at 8 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private PizzaItemFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base class constructor's order, not slot order, so a swapped slot
        // either fails the cast or binds the wrong view.
        super(bindingComponent, root
                , (Group) bindings[6]
                , (TextView) bindings[4]
                , (View) bindings[13]
                , (Group) bindings[7]
                , (TextView) bindings[15]
                , (TextView) bindings[10]
                , (TextView) bindings[9]
                , (ConstraintLayout) bindings[2]
                , (ImageView) bindings[3]
                , (ImageView) bindings[14]
                , (View) bindings[8]
                , (Button) bindings[12]
                , (RecyclerView) bindings[16]
                , (TextView) bindings[5]
                , (View) bindings[11]
                , (Toolbar) bindings[1]
        );
        this.contentGroup.setTag(null);
        this.descriptionText.setTag(null);
        this.emptyGroup.setTag(null);
        this.headerLayout.setTag(null);
        this.headerImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.toolbar.setTag(null);
        // Links the root view to this binding, and invalidateAll follows so the first pass finds
        // every field already assigned.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Setting only 0x80 is enough: it is in every mask in executeBindings and is the only
            // bit that applies the header image color.
            this.dirtyFlags = 0x80L;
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
    public final void setViewModel(PizzaItemsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x40 is in all six field masks, so the next pass reads and registers all six
            // LiveData fields of the new model.
            this.dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int variableId) {
        // localFieldId matches the index given to updateLiveDataRegistration: 0 header, 1
        // description, 2 subtitle, 3 content, 4 empty, 5 title. Unknown ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelHeaderVisible(variableId);
            case 1:
                return onChangeViewModelDescription(variableId);
            case 2:
                return onChangeViewModelSubtitle(variableId);
            case 3:
                return onChangeViewModelContentVisible(variableId);
            case 4:
                return onChangeViewModelEmptyVisible(variableId);
            case 5:
                return onChangeViewModelTitle(variableId);
        }
        return false;
    }

    private boolean onChangeViewModelHeaderVisible(int variableId) {
        // As in each handler below, only variableId 0 (the whole value changed) sets the field's
        // bit and asks for a rebind.
        switch (variableId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeViewModelDescription(int variableId) {
        switch (variableId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeViewModelSubtitle(int variableId) {
        switch (variableId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeViewModelContentVisible(int variableId) {
        switch (variableId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeViewModelEmptyVisible(int variableId) {
        switch (variableId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeViewModelTitle(int variableId) {
        switch (variableId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear under the lock, so changes made during this pass set new bits and are
            // picked up by a later pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        MutableLiveData<Boolean> viewModelHeaderVisible = null;
        MutableLiveData<String> viewModelDescription = null;
        MutableLiveData<String> viewModelSubtitle = null;
        MutableLiveData<Boolean> viewModelContentVisible = null;
        MutableLiveData<Boolean> viewModelEmptyVisible = null;
        MutableLiveData<String> viewModelTitle = null;

        PizzaItemsViewModel viewModel = this.viewModel;

        // 0xff covers all eight bits. Each inner mask is one field bit plus 0x40 and 0x80, for
        // example 0xe0 = 0x80 | 0x40 | 0x20 for the title.
        if ((dirtyFlags & 0xffL) != 0) {
            if ((dirtyFlags & 0xc1L) != 0) {
                if (viewModel != null) {
                    viewModelHeaderVisible = viewModel.headerVisible;
                }
                // With no view model the local stays null, and registering null drops the observer
                // left on the old model's LiveData.
                updateLiveDataRegistration(0, viewModelHeaderVisible);
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                if (viewModel != null) {
                    // The description comes from getHint, the subtitle from getCounterText and the
                    // title from getItemName; the local names follow the views, not the model's
                    // getters.
                    viewModelDescription = viewModel.getHint();
                }
                updateLiveDataRegistration(1, viewModelDescription);
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                if (viewModel != null) {
                    viewModelSubtitle = viewModel.getCounterText();
                }
                updateLiveDataRegistration(2, viewModelSubtitle);
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                if (viewModel != null) {
                    viewModelContentVisible = viewModel.getContentVisible();
                }
                updateLiveDataRegistration(3, viewModelContentVisible);
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                if (viewModel != null) {
                    viewModelEmptyVisible = viewModel.getEmptyVisible();
                }
                updateLiveDataRegistration(4, viewModelEmptyVisible);
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                if (viewModel != null) {
                    viewModelTitle = viewModel.getItemName();
                }
                updateLiveDataRegistration(5, viewModelTitle);
            }
        }

        // Each update repeats its read mask, so the LiveData it passes was read in this pass. A
        // content-visibility change alone (0x8) rebinds only contentGroup.
        if ((dirtyFlags & 0xc8L) != 0) {
            BindingAdapterKt.bindVisibility(this.contentGroup, viewModelContentVisible);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            BindingAdapterKt.bindText(this.descriptionText, viewModelDescription);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            BindingAdapterKt.bindVisibility(this.emptyGroup, viewModelEmptyVisible);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            BindingAdapterKt.bindVisibility(this.headerLayout, viewModelHeaderVisible);
        }
        // Only 0x80 applies this color, so neither a new model nor a LiveData value repaints the
        // header image. The color is resolved through the headerImage view's resources.
        if ((dirtyFlags & 0x80L) != 0) {
            BindingAdapterKt.bindColor(this.headerImage, Integer.valueOf(getColorFromResource(headerImage, R.color.shimmer_color)));
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            BindingAdapterKt.bindText(this.subtitleText, viewModelSubtitle);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            BindingAdapterKt.bindTitle(this.toolbar, viewModelTitle);
        }
    }
}
