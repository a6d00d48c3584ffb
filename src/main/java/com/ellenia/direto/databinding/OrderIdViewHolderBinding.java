/*
 * Binds the order_id_view_holder layout to an OrderIdViewModel but exposes none of the layout's
 * views as fields, so outside code changes that layout's content through the model it assigns. The
 * model is kept in mViewModel and written through the abstract setViewModel, which setModel and
 * setVariable also reach. The static inflate and bind methods produce instances for that layout.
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
import com.ellenia.direto.holders.viewmodel.OrderIdViewModel;
import com.ellenia.kandoSushi.R;

public abstract class OrderIdViewHolderBinding extends ViewDataBinding {
  @Bindable
  protected OrderIdViewModel mViewModel;

  protected OrderIdViewHolderBinding(Object _bindingComponent, View _root) {
    // One observable slot, index 0, is reserved for the subclass to track a single model field.
    super(_bindingComponent, _root, 1);
  }

  public abstract void setViewModel(@Nullable OrderIdViewModel viewModel);

  @Nullable
  public OrderIdViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Alias of setViewModel; getModel returns the same mViewModel as getViewModel.
   */
  public void setModel(@Nullable OrderIdViewModel model) {
    setViewModel(model);
  }

  @Nullable
  public OrderIdViewModel getModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only BR.viewModel is recognised and any other id returns false. A value of the wrong type
    // fails the cast, while null clears the model.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((OrderIdViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static OrderIdViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.order_id_view_holder, root, attachToRoot);
  }

  @NonNull
  public static OrderIdViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.order_id_view_holder, null, false);
  }

  public static OrderIdViewHolderBinding bind(@NonNull View view) {
    // Attaches a binding to a view inflated from order_id_view_holder, using the default
    // component.
    return (OrderIdViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.order_id_view_holder);
  }
}
