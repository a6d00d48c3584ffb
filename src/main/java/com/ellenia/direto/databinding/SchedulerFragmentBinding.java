/*
 * Gives a scheduler screen typed access to the views of the scheduler_fragment layout and to the
 * SchedulerViewModel it shows. The static inflate and bind methods create an instance through
 * DataBindingUtil, and the constructor fills each view field once. setVariable forwards the
 * viewModel id to the abstract setViewModel, so the concrete subclass decides how the model
 * reaches mViewModel, which getViewModel then reads.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ellenia.direto.viewmodel.SchedulerViewModel;
import com.ellenia.direto.widgets.RoundCornersButton;
import com.ellenia.kandoSushi.R;

public abstract class SchedulerFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView approximateTime;

  @NonNull
  public final ConstraintLayout buttonsWrapper;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references, so those
   * views show or hide together.
   */
  @NonNull
  public final Group hours;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView layoutError;

  @NonNull
  public final Group layoutWrapper;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final RecyclerView scheduleDateRecyclerview;

  @NonNull
  public final TextView scheduleDescription;

  @NonNull
  public final RecyclerView scheduleHourRecyclerview;

  @NonNull
  public final ImageView scheduleIcon;

  @NonNull
  public final RoundCornersButton scheduledButton;

  @NonNull
  public final Toolbar schedulerToolbar;

  /**
   * getViewModel returns this field as it stands, so it reads null until a subclass stores a model
   * here.
   */
  @Bindable
  protected SchedulerViewModel mViewModel;

  protected SchedulerFragmentBinding(Object _bindingComponent, View _root,
      TextView approximateTime,
      ConstraintLayout buttonsWrapper,
      Group hours,
      View divider,
      TextView layoutError,
      Group layoutWrapper,
      ProgressBar progressIndicator,
      RecyclerView scheduleDateRecyclerview,
      TextView scheduleDescription,
      RecyclerView scheduleHourRecyclerview,
      ImageView scheduleIcon,
      RoundCornersButton scheduledButton,
      Toolbar schedulerToolbar) {
    // The third argument is the number of observable slots ViewDataBinding reserves for this
    // layout's expressions.
    super(_bindingComponent, _root, 9);
    this.approximateTime = approximateTime;
    this.buttonsWrapper = buttonsWrapper;
    this.hours = hours;
    this.divider = divider;
    this.layoutError = layoutError;
    this.layoutWrapper = layoutWrapper;
    this.progressIndicator = progressIndicator;
    this.scheduleDateRecyclerview = scheduleDateRecyclerview;
    this.scheduleDescription = scheduleDescription;
    this.scheduleHourRecyclerview = scheduleHourRecyclerview;
    this.scheduleIcon = scheduleIcon;
    this.scheduledButton = scheduledButton;
    this.schedulerToolbar = schedulerToolbar;
  }

  public abstract void setViewModel(@Nullable SchedulerViewModel viewModel);

  @Nullable
  public SchedulerViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only the viewModel id is accepted, and the value must be a SchedulerViewModel or null or the
    // cast throws. A false result tells the caller that the id is unknown here.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((SchedulerViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static SchedulerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.scheduler_fragment, root, attachToRoot);
  }

  @NonNull
  public static SchedulerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the view comes back unattached, and the root's layout_ attributes have no
    // parent to be resolved against.
    return DataBindingUtil.inflate(inflater, R.layout.scheduler_fragment, null, false);
  }

  public static SchedulerFragmentBinding bind(@NonNull View view) {
    return (SchedulerFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.scheduler_fragment);
  }
}
