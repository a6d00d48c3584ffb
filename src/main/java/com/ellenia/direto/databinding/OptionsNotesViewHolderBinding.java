/*
 * Binds the options_notes_view_holder layout, a Material text field and its wrapper, to a bindable
 * OptionsNotesViewModel. The factories inflate or bind the layout. setViewModel, setModel and
 * setVariable with BR.viewModel all route to the abstract setViewModel, and getViewModel and
 * getModel read the same field.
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
import com.ellenia.direto.viewmodel.OptionsNotesViewModel;
import com.ellenia.kandoSushi.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class OptionsNotesViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText notesText;

  /**
   * A Material TextInputLayout hosts the TextInputEditText and draws its hint, error and helper
   * decorations, so those are set on this wrapper rather than on notesText.
   */
  @NonNull
  public final TextInputLayout notesWrapper;

  @Bindable
  protected OptionsNotesViewModel viewModel;

  protected OptionsNotesViewHolderBinding(Object _bindingComponent, View _root,
      TextInputEditText notesText,
      TextInputLayout notesWrapper) {
    // No local fields are observed for this layout, so ViewDataBinding receives a count of zero.
    super(_bindingComponent, _root, 0);
    this.notesText = notesText;
    this.notesWrapper = notesWrapper;
  }

  public abstract void setViewModel(@Nullable OptionsNotesViewModel viewModel);

  @Nullable
  public OptionsNotesViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Alias that delegates to setViewModel, keeping a single write path.
   */
  public void setModel(@Nullable OptionsNotesViewModel model) {
    setViewModel(model);
  }

  @Nullable
  public OptionsNotesViewModel getModel() {
    return viewModel;
  }

  /**
   * Accepts only BR.viewModel: it is cast to OptionsNotesViewModel, forwarded, and true is
   * returned. Other ids return false. A mismatched type throws ClassCastException.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((OptionsNotesViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static OptionsNotesViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.options_notes_view_holder, root, attachToRoot);
  }

  @NonNull
  public static OptionsNotesViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.options_notes_view_holder, null, false);
  }

  /**
   * Binds an existing view inflated from options_notes_view_holder, using the default component,
   * and downcasts the result.
   */
  public static OptionsNotesViewHolderBinding bind(@NonNull View view) {
    return (OptionsNotesViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.options_notes_view_holder);
  }
}
