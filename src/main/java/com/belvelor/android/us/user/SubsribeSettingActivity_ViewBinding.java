/*
 * Butter Knife binding for SubsribeSettingActivity: the constructor finds the switch and the back
 * view in source, stores the switch in the activity's field and routes back-view clicks to
 * onClick. unbind drops the held references.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class SubsribeSettingActivity_ViewBinding<T extends SubsribeSettingActivity> implements Unbinder {
    protected T target;

    private View backView;

    public SubsribeSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.showSquareSwitch = Utils.findRequiredViewAsType(source, R.id.showSquareSwitch, "field 'showSquareSwitch'", Switch.class);
        backView = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClick'");
        // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
        // calls onClick once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        target = null;
        backView = null;

    }
}
