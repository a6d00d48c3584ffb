/*
 * Binds the user_message_view_holder layout to a UserMessageViewModel and exposes its views: four
 * Guidelines, two ImageViews, two TextViews and a plain View. The model lives in the field
 * viewModel. setVariable forwards the viewModel id to the abstract setViewModel, and getViewModel
 * reads the field back.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.UserMessageViewModel;
import com.ellenia.kandoSushi.R;

public abstract class UserMessageViewHolderBinding extends ViewDataBinding {
  /**
   * Guidelines position constrained views inside a ConstraintLayout and are never drawn.
   */
  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Guideline leftGuideline;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View rectangularLogo;

  @NonNull
  public final Guideline rightGuideline;

  /**
   * getViewModel returns this field as it stands, which is null before any model is stored.
   */
  @Bindable
  protected UserMessageViewModel viewModel;

  protected UserMessageViewHolderBinding(Object _bindingComponent, View _root,
      Guideline bottomGuideline,
      ImageView closeButton,
      TextView subtitleText,
      TextView titleText,
      Guideline guidelineTop,
      ImageView icon,
      Guideline leftGuideline,
      View rectangularLogo,
      Guideline rightGuideline) {
    // Two observable slots are reserved for this layout's expressions.
    super(_bindingComponent, _root, 2);
    this.bottomGuideline = bottomGuideline;
    this.closeButton = closeButton;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.guidelineTop = guidelineTop;
    this.icon = icon;
    this.leftGuideline = leftGuideline;
    this.rectangularLogo = rectangularLogo;
    this.rightGuideline = rightGuideline;
  }

  public abstract void setViewModel(@Nullable UserMessageViewModel viewModel);

  @Nullable
  public UserMessageViewModel getViewModel() {
    return viewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only the viewModel id is handled, and the value must be a UserMessageViewModel or null.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((UserMessageViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static UserMessageViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether root receives the view now or only lends its layout parameters.
    return DataBindingUtil.inflate(inflater, R.layout.user_message_view_holder, root, attachToRoot);
  }

  @NonNull
  public static UserMessageViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.user_message_view_holder, null, false);
  }

  public static UserMessageViewHolderBinding bind(@NonNull View view) {
    return (UserMessageViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.user_message_view_holder);
  }
}
