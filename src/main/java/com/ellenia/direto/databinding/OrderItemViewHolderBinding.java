/*
 * Declares the views of one order line and the slot for its OrderItemViewModel in the
 * order_item_view_holder layout. The views are the name, price, properties and amount text views
 * and the amount decrement, increment and next-step images. OrderItemViewHolderBindingImpl extends
 * this class: it supplies the views from its mapped array and implements setViewModel to mark the
 * model dirty and rebind. Static inflate and bind create instances, and setModel and setVariable
 * both route into setViewModel.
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
import com.ellenia.direto.holders.viewmodel.OrderItemViewModel;
import com.ellenia.kandoSushi.R;

public abstract class OrderItemViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final TextView amountText;

  @NonNull
  public final ImageView ivAmountDec;

  @NonNull
  public final ImageView ivAmountInc;

  @NonNull
  public final ImageView ivItemNextStep;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView propertiesText;

  /**
   * Read by the Impl subclass in each binding pass. When it is null, every LiveData that the pass
   * reads from it is null.
   */
  @Bindable
  protected OrderItemViewModel mViewModel;

  protected OrderItemViewHolderBinding(Object _bindingComponent, View _root,
      TextView amountText,
      ImageView ivAmountDec,
      ImageView ivAmountInc,
      ImageView ivItemNextStep,
      TextView nameText,
      TextView priceText,
      TextView propertiesText) {
    // Four slots match the four LiveData fields the Impl subclass observes at indices 0 to 3:
    // amountText, priceText, descriptionText and name.
    super(_bindingComponent, _root, 4);
    this.amountText = amountText;
    this.ivAmountDec = ivAmountDec;
    this.ivAmountInc = ivAmountInc;
    this.ivItemNextStep = ivItemNextStep;
    this.nameText = nameText;
    this.priceText = priceText;
    this.propertiesText = propertiesText;
  }

  public abstract void setViewModel(@Nullable OrderItemViewModel viewModel);

  @Nullable
  public OrderItemViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Alias of setViewModel, so the Impl's dirty-flag logic runs for either name.
   */
  public void setModel(@Nullable OrderItemViewModel model) {
    setViewModel(model);
  }

  @Nullable
  public OrderItemViewModel getModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only BR.viewModel is handled and other ids return false. A wrongly typed non-null value
    // fails the cast.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((OrderItemViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static OrderItemViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.order_item_view_holder, root, attachToRoot);
  }

  @NonNull
  public static OrderItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned view has no parent and is not attached.
    return DataBindingUtil.inflate(inflater, R.layout.order_item_view_holder, null, false);
  }

  public static OrderItemViewHolderBinding bind(@NonNull View view) {
    // Attaches a binding to a view inflated from order_item_view_holder, using the default
    // component.
    return (OrderItemViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.order_item_view_holder);
  }
}
