/*
 * Exposes the order_warning_view_holder layout's root LinearLayout as container and holds one
 * bindable OrderWarningViewModel. OrderWarningViewHolderBindingImpl supplies setViewModel and
 * watches three LiveData values of the model. setModel and setVariable forward to setViewModel,
 * and the getters return the same stored model. Instances are created through the static inflate
 * overloads or attached to an existing view with bind.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.holders.viewmodel.OrderWarningViewModel;
import com.ellenia.kandoSushi.R;

public abstract class OrderWarningViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @Bindable
  protected OrderWarningViewModel mViewModel;

  protected OrderWarningViewHolderBinding(Object _bindingComponent, View _root,
      LinearLayout container) {
    // Three observable slots, 0 to 2, matching the slots OrderWarningViewHolderBindingImpl
    // registers for icon, message and textColor.
    super(_bindingComponent, _root, 3);
    this.container = container;
  }

  public abstract void setViewModel(@Nullable OrderWarningViewModel viewModel);

  @Nullable
  public OrderWarningViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Alias pair over the same mViewModel used by setViewModel and getViewModel.
   */
  public void setModel(@Nullable OrderWarningViewModel model) {
    setViewModel(model);
  }

  @Nullable
  public OrderWarningViewModel getModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only the viewModel id is accepted. A value that is not an OrderWarningViewModel throws
    // ClassCastException, and any other id returns false.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((OrderWarningViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static OrderWarningViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.order_warning_view_holder, root, attachToRoot);
  }

  @NonNull
  public static OrderWarningViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return DataBindingUtil.inflate(inflater, R.layout.order_warning_view_holder, null, false);
  }

  public static OrderWarningViewHolderBinding bind(@NonNull View view) {
    return (OrderWarningViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.order_warning_view_holder);
  }
}
