/*
 * Connects the terms-of-use row, a text view and an open-in-new icon, to an
 * AboutUsTermsOfUseViewModel. After inflate or bind creates the instance, the model arrives
 * through setViewModel, setModel or setVariable. All three lead into the abstract setViewModel,
 * and getViewModel and getModel return the same protected field.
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
import com.ellenia.direto.viewmodel.AboutUsTermsOfUseViewModel;
import com.ellenia.kandoSushi.R;

public abstract class AboutUsTermsOfUseViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView openInNewIcon;

  @NonNull
  public final TextView textView;

  /**
   * Null by Java default; it is what both getters return.
   */
  @Bindable
  protected AboutUsTermsOfUseViewModel viewModel;

  protected AboutUsTermsOfUseViewHolderBinding(Object _bindingComponent, View _root,
      ImageView openInNewIcon,
      TextView textView) {
    // Zero observable slots are reserved, so ViewDataBinding keeps no observed fields for this
    // layout, unlike the other about-us rows.
    super(_bindingComponent, _root, 0);
    this.openInNewIcon = openInNewIcon;
    this.textView = textView;
  }

  public abstract void setViewModel(@Nullable AboutUsTermsOfUseViewModel viewModel);

  @Nullable
  public AboutUsTermsOfUseViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Passes straight to setViewModel, so there is one path for storing the model.
   */
  public void setModel(@Nullable AboutUsTermsOfUseViewModel model) {
    setViewModel(model);
  }

  @Nullable
  public AboutUsTermsOfUseViewModel getModel() {
    return viewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // An id that does not match yields false. A matching id with an object of the wrong type
    // throws ClassCastException in the cast.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((AboutUsTermsOfUseViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static AboutUsTermsOfUseViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When a parent is given it supplies layout params, and attachToRoot decides whether the view
    // is also added to it.
    return DataBindingUtil.inflate(inflater, R.layout.about_us_terms_of_use_view_holder, root, attachToRoot);
  }

  @NonNull
  public static AboutUsTermsOfUseViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.about_us_terms_of_use_view_holder, null, false);
  }

  /**
   * Needs a view from about_us_terms_of_use_view_holder.
   */
  public static AboutUsTermsOfUseViewHolderBinding bind(@NonNull View view) {
    return (AboutUsTermsOfUseViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.about_us_terms_of_use_view_holder);
  }
}
