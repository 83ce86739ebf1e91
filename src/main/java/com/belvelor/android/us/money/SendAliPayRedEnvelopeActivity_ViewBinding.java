/*
 * Binds SendAliPayRedEnvelopeActivity's inputs, labels, layouts and list to views under a root
 * view, and routes five clickable views to the activity's single onClick handler. Two of the
 * clickable views, the envelope-type label and the send-all layout, are also stored as fields.
 * They are found once with findRequiredView and then cast, rather than looked up twice. Every
 * clickable view is kept in a private field for unbind, which nulls each bound field on the
 * activity and detaches each listener; unbind may run only once per binding.
 */
package com.belvelor.android.us.money;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.com.talktous.R;

public class SendAliPayRedEnvelopeActivity_ViewBinding<T extends SendAliPayRedEnvelopeActivity>
    implements Unbinder {

  /**
   * Set to null by unbind; the null check at the start of unbind relies on this.
   */
  protected T target;

  /**
   * Views that carry forwarding listeners. Adding a clickable id means adding a field here and a
   * matching pair of lines in unbind, which detaches and clears each one.
   */
  private View redEnvelopeTypeView;
  private View sendRedAllView;
  private View sendRedEnvelopeButtonView;
  private View recordView;
  private View cancelView;

  public SendAliPayRedEnvelopeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing id or a wrong widget type makes the lookup throw with the quoted field name. The
    // order of these lines therefore decides which failure is reported, and every field after it
    // stays unset.
    target.moneyToast = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.moneyToast, "field 'moneyToast'", TextView.class);
    target.ChatGroupRedNumLayout =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ChatGroupRedNumLayout, "field 'ChatGroupRedNumLayout'",
            LinearLayout.class);
    target.red_num = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.red_num, "field 'red_num'", EditText.class);
    target.ChatGroupMoneyNumLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ChatGroupMoneyNumLayout,
        "field 'ChatGroupMoneyNumLayout'", LinearLayout.class);
    target.money_num = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.money_num, "field 'money_num'", EditText.class);
    target.ChatMoneyNumLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ChatMoneyNumLayout,
        "field 'ChatMoneyNumLayout'", LinearLayout.class);
    target.single_money_num = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.single_money_num, "field 'single_money_num'",
        EditText.class);
    target.leaveMessage =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.leaveMessage, "field 'leaveMessage'", EditText.class);
    target.showMoneyNumRMB =
            butterknife.internal.Utils.findRequiredViewAsType(source, R.id.showMoneyNumRMB, "field 'showMoneyNumRMB'", TextView.class);
    // The description names both a field and a method because this one view serves as both.
    // castView then checks that it is a TextView before it is stored on target.
    View view = butterknife.internal.Utils.findRequiredView(source, R.id.redEnvelopeType, "field 'redEnvelopeType' and method 'onClick'");
    target.redEnvelopeType =
        butterknife.internal.Utils.castView(view, R.id.redEnvelopeType, "field 'redEnvelopeType'", TextView.class);
    redEnvelopeTypeView = view;
    // All five listeners forward to the same target.onClick, so the activity must tell the sources
    // apart by view id.
    redEnvelopeTypeView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.selectRecyclerView =
            butterknife.internal.Utils.findRequiredViewAsType(source, R.id.selectRecyclerView, "field 'selectRecyclerView'", RecyclerView.class);

    // Like redEnvelopeType, this view is both a field and a click target, so it goes through the
    // same find-then-cast sequence with a LinearLayout check.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.sendRedAllLayout, "field 'sendRedAllLayout' and method 'onClick'");
    target.sendRedAllLayout =
            butterknife.internal.Utils.castView(view, R.id.sendRedAllLayout, "field 'sendRedAllLayout'", LinearLayout.class);
    sendRedAllView = view;
    sendRedAllView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.sendAllNum =
            butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sendAllNum, "field 'sendAllNum'", TextView.class);
    target.currency_unit_RMB =
            butterknife.internal.Utils.findRequiredViewAsType(source, R.id.currency_unit_RMB, "field 'currency_unit_RMB'", TextView.class);
    target.single_currency_unit_RMB =
            butterknife.internal.Utils.findRequiredViewAsType(source, R.id.single_currency_unit_RMB, "field 'single_currency_unit_RMB'", TextView.class);

    // The send button, the record view and the back view are click targets only and are never
    // stored on target, so findRequiredView alone is enough.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.send_red_envelope_btn, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    sendRedEnvelopeButtonView = view;

    view = butterknife.internal.Utils.findRequiredView(source, R.id.recordView, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    recordView = view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.cannclBack, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    cancelView = view;
  }

  @Override
  public void unbind() {
    // Copying target into a local lets the field be cleared first; a second call sees null and
    // throws IllegalStateException.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned is reset here. A field added to the constructor needs a
    // matching reset in this list.
    target.moneyToast = null;
    target.ChatGroupRedNumLayout = null;
    target.red_num = null;
    target.ChatGroupMoneyNumLayout = null;
    target.money_num = null;
    target.ChatMoneyNumLayout = null;
    target.single_money_num = null;
    target.leaveMessage = null;
    target.showMoneyNumRMB = null;
    target.redEnvelopeType = null;
    target.selectRecyclerView = null;
    target.sendRedAllLayout = null;
    target.sendAllNum = null;
    target.currency_unit_RMB = null;
    target.single_currency_unit_RMB = null;

    // Each removed listener captured target, so detaching them keeps the views from holding the
    // activity reachable after unbind.
    redEnvelopeTypeView.setOnClickListener(null);
    redEnvelopeTypeView = null;
    sendRedAllView.setOnClickListener(null);
    sendRedAllView = null;
    sendRedEnvelopeButtonView.setOnClickListener(null);
    sendRedEnvelopeButtonView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
