/*
 * Connects the about-us page layout to an AboutUsPageViewModel; the layout has a toolbar, a list,
 * a progress bar and an empty-state text. A caller gets an instance from inflate or bind, then
 * passes the model through setViewModel or setVariable. Unlike the row bindings, this class has no
 * setModel alias, so the model is read back only through getViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ellenia.direto.viewmodel.AboutUsPageViewModel;
import com.ellenia.kandoSushi.R;

public abstract class AboutUsPageFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * getViewModel returns this field as it is, so the result may be null.
   */
  @Bindable
  protected AboutUsPageViewModel mViewModel;

  protected AboutUsPageFragmentBinding(Object _bindingComponent, View _root,
      TextView emptyText,
      ProgressBar progressBar,
      RecyclerView listView,
      Toolbar toolbar) {
    // Reserves three observable slots in ViewDataBinding for the layout's bound expressions.
    super(_bindingComponent, _root, 3);
    this.emptyText = emptyText;
    this.progressBar = progressBar;
    this.listView = listView;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable AboutUsPageViewModel viewModel);

  @Nullable
  public AboutUsPageViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // For the viewModel id, an object of the wrong type fails in the cast. Other ids give false
    // and leave the binding untouched.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((AboutUsPageViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static AboutUsPageFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root is used only for layout params and the view is not added to
    // it.
    return DataBindingUtil.inflate(inflater, R.layout.about_us_page_fragment, root, attachToRoot);
  }

  @NonNull
  public static AboutUsPageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.about_us_page_fragment, null, false);
  }

  /**
   * Wraps an already inflated about_us_page_fragment view instead of inflating a new one.
   */
  public static AboutUsPageFragmentBinding bind(@NonNull View view) {
    return (AboutUsPageFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.about_us_page_fragment);
  }
}
