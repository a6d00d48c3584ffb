/*
 * Binds the generic about-us row to an AboutUsViewModel; its only exposed child is the nested
 * title binding. Instances come from inflate or bind. setViewModel, setModel and setVariable all
 * lead to the abstract setViewModel, and getViewModel and getModel read the single mViewModel
 * field.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.AboutUsViewModel;
import com.ellenia.kandoSushi.R;

public abstract class AboutUsViewHolderBinding extends ViewDataBinding {
  /**
   * Nested binding; its own views are reached through it rather than through fields of this class.
   */
  @NonNull
  public final TitleViewBinding titleView;

  @Bindable
  protected AboutUsViewModel mViewModel;

  protected AboutUsViewHolderBinding(Object _bindingComponent, View _root,
      TitleViewBinding titleView) {
    // Three observable slots are reserved in ViewDataBinding, even though the class exposes a
    // single child.
    super(_bindingComponent, _root, 3);
    this.titleView = titleView;
  }

  public abstract void setViewModel(@Nullable AboutUsViewModel viewModel);

  @Nullable
  public AboutUsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Alias for setViewModel.
   */
  public void setModel(@Nullable AboutUsViewModel model) {
    setViewModel(model);
  }

  @Nullable
  public AboutUsViewModel getModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true only for the viewModel id; the cast throws if the object is of some other type.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((AboutUsViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static AboutUsViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.about_us_view_holder, root, attachToRoot);
  }

  @NonNull
  public static AboutUsViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.about_us_view_holder, null, false);
  }

  /**
   * Wraps an existing about_us_view_holder view.
   */
  public static AboutUsViewHolderBinding bind(@NonNull View view) {
    return (AboutUsViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.about_us_view_holder);
  }
}
