/*
 * Binds the order_address_view_holder layout to a bindable OrderAddressViewModel but exposes no
 * view fields. Callers reach the views only through the binding's root. Instances come from
 * inflate or bind, the model is supplied by setViewModel, setModel or setVariable, and
 * getViewModel and getModel both read mViewModel.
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
import com.ellenia.direto.holders.viewmodel.OrderAddressViewModel;
import com.ellenia.kandoSushi.R;

public abstract class OrderAddressViewHolderBinding extends ViewDataBinding {
  /**
   * Backing field for both getter pairs. It is named mViewModel here, unlike the other bindings,
   * so code outside this class that reads the field directly must use this name.
   */
  @Bindable
  protected OrderAddressViewModel mViewModel;

  /**
   * Only the root is passed. A local field count of one tells ViewDataBinding to reserve one
   * observed-field slot.
   */
  protected OrderAddressViewHolderBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 1);
  }

  public abstract void setViewModel(@Nullable OrderAddressViewModel viewModel);

  @Nullable
  public OrderAddressViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Delegates to setViewModel so both setter names share one path.
   */
  public void setModel(@Nullable OrderAddressViewModel model) {
    setViewModel(model);
  }

  @Nullable
  public OrderAddressViewModel getModel() {
    return mViewModel;
  }

  /**
   * Handles BR.viewModel alone, casting to OrderAddressViewModel and returning true. Other ids
   * return false. A wrong type throws ClassCastException.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((OrderAddressViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static OrderAddressViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.order_address_view_holder, root, attachToRoot);
  }

  @NonNull
  public static OrderAddressViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.order_address_view_holder, null, false);
  }

  public static OrderAddressViewHolderBinding bind(@NonNull View view) {
    return (OrderAddressViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.order_address_view_holder);
  }
}
