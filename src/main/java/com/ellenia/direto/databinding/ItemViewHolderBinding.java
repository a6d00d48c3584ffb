/*
 * Gives typed access to the views of the item_view_holder layout and holds one ItemViewModel
 * variable. Those views are an image header, title, price and indicator views, and four
 * guidelines. setVariable maps the BR.viewModel id onto the abstract setViewModel. getViewModel
 * returns a protected field that this class never assigns, so it reads null until a subclass does.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.ItemViewModel;
import com.ellenia.kandoSushi.R;

public abstract class ItemViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconTextView;

  @NonNull
  public final TextView indicatorTextView;

  /**
   * The four Guideline fields only position other views and show no content.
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
  public final ImageView imageHeader;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView indicatorImageView;

  @Bindable
  protected ItemViewModel viewModel;

  protected ItemViewHolderBinding(Object _bindingComponent, View _root,
      ImageView iconTextView,
      TextView indicatorTextView,
      Guideline guidelineBottom,
      Guideline guidelineLeft,
      Guideline guidelineRight,
      Guideline guidelineTop,
      ImageView imageHeader,
      TextView priceTextView,
      TextView titleTextView,
      TextView indicatorImageView) {
    // Four local fields: the superclass reserves observer slots 0 to 3 for values a subclass may
    // watch inside the view model.
    super(_bindingComponent, _root, 4);
    this.iconTextView = iconTextView;
    this.indicatorTextView = indicatorTextView;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.imageHeader = imageHeader;
    this.priceTextView = priceTextView;
    this.titleTextView = titleTextView;
    this.indicatorImageView = indicatorImageView;
  }

  public abstract void setViewModel(@Nullable ItemViewModel viewModel);

  @Nullable
  public ItemViewModel getViewModel() {
    return viewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any id other than BR.viewModel is ignored and returns false. A matching id with an object
    // that is not an ItemViewModel throws ClassCastException on the cast, and null is passed
    // through.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((ItemViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static ItemViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil creates the concrete binding class for this layout id. The parent only
    // supplies layout params unless attachToRoot is true.
    return DataBindingUtil.inflate(inflater, R.layout.item_view_holder, root, attachToRoot);
  }

  @NonNull
  public static ItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.item_view_holder, null, false);
  }

  public static ItemViewHolderBinding bind(@NonNull View view) {
    // Uses DataBindingUtil's default component and narrows the result by cast.
    return (ItemViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_view_holder);
  }
}
