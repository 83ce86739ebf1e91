package com.belvelor.android.baselibs.mvp;

import android.os.Bundle;
import android.view.View;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * The base of the app's activities: an AppCompat activity whose lifecycle Rx streams can be bound
 * to. Subclasses give the layout id, the presenter and the set-up steps; XActivity runs them.
 */
public abstract class XXActivity<P> extends RxAppCompatActivity {

    /** Layout of the page; 0 when the page sets its content itself. */
    public int getLayoutId() {
        return 0;
    }

    /** The page's presenter, or null for a page without one. */
    public P createPresenter() {
        return null;
    }

    /** Binds the views after the layout is set. */
    public void bindUI(View rootView) {
    }

    /** Set-up after the layout: by default the page's initData. */
    public void initView(Bundle savedInstanceState) {
        initData(savedInstanceState);
    }

    public void initData(Bundle savedInstanceState) {
    }

    /** Ends an Rx stream when this activity is destroyed (or at the matching lifecycle event). */
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }
}
