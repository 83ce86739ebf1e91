/*
 * Runs a fixed order of steps for each fragment. onAttach stores the context, onCreateView
 * inflates and binds the layout only once, keeping rootView for reuse, and onActivityCreated
 * attaches the presenter before initData runs. onDestroy detaches the presenter and drops the
 * bindings and the view, so the next view creation starts fresh. It also gives lazy
 * runtime-permission and loading-dialog helpers.
 */
package com.belvelor.android.baselibs.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvelor.android.baselibs.base.LoadingDialog;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.core.AppConfig;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The base of the app's fragments: inflates getLayoutId, binds the views, makes and attaches the
 * presenter, then runs initData; the presenter is detached when the fragment is destroyed.
 */
public abstract class XFragment<P extends BasePresenter> extends RxFragment {

    /**
     * Set only when the attached context is an Activity; otherwise it stays null.
     */
    protected Activity activity;
    protected Context context;
    /**
     * Kept through onDestroyView and cleared only in onDestroy, so a recreated view reuses it and
     * its bindings.
     */
    protected View rootView;

    private P presenter;
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;
    private RxPermissions rxPermissions;

    public abstract int getLayoutId();

    public P createPresenter() {
        return null;
    }

    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 or less with no kept view makes this return null, so the fragment has
        // no view.
        if (rootView == null && getLayoutId() > 0) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
        } else if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Creates and attaches the presenter first, so initData can already use it.
        getPresenter();
        initData(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    public P getPresenter() {
        // Made once. After onDestroy clears it, a later call creates a new presenter.
        if (presenter == null) {
            presenter = createPresenter();
        }
        // Attaches this fragment only if no view is attached, so a view set by someone else is not
        // replaced.
        if (presenter != null && !presenter.hasV()) {
            presenter.attachV(this);
        }
        return presenter;
    }

    public P getP() {
        return getPresenter();
    }

    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    public <T> LifecycleTransformer<T> bindFragmentLifecycle() {
        return bindToLifecycle();
    }

    /** The fragment's runtime permission helper, made on first use. */
    public RxPermissions getRxPermissions() {
        // Made on first call and then reused; logging follows the app's debug switch.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
            rxPermissions.setLogging(AppConfig.debugEnabled);
        }
        return rxPermissions;
    }

    public void showToast(Context context, String msg) {
        ToastUtils.show(context, msg);
    }

    protected void openActivity(Class<?> targetActivity, Bundle bundle) {
        Intent intent = new Intent(getActivity(), targetActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showLoading(int res, String msg) {
        // Closes any dialog already showing, so at most one loading dialog is open at a time.
        hideLoading();
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setImageRes(res);
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is closed when the view goes, even though the fragment may live on.
        hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches before dropping the presenter, so work still running in it sees hasV() as
        // false.
        if (presenter != null) {
            presenter.detachV();
        }
        presenter = null;
        // Skips unbinding when the stored unbinder is ButterKnife's shared Unbinder.EMPTY.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
        }
        unbinder = null;
        // Clearing the view makes the next onCreateView inflate and bind again.
        rootView = null;
    }
}
