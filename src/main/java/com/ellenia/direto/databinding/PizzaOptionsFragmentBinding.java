/*
 * Exposes the pizza_options_fragment layout's views as final fields and holds a bindable
 * PizzaOptionsViewModel. One field, actionsWrapper, is itself a binding for a nested layout rather
 * than a plain view. The abstract setViewModel is the only writer of the model; setVm and
 * setVariable forward to it, while getViewModel and getVm read the same field. Instances come from
 * the inflate overloads or from bind.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ellenia.direto.viewmodel.PizzaOptionsViewModel;
import com.ellenia.kandoSushi.R;

public abstract class PizzaOptionsFragmentBinding extends ViewDataBinding {
  /**
   * A nested binding object, so the views inside that included layout are reached through it
   * rather than from this class.
   */
  @NonNull
  public final ActionsWrapperBinding actionsWrapper;

  @NonNull
  public final TextView extrasTab;

  @NonNull
  public final TextView flavorsTab;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final RecyclerView pizzaOptionsRecyclerView;

  /**
   * Typed only as View, exposing just the base View API without a cast.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected PizzaOptionsViewModel viewModel;

  protected PizzaOptionsFragmentBinding(Object _bindingComponent, View _root,
      ActionsWrapperBinding actionsWrapper,
      TextView extrasTab,
      TextView flavorsTab,
      ConstraintLayout header,
      ImageView headerImage,
      RecyclerView pizzaOptionsRecyclerView,
      View backgroundView,
      Toolbar toolbar) {
    // Two observable slots are reserved for the concrete subclass.
    super(_bindingComponent, _root, 2);
    this.actionsWrapper = actionsWrapper;
    this.extrasTab = extrasTab;
    this.flavorsTab = flavorsTab;
    this.header = header;
    this.headerImage = headerImage;
    this.pizzaOptionsRecyclerView = pizzaOptionsRecyclerView;
    this.backgroundView = backgroundView;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable PizzaOptionsViewModel viewModel);

  @Nullable
  public PizzaOptionsViewModel getViewModel() {
    return viewModel;
  }

  /**
   * setVm and getVm are aliases over the same viewModel field as setViewModel and getViewModel.
   */
  public void setVm(@Nullable PizzaOptionsViewModel vm) {
    setViewModel(vm);
  }

  @Nullable
  public PizzaOptionsViewModel getVm() {
    return viewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only the viewModel id is handled. A wrong value type throws ClassCastException, and other
    // ids return false.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((PizzaOptionsViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static PizzaOptionsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.pizza_options_fragment, root, attachToRoot);
  }

  @NonNull
  public static PizzaOptionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and gets no container layout params.
    return DataBindingUtil.inflate(inflater, R.layout.pizza_options_fragment, null, false);
  }

  public static PizzaOptionsFragmentBinding bind(@NonNull View view) {
    // Expects a view inflated from pizza_options_fragment and casts the result to this type.
    return (PizzaOptionsFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pizza_options_fragment);
  }
}
