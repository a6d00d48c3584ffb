/*
 * Holds typed references to the texts and guidelines of the options_header_view_holder layout and
 * one bindable OptionsHeaderViewModel. It is built through inflate or bind. The view model can be
 * supplied by setViewModel, by its alias setModel, or by setVariable with BR.viewModel, and both
 * getters read the same field.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.OptionsHeaderViewModel;
import com.ellenia.kandoSushi.R;

public abstract class OptionsHeaderViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  /**
   * The four guidelines are fixed ConstraintLayout anchors that set positions for other views.
   * They are not drawn.
   */
  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final TextView flavors;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView titleText;

  @Bindable
  protected OptionsHeaderViewModel viewModel;

  protected OptionsHeaderViewHolderBinding(Object _bindingComponent, View _root,
      TextView description,
      Guideline guidelineBottom,
      Guideline guidelineLeft,
      Guideline guidelineRight,
      Guideline guidelineTop,
      TextView flavors,
      TextView itemName,
      TextView titleText) {
    // Passes a local field count of four to ViewDataBinding, which sizes its set of observed
    // fields for this layout.
    super(_bindingComponent, _root, 4);
    this.description = description;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.flavors = flavors;
    this.itemName = itemName;
    this.titleText = titleText;
  }

  public abstract void setViewModel(@Nullable OptionsHeaderViewModel viewModel);

  @Nullable
  public OptionsHeaderViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Forwards to setViewModel, so both names end in the same storage and refresh path.
   */
  public void setModel(@Nullable OptionsHeaderViewModel model) {
    setViewModel(model);
  }

  /**
   * Same field as getViewModel. The pair exists so either name can be used to read it.
   */
  @Nullable
  public OptionsHeaderViewModel getModel() {
    return viewModel;
  }

  /**
   * For BR.viewModel the value is cast and forwarded, and the method returns true. Unrecognized
   * ids return false. A wrong type throws ClassCastException.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((OptionsHeaderViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static OptionsHeaderViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.options_header_view_holder, root, attachToRoot);
  }

  @NonNull
  public static OptionsHeaderViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: null parent and attachToRoot false.
    return DataBindingUtil.inflate(inflater, R.layout.options_header_view_holder, null, false);
  }

  public static OptionsHeaderViewHolderBinding bind(@NonNull View view) {
    return (OptionsHeaderViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.options_header_view_holder);
  }
}
