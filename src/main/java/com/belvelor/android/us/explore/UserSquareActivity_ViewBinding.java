/*
 * ButterKnife-style binding for UserSquareActivity. The constructor assigns three required views
 * to the activity's fields and sets a debounced click listener on the back view that calls
 * onClickView. unbind nulls those fields, removes the listener and drops the target, so a second
 * call throws.
 */
package com.belvelor.android.us.explore;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.XRecyclerView;

public class UserSquareActivity_ViewBinding<T extends UserSquareActivity> implements Unbinder{
    protected T target;
    private View backView;

    public UserSquareActivity_ViewBinding(final T target, View view){
        this.target = target;
        target.emptyView = Utils.findRequiredViewAsType(view, R.id.emptyView, "field 'emptyView'", TextView.class);
        target.showBottomView = Utils.findRequiredViewAsType(view, R.id.showBottomView, "field 'showBottomView'", TextView.class);
        target.xContentLayout = Utils.findRequiredViewAsType(view, R.id.xRecyclerView, "field 'xContentLayout'",XRecyclerView.class);
        // findRequiredView fails with the given description if the layout lacks the view.
        backView = Utils.findRequiredView(view, R.id.cannclBack, "method 'onClickView'");
        // DebouncingOnClickListener ignores extra clicks that come too soon after one it has just
        // handled.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeated call throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.emptyView = null;
        target.showBottomView = null;
        target.xContentLayout = null;
        backView.setOnClickListener(null);
        backView = null;
        this.target = null;
    }
}
