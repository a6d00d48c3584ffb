/*
 * Exposes the views of the card-security info screen: a title, a description, a lock icon, check
 * and circle images, and an ok-got-it text. It has no bindable variable, so after inflate or bind
 * the caller sets content and click handling through these fields.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.kandoSushi.R;

public abstract class CardSecurityInfoFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView check;

  @NonNull
  public final ImageView circle;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView lockIcon;

  /**
   * A TextView rather than a Button, so any tap handling is attached to it as to a plain view.
   */
  @NonNull
  public final TextView okGotIt;

  @NonNull
  public final TextView title;

  protected CardSecurityInfoFragmentBinding(Object _bindingComponent, View _root,
      ImageView check,
      ImageView circle,
      TextView description,
      ImageView lockIcon,
      TextView okGotIt,
      TextView title) {
    // No observable slots are reserved.
    super(_bindingComponent, _root, 0);
    this.check = check;
    this.circle = circle;
    this.description = description;
    this.lockIcon = lockIcon;
    this.okGotIt = okGotIt;
    this.title = title;
  }

  /**
   * Always returns false, since the layout declares no variables to set.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @NonNull
  public static CardSecurityInfoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params, and attachToRoot decides whether the view is also added to it.
    return DataBindingUtil.inflate(inflater, R.layout.card_security_info_fragment, root, attachToRoot);
  }

  @NonNull
  public static CardSecurityInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.card_security_info_fragment, null, false);
  }

  /**
   * Wraps an existing card_security_info_fragment view.
   */
  public static CardSecurityInfoFragmentBinding bind(@NonNull View view) {
    return (CardSecurityInfoFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.card_security_info_fragment);
  }
}
