/*
 * Offers typed access to the views of the option_view_holder layout. These include a check box, a
 * radio button, a button, texts, icons, a ConstraintLayout group and guidelines, alongside a
 * bindable OptionViewModel. Factories create the binding from the layout, and the view model is
 * then set through setViewModel or setVariable. getViewModel returns the stored reference and
 * never substitutes a default.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.OptionViewModel;
import com.ellenia.kandoSushi.R;

public abstract class OptionViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leadingIcon;

  /**
   * A ConstraintLayout Group: its visibility is propagated to each view it references, so those
   * views can be shown or hidden as one.
   */
  @NonNull
  public final Group optionGroup;

  @NonNull
  public final TextView descriptionText;

  /**
   * The guideline fields are layout-only anchors that other views constrain to. They draw nothing.
   */
  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final ImageView trailingIcon;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final Button subButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Guideline topGuideline;

  /**
   * Read by getViewModel. It is assigned only by code outside this class, so it is null until
   * then.
   */
  @Bindable
  protected OptionViewModel viewModel;

  protected OptionViewHolderBinding(Object _bindingComponent, View _root,
      ImageView leadingIcon,
      Group optionGroup,
      TextView descriptionText,
      Guideline bottomGuideline,
      CheckBox checkBox,
      TextView labelText,
      Guideline guideline,
      Guideline leftGuideline,
      TextView priceText,
      RadioButton radioButton,
      ImageView trailingIcon,
      Guideline rightGuideline,
      Button subButton,
      TextView titleText,
      Guideline topGuideline) {
    // ViewDataBinding's local field count for this layout is seven. It sizes the observer slots
    // the base class allocates.
    super(_bindingComponent, _root, 7);
    this.leadingIcon = leadingIcon;
    this.optionGroup = optionGroup;
    this.descriptionText = descriptionText;
    this.bottomGuideline = bottomGuideline;
    this.checkBox = checkBox;
    this.labelText = labelText;
    this.guideline = guideline;
    this.leftGuideline = leftGuideline;
    this.priceText = priceText;
    this.radioButton = radioButton;
    this.trailingIcon = trailingIcon;
    this.rightGuideline = rightGuideline;
    this.subButton = subButton;
    this.titleText = titleText;
    this.topGuideline = topGuideline;
  }

  public abstract void setViewModel(@Nullable OptionViewModel viewModel);

  @Nullable
  public OptionViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Only BR.viewModel is consumed: it is cast to OptionViewModel and forwarded, and true is
   * returned. Every other id returns false. A wrongly typed value throws ClassCastException.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((OptionViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static OptionViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to DataBindingUtil with option_view_holder. When attachToRoot is false, the parent
    // is used only to build layout params.
    return DataBindingUtil.inflate(inflater, R.layout.option_view_holder, root, attachToRoot);
  }

  @NonNull
  public static OptionViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.option_view_holder, null, false);
  }

  public static OptionViewHolderBinding bind(@NonNull View view) {
    // Binds a view already inflated from option_view_holder, using the default component. The
    // result is downcast to this type.
    return (OptionViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.option_view_holder);
  }
}
