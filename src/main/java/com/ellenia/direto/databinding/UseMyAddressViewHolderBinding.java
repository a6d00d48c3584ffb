/*
 * Binds the use_my_address_view_holder layout, eleven views including image views, texts and a
 * Button, to a UseMyAddressViewModel. Its bindable field is named model and its setter setModel,
 * yet setVariable matches the viewModel id and forwards it to setModel, so a caller setting it by
 * id must use that id. getModel returns the field as the concrete setModel left it.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.holders.viewmodel.UseMyAddressViewModel;
import com.ellenia.direto.widgets.RoundCornersImageView;
import com.ellenia.kandoSushi.R;

public abstract class UseMyAddressViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final TextView logoTxt;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final ImageView headerBackground;

  @NonNull
  public final View helperView;

  @NonNull
  public final ImageView iconImg;

  @NonNull
  public final RoundCornersImageView logoImg;

  @NonNull
  public final ImageView rectangularLogo;

  @NonNull
  public final Button useAddressButton;

  @NonNull
  public final TextView nameTxt;

  /**
   * Unlike mViewModel in the other holders, this field is named model, and getModel reads it
   * directly.
   */
  @Bindable
  protected UseMyAddressViewModel model;

  protected UseMyAddressViewHolderBinding(Object _bindingComponent, View _root,
      TextView logoTxt,
      ConstraintLayout container,
      View divider,
      TextView titleTxt,
      ImageView headerBackground,
      View helperView,
      ImageView iconImg,
      RoundCornersImageView logoImg,
      ImageView rectangularLogo,
      Button useAddressButton,
      TextView nameTxt) {
    // Eight observable slots are reserved for this layout's expressions.
    super(_bindingComponent, _root, 8);
    this.logoTxt = logoTxt;
    this.container = container;
    this.divider = divider;
    this.titleTxt = titleTxt;
    this.headerBackground = headerBackground;
    this.helperView = helperView;
    this.iconImg = iconImg;
    this.logoImg = logoImg;
    this.rectangularLogo = rectangularLogo;
    this.useAddressButton = useAddressButton;
    this.nameTxt = nameTxt;
  }

  public abstract void setModel(@Nullable UseMyAddressViewModel model);

  @Nullable
  public UseMyAddressViewModel getModel() {
    return model;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The id checked is viewModel even though the setter is setModel. Any other id returns false,
    // and a value of another type fails the cast.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setModel((UseMyAddressViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static UseMyAddressViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the view is added to root at once. With false, root only supplies
    // layout parameters.
    return DataBindingUtil.inflate(inflater, R.layout.use_my_address_view_holder, root, attachToRoot);
  }

  @NonNull
  public static UseMyAddressViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view comes back unattached.
    return DataBindingUtil.inflate(inflater, R.layout.use_my_address_view_holder, null, false);
  }

  public static UseMyAddressViewHolderBinding bind(@NonNull View view) {
    return (UseMyAddressViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.use_my_address_view_holder);
  }
}
