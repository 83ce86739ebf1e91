/*
 * Connects the three clickable views of AliPayActivity's layout to its onClickView method, and
 * disconnects them again. The constructor looks each view up by id, keeps a reference to it and
 * installs a debounced click listener. unbind clears those listeners and references, and it can
 * run only once per binding.
 */
package com.belvelor.android.us.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class AliPayActivity_ViewBinding<T extends AliPayActivity> implements Unbinder {
    protected T target;

    private View backView;

    private View bindLayout;

    private View recordLayout;

    public AliPayActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing from the layout, so all three ids must
        // exist in it.
        view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
        backView = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap
        // reaches onClickView only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.AlipayBindLayout, "method 'onClickView'");
        bindLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.AlipayRecordLayout, "method 'onClickView'");
        recordLayout = view;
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
        // target is cleared at the end, so a second unbind finds it null and throws here before
        // touching any view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        backView.setOnClickListener(null);
        backView = null;
        bindLayout.setOnClickListener(null);
        bindLayout = null;
        recordLayout.setOnClickListener(null);
        recordLayout = null;

        this.target = null;
    }
}
