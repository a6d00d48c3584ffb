/*
 * Base fragment that owns a presenter, created lazily through createPresenter, and drives it
 * through the fragment lifecycle. onCreate passes arguments and any saved state, and onViewCreated
 * attaches the view, runs the setup hooks, notifies the presenter and then drains queued view
 * actions. onDestroyView detaches the view but keeps the presenter, which lives until onDestroy
 * drops it. It also offers loading, message and deferred-run helpers that tolerate a missing view
 * or context.
 */
package com.ellenia.direto.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class BasePresenterFragment extends DeliveryFragment {
    /**
     * Built on demand by getPresenter and set back to null in onDestroy, so a getPresenter call
     * after that builds a new one.
     */
    private BasePresenter presenter;
    /**
     * Actions queued by whenViewReady while there is no view; drained once in the next
     * onViewCreated.
     */
    private final List<Function0<Unit>> viewReadyActions = new ArrayList<>();

    protected abstract BasePresenter createPresenter();

    public BasePresenter getPresenter() {
        if (this.presenter == null) {
            this.presenter = createPresenter();
        }
        return this.presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments reach the presenter before its onCreate, and saved state only on re-creation,
        // after onCreate has run.
        BasePresenter basePresenter = getPresenter();
        basePresenter.restoreArguments(getArguments());
        basePresenter.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            basePresenter.onRestoreState(savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The protected field from DeliveryFragment is set before any hook, so subclasses can use
        // it in setupViews and setupRecyclerView.
        this.rootView = view;
        // The view is attached before the setup hooks and presenter.onViewCreated, so both may
        // already call back into the view.
        getPresenter().attachView(this);
        setupToolbar();
        setupViews();
        setupRecyclerView();
        getPresenter().onViewCreated(savedInstanceState);
        // Copying and clearing first empties the queue before any action runs, so no action runs
        // twice and the loop never walks a list that an action changes.
        List<Function0<Unit>> actions = new ArrayList<>(this.viewReadyActions);
        this.viewReadyActions.clear();
        for (Function0<Unit> action : actions) {
            action.invoke();
        }
    }

    // Runs the action now if the view exists, else once it is created
    public void whenViewReady(Function0<Unit> action) {
        if (getView() != null) {
            action.invoke();
        } else {
            // Queued actions wait for the next onViewCreated; nothing removes them if no view is
            // ever created.
            this.viewReadyActions.add(action);
        }
    }

    @Override
    public void onDestroyView() {
        // Detached before super so the presenter stops touching the view while it is still valid;
        // the presenter itself survives view re-creation.
        if (this.presenter != null) {
            this.presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().onResume();
    }

    @Override
    public void onPause() {
        // The presenter pauses before the fragment does, mirroring onResume where it resumes
        // after.
        getPresenter().onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the field rather than getPresenter so saving state never creates a presenter.
        if (this.presenter != null) {
            this.presenter.onSaveState(outState);
        }
    }

    @Override
    public void onDestroy() {
        // Destroyed and dropped before super; any later getPresenter would build a fresh one via
        // createPresenter.
        if (this.presenter != null) {
            this.presenter.onDestroy();
            this.presenter = null;
        }
        super.onDestroy();
    }

    /**
     * requireActivity throws IllegalStateException when detached, and the cast throws
     * ClassCastException if the host is not an AppCompatActivity.
     */
    public AppCompatActivity getBaseActivity() {
        return (AppCompatActivity) requireActivity();
    }

    public AppCompatActivity baseActivity() {
        return getBaseActivity();
    }

    public AppCompatActivity getAppCompatActivity() {
        return getBaseActivity();
    }

    // Screens with a toolbar set it up here
    public void setupToolbar() {
    }

    // Screens bind their views and listeners here, once the view exists
    public void setupViews() {
    }

    /**
     * Disables only the root view; a ViewGroup does not pass setEnabled to its children, so they
     * keep their own enabled state.
     */
    public void onLoadStarted() {
        View view = getView();
        if (view != null) {
            view.setEnabled(false);
        }
    }

    public void onLoadFinished() {
        View view = getView();
        if (view != null) {
            view.setEnabled(true);
        }
    }

    /**
     * The showLoading/hideLoading and showProgressBar/hideProgressBar pairs all end in
     * onLoadStarted/onLoadFinished, so overriding those two changes all four.
     */
    public void showLoading() {
        onLoadStarted();
    }

    public void hideLoading() {
        onLoadFinished();
    }

    public void showProgressBar() {
        showLoading();
    }

    public void hideProgressBar() {
        hideLoading();
    }

    /**
     * With no view but an attached context it falls back to a Toast; with neither, the message is
     * dropped.
     */
    public void showMessage(String message) {
        View view = getView();
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        } else if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    // Screens with a list set it up here, after setupViews
    public void setupRecyclerView() {
    }

    public boolean shouldShowBackButton() {
        return true;
    }

    // Whether the screen handles the back press itself
    public boolean shouldHandleBack() {
        return false;
    }

    /**
     * Does nothing when getContext() is null, i.e. while detached.
     */
    public void showToast(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    // Runs the action on the main thread, after the current layout pass
    public void postOnUi(Runnable action) {
        // Without a view the action still runs, through a new Handler on the main looper, but then
        // nothing ties it to a layout pass.
        View view = getView();
        if (view != null) {
            view.post(action);
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    // Runs the action now if the screen is resumed, else when it next resumes
    public void runWhenVisible(final Runnable action) {
        // When already resumed the action runs synchronously on the caller's thread.
        if (isResumed()) {
            action.run();
            return;
        }
        // The observer removes itself on the first ON_RESUME, so the action runs once, and on
        // ON_DESTROY, where the action is dropped without running.
        getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    source.getLifecycle().removeObserver(this);
                    action.run();
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
    }
}
