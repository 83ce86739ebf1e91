/*
 * Butter Knife binding for UserBlackListActivity: the constructor finds the RecyclerView, the
 * refresh layout and the empty-state TextView in source and assigns them to the activity's fields.
 * It then wires the back view's clicks to onClickView through a debouncing listener. unbind nulls
 * the target and the back view reference.
 */
package com.belvelor.android.us.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class UserBlackListActivity_ViewBinding<T extends UserBlackListActivity> implements Unbinder {
    protected T target;

    private View backView;

    public UserBlackListActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredViewAsType fails at bind time if an id is missing from the layout or the
        // view is of another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.twinklingRefreshLayout = Utils.findRequiredViewAsType(source, R.id.twinklingRefreshLayout, "field 'twinklingRefreshLayout'", TwinklingRefreshLayout.class);
        target.showEmptyView = Utils.findRequiredViewAsType(source, R.id.showEmptyView, "field 'showEmptyView'", TextView.class);
        backView = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickView(view);
            }
        });


    }

    @Override
    public void unbind() {
        target = null;
        backView = null;

    }
}
