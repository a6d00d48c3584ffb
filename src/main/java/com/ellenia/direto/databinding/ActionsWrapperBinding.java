/*
 * Holds the views of a quantity-and-action control from the actions_wrapper layout: an action
 * button, an amount text, and add and remove buttons. It declares no bindable variable, so any
 * data for these views is set by the caller through the fields after inflate or bind.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.kandoSushi.R;

public abstract class ActionsWrapperBinding extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final ImageButton addButton;

  @NonNull
  public final ImageButton removeButton;

  protected ActionsWrapperBinding(Object _bindingComponent, View _root,
      Button actionButton,
      TextView amountText,
      ImageButton addButton,
      ImageButton removeButton) {
    // No observable slots are reserved, which matches the absence of variables.
    super(_bindingComponent, _root, 0);
    this.actionButton = actionButton;
    this.amountText = amountText;
    this.addButton = addButton;
    this.removeButton = removeButton;
  }

  /**
   * With no variables declared, every id is refused and the object is ignored.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @NonNull
  public static ActionsWrapperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.actions_wrapper, root, attachToRoot);
  }

  @NonNull
  public static ActionsWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view detached, so adding it to a parent is left to the caller.
    return DataBindingUtil.inflate(inflater, R.layout.actions_wrapper, null, false);
  }

  /**
   * Expects a view from actions_wrapper.
   */
  public static ActionsWrapperBinding bind(@NonNull View view) {
    return (ActionsWrapperBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.actions_wrapper);
  }
}
