/*
 * Binds GroupNoticeActivity's views by filling six fields from source. Clicks on the header-right
 * text and the back icon are routed to target.onClick(View), and those two views are kept so
 * unbind can remove their listeners. unbind clears everything and rejects a second call.
 */
package com.belvelor.android.us.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class GroupNoticeActivity_ViewBinding<T extends GroupNoticeActivity> implements Unbinder {

    protected T target;
    private View viewHeaderRight;
    private View viewBack;

    public GroupNoticeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The edit button is looked up once without a type, then cast for the field. Its
        // debouncing listener makes a quick double tap reach onClick only once.
        view = Utils.findRequiredView(source, R.id.tv_header_right, "field 'tvHeaderRight' and method 'onClick'");
        target.tvHeaderRight = Utils.castView(view, R.id.tv_header_right, "field 'tvHeaderRight'", TextView.class);
        viewHeaderRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.iBookStar.R.id.iv_back, "field 'iv_back' and method 'onClick'");
        target.iv_back = Utils.castView(view, com.iBookStar.R.id.iv_back, "field 'iv_back'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Display-only views. A missing id throws here, with the field named in the message.
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvNoticeUpTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_up_time, "field 'tvNoticeUpTime'", TextView.class);
        target.ivUserHeader = Utils.findRequiredViewAsType(source, R.id.iv_user_header, "field 'ivUserHeader'", ImageView.class);
        target.tvNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tvNoticeContent'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated call fails here, because this.target is set to null last, below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvHeaderRight = null;
        target.iv_back = null;
        target.tvUserName = null;
        target.tvNoticeUpTime = null;
        target.ivUserHeader = null;
        target.tvNoticeContent = null;

        // Listeners are removed before the references are dropped, so the views keep no link back
        // to the activity.
        viewHeaderRight.setOnClickListener(null);
        viewHeaderRight = null;
        viewBack.setOnClickListener(null);
        viewBack = null;

        this.target = null;
    }
}
