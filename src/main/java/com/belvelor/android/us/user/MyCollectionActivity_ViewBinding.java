/*
 * ButterKnife-style binder for MyCollectionActivity. The constructor finds each required view in
 * the source view, casts it and stores it in the activity's fields. It routes clicks on the header
 * and the back button to onClickView through debouncing listeners. It keeps the two clickable
 * views so unbind can detach their listeners. unbind clears every field it set and may be called
 * only once.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

public class MyCollectionActivity_ViewBinding<T extends MyCollectionActivity> implements Unbinder {
    protected T target;

    private View headLayoutView;
    private View cannclBackView;

    public MyCollectionActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the description string
        // appears in that error message.
        view = Utils.findRequiredView(source, R.id.headLayout, "field 'headLayout' and method 'onClickView'");
        target.headLayout = Utils.castView(view, R.id.headLayout, "field 'headLayout'", RelativeLayout.class);
        headLayoutView = view;
        // ButterKnife's debouncing listener drops a click that arrives before the main thread has
        // re-enabled clicks after the previous one.
        headLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.xRecyclerContentLayout = Utils.findRequiredViewAsType(source, R.id.xRecyclerContentLayout, "field 'xRecyclerContentLayout'", XRecyclerContentLayout.class);
        target.showEmptyLayout = Utils.findRequiredViewAsType(source, R.id.showEmptyLayout, "field 'showEmptyLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
        cannclBackView = view;
        cannclBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here because target was set to null at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.headLayout = null;
        target.xRecyclerContentLayout = null;
        target.showEmptyLayout = null;

        // Listeners are removed as well as the fields, so the views no longer refer to the
        // activity.
        headLayoutView.setOnClickListener(null);
        headLayoutView = null;
        cannclBackView.setOnClickListener(null);
        cannclBackView = null;

        this.target = null;
    }
}
