/*
 * Gives typed access to the views of the order_contact_channels_view_holder layout: three buttons,
 * texts, a progress bar, two ConstraintLayouts and a guideline. It keeps one bindable
 * OrderContactChannelsViewModel. The static factories produce the binding, and the model can then
 * be set through setViewModel, setModel or setVariable with BR.viewModel. getViewModel and
 * getModel both return the single stored reference.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.holders.viewmodel.OrderContactChannelsViewModel;
import com.ellenia.kandoSushi.R;

public abstract class OrderContactChannelsViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView contactUs;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final Button mailButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button phoneButton;

  @NonNull
  public final Button whatsappButton;

  /**
   * Not assigned in this class. It holds whatever the concrete setViewModel stores and is read by
   * both getters.
   */
  @Bindable
  protected OrderContactChannelsViewModel viewModel;

  protected OrderContactChannelsViewHolderBinding(Object _bindingComponent, View _root,
      ConstraintLayout constraintLayout,
      TextView contactUs,
      ConstraintLayout contentLayout,
      Guideline guideline,
      ProgressBar loadingProgress,
      Button mailButton,
      TextView messageText,
      Button phoneButton,
      Button whatsappButton) {
    // Six is ViewDataBinding's local field count for this layout. It sizes the observer slots the
    // base class keeps.
    super(_bindingComponent, _root, 6);
    this.constraintLayout = constraintLayout;
    this.contactUs = contactUs;
    this.contentLayout = contentLayout;
    this.guideline = guideline;
    this.loadingProgress = loadingProgress;
    this.mailButton = mailButton;
    this.messageText = messageText;
    this.phoneButton = phoneButton;
    this.whatsappButton = whatsappButton;
  }

  public abstract void setViewModel(@Nullable OrderContactChannelsViewModel viewModel);

  @Nullable
  public OrderContactChannelsViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Thin alias that calls setViewModel, so both setter names write the same state.
   */
  public void setModel(@Nullable OrderContactChannelsViewModel model) {
    setViewModel(model);
  }

  @Nullable
  public OrderContactChannelsViewModel getModel() {
    return viewModel;
  }

  /**
   * Accepts BR.viewModel only: the value is cast, forwarded, and true is returned. Any other id
   * returns false and leaves the binding as it was. A null passes through, and a wrong type throws
   * ClassCastException.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((OrderContactChannelsViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static OrderContactChannelsViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.order_contact_channels_view_holder, root, attachToRoot);
  }

  @NonNull
  public static OrderContactChannelsViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and attachToRoot false, so the root is neither attached nor given parent layout
    // params.
    return DataBindingUtil.inflate(inflater, R.layout.order_contact_channels_view_holder, null, false);
  }

  /**
   * Binds a view already inflated from order_contact_channels_view_holder, using the default
   * component, and downcasts to this type.
   */
  public static OrderContactChannelsViewHolderBinding bind(@NonNull View view) {
    return (OrderContactChannelsViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.order_contact_channels_view_holder);
  }
}
