/*
 * Binds the pizza_item_category_view_holder layout to a PizzaItemCategoryViewModel. No child views
 * are exposed as fields, so only the root held by the base class is reachable. The abstract
 * setViewModel is the single entry point for the model: setModel and setVariable forward to it,
 * while getViewModel and getModel return the same stored field. Instances come from the inflate
 * overloads or from bind.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.PizzaItemCategoryViewModel;
import com.ellenia.kandoSushi.R;

public abstract class PizzaItemCategoryViewHolderBinding extends ViewDataBinding {
  @Bindable
  protected PizzaItemCategoryViewModel mViewModel;

  protected PizzaItemCategoryViewHolderBinding(Object _bindingComponent, View _root) {
    // One observable slot is reserved for the concrete subclass.
    super(_bindingComponent, _root, 1);
  }

  public abstract void setViewModel(@Nullable PizzaItemCategoryViewModel viewModel);

  @Nullable
  public PizzaItemCategoryViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * setModel and getModel are aliases over mViewModel.
   */
  public void setModel(@Nullable PizzaItemCategoryViewModel model) {
    setViewModel(model);
  }

  @Nullable
  public PizzaItemCategoryViewModel getModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true only for the viewModel id. A wrong value type throws ClassCastException at the
    // cast.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((PizzaItemCategoryViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static PizzaItemCategoryViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.pizza_item_category_view_holder, root, attachToRoot);
  }

  @NonNull
  public static PizzaItemCategoryViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and gets no container layout params.
    return DataBindingUtil.inflate(inflater, R.layout.pizza_item_category_view_holder, null, false);
  }

  public static PizzaItemCategoryViewHolderBinding bind(@NonNull View view) {
    // The view must already hold the pizza_item_category_view_holder layout, and the result is
    // cast to this type.
    return (PizzaItemCategoryViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pizza_item_category_view_holder);
  }
}
