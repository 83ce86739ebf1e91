/*
 * Butter Knife binding for UserContactInformationActivity: the constructor finds the five switches
 * and the refresh layout in source and assigns them to the activity's fields. It then routes the
 * back view's clicks to onClickView through a debouncing listener. unbind nulls the target and the
 * back view reference.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class UserContactInformationActivity_ViewBinding<T extends UserContactInformationActivity> implements Unbinder {
    protected T target;

    private View backView;


    public UserContactInformationActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // Each lookup fails at bind time if its id is missing from the layout or the view has
        // another type, so the layout must hold every id named here.
        target.xxBindSwitch = Utils.findRequiredViewAsType(source, R.id.xxBindSwitch, "field 'xxBindSwitch'", Switch.class);
        target.phoneBindSwitch = Utils.findRequiredViewAsType(source, R.id.phoneBindSwitch, "field 'phoneBindSwitch'", Switch.class);
        target.groupChatSwitch = Utils.findRequiredViewAsType(source, R.id.groupChatSwitch, "field 'groupChatSwitch'", Switch.class);
        target.QrCodeSwitch = Utils.findRequiredViewAsType(source, R.id.QrCodeSwitch, "field 'QrCodeSwitch'", Switch.class);
        target.businessCardSwitch = Utils.findRequiredViewAsType(source, R.id.businessCardSwitch, "field 'businessCardSwitch'", Switch.class);

        target.twinklingRefreshLayout = Utils.findRequiredViewAsType(source, R.id.twinklingRefreshLayout, "field 'twinklingRefreshLayout'", TwinklingRefreshLayout.class);



        // The back view is the only view given a click listener here; the switches get theirs in
        // initSwitches.
        backView = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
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

    }
}
