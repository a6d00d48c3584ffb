/*
 * Binds one hour cell, the scheduler_hour_view_holder layout with its single ImageView, to a
 * SchedulerHourViewModel. setModel and getModel are aliases for setViewModel and mViewModel, so
 * either name reaches the same model, and setVariable routes the viewModel id there too.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.holders.viewmodel.SchedulerHourViewModel;
import com.ellenia.kandoSushi.R;

public abstract class SchedulerHourViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView scheduleCell;

  @Bindable
  protected SchedulerHourViewModel mViewModel;

  protected SchedulerHourViewHolderBinding(Object _bindingComponent, View _root,
      ImageView scheduleCell) {
    // One observable slot is reserved for this layout's expressions.
    super(_bindingComponent, _root, 1);
    this.scheduleCell = scheduleCell;
  }

  public abstract void setViewModel(@Nullable SchedulerHourViewModel viewModel);

  @Nullable
  public SchedulerHourViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Delegates to the abstract setViewModel, so any storing or rebinding that setter does also
   * happens here.
   */
  public void setModel(@Nullable SchedulerHourViewModel model) {
    setViewModel(model);
  }

  @Nullable
  public SchedulerHourViewModel getModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id but viewModel. A value of any type other than
    // SchedulerHourViewModel fails the cast.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((SchedulerHourViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static SchedulerHourViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.scheduler_hour_view_holder, root, attachToRoot);
  }

  @NonNull
  public static SchedulerHourViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.scheduler_hour_view_holder, null, false);
  }

  public static SchedulerHourViewHolderBinding bind(@NonNull View view) {
    return (SchedulerHourViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.scheduler_hour_view_holder);
  }
}
