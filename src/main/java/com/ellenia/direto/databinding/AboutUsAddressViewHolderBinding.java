/*
 * Ties the about-us address row layout to an AboutUsAddressViewModel. The layout's two text views
 * and the nested title binding are exposed as final fields. Instances come from the static inflate
 * or bind factories, which all go through DataBindingUtil with the same layout id. The model is
 * then handed over by setViewModel, setModel or the generic setVariable, and all three end in the
 * abstract setViewModel, whose body a subclass supplies.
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
import com.ellenia.direto.viewmodel.AboutUsAddressViewModel;
import com.ellenia.kandoSushi.R;

public abstract class AboutUsAddressViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView linkText;

  @NonNull
  public final TitleViewBinding titleView;

  /**
   * Both getViewModel and getModel return this field unchanged, so either may give null.
   */
  @Bindable
  protected AboutUsAddressViewModel mViewModel;

  protected AboutUsAddressViewHolderBinding(Object _bindingComponent, View _root,
      TextView addressText,
      TextView linkText,
      TitleViewBinding titleView) {
    // The 4 is the number of observable slots ViewDataBinding reserves for this layout's bound
    // expressions.
    super(_bindingComponent, _root, 4);
    this.addressText = addressText;
    this.linkText = linkText;
    this.titleView = titleView;
  }

  public abstract void setViewModel(@Nullable AboutUsAddressViewModel viewModel);

  @Nullable
  public AboutUsAddressViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Same effect as setViewModel, so both names reach the same model and the same field.
   */
  public void setModel(@Nullable AboutUsAddressViewModel model) {
    setViewModel(model);
  }

  @Nullable
  public AboutUsAddressViewModel getModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only the viewModel id from the direto BR class is accepted. Under that id the cast throws
    // ClassCastException if the object is not an AboutUsAddressViewModel. Any other id returns
    // false, telling the caller the variable is not in this layout.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((AboutUsAddressViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static AboutUsAddressViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.about_us_address_view_holder, root, attachToRoot);
  }

  @NonNull
  public static AboutUsAddressViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the view is created detached and gets no layout params from a
    // container.
    return DataBindingUtil.inflate(inflater, R.layout.about_us_address_view_holder, null, false);
  }

  /**
   * Expects a view that was inflated from the about_us_address_view_holder layout.
   */
  public static AboutUsAddressViewHolderBinding bind(@NonNull View view) {
    return (AboutUsAddressViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.about_us_address_view_holder);
  }
}
