/*
 * Binds EnvelopeRecordActivity's header views and routes four click targets to its clickView
 * method, then reverses this in unbind. The constructor assigns each looked-up view to the
 * activity's field. It also keeps the date selector, back, received and sent views so their
 * listeners can be removed later. unbind clears the target first, so a second call throws rather
 * than running twice.
 */
package com.belvelor.android.us.money;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class EnvelopeRecordActivity_ViewBinding<T extends EnvelopeRecordActivity> implements Unbinder {
    /**
     * Null once unbind has run.
     */
    protected T target;
    private View dateSelectorView;
    private View backView;
    private View receivedLayoutView;
    private View sentLayoutView;

    public EnvelopeRecordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mDataName = Utils.findRequiredViewAsType(source, R.id.mDataName, "field 'mDataName'", TextView.class);

        // The two tab underlines are bound as plain View, so no cast is needed.
        target.sentline = Utils.findRequiredView(source, R.id.sentline, "field 'sentline'");
        target.receivedLine = Utils.findRequiredView(source, R.id.receivedLine, "field 'receivedLine'");
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
        target.userNickName = Utils.findRequiredViewAsType(source, R.id.userNickName, "field 'userNickName'", TextView.class);
        target.moneyCount = Utils.findRequiredViewAsType(source, R.id.moneyCount, "field 'moneyCount'", TextView.class);
        target.envelopeCount = Utils.findRequiredViewAsType(source, R.id.envelopeCount, "field 'envelopeCount'", TextView.class);
        target.showMoneyRateCount = Utils.findRequiredViewAsType(source, R.id.show_money_rate_count, "field 'showMoneyRateCount'", TextView.class);

        // These click-only views get no activity field; all four go to the same clickView, which
        // branches on the view id.
        View selecteDataLayout = Utils.findRequiredView(source, R.id.selecteDataLayout, "method 'clickView'");
        this.dateSelectorView = selecteDataLayout;
        // Debouncing drops quick repeat taps, so one tap on a tab triggers a single fragment
        // reload.
        selecteDataLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });

        View mBack = Utils.findRequiredView(source, R.id.mBack, "method 'clickView'");
        this.backView = mBack;
        mBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });

        View receivedLayout = Utils.findRequiredView(source, R.id.receivedLayout, "method 'clickView'");
        this.receivedLayoutView = receivedLayout;
        receivedLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });

        View sentLayout = Utils.findRequiredView(source, R.id.sentLayout, "method 'clickView'");
        this.sentLayoutView = sentLayout;
        sentLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A binding can be cleared only once; later calls fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field assigned in the constructor so the activity keeps no views after
        // unbinding.
        target.mDataName = null;
        target.sentline = null;
        target.receivedLine = null;
        target.userAvatar = null;
        target.userNickName = null;
        target.moneyCount = null;
        target.envelopeCount = null;
        target.showMoneyRateCount = null;

        // The listeners reference target through the constructor parameter, so removing them lets
        // the activity be released.
        dateSelectorView.setOnClickListener(null);
        dateSelectorView = null;
        backView.setOnClickListener(null);
        backView = null;
        receivedLayoutView.setOnClickListener(null);
        receivedLayoutView = null;
        sentLayoutView.setOnClickListener(null);
        sentLayoutView = null;
    }
}
