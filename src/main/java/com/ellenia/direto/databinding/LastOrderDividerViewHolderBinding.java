/*
 * Holds one LastOrderDividerViewModel variable, in mViewModel, for the
 * last_order_divider_view_holder layout. setModel and getModel are aliases of setViewModel and
 * getViewModel over the same field. setVariable routes the BR.viewModel id to the same setter, so
 * every setting path ends in the subclass's setViewModel.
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
import com.ellenia.direto.holders.viewmodel.LastOrderDividerViewModel;
import com.ellenia.kandoSushi.R;

public abstract class LastOrderDividerViewHolderBinding extends ViewDataBinding {
  @Bindable
  protected LastOrderDividerViewModel mViewModel;

  protected LastOrderDividerViewHolderBinding(Object _bindingComponent, View _root) {
    // One local field, matching the single slot, id 0, that LastOrderDividerViewHolderBindingImpl
    // uses to observe the caption.
    super(_bindingComponent, _root, 1);
  }

  public abstract void setViewModel(@Nullable LastOrderDividerViewModel viewModel);

  @Nullable
  public LastOrderDividerViewModel getViewModel() {
    return mViewModel;
  }

  public void setModel(@Nullable LastOrderDividerViewModel model) {
    // Forwards to setViewModel, so the dirty bit and the rebind request in the subclass also apply
    // through this alias.
    setViewModel(model);
  }

  @Nullable
  public LastOrderDividerViewModel getModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Ids that do not match return false; null passes the cast.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((LastOrderDividerViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static LastOrderDividerViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.last_order_divider_view_holder, root, attachToRoot);
  }

  @NonNull
  public static LastOrderDividerViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.last_order_divider_view_holder, null, false);
  }

  public static LastOrderDividerViewHolderBinding bind(@NonNull View view) {
    return (LastOrderDividerViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.last_order_divider_view_holder);
  }
}
