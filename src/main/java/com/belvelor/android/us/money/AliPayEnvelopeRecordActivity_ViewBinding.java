/*
 * Connects AliPayEnvelopeRecordActivity's fields to the views in its layout and routes clicks on
 * the back button, the month selector and the two tabs to clickView. The constructor requires
 * every id to be present in the source view. It keeps the four clickable views so unbind can
 * remove their listeners. unbind then nulls the fields and target, so a second call throws.
 */
package com.belvelor.android.us.money;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class AliPayEnvelopeRecordActivity_ViewBinding<T extends AliPayEnvelopeRecordActivity> implements Unbinder {
  protected T target;

  /**
   * This and the next three fields are kept only so unbind can remove their listeners.
   */
  private View dataSelectView;

  private View backView;

  private View receivedLayoutView;

  private View sentLayoutView;

  public AliPayEnvelopeRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mDataName = Utils.findRequiredViewAsType(source, R.id.mDataName, "field 'mDataName'", TextView.class);
    // The underline views are plain Views, so they need no type cast.
    target.sentline = Utils.findRequiredView(source, R.id.sentline, "field 'sentline'");
    target.receivedLine = Utils.findRequiredView(source, R.id.receivedLine, "field 'receivedLine'");
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
    target.userNickName = Utils.findRequiredViewAsType(source, R.id.userNickName, "field 'userNickName'", TextView.class);
    target.moneyCount = Utils.findRequiredViewAsType(source, R.id.moneyCount, "field 'moneyCount'", TextView.class);
    target.envelopeCount = Utils.findRequiredViewAsType(source, R.id.envelopeCount, "field 'envelopeCount'", TextView.class);
    // Every listener below forwards the clicked view to clickView, which switches on its id; the
    // debouncing listener drops rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.selecteDataLayout, "method 'clickView'");
    dataSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mBack, "method 'clickView'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.receivedLayout, "method 'clickView'");
    receivedLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sentLayout, "method 'clickView'");
    sentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, because the saved views are null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDataName = null;
    target.sentline = null;
    target.receivedLine = null;
    target.userAvatar = null;
    target.userNickName = null;
    target.moneyCount = null;
    target.envelopeCount = null;

    // Listeners are detached before the references are cleared, so later clicks cannot reach the
    // activity.
    dataSelectView.setOnClickListener(null);
    dataSelectView = null;
    backView.setOnClickListener(null);
    backView = null;
    receivedLayoutView.setOnClickListener(null);
    receivedLayoutView = null;
    sentLayoutView.setOnClickListener(null);
    sentLayoutView = null;

    this.target = null;
  }
}
