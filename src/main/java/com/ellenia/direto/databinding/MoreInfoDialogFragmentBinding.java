/*
 * Gives typed, non-null access to the views of the more_info_dialog_fragment layout, which include
 * text fields, icons, containers, ConstraintLayout groups and guidelines, a progress bar, and one
 * bindable MoreInfoDialogViewModel. A caller gets an instance from inflate or bind and then
 * supplies the view model through setViewModel or setVariable. getViewModel returns the stored
 * reference. The view fields are fixed at construction and never change afterwards.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.MoreInfoDialogViewModel;
import com.ellenia.kandoSushi.R;

public abstract class MoreInfoDialogFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView deliveryFee;

  @NonNull
  public final ImageView addressIcon;

  @NonNull
  public final TextView addressLabel;

  @NonNull
  public final ConstraintLayout addressContainer;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final TextView emailValue;

  @NonNull
  public final ConstraintLayout contactsContainer;

  @NonNull
  public final TextView feeEmptyLabel;

  @NonNull
  public final TextView deliveryFeeLabel;

  @NonNull
  public final ConstraintLayout deliveryFeeContainer;

  @NonNull
  public final ImageView deliveryFeeIcon;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView notes;

  /**
   * A ConstraintLayout Group: a visibility or elevation set on it is applied to every view it
   * references. This lets that set of views be toggled together without touching each one.
   */
  @NonNull
  public final Group emailGroup;

  @NonNull
  public final AppCompatImageView emailIcon;

  /**
   * Guidelines are invisible ConstraintLayout anchors. They take part in layout only, as positions
   * other views constrain to.
   */
  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView phoneValue;

  @NonNull
  public final TextView phone;

  @NonNull
  public final TextView waitingTime;

  @NonNull
  public final Group phoneGroup;

  @NonNull
  public final AppCompatImageView phoneIcon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView whatsAppValue;

  @NonNull
  public final ImageView waitingTimeIcon;

  @NonNull
  public final TextView waitingTimeLabel;

  @NonNull
  public final ConstraintLayout waitingTimeContainer;

  @NonNull
  public final TextView whatsApp;

  @NonNull
  public final TextView addressDescription;

  @NonNull
  public final Group whatsAppGroup;

  @NonNull
  public final AppCompatImageView whatsIcon;

  /**
   * The Bindable property slot. It is not written in this class, so its contents depend on the
   * concrete setViewModel.
   */
  @Bindable
  protected MoreInfoDialogViewModel viewModel;

  /**
   * Each parameter is stored in the field of the same name. The parameter order is the contract
   * with the subclass that calls this constructor, so reordering here without matching changes
   * there would swap views of the same type silently.
   */
  protected MoreInfoDialogFragmentBinding(Object _bindingComponent, View _root,
      TextView deliveryFee,
      ImageView addressIcon,
      TextView addressLabel,
      ConstraintLayout addressContainer,
      View firstDivider,
      View secondDivider,
      TextView emailValue,
      ConstraintLayout contactsContainer,
      TextView feeEmptyLabel,
      TextView deliveryFeeLabel,
      ConstraintLayout deliveryFeeContainer,
      ImageView deliveryFeeIcon,
      TextView email,
      TextView notes,
      Group emailGroup,
      AppCompatImageView emailIcon,
      Guideline guidelineBottom,
      Guideline guidelineLeft,
      Guideline guidelineRight,
      Guideline guidelineTop,
      ProgressBar progressBar,
      TextView phoneValue,
      TextView phone,
      TextView waitingTime,
      Group phoneGroup,
      AppCompatImageView phoneIcon,
      TextView subtitle,
      TextView whatsAppValue,
      ImageView waitingTimeIcon,
      TextView waitingTimeLabel,
      ConstraintLayout waitingTimeContainer,
      TextView whatsApp,
      TextView addressDescription,
      Group whatsAppGroup,
      AppCompatImageView whatsIcon) {
    // The third argument is ViewDataBinding's local field count, fifteen for this layout, which
    // sizes its array of observed fields.
    super(_bindingComponent, _root, 15);
    this.deliveryFee = deliveryFee;
    this.addressIcon = addressIcon;
    this.addressLabel = addressLabel;
    this.addressContainer = addressContainer;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.emailValue = emailValue;
    this.contactsContainer = contactsContainer;
    this.feeEmptyLabel = feeEmptyLabel;
    this.deliveryFeeLabel = deliveryFeeLabel;
    this.deliveryFeeContainer = deliveryFeeContainer;
    this.deliveryFeeIcon = deliveryFeeIcon;
    this.email = email;
    this.notes = notes;
    this.emailGroup = emailGroup;
    this.emailIcon = emailIcon;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.progressBar = progressBar;
    this.phoneValue = phoneValue;
    this.phone = phone;
    this.waitingTime = waitingTime;
    this.phoneGroup = phoneGroup;
    this.phoneIcon = phoneIcon;
    this.subtitle = subtitle;
    this.whatsAppValue = whatsAppValue;
    this.waitingTimeIcon = waitingTimeIcon;
    this.waitingTimeLabel = waitingTimeLabel;
    this.waitingTimeContainer = waitingTimeContainer;
    this.whatsApp = whatsApp;
    this.addressDescription = addressDescription;
    this.whatsAppGroup = whatsAppGroup;
    this.whatsIcon = whatsIcon;
  }

  /**
   * Abstract here. The concrete binding decides how the model is stored and when the views are
   * refreshed.
   */
  public abstract void setViewModel(@Nullable MoreInfoDialogViewModel viewModel);

  @Nullable
  public MoreInfoDialogViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Accepts only BR.viewModel and returns true after casting and forwarding the value. A null is
   * forwarded as null, a wrong type throws ClassCastException, and any other id returns false.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((MoreInfoDialogViewModel) variable);
      return true;
    }
    return false;
  }

  /**
   * With attachToRoot true the root is added to the given parent. With false, the parent only
   * supplies layout params.
   */
  @NonNull
  public static MoreInfoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.more_info_dialog_fragment, root, attachToRoot);
  }

  @NonNull
  public static MoreInfoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root comes back unattached and without parent layout params.
    return DataBindingUtil.inflate(inflater, R.layout.more_info_dialog_fragment, null, false);
  }

  /**
   * Attaches a binding to a view already inflated from more_info_dialog_fragment, using the
   * default component. The downcast relies on that layout.
   */
  public static MoreInfoDialogFragmentBinding bind(@NonNull View view) {
    return (MoreInfoDialogFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.more_info_dialog_fragment);
  }
}
