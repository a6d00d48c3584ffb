/*
 * Gives typed access to the order_title_view_holder layout: the logo ImageView plus one bindable
 * OrderTitleViewModel. Instances come from the inflate overloads or from bind on a view already
 * inflated from that layout. The concrete subclass implements setViewModel, and setModel and
 * setVariable both route through it, so every way of assigning the model ends in the same call.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.holders.viewmodel.OrderTitleViewModel;
import com.ellenia.kandoSushi.R;

public abstract class OrderTitleViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView logo;

  @Bindable
  protected OrderTitleViewModel mViewModel;

  protected OrderTitleViewHolderBinding(Object _bindingComponent, View _root,
      ImageView logo) {
    // The 1 passed to the base constructor reserves one observable slot that the concrete subclass
    // may watch.
    super(_bindingComponent, _root, 1);
    this.logo = logo;
  }

  public abstract void setViewModel(@Nullable OrderTitleViewModel viewModel);

  @Nullable
  public OrderTitleViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * setModel and getModel are aliases that write and read the same mViewModel as the viewModel
   * accessors.
   */
  public void setModel(@Nullable OrderTitleViewModel model) {
    setViewModel(model);
  }

  @Nullable
  public OrderTitleViewModel getModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any other variable id returns false so the caller knows the layout does not declare it. A
    // value of the wrong type fails with ClassCastException at this cast.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((OrderTitleViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static OrderTitleViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.order_title_view_holder, root, attachToRoot);
  }

  @NonNull
  public static OrderTitleViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.order_title_view_holder, null, false);
  }

  /**
   * The view must come from order_title_view_holder, and the result of the base bind is cast to
   * this type.
   */
  public static OrderTitleViewHolderBinding bind(@NonNull View view) {
    return (OrderTitleViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.order_title_view_holder);
  }
}
