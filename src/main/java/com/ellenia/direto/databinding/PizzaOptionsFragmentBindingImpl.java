/*
 * Binds the pizza options screen to a PizzaOptionsViewModel and drives an included actions_wrapper
 * binding as a child. The toolbar title follows the model's title LiveData. The header image gets
 * a fixed shimmer color and the background view a solid color from AppSettings, both only on a
 * full rebind. The child is invalidated, checked for pending work and executed together with this
 * binding, after this binding's own views.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.utils.AppSettings;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.OptionsViewModel;
import com.ellenia.direto.viewmodel.PizzaOptionsViewModel;
import com.ellenia.kandoSushi.R;

public class PizzaOptionsFragmentBindingImpl extends PizzaOptionsFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Nine slots; actions_wrapper is included under the root view in slot 0, and its binding
        // lands in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"actions_wrapper"},
                new int[]{4},
                new int[]{R.layout.actions_wrapper});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.ellenia.direto.R.id.header, 5);
        sViewsWithIds.put(R.id.flavorsTab, 6);
        sViewsWithIds.put(R.id.extrasTab, 7);
        sViewsWithIds.put(R.id.pizzaOptionsRecyclerView, 8);
    }

    // one bit per observed field, then the view model, then a full rebind
    private long dirtyFlags = -1L;
    // views
    private final ConstraintLayout rootLayout;

    public PizzaOptionsFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private PizzaOptionsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
                , (ActionsWrapperBinding) bindings[4]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
                , (ConstraintLayout) bindings[5]
                , (ImageView) bindings[2]
                , (RecyclerView) bindings[8]
                , (View) bindings[3]
                , (Toolbar) bindings[1]
        );
        this.headerImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backgroundView.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x8L;
        }
        // The included binding is invalidated too, so a full rebind of this screen also rebinds
        // the actions wrapper.
        this.actionsWrapper.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Pending work in either this binding or the child counts.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.actionsWrapper.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(PizzaOptionsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 is in mask 0xe, so a new model re-registers its title and rebinds the
            // toolbar but leaves both colors alone.
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int variableId) {
        // Local field 0 sets bit 0x1 and field 1 sets 0x2; in each handler only variableId 0
        // counts as a change.
        switch (localFieldId) {
            case 0:
                return onChangeSettingsField(variableId);
            case 1:
                return onChangeViewModelTitle(variableId);
        }
        return false;
    }

    private boolean onChangeSettingsField(int variableId) {
        switch (variableId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeViewModelTitle(int variableId) {
        switch (variableId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x2L;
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
        int settingsColorInt = 0;
        MutableLiveData<String> viewModelTitle = null;

        // The model is read through its OptionsViewModel type, which exposes the title field used
        // below.
        OptionsViewModel viewModel = this.viewModel;

        // The color is read only when 0x8 is set, so a change in AppSettings reaches
        // backgroundView on the next invalidateAll. A title change alone (0x2) leaves
        // settingsColorInt at 0, and the block that would use it is skipped.
        if ((dirtyFlags & 0x8L) != 0) {
            settingsColorInt = AppSettings.getDefault().getColor();
        }
        // 0xe = 0x8 | 0x4 | 0x2. A missing model registers null, dropping the observer on the old
        // title.
        if ((dirtyFlags & 0xeL) != 0) {
            if (viewModel != null) {
                viewModelTitle = viewModel.title;
            }
            updateLiveDataRegistration(1, viewModelTitle);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            BindingAdapterKt.bindColor(this.headerImage, Integer.valueOf(getColorFromResource(headerImage, R.color.shimmer_color)));
            // Converters.convertColorToDrawable wraps the int in a ColorDrawable to use as the
            // background.
            ViewBindingAdapter.setBackground(this.backgroundView, Converters.convertColorToDrawable(settingsColorInt));
        }
        if ((dirtyFlags & 0xeL) != 0) {
            BindingAdapterKt.bindTitle(this.toolbar, viewModelTitle);
        }

        // The child binds after this binding's views in the same pass, whether or not any local
        // bit was set.
        executeBindingsOn(this.actionsWrapper);
    }
}
