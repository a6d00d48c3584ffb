/*
 * Binds the title_view layout to a title held as LiveData<String>, so the shown text can follow
 * later values. setVariable forwards the title id to the abstract setTitle, and getTitle returns
 * the mTitle field that this setter fills.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import com.ellenia.kandoSushi.R;

public abstract class TitleViewBinding extends ViewDataBinding {
  @Bindable
  protected LiveData<String> mTitle;

  protected TitleViewBinding(Object _bindingComponent, View _root) {
    // One observable slot is reserved, the slot 0 that TitleViewBindingImpl uses to observe the
    // title LiveData.
    super(_bindingComponent, _root, 1);
  }

  public abstract void setTitle(@Nullable LiveData<String> title);

  @Nullable
  public LiveData<String> getTitle() {
    return mTitle;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (com.ellenia.direto.BR.title == variableId) {
      // The cast checks only that the value is a LiveData, because the String type argument is
      // erased at run time.
      setTitle((LiveData<String>) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static TitleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.title_view, root, attachToRoot);
  }

  @NonNull
  public static TitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.title_view, null, false);
  }

  public static TitleViewBinding bind(@NonNull View view) {
    return (TitleViewBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.title_view);
  }
}
