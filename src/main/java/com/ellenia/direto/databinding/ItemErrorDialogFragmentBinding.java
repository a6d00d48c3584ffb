/*
 * Exposes the button and text views of the item_error_dialog_fragment layout and carries one
 * ItemErrorDialogViewModel variable. The variable arrives either directly through the abstract
 * setViewModel or by id through setVariable. getViewModel returns the protected field, which this
 * class never writes itself.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.ItemErrorDialogViewModel;
import com.ellenia.kandoSushi.R;

public abstract class ItemErrorDialogFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView availability;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView subHeaderText;

  @NonNull
  public final TextView title;

  /**
   * Stays null until a subclass assigns it, so getViewModel may return null.
   */
  @Bindable
  protected ItemErrorDialogViewModel viewModel;

  protected ItemErrorDialogFragmentBinding(Object _bindingComponent, View _root,
      Button actionButton,
      TextView availability,
      TextView headerText,
      TextView description,
      TextView subHeaderText,
      TextView title) {
    // A local field count of zero: no observable inside the view model can be registered by this
    // binding.
    super(_bindingComponent, _root, 0);
    this.actionButton = actionButton;
    this.availability = availability;
    this.headerText = headerText;
    this.description = description;
    this.subHeaderText = subHeaderText;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable ItemErrorDialogViewModel viewModel);

  @Nullable
  public ItemErrorDialogViewModel getViewModel() {
    return viewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The id must equal BR.viewModel. A matching id with an object of another type fails the cast
    // with ClassCastException, while null passes the cast and is handed to setViewModel.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((ItemErrorDialogViewModel) variable);
      return true;
    }
    // Any other id returns false, so the caller learns that the variable does not belong to this
    // layout.
    return false;
  }

  @NonNull
  public static ItemErrorDialogFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.item_error_dialog_fragment, root, attachToRoot);
  }

  @NonNull
  public static ItemErrorDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.item_error_dialog_fragment, null, false);
  }

  public static ItemErrorDialogFragmentBinding bind(@NonNull View view) {
    return (ItemErrorDialogFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_error_dialog_fragment);
  }
}
