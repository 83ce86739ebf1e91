/*
 * Attaches debounced click listeners to the two upload views in AuxiliaryFunctionsActivity's
 * layout, both calling its onClick, and removes them in unbind. No activity fields are set. The
 * views are held privately only so unbind can clear their listeners.
 */
package com.belvelor.android.us.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class AuxiliaryFunctionsActivity_ViewBinding<T extends AuxiliaryFunctionsActivity> implements Unbinder {
    protected T target;

    private View uploadDatabaseView;

    private View uploadLogView;

    public AuxiliaryFunctionsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Both ids must be present in the layout, or findRequiredView fails when the binding is
        // created.
        view = Utils.findRequiredView(source, R.id.tv_upload_database, "method 'onClick'");
        uploadDatabaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_upload_log, "method 'onClick'");
        uploadLogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A binding can be unbound only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        uploadDatabaseView.setOnClickListener(null);
        uploadDatabaseView = null;
        uploadLogView.setOnClickListener(null);
        uploadLogView = null;

        this.target = null;
    }
}
