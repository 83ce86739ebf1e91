/*
 * Connects CollectionTransferActivity's annotated fields and click handler to the inflated layout
 * in ButterKnife style. The constructor assigns five display views straight into the activity's
 * fields. It then attaches a debouncing listener to four clickable views, and each listener
 * forwards to the activity's single onClickView. unbind undoes both steps, and calling it a second
 * time is an error.
 */
package com.belvelor.android.us.money;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class CollectionTransferActivity_ViewBinding<T extends CollectionTransferActivity> implements Unbinder {
    /**
     * Kept until unbind. Setting it to null marks the bindings as cleared, and the guard in unbind
     * checks for that.
     */
    protected T target;

    /**
     * The clickable views are held so unbind can detach their listeners.
     */
    private View backView;
    private View recordView;
    private View receiveView;
    private View denyView;

    public CollectionTransferActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted text names the field in that error.
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
        target.userNickName = Utils.findRequiredViewAsType(source, R.id.userNickName, "field 'userNickName'", TextView.class);
        target.transferAmount = Utils.findRequiredViewAsType(source, R.id.transferAmount, "field 'transferAmount'", TextView.class);
        target.transferData = Utils.findRequiredViewAsType(source, R.id.transferData, "field 'transferData'", TextView.class);
        target.showMoneyNumRMB = Utils.findRequiredViewAsType(source, R.id.showMoneyNumRMB, "field 'showMoneyNumRMB'", TextView.class);
        // All four listeners call the same target method, which tells the views apart by id.
        backView = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
        // DebouncingOnClickListener ignores rapid repeat clicks, which keeps a double tap from,
        // for example, issuing two receive requests.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        recordView = Utils.findRequiredView(source, R.id.recordView, "method 'onClickView'");
        recordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        receiveView = Utils.findRequiredView(source, R.id.collectionTransfer, "method 'onClickView'");
        receiveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        denyView = Utils.findRequiredView(source, R.id.outCollectionTransfer, "method 'onClickView'");
        denyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of dereferencing the views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this, the activity's view fields are null, so any later showReceiveModel call
        // would fail on them.
        target.userAvatar = null;
        target.userNickName = null;
        target.transferAmount = null;
        target.transferData = null;
        target.showMoneyNumRMB = null;

        // Removing each listener stops the views from keeping a reference to the activity.
        backView.setOnClickListener(null);
        backView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        receiveView.setOnClickListener(null);
        receiveView = null;
        denyView.setOnClickListener(null);
        denyView = null;

        this.target = null;
    }
}
