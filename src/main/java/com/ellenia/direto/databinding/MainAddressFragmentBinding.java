/*
 * Holds typed references to the views of the main_address_fragment layout, each final and
 * non-null, plus one bindable MainAddressViewModel slot. Instances come from the static inflate or
 * bind factories, which pass the layout id to DataBindingUtil and cast the result to this type. A
 * caller then supplies the view model, either through setViewModel or through setVariable with the
 * BR.viewModel id, and getViewModel reads back whatever was stored.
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
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.MainAddressViewModel;
import com.ellenia.direto.widgets.RoundCornersButton;
import com.ellenia.kandoSushi.R;

public abstract class MainAddressFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView brandName;

  @NonNull
  public final RoundCornersButton buttonDelivery;

  @NonNull
  public final RoundCornersButton buttonTakeout;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final Group containerEmpty;

  @NonNull
  public final Group emptyViewGroup;

  @NonNull
  public final ConstraintLayout imageContainer;

  @NonNull
  public final TextView labelEmpty;

  @NonNull
  public final TextView labelOr;

  @NonNull
  public final View loading;

  @NonNull
  public final Group loadingGroup;

  @NonNull
  public final ImageView rectangularLogo;

  @NonNull
  public final ImageView squareLogo;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewDivider2;

  /**
   * The Bindable annotation lets data binding raise change notifications for this property.
   * Nothing in this class assigns it, so its value is whatever the concrete setViewModel stores.
   */
  @Bindable
  protected MainAddressViewModel viewModel;

  protected MainAddressFragmentBinding(Object _bindingComponent, View _root,
      TextView brandName,
      RoundCornersButton buttonDelivery,
      RoundCornersButton buttonTakeout,
      ConstraintLayout content,
      Group containerEmpty,
      Group emptyViewGroup,
      ConstraintLayout imageContainer,
      TextView labelEmpty,
      TextView labelOr,
      View loading,
      Group loadingGroup,
      ImageView rectangularLogo,
      ImageView squareLogo,
      View viewDivider,
      View viewDivider2) {
    // The third argument is the local field count that ViewDataBinding uses to size its table of
    // observed fields for this layout, here one.
    super(_bindingComponent, _root, 1);
    this.brandName = brandName;
    this.buttonDelivery = buttonDelivery;
    this.buttonTakeout = buttonTakeout;
    this.content = content;
    this.containerEmpty = containerEmpty;
    this.emptyViewGroup = emptyViewGroup;
    this.imageContainer = imageContainer;
    this.labelEmpty = labelEmpty;
    this.labelOr = labelOr;
    this.loading = loading;
    this.loadingGroup = loadingGroup;
    this.rectangularLogo = rectangularLogo;
    this.squareLogo = squareLogo;
    this.viewDivider = viewDivider;
    this.viewDivider2 = viewDivider2;
  }

  public abstract void setViewModel(@Nullable MainAddressViewModel viewModel);

  @Nullable
  public MainAddressViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Only the BR.viewModel id is accepted: the value is cast, forwarded to setViewModel, and true
   * is returned. Any other id returns false and changes nothing. A null value passes the cast and
   * is forwarded as null, while an object of another type throws ClassCastException.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((MainAddressViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static MainAddressFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.main_address_fragment, root, attachToRoot);
  }

  @NonNull
  public static MainAddressFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and attachToRoot false, so the inflated root is left detached and gets
    // no layout params from a parent. Use the three-argument form when those matter.
    return DataBindingUtil.inflate(inflater, R.layout.main_address_fragment, null, false);
  }

  /**
   * Binds an already inflated view with the default binding component. The cast assumes the view
   * was inflated from main_address_fragment.
   */
  public static MainAddressFragmentBinding bind(@NonNull View view) {
    return (MainAddressFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.main_address_fragment);
  }
}
