/*
 * Exposes the views of the member_get_member_view_holder layout as final fields and keeps one
 * bindable MemberGetMemberViewModel. The static factories inflate or bind the layout through
 * DataBindingUtil. The view model then arrives through setViewModel, its alias setModel, or
 * setVariable with BR.viewModel, and getViewModel and getModel both read that one field.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.MemberGetMemberViewModel;
import com.ellenia.kandoSushi.R;

public abstract class MemberGetMemberViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView chevronImage;

  @NonNull
  public final ConstraintLayout referFriends;

  @NonNull
  public final ImageView memberGetMemberImage;

  @NonNull
  public final View referFriendsDivider;

  @NonNull
  public final TextView title;

  /**
   * Backing field shared by both getter pairs. Nothing here writes it, so its value comes from the
   * concrete setViewModel.
   */
  @Bindable
  protected MemberGetMemberViewModel viewModel;

  protected MemberGetMemberViewHolderBinding(Object _bindingComponent, View _root,
      TextView titleLabel,
      Guideline guidelineLeft,
      Guideline guidelineRight,
      Guideline guidelineTop,
      ImageView chevronImage,
      ConstraintLayout referFriends,
      ImageView memberGetMemberImage,
      View referFriendsDivider,
      TextView title) {
    // ViewDataBinding takes the local field count here, two, to size the observers it keeps for
    // this layout.
    super(_bindingComponent, _root, 2);
    this.titleLabel = titleLabel;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.chevronImage = chevronImage;
    this.referFriends = referFriends;
    this.memberGetMemberImage = memberGetMemberImage;
    this.referFriendsDivider = referFriendsDivider;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable MemberGetMemberViewModel viewModel);

  @Nullable
  public MemberGetMemberViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Alias for setViewModel. Code that calls the property model and code that calls it viewModel
   * end up writing the same state.
   */
  public void setModel(@Nullable MemberGetMemberViewModel model) {
    setViewModel(model);
  }

  /**
   * Reads the same field as getViewModel, so the two getters always return the same value.
   */
  @Nullable
  public MemberGetMemberViewModel getModel() {
    return viewModel;
  }

  /**
   * Handles BR.viewModel only: the value is cast and forwarded, and true is returned. Other ids
   * return false with no change. A value of the wrong type throws ClassCastException.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((MemberGetMemberViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static MemberGetMemberViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.member_get_member_view_holder, root, attachToRoot);
  }

  @NonNull
  public static MemberGetMemberViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent and no attach, so no parent layout params are applied to
    // the root.
    return DataBindingUtil.inflate(inflater, R.layout.member_get_member_view_holder, null, false);
  }

  public static MemberGetMemberViewHolderBinding bind(@NonNull View view) {
    return (MemberGetMemberViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.member_get_member_view_holder);
  }
}
