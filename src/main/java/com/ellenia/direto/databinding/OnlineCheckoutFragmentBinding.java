/*
 * Wraps the views of the online_checkout_fragment layout, two images and three texts, together
 * with a bindable OnlineCheckoutViewModel. The factories inflate or bind the layout through
 * DataBindingUtil. The view model is then set through setViewModel or setVariable and read back
 * with getViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.OnlineCheckoutViewModel;
import com.ellenia.kandoSushi.R;

public abstract class OnlineCheckoutFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cardLoading;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final TextView safePlace;

  @NonNull
  public final TextView title;

  @Bindable
  protected OnlineCheckoutViewModel viewModel;

  protected OnlineCheckoutFragmentBinding(Object _bindingComponent, View _root,
      ImageView cardLoading,
      TextView description,
      ImageView lockIcon,
      TextView safePlace,
      TextView title) {
    // A local field count of zero tells ViewDataBinding that this layout has no observed local
    // fields to track.
    super(_bindingComponent, _root, 0);
    this.cardLoading = cardLoading;
    this.description = description;
    this.lockIcon = lockIcon;
    this.safePlace = safePlace;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable OnlineCheckoutViewModel viewModel);

  @Nullable
  public OnlineCheckoutViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Casts and forwards the value only for BR.viewModel, returning true. Any other id returns
   * false. A value that is not an OnlineCheckoutViewModel throws ClassCastException.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((OnlineCheckoutViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static OnlineCheckoutFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.online_checkout_fragment, root, attachToRoot);
  }

  @NonNull
  public static OnlineCheckoutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root gets no parent layout params.
    return DataBindingUtil.inflate(inflater, R.layout.online_checkout_fragment, null, false);
  }

  /**
   * Binds an existing view from online_checkout_fragment through the default component, then
   * downcasts to this type.
   */
  public static OnlineCheckoutFragmentBinding bind(@NonNull View view) {
    return (OnlineCheckoutFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.online_checkout_fragment);
  }
}
