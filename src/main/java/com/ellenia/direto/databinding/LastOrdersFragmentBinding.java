/*
 * Gives typed access to the views of the last_orders_fragment layout and holds one
 * LastOrdersViewModel variable. The views are the orders RecyclerView, empty-state and loading
 * Groups, two ProgressBars, a menu button and a toolbar. setVariable routes the BR.viewModel id to
 * the abstract setViewModel. getViewModel returns a protected field that this class never assigns.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ellenia.direto.viewmodel.LastOrdersViewModel;
import com.ellenia.kandoSushi.R;

public abstract class LastOrdersFragmentBinding extends ViewDataBinding {
  /**
   * A ConstraintLayout Group holds no children; setting its visibility applies to every view it
   * references, so one call can show or hide a whole state.
   */
  @NonNull
  public final Group emptyStateGroup;

  @NonNull
  public final Group loadingGroup;

  @NonNull
  public final TextView emptyViewText;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RecyclerView lastOrdersRecyclerView;

  @NonNull
  public final Button menuButton;

  @NonNull
  public final ProgressBar onMoreOrdersLoading;

  /**
   * Typed only as View, so unlike onMoreOrdersLoading above it offers no ProgressBar API.
   */
  @NonNull
  public final View onMoreOrdersLoadingView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected LastOrdersViewModel viewModel;

  protected LastOrdersFragmentBinding(Object _bindingComponent, View _root,
      Group emptyStateGroup,
      Group loadingGroup,
      TextView emptyViewText,
      ImageView iconImageView,
      CoordinatorLayout coordinatorLayout,
      RecyclerView lastOrdersRecyclerView,
      Button menuButton,
      ProgressBar onMoreOrdersLoading,
      View onMoreOrdersLoadingView,
      ProgressBar progressBar,
      Toolbar toolbar) {
    // Four local fields: the superclass reserves observer slots 0 to 3 for observables a subclass
    // may register.
    super(_bindingComponent, _root, 4);
    this.emptyStateGroup = emptyStateGroup;
    this.loadingGroup = loadingGroup;
    this.emptyViewText = emptyViewText;
    this.iconImageView = iconImageView;
    this.coordinatorLayout = coordinatorLayout;
    this.lastOrdersRecyclerView = lastOrdersRecyclerView;
    this.menuButton = menuButton;
    this.onMoreOrdersLoading = onMoreOrdersLoading;
    this.onMoreOrdersLoadingView = onMoreOrdersLoadingView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable LastOrdersViewModel viewModel);

  @Nullable
  public LastOrdersViewModel getViewModel() {
    return viewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Exact id match only. Null passes the cast to setViewModel, and an object that is not a
    // LastOrdersViewModel throws ClassCastException.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((LastOrdersViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static LastOrdersFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil creates the concrete binding class for this layout id, and the result is
    // returned as the declared type.
    return DataBindingUtil.inflate(inflater, R.layout.last_orders_fragment, root, attachToRoot);
  }

  @NonNull
  public static LastOrdersFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes get no ViewGroup to build params
    // from.
    return DataBindingUtil.inflate(inflater, R.layout.last_orders_fragment, null, false);
  }

  public static LastOrdersFragmentBinding bind(@NonNull View view) {
    // Wraps an already inflated view using the default component that DataBindingUtil holds.
    return (LastOrdersFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.last_orders_fragment);
  }
}
