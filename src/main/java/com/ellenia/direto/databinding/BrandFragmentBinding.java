/*
 * Declares the typed view fields and the view-model variable for the brand_fragment layout. The
 * concrete binding class that DataBindingUtil picks for that layout passes the views into this
 * constructor and implements setViewModel. Callers get an instance through inflate or bind, give
 * it a BrandViewModel directly or through setVariable, and read it back with getViewModel.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ellenia.direto.viewmodel.BrandViewModel;
import com.ellenia.kandoSushi.R;

public abstract class BrandFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView brandName;

  @NonNull
  public final Button btnCart;

  @NonNull
  public final Button cartWithItems;

  /** The error message (binding_5), which BrandFragmentBindingImpl fills and shows under this name */
  @NonNull
  public final TextView containerRoot;

  /** The layout's root (bindings[0]) */
  @NonNull
  public final ConstraintLayout cartWithoutItems;

  @NonNull
  public final ConstraintLayout imageContainer;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final Group exceptionAnimation;

  @NonNull
  public final View loadingView;

  @NonNull
  public final ImageView rectangularLogo;

  @NonNull
  public final ImageView squareLogo;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textAsk;

  @NonNull
  public final TextView textExplanation;

  @Bindable
  protected BrandViewModel viewModel;

  protected BrandFragmentBinding(Object _bindingComponent, View _root,
      TextView brandName,
      Button btnCart,
      Button cartWithItems,
      ConstraintLayout containerRoot,
      TextView cartWithoutItems,
      ConstraintLayout imageContainer,
      ProgressBar loading,
      Group exceptionAnimation,
      View loadingView,
      ImageView rectangularLogo,
      ImageView squareLogo,
      RecyclerView recyclerView,
      TextView textAsk,
      TextView textExplanation) {
    // The 5 is the number of observable slots ViewDataBinding reserves for the subclass to watch;
    // it is passed through unchanged.
    super(_bindingComponent, _root, 5);
    this.brandName = brandName;
    this.btnCart = btnCart;
    this.cartWithItems = cartWithItems;
    // The names cross here but the types do not: the TextView parameter called cartWithoutItems
    // goes into the TextView field containerRoot, and the ConstraintLayout parameter called
    // containerRoot goes into the ConstraintLayout field cartWithoutItems, as the field comments
    // above say. Keep the pairing by type when the argument order changes.
    this.containerRoot = cartWithoutItems;
    this.cartWithoutItems = containerRoot;
    this.imageContainer = imageContainer;
    this.loading = loading;
    this.exceptionAnimation = exceptionAnimation;
    this.loadingView = loadingView;
    this.rectangularLogo = rectangularLogo;
    this.squareLogo = squareLogo;
    this.recyclerView = recyclerView;
    this.textAsk = textAsk;
    this.textExplanation = textExplanation;
  }

  public abstract void setViewModel(@Nullable BrandViewModel viewModel);

  @Nullable
  public BrandViewModel getViewModel() {
    // Returns the protected field as it stands, so it is null until a subclass assigns it.
    return viewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only the viewModel id is accepted. Any other id returns false, so the caller knows this
    // layout has no such variable; a value that is not a BrandViewModel makes the cast throw
    // ClassCastException.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((BrandViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static BrandFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil finds the binding class registered for R.layout.brand_fragment; with
    // attachToRoot false, the root only supplies layout parameters.
    return DataBindingUtil.inflate(inflater, R.layout.brand_fragment, root, attachToRoot);
  }

  @NonNull
  public static BrandFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.brand_fragment, null, false);
  }

  public static BrandFragmentBinding bind(@NonNull View view) {
    // Binds a view already inflated from brand_fragment through the default component; the cast
    // holds only for a view of that layout.
    return (BrandFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.brand_fragment);
  }
}
