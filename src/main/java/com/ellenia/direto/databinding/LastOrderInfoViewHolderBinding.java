/*
 * Gives typed access to the views of the last_order_info_view_holder layout and holds one
 * LastOrderInfoViewModel variable. The views are the order row's text views, the state and chevron
 * images, the orderLayout container and four guidelines. setViewModel is abstract. setModel
 * forwards to it, and getModel returns the same field as getViewModel, so both names read and
 * write one variable. setVariable maps only the BR.viewModel id onto that setter.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.holders.viewmodel.LastOrderInfoViewModel;
import com.ellenia.kandoSushi.R;

public abstract class LastOrderInfoViewHolderBinding extends ViewDataBinding {
  /**
   * Guidelines draw nothing; they are exposed like any other view that has an id.
   */
  @NonNull
  public final Guideline bottom;

  @NonNull
  public final ImageView chevronImageView;

  @NonNull
  public final Guideline left;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView deliveryStateTextView;

  @NonNull
  public final Guideline right;

  @NonNull
  public final ConstraintLayout orderLayout;

  @NonNull
  public final ImageView stateImageView;

  @NonNull
  public final TextView storeNameTextView;

  @NonNull
  public final TextView text;

  @NonNull
  public final Guideline top;

  @NonNull
  public final TextView totalTextView;

  /**
   * Protected and never written in this class, so getViewModel and getModel both return null until
   * a subclass stores a value.
   */
  @Bindable
  protected LastOrderInfoViewModel viewModel;

  protected LastOrderInfoViewHolderBinding(Object _bindingComponent, View _root,
      Guideline bottom,
      ImageView chevronImageView,
      Guideline left,
      TextView dateTextView,
      TextView deliveryStateTextView,
      Guideline right,
      ConstraintLayout orderLayout,
      ImageView stateImageView,
      TextView storeNameTextView,
      TextView text,
      Guideline top,
      TextView totalTextView) {
    // Five local fields: observer slots 0 to 4 are available for values a subclass may watch.
    super(_bindingComponent, _root, 5);
    this.bottom = bottom;
    this.chevronImageView = chevronImageView;
    this.left = left;
    this.dateTextView = dateTextView;
    this.deliveryStateTextView = deliveryStateTextView;
    this.right = right;
    this.orderLayout = orderLayout;
    this.stateImageView = stateImageView;
    this.storeNameTextView = storeNameTextView;
    this.text = text;
    this.top = top;
    this.totalTextView = totalTextView;
  }

  public abstract void setViewModel(@Nullable LastOrderInfoViewModel viewModel);

  @Nullable
  public LastOrderInfoViewModel getViewModel() {
    return viewModel;
  }

  public void setModel(@Nullable LastOrderInfoViewModel model) {
    // Alias that defers to the abstract setter, so a subclass only has to implement setViewModel.
    setViewModel(model);
  }

  @Nullable
  public LastOrderInfoViewModel getModel() {
    return viewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Null passes the cast, an object of another type throws ClassCastException, and other ids
    // return false.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((LastOrderInfoViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static LastOrderInfoViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to the given parent; with false the parent
    // only supplies layout params.
    return DataBindingUtil.inflate(inflater, R.layout.last_order_info_view_holder, root, attachToRoot);
  }

  @NonNull
  public static LastOrderInfoViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.last_order_info_view_holder, null, false);
  }

  public static LastOrderInfoViewHolderBinding bind(@NonNull View view) {
    return (LastOrderInfoViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.last_order_info_view_holder);
  }
}
