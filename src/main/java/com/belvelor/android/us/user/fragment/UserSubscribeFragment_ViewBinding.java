/*
 * Binds the fragment's empty-state TextView and its XRecyclerContentLayout from a root view when
 * constructed, and clears both fields on unbind. A binding can be unbound only once, because the
 * second call finds no target and throws.
 */
package com.belvelor.android.us.user.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

public class UserSubscribeFragment_ViewBinding<T extends UserSubscribeFragment> implements Unbinder {
    protected T target;

    public UserSubscribeFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has a different type,
        // and the quoted field name appears in that failure message.
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'",
            TextView.class);
        target.xContentLayout = Utils.findRequiredViewAsType(source, R.id.xRecyclerContentLayout, "field 'xContentLayout'",
            XRecyclerContentLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.emptyView = null;
        target.xContentLayout = null;

        this.target = null;
    }
}
