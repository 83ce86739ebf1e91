/*
 * Binds SubscribeMessageActivity's header menu, container, background view, refresh layout and
 * list to its fields, and sends taps on moreRightMenu and cannclBack to its OnClick. unbind clears
 * those fields, removes both listeners and can run only once.
 */
package com.belvelor.android.us.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SubscribeMessageActivity_ViewBinding<T extends SubscribeMessageActivity> implements Unbinder {
    protected T target;

    private View viewMoreRightMenu;
    private View viewCannclBack;

    public SubscribeMessageActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // moreRightMenu needs both an ImageView field and a listener, so the raw view is found
        // first and then cast.
        View view = Utils.findRequiredView(source, R.id.moreRightMenu, "field 'moreRightMenu' and method 'OnClick'");
        target.moreRightMenu = Utils.castView(view, R.id.moreRightMenu, "field 'moreRightMenu'", ImageView.class);
        viewMoreRightMenu = view;
        // Taps go to OnClick, which switches on the view ID.
        viewMoreRightMenu.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", LinearLayout.class);
        target.topBgView = Utils.findRequiredView(source, R.id.top_bg_view, "field 'topBgView'");
        // findRequiredViewAsType throws if the view is not a RefreshLayout, so the layout must use
        // a matching implementation.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
        target.mChatRecycleView = Utils.findRequiredViewAsType(source, R.id.subscribe_recycle_view, "field 'mChatRecycleView'", RecyclerView.class);
        // cannclBack has no field on the activity; it is bound only so that OnClick can finish the
        // activity.
        viewCannclBack = Utils.findRequiredView(source, R.id.cannclBack, "method 'OnClick'");
        viewCannclBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.moreRightMenu = null;
        target.contentContainer = null;
        target.topBgView = null;
        target.mRefreshLayout = null;
        target.mChatRecycleView = null;

        // Detaching both listeners drops their captured reference to the activity.
        viewMoreRightMenu.setOnClickListener(null);
        viewMoreRightMenu = null;
        viewCannclBack.setOnClickListener(null);
        viewCannclBack = null;

        this.target = null;
    }
}
