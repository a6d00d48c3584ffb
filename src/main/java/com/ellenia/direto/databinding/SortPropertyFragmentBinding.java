/*
 * Gives typed access to the sort_property_fragment views: a RadioGroup, three RadioButtons and a
 * TextView. It declares no binding variables, so setVariable accepts nothing and callers read and
 * drive the buttons through these fields directly.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.kandoSushi.R;

public abstract class SortPropertyFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton rbSortDefault;

  @NonNull
  public final RadioButton rbSortName;

  @NonNull
  public final RadioButton rbSortPrice;

  @NonNull
  public final TextView selectSort;

  @NonNull
  public final RadioGroup sortButton;

  protected SortPropertyFragmentBinding(Object _bindingComponent, View _root,
      RadioButton rbSortDefault,
      RadioButton rbSortName,
      RadioButton rbSortPrice,
      TextView selectSort,
      RadioGroup sortButton) {
    // Zero observable slots are reserved, matching the absence of variables.
    super(_bindingComponent, _root, 0);
    this.rbSortDefault = rbSortDefault;
    this.rbSortName = rbSortName;
    this.rbSortPrice = rbSortPrice;
    this.selectSort = selectSort;
    this.sortButton = sortButton;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Always false, since no variable id belongs to this layout. A caller that tries to set one
    // learns this from the return value.
    return false;
  }

  @NonNull
  public static SortPropertyFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.sort_property_fragment, root, attachToRoot);
  }

  @NonNull
  public static SortPropertyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the view unattached, and the caller adds it to its container.
    return DataBindingUtil.inflate(inflater, R.layout.sort_property_fragment, null, false);
  }

  public static SortPropertyFragmentBinding bind(@NonNull View view) {
    return (SortPropertyFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.sort_property_fragment);
  }
}
