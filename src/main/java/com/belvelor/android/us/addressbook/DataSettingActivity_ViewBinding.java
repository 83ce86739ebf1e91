/*
 * Binds the contact settings views to DataSettingActivity. Five views get a
 * DebouncingOnClickListener that forwards to target.Onclick, and they are kept here so that unbind
 * can remove those listeners. The switch, the content view, the blacklist row and the three line
 * views are only looked up and assigned. Construction throws IllegalStateException if any id is
 * missing or has another type, and unbind throws if it is called a second time.
 */
package com.belvelor.android.us.addressbook;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class DataSettingActivity_ViewBinding<T extends DataSettingActivity> implements Unbinder {
    protected T target;
    private View viewRecommendItToFriends;
    private View viewFriendDeleteLinear;
    private View viewToSetRemarkBack;
    private View viewComplaint;
    private View viewCannclBack;

    public DataSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.recommendItToFriends, "field 'recommendItToFriends' and method 'Onclick'");
        target.recommendItToFriends = Utils.castView(view, R.id.recommendItToFriends, "field 'recommendItToFriends'", RelativeLayout.class);
        viewRecommendItToFriends = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.friendDeleteLinear, "field 'friendDeleteLinear' and method 'Onclick'");
        target.friendDeleteLinear = Utils.castView(view, R.id.friendDeleteLinear, "field 'friendDeleteLinear'", LinearLayout.class);
        viewFriendDeleteLinear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Onclick(v);
            }
        });
        target.contextView = Utils.findRequiredViewAsType(source, R.id.context_view, "field 'contextView'", LinearLayout.class);
        // The blacklist switch is bound without a click handler. The activity attaches its
        // checked-change listener in initData, which relies on this field already being set.
        target.mBlacklistBindSwitch = Utils.findRequiredViewAsType(source, R.id.blacklistBindSwitch,"field 'mBlacklistBindSwitch'",Switch.class);
        view = Utils.findRequiredView(source, R.id.toSetRemarkBack, "field 'toSetRemarkBack' and method 'Onclick'");
        target.toSetRemarkBack = Utils.castView(view, R.id.toSetRemarkBack, "field 'toSetRemarkBack'", RelativeLayout.class);
        viewToSetRemarkBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Onclick(v);
            }
        });
        // blacklistBindlayout gets no click forwarding here, so Onclick has no case for it. Its
        // only listener is the touch listener added in initData.
        target.blacklistBindlayout = Utils.findRequiredViewAsType(source, R.id.blacklistBindlayout,"field 'blacklistBindlayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.complaint, "field 'complaint' and method 'Onclick'");
        target.complaint = Utils.castView(view, R.id.complaint, "field 'complaint'", RelativeLayout.class);
        viewComplaint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Onclick(v);
            }
        });
        target.line1 = Utils.findRequiredViewAsType(source, com.iBookStar.R.id.line1, "field 'line1'", TextView.class);
        target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", TextView.class);
        target.line3 = Utils.findRequiredViewAsType(source, com.iBookStar.R.id.line3, "field 'line3'", TextView.class);
        // cannclBack has no field on the activity, only the Onclick forwarding, which finishes the
        // activity for that id.
        view = Utils.findRequiredView(source, R.id.cannclBack, "method 'Onclick'");
        viewCannclBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Onclick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind throw. After that, each stored view loses
        // its click listener and the reference is dropped.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewRecommendItToFriends.setOnClickListener(null);
        viewRecommendItToFriends = null;
        viewFriendDeleteLinear.setOnClickListener(null);
        viewFriendDeleteLinear = null;
        viewToSetRemarkBack.setOnClickListener(null);
        viewToSetRemarkBack = null;
        viewComplaint.setOnClickListener(null);
        viewComplaint = null;
        viewCannclBack.setOnClickListener(null);
        viewCannclBack = null;
    }
}
