/*
 * Exposes the views of the pizza_item_search_view_holder layout, nine in all, as final fields and
 * holds a bindable PizzaItemSearchViewModel. The constructor assigns every field once. The model
 * is set only through the abstract setViewModel, reached directly or through setModel and
 * setVariable, and read back through getViewModel or getModel. Instances are created with the
 * inflate overloads or attached to an existing view with bind.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.PizzaItemSearchViewModel;
import com.ellenia.kandoSushi.R;

public abstract class PizzaItemSearchViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final Button backButton;

  /**
   * categoriesGroup is a ConstraintLayout Group, so its visibility applies to each view it
   * references. searchGroup and contentLayout are ConstraintLayout containers instead.
   */
  @NonNull
  public final Group categoriesGroup;

  @NonNull
  public final ImageView categoriesIcon;

  @NonNull
  public final Spinner categoriesSpinner;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * search is an EditText, so its current text can be read straight from this field.
   */
  @NonNull
  public final EditText search;

  @NonNull
  public final ConstraintLayout searchGroup;

  @NonNull
  public final Button searchButton;

  /**
   * This binding names its model field viewModel; both getter pairs return it.
   */
  @Bindable
  protected PizzaItemSearchViewModel viewModel;

  protected PizzaItemSearchViewHolderBinding(Object _bindingComponent, View _root,
      Button backButton,
      Group categoriesGroup,
      ImageView categoriesIcon,
      Spinner categoriesSpinner,
      Button clearButton,
      ConstraintLayout contentLayout,
      EditText search,
      ConstraintLayout searchGroup,
      Button searchButton) {
    // One observable slot is reserved for the concrete subclass.
    super(_bindingComponent, _root, 1);
    this.backButton = backButton;
    this.categoriesGroup = categoriesGroup;
    this.categoriesIcon = categoriesIcon;
    this.categoriesSpinner = categoriesSpinner;
    this.clearButton = clearButton;
    this.contentLayout = contentLayout;
    this.search = search;
    this.searchGroup = searchGroup;
    this.searchButton = searchButton;
  }

  public abstract void setViewModel(@Nullable PizzaItemSearchViewModel viewModel);

  @Nullable
  public PizzaItemSearchViewModel getViewModel() {
    return viewModel;
  }

  /**
   * setModel and getModel are aliases over the same viewModel field.
   */
  public void setModel(@Nullable PizzaItemSearchViewModel model) {
    setViewModel(model);
  }

  @Nullable
  public PizzaItemSearchViewModel getModel() {
    return viewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true only for the viewModel id. A value of another type throws ClassCastException
    // here.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((PizzaItemSearchViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static PizzaItemSearchViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.pizza_item_search_view_holder, root, attachToRoot);
  }

  @NonNull
  public static PizzaItemSearchViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and lacks container layout params.
    return DataBindingUtil.inflate(inflater, R.layout.pizza_item_search_view_holder, null, false);
  }

  public static PizzaItemSearchViewHolderBinding bind(@NonNull View view) {
    // The view must come from pizza_item_search_view_holder, and the base result is cast to this
    // type.
    return (PizzaItemSearchViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pizza_item_search_view_holder);
  }
}
