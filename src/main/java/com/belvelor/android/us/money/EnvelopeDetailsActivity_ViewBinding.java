/*
 * Binds the views of an EnvelopeDetailsActivity layout onto the activity's fields, wires two click
 * targets, and undoes all of it in unbind. The constructor looks up each id under the given source
 * view, casts it to the field's declared type and assigns it to target. The envelope-record image
 * and the back control both forward their clicks to target.onClickView. The binding keeps the
 * target and both clickable views so that unbind can null the target's fields and detach the
 * listeners, and unbind may run only once per binding.
 */
package com.belvelor.android.us.money;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class EnvelopeDetailsActivity_ViewBinding<T extends EnvelopeDetailsActivity> implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a second unbind call is detected.
     */
    protected T target;
    /**
     * Kept apart from target.envelopeRecord so unbind can still detach its listener after that
     * field has been cleared.
     */
    private View envelopeRecordView;
    private View backView;

    public EnvelopeDetailsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each required lookup throws an exception naming the quoted field if the id is missing
        // from source or the view is not of the given class, so the layout and the field types
        // must stay in step.
        target.showExclusiveEnvelope = Utils.findRequiredViewAsType(source, R.id.showExclusiveEnvelope, "field 'showExclusiveEnvelope'", TextView.class);
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
        target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);


        // This view is both a field and a click source, hence the two-part description and the
        // separate find-then-cast steps.
        View envelopeRecord = Utils.findRequiredView(source, R.id.envelopeRecord, "field 'envelopeRecord' and method 'onClickView'");
        target.envelopeRecord = Utils.castView(envelopeRecord, R.id.envelopeRecord, "field 'envelopeRecord'", ImageView.class);
        this.envelopeRecordView = envelopeRecord;
        // The debouncing listener drops rapid repeat taps, and the clicked view is passed through
        // so onClickView can tell which control fired.
        envelopeRecord.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        target.showPingView = Utils.findRequiredViewAsType(source, R.id.showPingView, "field 'showPingView'", ImageView.class);
        target.leaveMessage = Utils.findRequiredViewAsType(source, R.id.leaveMessage, "field 'leaveMessage'", TextView.class);
        target.groupEnvelopeLayout = Utils.findRequiredViewAsType(source, R.id.groupEnvelopeLayout, "field 'groupEnvelopeLayout'", LinearLayout.class);
        target.receiveLayout = Utils.findRequiredViewAsType(source, R.id.receiveLayout, "field 'receiveLayout'", LinearLayout.class);
        target.menoyCount = Utils.findRequiredViewAsType(source, R.id.menoyCount, "field 'menoyCount'", TextView.class);
        target.enevopleStateMsg = Utils.findRequiredViewAsType(source, R.id.enevopleStateMsg, "field 'enevopleStateMsg'", TextView.class);
        target.selectedMemberView = Utils.findRequiredViewAsType(source, R.id.selectedMemberView, "field 'selectedMemberView'", RecyclerView.class);
        target.amountRemainingLayout = Utils.findRequiredViewAsType(source, R.id.amountRemainingLayout, "field 'amountRemainingLayout'", LinearLayout.class);
        target.amountRemainCount = Utils.findRequiredViewAsType(source, R.id.amountRemainCount, "field 'amountRemainCount'", TextView.class);
        target.grouEnvelopeCount = Utils.findRequiredViewAsType(source, R.id.grouEnvelopeCount, "field 'grouEnvelopeCount'", TextView.class);

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);

        target.envelopeLayout = Utils.findRequiredViewAsType(source, R.id.envelopeLayout, "field 'envelopeLayout'", LinearLayout.class);
        target.envelopeCount = Utils.findRequiredViewAsType(source, R.id.envelopeCount, "field 'envelopeCount'", TextView.class);
        target.envelopeData = Utils.findRequiredViewAsType(source, R.id.envelopeData, "field 'envelopeData'", TextView.class);

        target.showMoneyNumRMB = Utils.findRequiredViewAsType(source, R.id.showMoneyNumRMB, "field 'showMoneyNumRMB'", TextView.class);

        // The back control has no field on the activity; only this binding holds a reference to
        // it.
        View mBack = Utils.findRequiredView(source, R.id.mBack, "method 'onClickView'");
        this.backView = mBack;
        mBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws on a repeated unbind instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field assigned in the constructor leaves the activity holding no views
        // once it is unbound.
        target.showExclusiveEnvelope = null;
        target.userAvatar = null;
        target.userName = null;
        target.titleName = null;
        target.envelopeRecord = null;
        target.showPingView = null;
        target.leaveMessage = null;
        target.groupEnvelopeLayout = null;
        target.receiveLayout = null;
        target.menoyCount = null;
        target.enevopleStateMsg = null;
        target.selectedMemberView = null;
        target.amountRemainingLayout = null;
        target.amountRemainCount = null;
        target.grouEnvelopeCount = null;
        target.mRecyclerView = null;
        target.envelopeLayout = null;
        target.envelopeCount = null;
        target.envelopeData = null;
        target.showMoneyNumRMB = null;

        // The anonymous listeners capture target, so detaching them releases the activity from
        // views that may outlive it.
        envelopeRecordView.setOnClickListener(null);
        envelopeRecordView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
