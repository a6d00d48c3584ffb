/*
 * Gives typed, non-null access to the views of the fragment_card_details layout: card previews,
 * billing and save-card checkboxes, navigation buttons, a toolbar, guidelines and a
 * NonSwipeableViewPager. It declares no variables and observes no fields, so it only hands out
 * view references. Content and listeners are set on those references by whoever holds the binding.
 * Instances come from the static inflate and bind helpers, which let DataBindingUtil create the
 * subclass for this layout id, and that subclass passes each mapped view to the protected
 * constructor.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.widgets.DeliveryTextView;
import com.ellenia.direto.widgets.NonSwipeableViewPager;
import com.ellenia.kandoSushi.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FragmentCardDetailsBinding extends ViewDataBinding {
  /**
   * Each public view field is final and assigned once in the constructor, so it refers to the same
   * view for the whole life of the binding.
   */
  @NonNull
  public final AppCompatButton acceptedBrands;

  /**
   * Fields typed only as View, such as this one, cardPreview, divider and finishOrder, need a cast
   * before anything beyond the View API can be used on them.
   */
  @NonNull
  public final View billingAddress;

  @NonNull
  public final CheckBox billingAddressCheckbox;

  @NonNull
  public final TextView billingAddressTitle;

  @NonNull
  public final ImageButton btnPhoto;

  @NonNull
  public final View cardPreview;

  @NonNull
  public final View cardPreviewBack;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final DeliveryTextView fieldError;

  @NonNull
  public final View finishOrder;

  /**
   * Guidelines draw nothing; they are exposed alongside the content views only because they carry
   * ids in the layout.
   */
  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final FloatingActionButton leftButton;

  @NonNull
  public final View phonyForm;

  @NonNull
  public final FloatingActionButton rightButton;

  @NonNull
  public final CheckBox saveCardCheckbox;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageButton securityInfo;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final NonSwipeableViewPager viewpager;

  protected FragmentCardDetailsBinding(Object _bindingComponent, View _root,
      AppCompatButton acceptedBrands,
      View billingAddress,
      CheckBox billingAddressCheckbox,
      TextView billingAddressTitle,
      ImageButton btnPhoto,
      View cardPreview,
      View cardPreviewBack,
      ConstraintLayout container,
      View divider,
      DeliveryTextView fieldError,
      View finishOrder,
      Guideline guidelineLeft,
      Guideline guidelineRight,
      Guideline guidelineTop,
      FloatingActionButton leftButton,
      View phonyForm,
      FloatingActionButton rightButton,
      CheckBox saveCardCheckbox,
      ScrollView scrollView,
      ImageButton securityInfo,
      Toolbar toolbar,
      NonSwipeableViewPager viewpager) {
    // A local field count of zero matches the absence of bindable variables: no observer slots are
    // reserved.
    super(_bindingComponent, _root, 0);
    this.acceptedBrands = acceptedBrands;
    this.billingAddress = billingAddress;
    this.billingAddressCheckbox = billingAddressCheckbox;
    this.billingAddressTitle = billingAddressTitle;
    this.btnPhoto = btnPhoto;
    this.cardPreview = cardPreview;
    this.cardPreviewBack = cardPreviewBack;
    this.container = container;
    this.divider = divider;
    this.fieldError = fieldError;
    this.finishOrder = finishOrder;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.leftButton = leftButton;
    this.phonyForm = phonyForm;
    this.rightButton = rightButton;
    this.saveCardCheckbox = saveCardCheckbox;
    this.scrollView = scrollView;
    this.securityInfo = securityInfo;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // With no variables declared, every id is refused, and false tells the caller the value was
    // not applied.
    return false;
  }

  @NonNull
  public static FragmentCardDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a parent with attachToRoot false still lets the inflater build layout params from
    // that parent, without adding the view to it.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_card_details, root, attachToRoot);
  }

  @NonNull
  public static FragmentCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no ViewGroup to produce params from.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_card_details, null, false);
  }

  public static FragmentCardDetailsBinding bind(@NonNull View view) {
    // Binds an existing view using the component held by DataBindingUtil, which is whatever was
    // last given to setDefaultComponent, then casts the result to this type.
    return (FragmentCardDetailsBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_card_details);
  }
}
