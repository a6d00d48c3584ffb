/*
 * Holds the sixteen views of the pizza_item_fragment layout as final fields, together with a
 * bindable PizzaItemsViewModel. Views are handed in once through the constructor and never
 * reassigned, so callers reach them directly after inflate or bind. The model enters only through
 * the abstract setViewModel, which setVariable also calls. Here the model field is named viewModel
 * rather than mViewModel, and there is no setModel alias.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ellenia.direto.viewmodel.PizzaItemsViewModel;
import com.ellenia.kandoSushi.R;

public abstract class PizzaItemFragmentBinding extends ViewDataBinding {
  /**
   * contentGroup and emptyGroup are ConstraintLayout Group helpers, so a visibility set on either
   * applies to every view that group references.
   */
  @NonNull
  public final Group contentGroup;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final View emptyBackground;

  @NonNull
  public final Group emptyGroup;

  @NonNull
  public final TextView emptyViewText;

  @NonNull
  public final TextView extrasTab;

  @NonNull
  public final TextView flavorsTab;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ImageView imageEmptyView;

  /**
   * loading, like emptyBackground and tabIndicator, is typed only as View, so just the base View
   * API is available without a cast.
   */
  @NonNull
  public final View loading;

  @NonNull
  public final Button nextStepButton;

  @NonNull
  public final RecyclerView pizzaItemRecyclerView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final View tabIndicator;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected PizzaItemsViewModel viewModel;

  protected PizzaItemFragmentBinding(Object _bindingComponent, View _root,
      Group contentGroup,
      TextView descriptionText,
      View emptyBackground,
      Group emptyGroup,
      TextView emptyViewText,
      TextView extrasTab,
      TextView flavorsTab,
      ConstraintLayout headerLayout,
      ImageView headerImage,
      ImageView imageEmptyView,
      View loading,
      Button nextStepButton,
      RecyclerView pizzaItemRecyclerView,
      TextView subtitleText,
      View tabIndicator,
      Toolbar toolbar) {
    // Six observable slots are reserved for the concrete subclass.
    super(_bindingComponent, _root, 6);
    this.contentGroup = contentGroup;
    this.descriptionText = descriptionText;
    this.emptyBackground = emptyBackground;
    this.emptyGroup = emptyGroup;
    this.emptyViewText = emptyViewText;
    this.extrasTab = extrasTab;
    this.flavorsTab = flavorsTab;
    this.headerLayout = headerLayout;
    this.headerImage = headerImage;
    this.imageEmptyView = imageEmptyView;
    this.loading = loading;
    this.nextStepButton = nextStepButton;
    this.pizzaItemRecyclerView = pizzaItemRecyclerView;
    this.subtitleText = subtitleText;
    this.tabIndicator = tabIndicator;
    this.toolbar = toolbar;
  }

  /**
   * Abstract, so the concrete binding decides how a new model is stored and rebound. setVariable
   * delegates here.
   */
  public abstract void setViewModel(@Nullable PizzaItemsViewModel viewModel);

  @Nullable
  public PizzaItemsViewModel getViewModel() {
    return viewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only the viewModel id is accepted. A wrong value type throws ClassCastException, and any
    // other id returns false.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((PizzaItemsViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static PizzaItemFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.pizza_item_fragment, root, attachToRoot);
  }

  @NonNull
  public static PizzaItemFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, with no container layout params.
    return DataBindingUtil.inflate(inflater, R.layout.pizza_item_fragment, null, false);
  }

  public static PizzaItemFragmentBinding bind(@NonNull View view) {
    // Expects a view inflated from pizza_item_fragment and casts the base result to this type.
    return (PizzaItemFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pizza_item_fragment);
  }
}
