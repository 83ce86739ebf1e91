/*
 * Looks up the transfer screen's views by resource id in a source view tree, stores them in the
 * activity's fields, and routes clicks from six of them to the activity's single onClick method.
 * The constructor does all binding at once and must run before the activity reads any of those
 * fields. unbind undoes it and may run only once. Besides the activity reference, the binder keeps
 * its own references to the clickable views, because three of them have no field on the activity
 * and unbind needs every one to detach its listener.
 */
package com.belvelor.android.us.money;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class SendGuarantyTransfersActivity_ViewBinding<T extends SendGuarantyTransfersActivity> implements Unbinder {
  /**
   * Set to null by unbind, which makes it the marker that a later unbind call checks to reject a
   * second release.
   */
  protected T target;

  /**
   * Held only so unbind can remove the click listener; the activity's own field for this view is
   * cleared separately.
   */
  private View sendTransferBtnView;

  private View cancelTransferBtnView;

  private View cancelBackView;

  private View transferRecordIconView;

  private View guarantyCopyBtView;

  private View transferInstructionsView;

  /**
   * Each lookup throws IllegalStateException if the id is absent from source or the view is not of
   * the requested class, using the quoted description in the message. A failure part way leaves
   * earlier fields set and later ones unassigned.
   */
  public SendGuarantyTransfersActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
    target.userNickName = Utils.findRequiredViewAsType(source, R.id.userNickName, "field 'userNickName'", TextView.class);
    target.transferAmount = Utils.findRequiredViewAsType(source, R.id.transferAmount, "field 'transferAmount'", TextView.class);
    target.showMoneyNumRMB = Utils.findRequiredViewAsType(source, R.id.showMoneyNumRMB, "field 'showMoneyNumRMB'", TextView.class);
    target.leaveMessage = Utils.findRequiredViewAsType(source, R.id.leaveMessage, "field 'leaveMessage'", TextView.class);
    target.leaveMessage2 = Utils.findRequiredViewAsType(source, R.id.leaveMessage2, "field 'leaveMessage2'", TextView.class);
    target.collateralRules = Utils.findRequiredViewAsType(source, R.id.collateralRules, "field 'collateralRules'", TextView.class);
    target.transferBillData = Utils.findRequiredViewAsType(source, R.id.transferBillData, "field 'transferBillData'", TextView.class);
    target.transferTimeData = Utils.findRequiredViewAsType(source, R.id.transferTimeData, "field 'transferTimeData'", TextView.class);
    target.transferStatusLayout = Utils.findRequiredViewAsType(source, R.id.transferStatusLayout, "field 'transferStatusLayout'", RelativeLayout.class);
    target.transferStatusName = Utils.findRequiredViewAsType(source, R.id.transferStatusName, "field 'transferStatusName'", TextView.class);
    target.transferStatusData = Utils.findRequiredViewAsType(source, R.id.transferStatusData, "field 'transferStatusData'", TextView.class);
    // Fetched once untyped so the same instance both fills the field and receives the listener.
    // castView accepts any TextView subclass, for example a Button, and throws for an ImageView.
    View view = Utils.findRequiredView(source, R.id.send_transfer_btn, "field 'sendTransferBtn' and method 'onClick'");
    target.sendTransferBtn = Utils.castView(view, R.id.send_transfer_btn, "field 'sendTransferBtn'", TextView.class);
    sendTransferBtnView = view;
    // The debouncing listener drops a click that lands before the previous one has been handled,
    // so a fast double tap calls onClick once. The activity tells the six sources apart by the
    // view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_transfer_btn, "field 'cancelTTransferBtn' and method 'onClick'");
    target.cancelTTransferBtn = Utils.castView(view, R.id.cancel_transfer_btn, "field 'cancelTTransferBtn'", TextView.class);
    cancelTransferBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_back, "method 'onClick'");
    cancelBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.transfer_record_icon, "method 'onClick'");
    transferRecordIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.guaranty_copy_bt, "method 'onClick'");
    guarantyCopyBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.transfer_instructions, "method 'onClick'");
    transferInstructionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of failing on the already-cleared view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that reads these fields gets null.
    target.mTitle = null;
    target.userAvatar = null;
    target.userNickName = null;
    target.transferAmount = null;
    target.showMoneyNumRMB = null;
    target.leaveMessage = null;
    target.leaveMessage2 = null;
    target.collateralRules = null;
    target.transferBillData = null;
    target.transferTimeData = null;
    target.transferStatusLayout = null;
    target.transferStatusName = null;
    target.transferStatusData = null;
    target.sendTransferBtn = null;
    target.cancelTTransferBtn = null;

    // Each listener holds the target captured by the constructor, so removing it stops the views
    // from keeping the activity reachable.
    sendTransferBtnView.setOnClickListener(null);
    sendTransferBtnView = null;
    cancelTransferBtnView.setOnClickListener(null);
    cancelTransferBtnView = null;
    cancelBackView.setOnClickListener(null);
    cancelBackView = null;
    transferRecordIconView.setOnClickListener(null);
    transferRecordIconView = null;
    guarantyCopyBtView.setOnClickListener(null);
    guarantyCopyBtView = null;
    transferInstructionsView.setOnClickListener(null);
    transferInstructionsView = null;
  }
}
