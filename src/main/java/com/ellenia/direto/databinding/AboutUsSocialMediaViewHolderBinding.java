/*
 * Binds the social-media row of the about-us screen to an AboutUsSocialMediaViewModel. It exposes
 * three image buttons, a left guideline and the nested title binding. Callers build it with
 * inflate or bind, then supply the model through setViewModel, setModel or setVariable, and each
 * path ends in the abstract setViewModel. getViewModel and getModel both read the one protected
 * viewModel field.
 */
package com.ellenia.direto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.AboutUsSocialMediaViewModel;
import com.ellenia.kandoSushi.R;

public abstract class AboutUsSocialMediaViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton facebookButton;

  /**
   * A ConstraintLayout guideline only positions other views and draws nothing, but it is exposed
   * like the other views.
   */
  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final ImageButton instagramButton;

  @NonNull
  public final TitleViewBinding titleView;

  @NonNull
  public final ImageButton twitterButton;

  /**
   * Backing field for both getViewModel and getModel; it is null by Java default until a model is
   * stored.
   */
  @Bindable
  protected AboutUsSocialMediaViewModel viewModel;

  protected AboutUsSocialMediaViewHolderBinding(Object _bindingComponent, View _root,
      ImageButton facebookButton,
      Guideline guidelineLeft,
      ImageButton instagramButton,
      TitleViewBinding titleView,
      ImageButton twitterButton) {
    // Five observable slots are reserved in ViewDataBinding for this layout.
    super(_bindingComponent, _root, 5);
    this.facebookButton = facebookButton;
    this.guidelineLeft = guidelineLeft;
    this.instagramButton = instagramButton;
    this.titleView = titleView;
    this.twitterButton = twitterButton;
  }

  public abstract void setViewModel(@Nullable AboutUsSocialMediaViewModel viewModel);

  @Nullable
  public AboutUsSocialMediaViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Same effect as setViewModel, so callers may use either name.
   */
  public void setModel(@Nullable AboutUsSocialMediaViewModel model) {
    setViewModel(model);
  }

  @Nullable
  public AboutUsSocialMediaViewModel getModel() {
    return viewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only the viewModel id is recognised, and another object type under that id throws in the
    // cast. Any other id returns false.
    if (com.ellenia.direto.BR.viewModel == variableId) {
      setViewModel((AboutUsSocialMediaViewModel) variable);
      return true;
    }
    return false;
  }

  @NonNull
  public static AboutUsSocialMediaViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.about_us_social_media_view_holder, root, attachToRoot);
  }

  @NonNull
  public static AboutUsSocialMediaViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached view with no parent, so its layout params come only from the layout's own
    // root.
    return DataBindingUtil.inflate(inflater, R.layout.about_us_social_media_view_holder, null, false);
  }

  /**
   * Reuses an existing view from about_us_social_media_view_holder; no new inflation happens.
   */
  public static AboutUsSocialMediaViewHolderBinding bind(@NonNull View view) {
    return (AboutUsSocialMediaViewHolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.about_us_social_media_view_holder);
  }
}
