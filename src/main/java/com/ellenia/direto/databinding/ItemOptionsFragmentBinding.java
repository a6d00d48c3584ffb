/*
 * Gives typed access to the views of the item_options_fragment layout: header image and overlay,
 * recycler view, empty-state and loading views, toolbar, and a nested binding for the actions
 * area. It carries one ItemOptionsViewModel variable. setVariable routes the BR.viewModel id to
 * the abstract setViewModel, and getViewModel returns a protected field that this class never
 * writes. The local field count of two passed to the superclass sizes the observer slots available
 * for values inside the view model.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.ItemOptionsViewModel;
import com.ellenia.direto.widgets.DeliveryRecyclerView;
import com.ellenia.kandoSushi.R;

public abstract class ItemOptionsFragmentBinding extends ViewDataBinding {
  /**
   * Holds another binding object rather than a view, so the views of the actions area are reached
   * through that binding's own fields.
   */
  @NonNull
  public final ActionsWrapperBinding actionsWrapper;

  /**
   * Several fields are typed only as View; callers that need more than the View API must cast.
   */
  @NonNull
  public final View background;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final View emptyBackground;

  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final TextView emptyViewText;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ImageView imageEmptyView;

  @NonNull
  public final View imageOverlay;

  @NonNull
  public final DeliveryRecyclerView itemRecyclerView;

  @NonNull
  public final View loading;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected ItemOptionsViewModel viewModel;

  protected ItemOptionsFragmentBinding(Object _bindingComponent, View _root,
      ActionsWrapperBinding actionsWrapper,
      View background,
      CoordinatorLayout coordinator,
      View emptyBackground,
      ConstraintLayout emptyView,
      TextView emptyViewText,
      ImageView headerImage,
      ImageView imageEmptyView,
      View imageOverlay,
      DeliveryRecyclerView itemRecyclerView,
      View loading,
      Toolbar toolbar) {
    // The superclass allocates two observer slots, so a subclass can register observables only at
    // ids 0 and 1.
    super(_bindingComponent, _root, 2);
    this.actionsWrapper = actionsWrapper;
    this.background = background;
    this.coordinator = coordinator;
    this.emptyBackground = emptyBackground;
    this.emptyView = emptyView;
    this.emptyViewText = emptyViewText;
    this.headerImage = headerImage;
    this.imageEmptyView = imageEmptyView;
    this.imageOverlay = imageOverlay;
    this.itemRecyclerView = itemRecyclerView;
    this.loading = loading;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable ItemOptionsViewModel viewModel);

  @Nullable
  public ItemOptionsViewModel getViewModel() {
    return viewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only BR.viewModel matches. Null passes the cast to setViewModel, while an object of another
    // type throws ClassCastException.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((ItemOptionsViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static ItemOptionsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false and a non-null parent, layout params come from the parent but the
    // view is not added to it.
    return DataBindingUtil.inflate(inflater, R.layout.item_options_fragment, root, attachToRoot);
  }

  @NonNull
  public static ItemOptionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.item_options_fragment, null, false);
  }

  public static ItemOptionsFragmentBinding bind(@NonNull View view) {
    return (ItemOptionsFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_options_fragment);
  }
}
