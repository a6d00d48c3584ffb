/*
 * Binds a store row from the store_view_holder layout (two DeliveryTextViews, a TextView, a
 * RoundCornersImageView and a divider) to a StoreViewModel. Callers may use setModel or
 * setViewModel, and getModel or getViewModel: each pair reaches the same abstract setter and the
 * same mViewModel field. setVariable forwards the viewModel id to that setter and rejects any
 * other id.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.holders.viewmodel.StoreViewModel;
import com.ellenia.direto.widgets.DeliveryTextView;
import com.ellenia.direto.widgets.RoundCornersImageView;
import com.ellenia.kandoSushi.R;

public abstract class StoreViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final DeliveryTextView brandText;

  @NonNull
  public final TextView logoText;

  @NonNull
  public final View divider;

  @NonNull
  public final RoundCornersImageView logoImage;

  @NonNull
  public final DeliveryTextView nameText;

  /**
   * Stays null until a concrete setViewModel stores a model, and both getters return it unchanged.
   */
  @Bindable
  protected StoreViewModel mViewModel;

  protected StoreViewHolderBinding(Object _bindingComponent, View _root,
      DeliveryTextView brandText,
      TextView logoText,
      View divider,
      RoundCornersImageView logoImage,
      DeliveryTextView nameText) {
    // Four observable slots are reserved for the layout's expressions.
    super(_bindingComponent, _root, 4);
    this.brandText = brandText;
    this.logoText = logoText;
    this.divider = divider;
    this.logoImage = logoImage;
    this.nameText = nameText;
  }

  public abstract void setViewModel(@Nullable StoreViewModel viewModel);

  @Nullable
  public StoreViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Has the same effect as setViewModel, so the two names can never hold different models.
   */
  public void setModel(@Nullable StoreViewModel model) {
    setViewModel(model);
  }

  @Nullable
  public StoreViewModel getModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (com.ellenia.direto.BR.viewModel == variableId) {
      // The cast requires a StoreViewModel or null, and returning true marks the id as handled.
      setViewModel((StoreViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static StoreViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.store_view_holder, root, attachToRoot);
  }

  @NonNull
  public static StoreViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached.
    return DataBindingUtil.inflate(inflater, R.layout.store_view_holder, null, false);
  }

  public static StoreViewHolderBinding bind(@NonNull View view) {
    return (StoreViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.store_view_holder);
  }
}
