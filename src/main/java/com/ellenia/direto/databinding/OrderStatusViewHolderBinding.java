/*
 * Holds references to the order status layout's views, all final and set once in the constructor.
 * They are the title, subtitle, status label, description, highlight, address, checkout and step
 * texts; step images and marker views; two progress bars; a RoundCornersButton; two groups; and
 * four guidelines. Unlike the sibling bindings, the model field is named model and the abstract
 * setter is setModel, with no setViewModel alias. setVariable still keys on BR.viewModel and
 * forwards to setModel. Static inflate and bind create instances for order_status_view_holder.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.holders.viewmodel.OrderStatusViewModel;
import com.ellenia.direto.widgets.RoundCornersButton;
import com.ellenia.kandoSushi.R;

public abstract class OrderStatusViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final Group activeGroup;

  @NonNull
  public final RoundCornersButton directionsButton;

  @NonNull
  public final ImageView approvedImg;

  @NonNull
  public final TextView addressTxt;

  @NonNull
  public final View approvedView;

  @NonNull
  public final TextView descriptionTxt;

  @NonNull
  public final TextView highlightTxt;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final TextView posCheckoutTxt;

  @NonNull
  public final ProgressBar progressApproved;

  @NonNull
  public final ProgressBar progressReady;

  @NonNull
  public final ImageView iconImg;

  @NonNull
  public final TextView preparingTxt;

  @NonNull
  public final View readyView;

  @NonNull
  public final Group buttonGroup;

  @NonNull
  public final TextView statusLabelTxt;

  @NonNull
  public final TextView subtitleTxt;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final ImageView waitingImg;

  @NonNull
  public final TextView waitingTxt;

  @NonNull
  public final View waitingView;

  @NonNull
  public final ImageView statusImg;

  /**
   * Status model, null until setModel runs; the concrete subclass reads it when binding.
   */
  @Bindable
  protected OrderStatusViewModel model;

  /**
   * Arguments are positional. Swapping two of the same type, such as titleTxt and subtitleTxt,
   * still compiles but stores each view in the other's field.
   */
  protected OrderStatusViewHolderBinding(Object _bindingComponent, View _root,
      Group activeGroup,
      RoundCornersButton directionsButton,
      ImageView approvedImg,
      TextView addressTxt,
      View approvedView,
      TextView descriptionTxt,
      TextView highlightTxt,
      Guideline guidelineBottom,
      Guideline guidelineLeft,
      Guideline guidelineRight,
      Guideline guidelineTop,
      TextView posCheckoutTxt,
      ProgressBar progressApproved,
      ProgressBar progressReady,
      ImageView iconImg,
      TextView preparingTxt,
      View readyView,
      Group buttonGroup,
      TextView statusLabelTxt,
      TextView subtitleTxt,
      TextView titleTxt,
      ImageView waitingImg,
      TextView waitingTxt,
      View waitingView,
      ImageView statusImg) {
    // Fifteen observable slots are reserved, the most of these bindings, for the subclass to watch
    // model fields by index.
    super(_bindingComponent, _root, 15);
    this.activeGroup = activeGroup;
    this.directionsButton = directionsButton;
    this.approvedImg = approvedImg;
    this.addressTxt = addressTxt;
    this.approvedView = approvedView;
    this.descriptionTxt = descriptionTxt;
    this.highlightTxt = highlightTxt;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.posCheckoutTxt = posCheckoutTxt;
    this.progressApproved = progressApproved;
    this.progressReady = progressReady;
    this.iconImg = iconImg;
    this.preparingTxt = preparingTxt;
    this.readyView = readyView;
    this.buttonGroup = buttonGroup;
    this.statusLabelTxt = statusLabelTxt;
    this.subtitleTxt = subtitleTxt;
    this.titleTxt = titleTxt;
    this.waitingImg = waitingImg;
    this.waitingTxt = waitingTxt;
    this.waitingView = waitingView;
    this.statusImg = statusImg;
  }

  /**
   * Abstract and the only setter here: the concrete subclass stores the model and schedules the
   * refresh.
   */
  public abstract void setModel(@Nullable OrderStatusViewModel model);

  @Nullable
  public OrderStatusViewModel getModel() {
    return model;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The id checked is BR.viewModel even though the setter is setModel, so generic variable
    // setting must pass BR.viewModel for this layout. Any other id returns false, and a wrongly
    // typed value fails the cast.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setModel((OrderStatusViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static OrderStatusViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the view.
    return DataBindingUtil.inflate(inflater, R.layout.order_status_view_holder, root, attachToRoot);
  }

  @NonNull
  public static OrderStatusViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned view has no parent and is not attached.
    return DataBindingUtil.inflate(inflater, R.layout.order_status_view_holder, null, false);
  }

  public static OrderStatusViewHolderBinding bind(@NonNull View view) {
    // Attaches a binding to a view already inflated from order_status_view_holder, using the
    // default component.
    return (OrderStatusViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.order_status_view_holder);
  }
}
