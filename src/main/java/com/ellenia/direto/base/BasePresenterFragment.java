package com.ellenia.direto.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.google.android.material.snackbar.Snackbar;

public abstract class BasePresenterFragment extends DeliveryFragment {
    private BasePresenter presenter;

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
        this.rootView = view;
        getPresenter().attachView(this);
        setupToolbar();
        setupViews();
        getPresenter().onViewCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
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
        getPresenter().onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.presenter != null) {
            this.presenter.onSaveState(outState);
        }
    }

    @Override
    public void onDestroy() {
        if (this.presenter != null) {
            this.presenter.onDestroy();
            this.presenter = null;
        }
        super.onDestroy();
    }

    public AppCompatActivity getBaseActivity() {
        return (AppCompatActivity) requireActivity();
    }

    public AppCompatActivity baseActivity() {
        return getBaseActivity();
    }

    // Screens with a toolbar set it up here
    public void setupToolbar() {
    }

    // Screens bind their views and listeners here, once the view exists
    public void setupViews() {
    }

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

    public void showMessage(String message) {
        View view = getView();
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        } else if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}
