/*
 * Connects an AddFriendVerifyActivity to its inflated layout. The constructor looks up each
 * required id under the root view, casts it to the field's type and stores it on the activity. The
 * back and commit views also get click listeners that forward to the activity's onClickView, which
 * then branches on the view id. unbind detaches those two listeners and can run only once per
 * binding.
 */
package com.belvelor.android.us.addressbook;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class AddFriendVerifyActivity_ViewBinding<T extends AddFriendVerifyActivity> implements Unbinder {
    protected T target;
    private View backView;
    private View commitView;

    public AddFriendVerifyActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string is only used to name
        // the field and method in that error message.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClickView'");
        target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", ImageView.class);
        // Kept so unbind can remove this listener later.
        backView = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so one tap cannot start two handlers.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // Display-only views get no listener and are looked up and type-checked in a single call.
        target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mUserAvatar'", ImageView.class);
        target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
        target.areaName = Utils.findRequiredViewAsType(source, R.id.areaName, "field 'areaName'", TextView.class);
        target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
        target.source = Utils.findRequiredViewAsType(source, R.id.source, "field 'source'", TextView.class);
        target.deviceRemarkName = Utils.findRequiredViewAsType(source, R.id.device_remark_name, "field 'deviceRemarkName'", AppCompatEditText.class);

        view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClickView'");
        target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", TextView.class);

        commitView = view;
        commitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here instead of hitting the null view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the listeners are detached, so the binding no longer holds
        // the activity.
        this.target = null;

        backView.setOnClickListener(null);
        backView = null;
        commitView.setOnClickListener(null);
        commitView = null;
    }
}
