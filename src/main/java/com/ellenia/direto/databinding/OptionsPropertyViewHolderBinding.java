/*
 * Exposes the views of the options_property_view_holder layout as final, non-null fields: a
 * button, a status icon, several texts, a FrameLayout container and guidelines. It also holds one
 * bindable OptionsPropertyViewModel. Callers obtain the binding from inflate or bind and then
 * provide the model by setViewModel, setModel or setVariable. getViewModel and getModel both
 * return the same stored reference.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.OptionsPropertyViewModel;
import com.ellenia.kandoSushi.R;

public abstract class OptionsPropertyViewHolderBinding extends ViewDataBinding {
  /**
   * The bottom, left, right and topGuideline fields are invisible ConstraintLayout anchors. They
   * only set positions for other views.
   */
  @NonNull
  public final Guideline bottom;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final Guideline left;

  @NonNull
  public final FrameLayout validContainer;

  @NonNull
  public final TextView mandatoryText;

  @NonNull
  public final Guideline right;

  @NonNull
  public final TextView optionsText;

  @NonNull
  public final TextView quantityText;

  @NonNull
  public final Guideline topGuideline;

  /**
   * Shared by both getter pairs. This class never assigns it, so it reflects whatever the concrete
   * setViewModel stored.
   */
  @Bindable
  protected OptionsPropertyViewModel viewModel;

  protected OptionsPropertyViewHolderBinding(Object _bindingComponent, View _root,
      Guideline bottom,
      Button actionButton,
      ImageView statusIcon,
      TextView descriptionText,
      TextView nameText,
      Guideline left,
      FrameLayout validContainer,
      TextView mandatoryText,
      Guideline right,
      TextView optionsText,
      TextView quantityText,
      Guideline topGuideline) {
    // ViewDataBinding's local field count for this layout is six. It determines how many
    // observed-field slots the base keeps.
    super(_bindingComponent, _root, 6);
    this.bottom = bottom;
    this.actionButton = actionButton;
    this.statusIcon = statusIcon;
    this.descriptionText = descriptionText;
    this.nameText = nameText;
    this.left = left;
    this.validContainer = validContainer;
    this.mandatoryText = mandatoryText;
    this.right = right;
    this.optionsText = optionsText;
    this.quantityText = quantityText;
    this.topGuideline = topGuideline;
  }

  public abstract void setViewModel(@Nullable OptionsPropertyViewModel viewModel);

  @Nullable
  public OptionsPropertyViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Same effect as setViewModel, which it calls directly.
   */
  public void setModel(@Nullable OptionsPropertyViewModel model) {
    setViewModel(model);
  }

  @Nullable
  public OptionsPropertyViewModel getModel() {
    return viewModel;
  }

  /**
   * Only BR.viewModel leads to a cast and a forward, with a return of true. Any other id yields
   * false. A value of another type throws ClassCastException.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((OptionsPropertyViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static OptionsPropertyViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates options_property_view_holder into the parent when attachToRoot is true. Otherwise
    // the parent supplies only layout params.
    return DataBindingUtil.inflate(inflater, R.layout.options_property_view_holder, root, attachToRoot);
  }

  @NonNull
  public static OptionsPropertyViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.options_property_view_holder, null, false);
  }

  public static OptionsPropertyViewHolderBinding bind(@NonNull View view) {
    // Binds a view already inflated from options_property_view_holder, using the default
    // component. The cast relies on that layout.
    return (OptionsPropertyViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.options_property_view_holder);
  }
}
