/*
 * Binds BindPhoneActivity's textPhone field and routes clicks on the back and change-phone views
 * to onClickView, then reverses both in unbind. Each listener is debounced. The two click views
 * are held only so their listeners can be removed. unbind may run once; a second call throws
 * IllegalStateException.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {
    protected T target;

    private View backView;

    private View changePhoneView;

    public BindPhoneActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // textPhone must exist as a TextView in the layout, or the lookup fails when the binding
        // is built.
        target.textPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'textPhone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.change_phone, "method 'onClickView'");
        changePhoneView = view;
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

        // After this the activity no longer references the TextView, even though the layout may
        // still hold it.
        target.textPhone = null;

        backView.setOnClickListener(null);
        backView = null;
        changePhoneView.setOnClickListener(null);
        changePhoneView = null;

        this.target = null;
    }
}
