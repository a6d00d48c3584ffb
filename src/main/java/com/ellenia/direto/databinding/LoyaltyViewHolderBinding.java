/*
 * Gives typed access to the views of the loyalty_view_holder layout and carries one
 * LoyaltyViewModel variable. The views include the program title, description, image and chevron,
 * a DoubleProgressBar, a rewards ConstraintLayout, an activeGroup Group and three guidelines. A
 * value reaches the binding through setViewModel, called directly or through setVariable with the
 * BR.viewModel id. getViewModel reads back a protected field that this class never writes.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.LoyaltyViewModel;
import com.ellenia.direto.widgets.DoubleProgressBar;
import com.ellenia.kandoSushi.R;

public abstract class LoyaltyViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView chevronImageView;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * divider and view3 are typed as plain View, so only the View API is available on them.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView loyaltyImageView;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView programTitleTextView;

  @NonNull
  public final DoubleProgressBar progressBar;

  /**
   * Changing this Group's visibility applies to every view it references.
   */
  @NonNull
  public final Group activeGroup;

  @NonNull
  public final ConstraintLayout rewardsLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final View view3;

  @Bindable
  protected LoyaltyViewModel viewModel;

  protected LoyaltyViewHolderBinding(Object _bindingComponent, View _root,
      ImageView chevronImageView,
      TextView descriptionTextView,
      View divider,
      Guideline guidelineLeft,
      Guideline guidelineRight,
      Guideline guidelineTop,
      ImageView loyaltyImageView,
      ConstraintLayout containerLayout,
      TextView programTitleTextView,
      DoubleProgressBar progressBar,
      Group activeGroup,
      ConstraintLayout rewardsLayout,
      TextView title,
      View view3) {
    // Five local fields: the superclass sizes its observer slots to five, ids 0 to 4, for a
    // subclass to register observables.
    super(_bindingComponent, _root, 5);
    this.chevronImageView = chevronImageView;
    this.descriptionTextView = descriptionTextView;
    this.divider = divider;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.loyaltyImageView = loyaltyImageView;
    this.containerLayout = containerLayout;
    this.programTitleTextView = programTitleTextView;
    this.progressBar = progressBar;
    this.activeGroup = activeGroup;
    this.rewardsLayout = rewardsLayout;
    this.title = title;
    this.view3 = view3;
  }

  public abstract void setViewModel(@Nullable LoyaltyViewModel viewModel);

  @Nullable
  public LoyaltyViewModel getViewModel() {
    return viewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only BR.viewModel is accepted. A value of another type fails the cast with
    // ClassCastException, null is forwarded, and other ids return false.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((LoyaltyViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static LoyaltyViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent supplies layout params, and the view joins it only when attachToRoot is true.
    return DataBindingUtil.inflate(inflater, R.layout.loyalty_view_holder, root, attachToRoot);
  }

  @NonNull
  public static LoyaltyViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.loyalty_view_holder, null, false);
  }

  public static LoyaltyViewHolderBinding bind(@NonNull View view) {
    // Binds an existing view through DataBindingUtil's default component and casts the result to
    // this type.
    return (LoyaltyViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.loyalty_view_holder);
  }
}
