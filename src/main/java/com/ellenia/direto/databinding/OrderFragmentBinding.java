/*
 * Exposes the order screen's views as final fields set once in the constructor: the toolbar, the
 * recycler list, a progress bar, the action and repeat buttons, the empty-state icon and text, and
 * the content and empty groups. The OrderViewModel sits in a bindable field written through the
 * abstract setViewModel, which setVm and setVariable both call. Instances come from the static
 * inflate or bind methods tied to the order_fragment layout.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ellenia.direto.viewmodel.OrderViewModel;
import com.ellenia.kandoSushi.R;

public abstract class OrderFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  @NonNull
  public final Group contentGroup;

  @NonNull
  public final Group emptyGroup;

  @NonNull
  public final ImageView emptyViewIcon;

  @NonNull
  public final TextView emptyViewText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button repeatButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Screen model, null until assigned; the concrete subclass reads it when it binds the views.
   */
  @Bindable
  protected OrderViewModel viewModel;

  protected OrderFragmentBinding(Object _bindingComponent, View _root,
      Button actionButton,
      Group contentGroup,
      Group emptyGroup,
      ImageView emptyViewIcon,
      TextView emptyViewText,
      ProgressBar progressBar,
      RecyclerView recyclerView,
      Button repeatButton,
      Toolbar toolbar) {
    // Reserves six observable slots for the concrete subclass to watch model fields by index.
    super(_bindingComponent, _root, 6);
    this.actionButton = actionButton;
    this.contentGroup = contentGroup;
    this.emptyGroup = emptyGroup;
    this.emptyViewIcon = emptyViewIcon;
    this.emptyViewText = emptyViewText;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.repeatButton = repeatButton;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable OrderViewModel viewModel);

  @Nullable
  public OrderViewModel getViewModel() {
    return viewModel;
  }

  /**
   * setVm and getVm are aliases over the same field as setViewModel and getViewModel, so either
   * name can be used.
   */
  public void setVm(@Nullable OrderViewModel vm) {
    setViewModel(vm);
  }

  @Nullable
  public OrderViewModel getVm() {
    return viewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only BR.viewModel is handled. Other ids return false, and a non-null value of the wrong type
    // fails the cast.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((OrderViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static OrderFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller places the
    // returned view.
    return DataBindingUtil.inflate(inflater, R.layout.order_fragment, root, attachToRoot);
  }

  @NonNull
  public static OrderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root view is not attached to any parent, so whoever calls this must add it to a
    // hierarchy.
    return DataBindingUtil.inflate(inflater, R.layout.order_fragment, null, false);
  }

  public static OrderFragmentBinding bind(@NonNull View view) {
    // Binds a view already inflated from order_fragment, using the default binding component.
    return (OrderFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.order_fragment);
  }
}
