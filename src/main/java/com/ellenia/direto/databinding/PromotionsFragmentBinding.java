/*
 * Exposes the promotions_fragment layout's views, seven in all, as final fields and holds a
 * bindable PromotionsViewModel. The fields are assigned once in the constructor, and the model is
 * written only through the abstract setViewModel, which setVariable forwards to. There is no
 * setModel alias here. Instances are created with the inflate overloads or attached to an existing
 * view with bind.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ellenia.direto.viewmodel.PromotionsViewModel;
import com.ellenia.kandoSushi.R;

public abstract class PromotionsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final View emptyBackground;

  @NonNull
  public final ConstraintLayout promotions;

  @NonNull
  public final TextView emptyViewText;

  @NonNull
  public final ProgressBar layoutWrapper;

  @NonNull
  public final RecyclerView layoutLoading;

  /**
   * Each of these fields is non-null and is set only in the constructor.
   */
  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected PromotionsViewModel mViewModel;

  protected PromotionsFragmentBinding(Object _bindingComponent, View _root,
      CoordinatorLayout coordinatorLayout,
      View emptyBackground,
      ConstraintLayout promotions,
      TextView emptyViewText,
      ProgressBar layoutWrapper,
      RecyclerView layoutLoading,
      Toolbar toolbar) {
    // Three observable slots are reserved for the concrete subclass.
    super(_bindingComponent, _root, 3);
    // Assignments run in a different order from the parameters, but each goes to the field of the
    // same name. Callers must still pass views in parameter order.
    this.coordinatorLayout = coordinatorLayout;
    this.emptyBackground = emptyBackground;
    this.layoutWrapper = layoutWrapper;
    this.emptyViewText = emptyViewText;
    this.layoutLoading = layoutLoading;
    this.promotions = promotions;
    this.toolbar = toolbar;
  }

  /**
   * Abstract: the concrete binding stores the model and triggers any rebind.
   */
  public abstract void setViewModel(@Nullable PromotionsViewModel viewModel);

  @Nullable
  public PromotionsViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only the viewModel id is accepted. A wrong value type throws ClassCastException.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((PromotionsViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static PromotionsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.promotions_fragment, root, attachToRoot);
  }

  @NonNull
  public static PromotionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached.
    return DataBindingUtil.inflate(inflater, R.layout.promotions_fragment, null, false);
  }

  public static PromotionsFragmentBinding bind(@NonNull View view) {
    // Expects a view inflated from promotions_fragment and casts the base result to this type.
    return (PromotionsFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.promotions_fragment);
  }
}
