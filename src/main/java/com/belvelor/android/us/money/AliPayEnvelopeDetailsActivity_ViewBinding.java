/*
 * Connects AliPayEnvelopeDetailsActivity's view fields to the views in its layout and routes
 * clicks on the back button and the record icon to onClickView. The constructor looks up each id
 * in the source view, failing if the layout lacks it. It keeps the two clickable views so unbind
 * can detach their listeners. unbind nulls every field, listener and the target, so a second call
 * throws.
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

public class AliPayEnvelopeDetailsActivity_ViewBinding<T extends AliPayEnvelopeDetailsActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as bindings already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View envelopeRecordView;

  private View backView;

  public AliPayEnvelopeDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.showExclusiveEnvelope = Utils.findRequiredViewAsType(source, R.id.showExclusiveEnvelope, "field 'showExclusiveEnvelope'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    // Looked up untyped first because this view is both a field and a click source; castView then
    // requires it to be an ImageView.
    view = Utils.findRequiredView(source, R.id.envelopeRecord, "field 'envelopeRecord' and method 'onClickView'");
    target.envelopeRecord = Utils.castView(view, R.id.envelopeRecord, "field 'envelopeRecord'", ImageView.class);
    envelopeRecordView = view;
    // The debouncing listener filters rapid repeat clicks and passes the clicked view to
    // onClickView, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.showPingView = Utils.findRequiredViewAsType(source, R.id.showPingView, "field 'showPingView'", ImageView.class);
    target.leaveMessage = Utils.findRequiredViewAsType(source, R.id.leaveMessage, "field 'leaveMessage'", TextView.class);
    target.groupEnvelopeLayout = Utils.findRequiredViewAsType(source, R.id.groupEnvelopeLayout, "field 'groupEnvelopeLayout'", LinearLayout.class);
    target.receiveLayout = Utils.findRequiredViewAsType(source, R.id.receiveLayout, "field 'receiveLayout'", LinearLayout.class);
    target.menoyCount = Utils.findRequiredViewAsType(source, R.id.menoyCount, "field 'menoyCount'", TextView.class);
    target.selectedMemberView = Utils.findRequiredViewAsType(source, R.id.selectedMemberView, "field 'selectedMemberView'", RecyclerView.class);
    target.amountRemainingLayout = Utils.findRequiredViewAsType(source, R.id.amountRemainingLayout, "field 'amountRemainingLayout'", LinearLayout.class);
    target.amountRemainCount = Utils.findRequiredViewAsType(source, R.id.amountRemainCount, "field 'amountRemainCount'", TextView.class);
    target.grouEnvelopeCount = Utils.findRequiredViewAsType(source, R.id.grouEnvelopeCount, "field 'grouEnvelopeCount'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.envelopeLayout = Utils.findRequiredViewAsType(source, R.id.envelopeLayout, "field 'envelopeLayout'", LinearLayout.class);
    target.envelopeCount = Utils.findRequiredViewAsType(source, R.id.envelopeCount, "field 'envelopeCount'", TextView.class);
    target.envelopeData = Utils.findRequiredViewAsType(source, R.id.envelopeData, "field 'envelopeData'", TextView.class);
    // mBack has no field in the activity, so only the view is kept for clearing its listener.
    view = Utils.findRequiredView(source, R.id.mBack, "method 'onClickView'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the fields and saved views below are already null by
    // then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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
    target.selectedMemberView = null;
    target.amountRemainingLayout = null;
    target.amountRemainCount = null;
    target.grouEnvelopeCount = null;
    target.mRecyclerView = null;
    target.envelopeLayout = null;
    target.envelopeCount = null;
    target.envelopeData = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    envelopeRecordView.setOnClickListener(null);
    envelopeRecordView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
