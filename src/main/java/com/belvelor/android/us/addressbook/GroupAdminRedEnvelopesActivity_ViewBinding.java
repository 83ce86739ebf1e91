/*
 * Binds GroupAdminRedEnvelopesActivity's scroll view, radio group and three radio buttons. It also
 * routes clicks on the back button and the blacklist entry to onClickView, which tells them apart
 * by view id. unbind removes both click listeners and clears the target, and may run only once.
 */
package com.belvelor.android.us.addressbook;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class GroupAdminRedEnvelopesActivity_ViewBinding<T extends GroupAdminRedEnvelopesActivity> implements Unbinder {
    protected T target;
    private View backView;
    private View blacklistView;

    public GroupAdminRedEnvelopesActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing from the layout or the view has another type, so
        // these fields are non-null once construction succeeds.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
        target.radioBttton1 = Utils.findRequiredViewAsType(source, R.id.radio_bttton1, "field 'radioBttton1'", RadioButton.class);
        target.radioBttton2 = Utils.findRequiredViewAsType(source, R.id.radio_bttton2, "field 'radioBttton2'", RadioButton.class);
        target.radioBttton3 = Utils.findRequiredViewAsType(source, R.id.radio_bttton3, "field 'radioBttton3'", RadioButton.class);
        backView = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickView'");
        // The debouncing listener drops repeat taps that arrive before the first one has been
        // handled, so the screen does not finish twice.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickView(view);
            }
        });
        // This uses the same handler as the back button; the click is told apart only by
        // R.id.group_admin_red_black_manager.
        blacklistView = Utils.findRequiredView(source, R.id.group_admin_red_black_manager, "method 'onClickView'");
        blacklistView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickView(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // This guard makes a second unbind call fail instead of clearing listeners that are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        backView.setOnClickListener(null);
        backView = null;
        blacklistView.setOnClickListener(null);
        blacklistView = null;
    }
}
