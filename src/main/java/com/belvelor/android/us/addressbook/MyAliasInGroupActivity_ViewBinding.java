/*
 * Connects MyAliasInGroupActivity's four view fields to an inflated layout. Clicks from the clear
 * icon, send button and back button go to OnClickView, each through a debouncing listener that
 * ignores rapid repeats. findRequiredView throws when an id is absent, so the layout must contain
 * all five ids. unbind nulls the fields, detaches the three listeners and drops the target; a
 * second call throws IllegalStateException.
 */
package com.belvelor.android.us.addressbook;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;

public class MyAliasInGroupActivity_ViewBinding<T extends MyAliasInGroupActivity> implements Unbinder {
    protected T target;

    /**
     * These three View fields hold the clickable views only so unbind can remove their listeners.
     */
    private View viewSend;
    private View viewCancelEdit;
    private View viewCancelBack;

    public MyAliasInGroupActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.m_oRemarksEdit = Utils.findRequiredViewAsType(source, R.id.setRemarksEdit, "field 'm_oRemarksEdit'", EditText.class);
        View cancelEditView;
        cancelEditView = Utils.findRequiredView(source, R.id.cancelEdittextValue, "field 'm_oCancelEdit' and method 'OnClickView'");
        target.m_oCancelEdit = Utils.castView(cancelEditView, R.id.cancelEdittextValue, "field 'm_oCancelEdit'", ImageView.class);
        viewCancelEdit = cancelEditView;
        cancelEditView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickView(v);
            }
        });
        View sendView;
        sendView = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'OnClickView'");
        target.btnSend = Utils.castView(sendView, R.id.btn_send, "field 'btnSend'", TextView.class);
        viewSend = sendView;
        sendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickView(v);
            }
        });
        target.m_oGroupAvatar = Utils.findRequiredViewAsType(source, R.id.group_avatar, "field 'm_oGroupAvatar'", RCImageView.class);
        View cancelBackView;
        // The back view is bound only to the click method and has no activity field.
        cancelBackView = Utils.findRequiredView(source, R.id.cannclBack, "method 'OnClickView'");
        viewCancelBack = cancelBackView;
        cancelBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickView(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.m_oRemarksEdit = null;
        target.m_oCancelEdit = null;
        target.btnSend = null;
        target.m_oGroupAvatar = null;


        // Listeners are removed before the references are dropped, so the views stop calling into
        // the activity.
        viewCancelEdit.setOnClickListener(null);
        viewCancelEdit = null;
        viewSend.setOnClickListener(null);
        viewSend = null;

        viewCancelBack.setOnClickListener(null);
        viewCancelBack = null;


        this.target = null;
    }
}
