/*
 * Gives typed access to the three views of the promotion_snackbar layout, which declares no
 * binding variables. Callers fill loyaltyBenefit and loyaltyIcon directly, since no model is
 * bound.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.kandoSushi.R;

public abstract class PromotionSnackbarBinding extends ViewDataBinding {
  @NonNull
  public final TextView loyaltyBenefit;

  @NonNull
  public final ImageView loyaltyIcon;

  @NonNull
  public final ConstraintLayout snackbarLayout;

  protected PromotionSnackbarBinding(Object _bindingComponent, View _root,
      TextView loyaltyBenefit,
      ImageView loyaltyIcon,
      ConstraintLayout snackbarLayout) {
    // Zero observable slots, as there is no model to watch.
    super(_bindingComponent, _root, 0);
    this.loyaltyBenefit = loyaltyBenefit;
    this.loyaltyIcon = loyaltyIcon;
    this.snackbarLayout = snackbarLayout;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Always false, because no variable id belongs to this layout, and nothing is stored.
    return false;
  }

  @NonNull
  public static PromotionSnackbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.promotion_snackbar, root, attachToRoot);
  }

  @NonNull
  public static PromotionSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent.
    return DataBindingUtil.inflate(inflater, R.layout.promotion_snackbar, null, false);
  }

  public static PromotionSnackbarBinding bind(@NonNull View view) {
    // The view must come from promotion_snackbar, and the base result is cast to this type.
    return (PromotionSnackbarBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.promotion_snackbar);
  }
}
