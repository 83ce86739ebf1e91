/*
 * Butter Knife binding for UserChangeBGActivity: the constructor finds the background ImageView
 * and assigns it to the activity's field. It then sends clicks on both the back view and the
 * changeColor view to onClickView through debouncing listeners. unbind nulls the target and both
 * view references.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class UserChangeBGActivity_ViewBinding<T extends UserChangeBGActivity> implements Unbinder {
    protected T target;

    private View backView;

    private View changeColorView;

    public UserChangeBGActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.showBGImg = Utils.findRequiredViewAsType(source, R.id.showBGImg, "field 'showBGImg'", ImageView.class);

        backView = Utils.findRequiredView(source, R.id.mBack, "method 'onClickView'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickView(view);
            }
        });


        // Both views share onClickView, which tells them apart by view id.
        changeColorView = Utils.findRequiredView(source, R.id.changeColor, "method 'onClickView'");
        changeColorView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickView(view);
            }
        });
    }

    @Override
    public void unbind() {
        target = null;
        backView = null;
        changeColorView = null;

    }
}
