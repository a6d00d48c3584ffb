/*
 * Connects the address-map screen to an AddressMapViewModel. The screen has a toolbar, a map
 * container, a pin image, a save button, and a progress bar with a loading overlay. Callers create
 * it with inflate or bind and hand over the model through setViewModel or setVariable. There is no
 * setModel alias, and getViewModel returns the protected mViewModel field.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.AddressMapViewModel;
import com.ellenia.kandoSushi.R;

public abstract class AddressMapFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as a plain View, so only generic View properties such as visibility are reachable
   * through it.
   */
  @NonNull
  public final View loadingOverlay;

  /**
   * Typed as a FrameLayout container, so map rendering is not part of this field's type.
   */
  @NonNull
  public final FrameLayout map;

  @NonNull
  public final ImageView pin;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected AddressMapViewModel mViewModel;

  protected AddressMapFragmentBinding(Object _bindingComponent, View _root,
      AppCompatButton saveButton,
      ProgressBar progressBar,
      View loadingOverlay,
      FrameLayout map,
      ImageView pin,
      Toolbar toolbar) {
    // One observable slot is reserved in ViewDataBinding for this layout.
    super(_bindingComponent, _root, 1);
    this.saveButton = saveButton;
    this.progressBar = progressBar;
    this.loadingOverlay = loadingOverlay;
    this.map = map;
    this.pin = pin;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable AddressMapViewModel viewModel);

  @Nullable
  public AddressMapViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any id other than viewModel is refused with false, and an object of the wrong type under
    // that id fails at the cast.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((AddressMapViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static AddressMapFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // root is used only for layout params unless attachToRoot is true.
    return DataBindingUtil.inflate(inflater, R.layout.address_map_fragment, root, attachToRoot);
  }

  @NonNull
  public static AddressMapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.address_map_fragment, null, false);
  }

  /**
   * Wraps an existing address_map_fragment view.
   */
  public static AddressMapFragmentBinding bind(@NonNull View view) {
    return (AddressMapFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.address_map_fragment);
  }
}
