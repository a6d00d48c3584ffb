/*
 * Holds the views of a card-brands row with up to two entries, each a text and an image. It also
 * exposes a divider and a constraint Group for the second entry. There is no bindable variable, so
 * after inflate or bind the caller fills the texts and images and shows or hides the second entry
 * directly through the fields.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.kandoSushi.R;

public abstract class CardBrandsViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final TextView cardBrand1;

  @NonNull
  public final TextView cardBrand2;

  @NonNull
  public final ImageView cardBrandImage1;

  @NonNull
  public final ImageView cardBrandImage2;

  @NonNull
  public final View divider;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so hiding it
   * hides the whole second brand at once.
   */
  @NonNull
  public final Group secondCardBrand;

  protected CardBrandsViewHolderBinding(Object _bindingComponent, View _root,
      TextView cardBrand1,
      TextView cardBrand2,
      ImageView cardBrandImage1,
      ImageView cardBrandImage2,
      View divider,
      Group secondCardBrand) {
    // No observable slots are reserved, since there are no variables.
    super(_bindingComponent, _root, 0);
    this.cardBrand1 = cardBrand1;
    this.cardBrand2 = cardBrand2;
    this.cardBrandImage1 = cardBrandImage1;
    this.cardBrandImage2 = cardBrandImage2;
    this.divider = divider;
    this.secondCardBrand = secondCardBrand;
  }

  /**
   * Every variable id is refused, because the layout declares none.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @NonNull
  public static CardBrandsViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.card_brands_view_holder, root, attachToRoot);
  }

  @NonNull
  public static CardBrandsViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view that the caller adds to a parent.
    return DataBindingUtil.inflate(inflater, R.layout.card_brands_view_holder, null, false);
  }

  /**
   * Expects a view from card_brands_view_holder.
   */
  public static CardBrandsViewHolderBinding bind(@NonNull View view) {
    return (CardBrandsViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.card_brands_view_holder);
  }
}
