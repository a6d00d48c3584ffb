/*
 * Holds the views of the order promotions layout in final fields set once by the constructor: a
 * loyalty title, message and progress texts, a loading spinner, a DoubleProgressBar and four
 * guidelines. An OrderPromotionsViewModel is kept in the bindable viewModel field and written
 * through the abstract setViewModel, which setModel and setVariable call. Static inflate and bind
 * build instances for order_promotions_view_holder.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.holders.viewmodel.OrderPromotionsViewModel;
import com.ellenia.direto.widgets.DoubleProgressBar;
import com.ellenia.kandoSushi.R;

public abstract class OrderPromotionsViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final TextView messageText;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView loyaltyTitle;

  /**
   * A DoubleProgressBar, separate from the plain ProgressBar in loadingProgress; the name
   * progressBar refers to this custom widget.
   */
  @NonNull
  public final DoubleProgressBar progressBar;

  @NonNull
  public final TextView progressText;

  /**
   * Promotions model, null until assigned; the concrete subclass reads it when it binds.
   */
  @Bindable
  protected OrderPromotionsViewModel viewModel;

  protected OrderPromotionsViewHolderBinding(Object _bindingComponent, View _root,
      TextView messageText,
      Guideline guidelineBottom,
      Guideline guidelineLeft,
      Guideline guidelineRight,
      Guideline guidelineTop,
      ProgressBar loadingProgress,
      TextView loyaltyTitle,
      DoubleProgressBar progressBar,
      TextView progressText) {
    // Reserves five observable slots for the concrete subclass to track model fields by index.
    super(_bindingComponent, _root, 5);
    this.messageText = messageText;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.loadingProgress = loadingProgress;
    this.loyaltyTitle = loyaltyTitle;
    this.progressBar = progressBar;
    this.progressText = progressText;
  }

  public abstract void setViewModel(@Nullable OrderPromotionsViewModel viewModel);

  @Nullable
  public OrderPromotionsViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Alias of setViewModel; getModel returns the same field.
   */
  public void setModel(@Nullable OrderPromotionsViewModel model) {
    setViewModel(model);
  }

  @Nullable
  public OrderPromotionsViewModel getModel() {
    return viewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only BR.viewModel is handled and other ids return false. A non-null value of another type
    // fails the cast.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((OrderPromotionsViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static OrderPromotionsViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters.
    return DataBindingUtil.inflate(inflater, R.layout.order_promotions_view_holder, root, attachToRoot);
  }

  @NonNull
  public static OrderPromotionsViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached view with no parent.
    return DataBindingUtil.inflate(inflater, R.layout.order_promotions_view_holder, null, false);
  }

  public static OrderPromotionsViewHolderBinding bind(@NonNull View view) {
    // Attaches a binding to a view inflated from order_promotions_view_holder, using the default
    // component.
    return (OrderPromotionsViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.order_promotions_view_holder);
  }
}
