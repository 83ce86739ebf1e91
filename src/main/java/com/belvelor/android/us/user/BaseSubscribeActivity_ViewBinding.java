/*
 * Binds the list, empty-view and title fields of BaseSubscribeActivity from its layout, and sends
 * clicks on cannclBack to onClickView. unbind nulls those three fields, removes the back listener
 * and clears target; calling it again throws.
 */
package com.belvelor.android.us.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class BaseSubscribeActivity_ViewBinding<T extends BaseSubscribeActivity> implements Unbinder {
    protected T target;

    private View backView;

    public BaseSubscribeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup fails at bind time if the id is missing or the view has another type; for
        // example, mRecyclerView must be a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
        // The back view is kept only so unbind can remove its listener; the activity has no field
        // for it.
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.emptyView = null;
        target.mTitle = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
