/*
 * Binds the camera screen layout to a CameraViewModel, exposing a preview container, a card image,
 * and top and bottom image views. Instances are created through inflate or bind. The model is
 * supplied through setViewModel or setVariable and read back from the protected viewModel field by
 * getViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.CameraViewModel;
import com.ellenia.kandoSushi.R;

public abstract class CameraFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bottomView;

  /**
   * Typed as a FrameLayout, so the preview surface itself is not among the bound fields and has to
   * be placed inside it.
   */
  @NonNull
  public final FrameLayout cameraPreview;

  @NonNull
  public final ImageView card;

  @NonNull
  public final ImageView topView;

  /**
   * Null by default until a model is set; getViewModel returns it unchanged.
   */
  @Bindable
  protected CameraViewModel viewModel;

  protected CameraFragmentBinding(Object _bindingComponent, View _root,
      ImageView bottomView,
      FrameLayout cameraPreview,
      ImageView card,
      ImageView topView) {
    // No observable slots are reserved for this layout.
    super(_bindingComponent, _root, 0);
    this.bottomView = bottomView;
    this.cameraPreview = cameraPreview;
    this.card = card;
    this.topView = topView;
  }

  public abstract void setViewModel(@Nullable CameraViewModel viewModel);

  @Nullable
  public CameraViewModel getViewModel() {
    return viewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true only for the viewModel id; an object of another type there throws in the cast.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((CameraViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static CameraFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.camera_fragment, root, attachToRoot);
  }

  @NonNull
  public static CameraFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return DataBindingUtil.inflate(inflater, R.layout.camera_fragment, null, false);
  }

  /**
   * Expects a view from camera_fragment.
   */
  public static CameraFragmentBinding bind(@NonNull View view) {
    return (CameraFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.camera_fragment);
  }
}
