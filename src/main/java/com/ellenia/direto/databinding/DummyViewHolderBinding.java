/*
 * Binds the dummy_view_holder layout, which exposes no view fields and accepts no variables.
 * Callers get an instance only through the static inflate and bind helpers, which go through
 * DataBindingUtil so that the concrete subclass for that layout id is created.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.kandoSushi.R;

public abstract class DummyViewHolderBinding extends ViewDataBinding {
  protected DummyViewHolderBinding(Object _bindingComponent, View _root) {
    // A local field count of zero means this binding observes nothing.
    super(_bindingComponent, _root, 0);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared, so every variable id is refused and false is returned.
    return false;
  }

  @NonNull
  public static DummyViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.dummy_view_holder, root, attachToRoot);
  }

  @NonNull
  public static DummyViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.dummy_view_holder, null, false);
  }

  public static DummyViewHolderBinding bind(@NonNull View view) {
    return (DummyViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dummy_view_holder);
  }
}
