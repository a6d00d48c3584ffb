/*
 * Pairs the order_payment_method_view_holder layout with an OrderPaymentMethodViewModel but
 * exposes no view fields; OrderPaymentMethodViewHolderBindingImpl keeps its views privately. The
 * model lives in mViewModel, and every setter here reaches the abstract setViewModel. Static
 * inflate and bind create instances for the layout.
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
import com.ellenia.direto.holders.viewmodel.OrderPaymentMethodViewModel;
import com.ellenia.kandoSushi.R;

public abstract class OrderPaymentMethodViewHolderBinding extends ViewDataBinding {
  @Bindable
  protected OrderPaymentMethodViewModel mViewModel;

  protected OrderPaymentMethodViewHolderBinding(Object _bindingComponent, View _root) {
    // Three slots match the paymentMethodName, paymentInfo and cardEnd LiveData that the Impl
    // subclass observes at indices 0 to 2.
    super(_bindingComponent, _root, 3);
  }

  public abstract void setViewModel(@Nullable OrderPaymentMethodViewModel viewModel);

  @Nullable
  public OrderPaymentMethodViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Alias of setViewModel; getModel returns the same field as getViewModel.
   */
  public void setModel(@Nullable OrderPaymentMethodViewModel model) {
    setViewModel(model);
  }

  @Nullable
  public OrderPaymentMethodViewModel getModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only BR.viewModel is accepted. Any other id returns false, and a wrongly typed value fails
    // the cast.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((OrderPaymentMethodViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static OrderPaymentMethodViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.order_payment_method_view_holder, root, attachToRoot);
  }

  @NonNull
  public static OrderPaymentMethodViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.order_payment_method_view_holder, null, false);
  }

  public static OrderPaymentMethodViewHolderBinding bind(@NonNull View view) {
    // Attaches a binding to a view inflated from this layout, using the default component.
    return (OrderPaymentMethodViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.order_payment_method_view_holder);
  }
}
