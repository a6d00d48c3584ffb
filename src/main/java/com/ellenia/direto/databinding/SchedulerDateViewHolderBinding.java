/*
 * Exposes the scheduler_date_view_holder layout's scheduleCell ImageView and holds a bindable
 * SchedulerDateViewModel. SchedulerDateViewHolderBindingImpl supplies setViewModel and watches the
 * model's dayText and subtitle LiveData. setModel and setVariable forward to setViewModel, and
 * both getters return the same stored model.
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
import com.ellenia.direto.holders.viewmodel.SchedulerDateViewModel;
import com.ellenia.kandoSushi.R;

public abstract class SchedulerDateViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView scheduleCell;

  @Bindable
  protected SchedulerDateViewModel mViewModel;

  protected SchedulerDateViewHolderBinding(Object _bindingComponent, View _root,
      ImageView scheduleCell) {
    // Two observable slots, 0 and 1, which SchedulerDateViewHolderBindingImpl uses for dayText and
    // subtitle.
    super(_bindingComponent, _root, 2);
    // SchedulerDateViewHolderBindingImpl supplies this from bindings[3], the view it locates by
    // the scheduleCell id.
    this.scheduleCell = scheduleCell;
  }

  public abstract void setViewModel(@Nullable SchedulerDateViewModel viewModel);

  @Nullable
  public SchedulerDateViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * setModel and getModel are aliases over mViewModel.
   */
  public void setModel(@Nullable SchedulerDateViewModel model) {
    setViewModel(model);
  }

  @Nullable
  public SchedulerDateViewModel getModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true only for the viewModel id. A value of another type throws ClassCastException.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((SchedulerDateViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static SchedulerDateViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.scheduler_date_view_holder, root, attachToRoot);
  }

  @NonNull
  public static SchedulerDateViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent.
    return DataBindingUtil.inflate(inflater, R.layout.scheduler_date_view_holder, null, false);
  }

  public static SchedulerDateViewHolderBinding bind(@NonNull View view) {
    // The view must come from scheduler_date_view_holder, and the result is cast to this type.
    return (SchedulerDateViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.scheduler_date_view_holder);
  }
}
