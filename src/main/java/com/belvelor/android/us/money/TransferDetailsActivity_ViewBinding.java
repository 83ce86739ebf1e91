/*
 * Binds eleven views of a TransferDetailsActivity by id into its fields and sends taps on the back
 * and record views to its onClickView. Lookups fail at once on a missing id or a wrong type. The
 * two clickable views are held here only so unbind can remove their listeners. unbind nulls the
 * target's fields, the listeners and the target, and calling it twice throws.
 */
package com.belvelor.android.us.money;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class TransferDetailsActivity_ViewBinding<T extends TransferDetailsActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null marks the binding as already cleared.
     */
    protected T target;
    private View cancelBackView;
    private View recordViewView;

    public TransferDetailsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each field's view must exist with the matching type, or findRequiredViewAsType throws
        // with the quoted field name.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
        target.userNickName = Utils.findRequiredViewAsType(source, R.id.userNickName, "field 'userNickName'", TextView.class);
        target.transferAmount = Utils.findRequiredViewAsType(source, R.id.transferAmount, "field 'transferAmount'", TextView.class);
        target.leaveMessage = Utils.findRequiredViewAsType(source, R.id.leaveMessage, "field 'leaveMessage'", TextView.class);
        target.leaveMessage2 = Utils.findRequiredViewAsType(source, R.id.leaveMessage2, "field 'leaveMessage2'", TextView.class);
        target.transferData = Utils.findRequiredViewAsType(source, R.id.transferData, "field 'transferData'", TextView.class);
        target.transferStatusLayout = Utils.findRequiredViewAsType(source, R.id.transferStatusLayout, "field 'transferStatusLayout'", LinearLayout.class);
        target.transferStatusData = Utils.findRequiredViewAsType(source, R.id.transferStatusData, "field 'transferStatusData'", TextView.class);
        target.refundAmount = Utils.findRequiredViewAsType(source, R.id.refundAmount, "field 'refundAmount'", TextView.class);
        target.showMoneyNumRMB = Utils.findRequiredViewAsType(source, R.id.showMoneyNumRMB, "field 'showMoneyNumRMB'", TextView.class);
        
        // Neither clickable view has a field on the activity, so each is looked up with
        // findRequiredView and only gets a listener.
        this.cancelBackView = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
        // The debouncing listener drops a second tap that arrives before clicks are re-enabled on
        // the main thread. A quick double tap therefore runs finish, or the record screen launch,
        // once.
        this.cancelBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickView(clickedView);
            }
        });
        
        recordViewView = Utils.findRequiredView(source, R.id.recordView, "method 'onClickView'");
        recordViewView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickView(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of running on null references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitle = null;
        target.userAvatar = null;
        target.userNickName = null;
        target.transferAmount = null;
        target.leaveMessage = null;
        target.leaveMessage2 = null;
        target.transferData = null;
        target.transferStatusLayout = null;
        target.transferStatusData = null;
        target.refundAmount = null;
        target.showMoneyNumRMB = null;
        
        // Detaching the listeners releases the anonymous classes that captured the target.
        cancelBackView.setOnClickListener(null);
        cancelBackView = null;
        recordViewView.setOnClickListener(null);
        recordViewView = null;

        this.target = null;
    }
}
