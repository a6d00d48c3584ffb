/*
 * Gives code typed access to the order footer layout: label and value text views for subtotal,
 * delivery fee, discount and total, a prize title and text, the discount and prize groups, a
 * divider and three guidelines, all in final fields filled once by the constructor. The footer
 * model sits in a bindable field that setViewModel, setModel and setVariable all write through the
 * abstract setViewModel. Callers get an instance from the static inflate or bind methods, each
 * tied to the order_footer_view_holder layout, and then assign a model so the concrete subclass
 * can push its values into the views.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.holders.viewmodel.OrderFooterViewModel;
import com.ellenia.kandoSushi.R;

public abstract class OrderFooterViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView deliveryFeeLabel;

  @NonNull
  public final TextView deliveryFeeValue;

  @NonNull
  public final Group discountGroup;

  @NonNull
  public final TextView discountLabel;

  @NonNull
  public final TextView discountValue;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Group prizeGroup;

  @NonNull
  public final TextView prizeText;

  @NonNull
  public final TextView prizeTitle;

  @NonNull
  public final TextView subtotalLabel;

  @NonNull
  public final TextView subtotalValue;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final TextView totalValue;

  @Bindable
  protected OrderFooterViewModel viewModel;

  protected OrderFooterViewHolderBinding(Object _bindingComponent, View _root,
      ConstraintLayout constraintLayout,
      TextView deliveryFeeLabel,
      TextView deliveryFeeValue,
      Group discountGroup,
      TextView discountLabel,
      TextView discountValue,
      View divider,
      Guideline guidelineBottom,
      Guideline guidelineLeft,
      Guideline guidelineRight,
      Group prizeGroup,
      TextView prizeText,
      TextView prizeTitle,
      TextView subtotalLabel,
      TextView subtotalValue,
      TextView totalLabel,
      TextView totalValue) {
    // The third argument tells ViewDataBinding how many observable fields this binding may track,
    // here 7. Each field gets a slot that a subclass registers by index, so the count must cover
    // the highest slot index the subclass uses.
    super(_bindingComponent, _root, 7);
    this.constraintLayout = constraintLayout;
    this.deliveryFeeLabel = deliveryFeeLabel;
    this.deliveryFeeValue = deliveryFeeValue;
    this.discountGroup = discountGroup;
    this.discountLabel = discountLabel;
    this.discountValue = discountValue;
    this.divider = divider;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.prizeGroup = prizeGroup;
    this.prizeText = prizeText;
    this.prizeTitle = prizeTitle;
    this.subtotalLabel = subtotalLabel;
    this.subtotalValue = subtotalValue;
    this.totalLabel = totalLabel;
    this.totalValue = totalValue;
  }

  /**
   * Abstract, so storing the model and scheduling the view refresh is up to the concrete subclass;
   * every setter in this class funnels into it.
   */
  public abstract void setViewModel(@Nullable OrderFooterViewModel viewModel);

  @Nullable
  public OrderFooterViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Alias of setViewModel, so both names run the same subclass logic; getModel likewise returns
   * the same field as getViewModel.
   */
  public void setModel(@Nullable OrderFooterViewModel model) {
    setViewModel(model);
  }

  @Nullable
  public OrderFooterViewModel getModel() {
    return viewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Generic entry point for callers that only have a BR id. Only BR.viewModel is accepted, and
    // any other id returns false. A non-null value of another type fails the cast with
    // ClassCastException, while null passes and clears the model.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((OrderFooterViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static OrderFooterViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates order_footer_view_holder and returns its binding. With attachToRoot false, root
    // only supplies layout parameters and the caller must add the view itself.
    return DataBindingUtil.inflate(inflater, R.layout.order_footer_view_holder, root, attachToRoot);
  }

  @NonNull
  public static OrderFooterViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout's root parameters are not resolved against one and the
    // returned view is left unattached.
    return DataBindingUtil.inflate(inflater, R.layout.order_footer_view_holder, null, false);
  }

  public static OrderFooterViewHolderBinding bind(@NonNull View view) {
    // Wraps a view already inflated from order_footer_view_holder, using the default binding
    // component. The layout id tells the lookup which layout the view must come from.
    return (OrderFooterViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.order_footer_view_holder);
  }
}
