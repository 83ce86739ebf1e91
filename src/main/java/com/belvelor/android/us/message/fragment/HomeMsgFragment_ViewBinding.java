/*
 * Connects HomeMsgFragment to its inflated views: the constructor looks up each view by id, stores
 * it in the fragment's fields and gives the more, header, search and share views debounced click
 * listeners that all call target.OnClick. unbind clears the same fields and listeners, and because
 * it also clears the target, a second unbind throws.
 */
package com.belvelor.android.us.message.fragment;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.belvelor.android.us.widget.message.MessageListLayout;

public class HomeMsgFragment_ViewBinding<T extends HomeMsgFragment> implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as cleared.
     */
    protected T target;

    /**
     * Clicked views are kept so unbind can detach their listeners; search and share are kept only
     * here, since the fragment has no fields for them.
     */
    private View moreView;
    private View headerView;
    private View searchView;
    private View shareView;

    public HomeMsgFragment_ViewBinding(final T target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws if the id is absent from source; the text names the field and
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'more' and method 'OnClick'");
        target.more = Utils.castView(view, R.id.iv_more, "field 'more'", ImageView.class);
        moreView = view;
        // Debounced listener forwarding to the fragment's single OnClick, which switches on the
        // view id.
        moreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, com.iBookStar.R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.imageviewProgress = Utils.findRequiredViewAsType(source, R.id.imageview_progress, "field 'imageviewProgress'", ImageView.class);
        target.netWorkStates = Utils.findRequiredViewAsType(source, R.id.netWorkStates, "field 'netWorkStates'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.header, "field 'header' and method 'OnClick'");
        target.header = Utils.castView(view, R.id.header, "field 'header'", ConstraintLayout.class);
        headerView = view;
        headerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.messageListLayout = Utils.findRequiredViewAsType(source, R.id.messageListLayout, "field 'messageListLayout'", MessageListLayout.class);
        target.nothing_message_view = Utils.findRequiredViewAsType(source, R.id.nothing_message_view, "field 'nothing_message_view'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_search, "method 'OnClick'");
        searchView = view;
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "method 'OnClick'");
        shareView = view;
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since the target is cleared at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.more = null;
        target.tvTitle = null;
        target.imageviewProgress = null;
        target.netWorkStates = null;
        target.header = null;
        target.messageListLayout = null;
        target.nothing_message_view = null;

        // Listeners are removed so the views stop referencing the fragment.
        moreView.setOnClickListener(null);
        moreView = null;
        headerView.setOnClickListener(null);
        headerView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        shareView.setOnClickListener(null);
        shareView = null;

        this.target = null;
    }
}
