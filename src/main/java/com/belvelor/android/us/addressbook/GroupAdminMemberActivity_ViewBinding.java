/*
 * Assigns GroupAdminMemberActivity's recyclerView and routes btn_back clicks to its onClick;
 * unbind detaches that listener and drops the target.
 */
package com.belvelor.android.us.addressbook;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.belvelor.android.ui.widget.MaxLimitRecyclerView;

public class GroupAdminMemberActivity_ViewBinding<T extends GroupAdminMemberActivity> implements Unbinder {
    protected T target;
    private View backView;

    public GroupAdminMemberActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Throws if the layout lacks the view or the view has another type, naming the field in
        // the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",MaxLimitRecyclerView.class);
        backView = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        // The debouncing listener drops repeat taps that arrive before the first one has been
        // handled.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
