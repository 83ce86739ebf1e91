/*
 * Connects an ApplyAddFriendActivity to its inflated layout. The constructor stores the two edit
 * fields and the counter view on the activity. It attaches debouncing listeners to the back and
 * send views, and both forward to onClickView, which branches on the view id. unbind detaches the
 * two listeners and may run only once.
 */
package com.belvelor.android.us.addressbook;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class ApplyAddFriendActivity_ViewBinding<T extends ApplyAddFriendActivity> implements Unbinder {
    protected T target;
    private View backView;
    private View sendView;

    public ApplyAddFriendActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // These three views are display or input only and get no listener.
        target.m_oSendAddFriendApplyEdit = Utils.findRequiredViewAsType(source, R.id.sendAddFriendApplyEdit, "field 'm_oSendAddFriendApplyEdit'", AppCompatEditText.class);
        target.m_oEditorDetailFontCount = Utils.findRequiredViewAsType(source, R.id.id_editor_detail_font_count, "field 'm_oEditorDetailFontCount'", TextView.class);
        target.m_oSetRemarkEdit = Utils.findRequiredViewAsType(source, R.id.set_remark_edit, "field 'm_oSetRemarkEdit'", AppCompatEditText.class);


        // Back has no activity field; the view is kept here only so unbind can remove its
        // listener.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickView'");
        backView = view;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // Send is bound the same way, with its tap going to onClickView.
        view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClickView'");

        sendView = view;
        sendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of hitting the nulled view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        backView.setOnClickListener(null);
        backView = null;
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
