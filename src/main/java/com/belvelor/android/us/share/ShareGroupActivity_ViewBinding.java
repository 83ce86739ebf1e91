/*
 * Binds a ShareGroupActivity's view fields to the views of an inflated hierarchy and routes clicks
 * on the complete button and the back icon to the activity's onClickView. The constructor fills
 * each field with Butter Knife's required-view lookups, which throw if an id is missing or a view
 * has the wrong type. unbind later nulls the same fields and detaches both click listeners, so the
 * views no longer hold the activity. unbind may be called only once.
 */
package com.belvelor.android.us.share;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.XRecyclerView;

import com.belvelor.android.ui.widget.MaxLimitRecyclerView;

/**
 * Generic in T so that subclasses of ShareGroupActivity can reuse the same bindings.
 */
public class ShareGroupActivity_ViewBinding<T extends ShareGroupActivity> implements Unbinder {
    protected T target;
    /**
     * Held only so that unbind can remove their click listeners.
     */
    private View completeView, backView;

    public ShareGroupActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.rl_select_layout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_select_layout, "field 'rl_select_layout'", RelativeLayout.class);
        target.iv_search_icon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_search_icon, "field 'iv_search_icon'", ImageView.class);
        target.et_search_input = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_search_input, "field 'et_search_input'", AppCompatEditText.class);
        // line1 and the back icon take their ids from a second R class, unlike the other ids here;
        // line1 is bound as a plain View.
        target.line1 = butterknife.internal.Utils.findRequiredView(source, com.iBookStar.R.id.line1, "field 'line1'");
        target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
        target.recyclerView2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", XRecyclerView.class);
        target.recyclerView1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", MaxLimitRecyclerView.class);
        target.rl_complete_layout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_complete_layout, "field 'rl_complete_layout'", RelativeLayout.class);
        // The description names both the field and the method, so a missing view reports both
        // uses; castView then checks that the view is a TextView.
        View completeLayout = butterknife.internal.Utils.findRequiredView(source, R.id.tv_complete, "field 'tv_complete' and method 'onClickView'");
        target.tv_complete = butterknife.internal.Utils.castView(completeLayout, R.id.tv_complete, "field 'tv_complete'", TextView.class);
        completeView = completeLayout;
        // The debouncing listener drops clicks that arrive before it re-enables itself, so a quick
        // double tap calls onClickView once.
        completeLayout.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.tv_search_result_tip = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_search_result_tip, "field 'tv_search_result_tip'", TextView.class);
        // The back icon is bound only for its click and is stored in no activity field.
        backView = butterknife.internal.Utils.findRequiredView(source, com.iBookStar.R.id.iv_back, "method 'onClickView'");
        backView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of failing on null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a failure while nulling them still counts as unbound.
        this.target = null;

        target.rl_select_layout = null;
        target.iv_search_icon = null;
        target.et_search_input = null;
        target.line1 = null;
        target.recyclerView = null;
        target.recyclerView2 = null;
        target.recyclerView1 = null;
        target.rl_complete_layout = null;
        target.tv_complete = null;
        target.tv_search_result_tip = null;

        // Removing the listeners drops the closures that reference the activity.
        completeView.setOnClickListener(null);
        completeView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
