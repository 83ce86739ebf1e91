/*
 * Binds the list and empty-tip views to FindChatGroupMembersActivity and forwards debounced clicks
 * on the back button to target.click. unbind removes that listener and throws if it was already
 * called.
 */
package com.belvelor.android.us.addressbook;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class FindChatGroupMembersActivity_ViewBinding<T extends FindChatGroupMembersActivity> implements Unbinder {
    protected T target;

    private View viewBack;

    public FindChatGroupMembersActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvListNullTip = Utils.findRequiredViewAsType(source, R.id.tv_list_null_tip, "field 'tvListNullTip'", TextView.class);
        // The back button has no activity field, so only viewBack holds it, so that unbind can
        // clear its listener.
        view = Utils.findRequiredView(source, com.iBookStar.R.id.iv_back, "method 'click'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
