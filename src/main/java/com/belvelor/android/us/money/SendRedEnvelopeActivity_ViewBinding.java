/*
 * Binds the red-envelope screen: it finds the input boxes, amount labels, currency toggles and
 * layout sections by resource id in a source view tree, stores them in the activity's fields, and
 * routes clicks from ten views to the activity's one onClick method. The constructor must run
 * before the activity touches these fields, and unbind releases everything exactly once. The
 * count, amount and message inputs are bound as EditText, the display views as TextView, and the
 * section containers as LinearLayout or RelativeLayout. The binder also keeps its own reference to
 * every clickable view so unbind can detach each listener, including the four that have no
 * activity field.
 */
package com.belvelor.android.us.money;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class SendRedEnvelopeActivity_ViewBinding<T extends SendRedEnvelopeActivity> implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  protected T target;

  /**
   * Kept only for listener removal in unbind, separate from the activity's own field for the same
   * view.
   */
  private View redEnvelopeTypeView;

  private View sendRedAllLayoutView;

  private View currencyUnitUsdtView;

  private View currencyUnitRmbView;

  private View singleCurrencyUnitUsdtView;

  private View singleCurrencyUnitRmbView;

  /**
   * This field and the three after it have no counterpart on the activity, so they are the only
   * references unbind can use to detach those listeners.
   */
  private View sendRedEnvelopeBtnView;

  private View recordEntryView;

  private View cancelBackView;

  private View topUpBalanceView;

  /**
   * Every lookup throws IllegalStateException when the id is missing from source or the view has
   * the wrong class, naming the field in the message. If one fails, the fields bound before it
   * stay set and those after it stay unassigned.
   */
  public SendRedEnvelopeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.moneyToast = Utils.findRequiredViewAsType(source, R.id.moneyToast, "field 'moneyToast'", TextView.class);
    target.moneyNum = Utils.findRequiredViewAsType(source, R.id.moneyNum, "field 'moneyNum'", TextView.class);
    target.lack_balance = Utils.findRequiredViewAsType(source, R.id.lack_balance, "field 'lack_balance'", TextView.class);
    target.ChatGroupRedNumLayout = Utils.findRequiredViewAsType(source, R.id.ChatGroupRedNumLayout, "field 'ChatGroupRedNumLayout'", LinearLayout.class);
    target.red_num = Utils.findRequiredViewAsType(source, R.id.red_num, "field 'red_num'", EditText.class);
    target.ChatGroupMoneyNumLayout = Utils.findRequiredViewAsType(source, R.id.ChatGroupMoneyNumLayout, "field 'ChatGroupMoneyNumLayout'", LinearLayout.class);
    target.money_num = Utils.findRequiredViewAsType(source, R.id.money_num, "field 'money_num'", EditText.class);
    target.ChatMoneyNumLayout = Utils.findRequiredViewAsType(source, R.id.ChatMoneyNumLayout, "field 'ChatMoneyNumLayout'", LinearLayout.class);
    target.single_money_num = Utils.findRequiredViewAsType(source, R.id.single_money_num, "field 'single_money_num'", EditText.class);
    target.leaveMessage = Utils.findRequiredViewAsType(source, R.id.leaveMessage, "field 'leaveMessage'", EditText.class);
    target.showMoneyNum = Utils.findRequiredViewAsType(source, R.id.showMoneyNum, "field 'showMoneyNum'", TextView.class);
    target.showMoneyNumRMB = Utils.findRequiredViewAsType(source, R.id.showMoneyNumRMB, "field 'showMoneyNumRMB'", TextView.class);
    // The view is found untyped first so one instance fills the field and gets the click listener;
    // castView throws if it is not a TextView.
    View view = Utils.findRequiredView(source, R.id.redEnvelopeType, "field 'redEnvelopeType' and method 'onClick'");
    target.redEnvelopeType = Utils.castView(view, R.id.redEnvelopeType, "field 'redEnvelopeType'", TextView.class);
    redEnvelopeTypeView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a double tap on any of these views reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    // Only assigned here; no adapter or layout manager is set by this binder.
    target.selectRecyclerView = Utils.findRequiredViewAsType(source, R.id.selectRecyclerView, "field 'selectRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.sendRedAllLayout, "field 'sendRedAllLayout' and method 'onClick'");
    target.sendRedAllLayout = Utils.castView(view, R.id.sendRedAllLayout, "field 'sendRedAllLayout'", LinearLayout.class);
    sendRedAllLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    target.sendAllNum = Utils.findRequiredViewAsType(source, R.id.sendAllNum, "field 'sendAllNum'", TextView.class);
    // The four currency toggles, two for the amount and two prefixed single, all call the same
    // onClick, so the activity must tell them apart by the view it receives. Their surrounding
    // left and right layouts are bound without listeners.
    view = Utils.findRequiredView(source, R.id.currency_unit_USDT, "field 'currency_unit_USDT' and method 'onClick'");
    target.currency_unit_USDT = Utils.castView(view, R.id.currency_unit_USDT, "field 'currency_unit_USDT'", TextView.class);
    currencyUnitUsdtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    target.currencyUnitLayoutLeft = Utils.findRequiredViewAsType(source, R.id.currencyUnitLayoutLeft, "field 'currencyUnitLayoutLeft'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.currency_unit_RMB, "field 'currency_unit_RMB' and method 'onClick'");
    target.currency_unit_RMB = Utils.castView(view, R.id.currency_unit_RMB, "field 'currency_unit_RMB'", TextView.class);
    currencyUnitRmbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    target.currencyUnitLayoutRight = Utils.findRequiredViewAsType(source, R.id.currencyUnitLayoutRight, "field 'currencyUnitLayoutRight'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.single_currency_unit_USDT, "field 'single_currency_unit_USDT' and method 'onClick'");
    target.single_currency_unit_USDT = Utils.castView(view, R.id.single_currency_unit_USDT, "field 'single_currency_unit_USDT'", TextView.class);
    singleCurrencyUnitUsdtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    target.singleCurrencyUnitLayoutLeft = Utils.findRequiredViewAsType(source, R.id.singleCurrencyUnitLayoutLeft, "field 'singleCurrencyUnitLayoutLeft'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.single_currency_unit_RMB, "field 'single_currency_unit_RMB' and method 'onClick'");
    target.single_currency_unit_RMB = Utils.castView(view, R.id.single_currency_unit_RMB, "field 'single_currency_unit_RMB'", TextView.class);
    singleCurrencyUnitRmbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    target.singleCurrencyUnitLayoutRight = Utils.findRequiredViewAsType(source, R.id.singleCurrencyUnitLayoutRight, "field 'singleCurrencyUnitLayoutRight'", RelativeLayout.class);
    // Bound for its click only, so the description passed names just the method.
    view = Utils.findRequiredView(source, R.id.send_red_envelope_btn, "method 'onClick'");
    sendRedEnvelopeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    // The resource id is recordView while this binder stores the view as recordEntryView, the name
    // unbind uses.
    view = Utils.findRequiredView(source, R.id.recordView, "method 'onClick'");
    recordEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    // The lookup uses the id cannclBack exactly as it appears in R; this reference and the layout
    // id must match.
    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClick'");
    cancelBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_up_balance, "method 'onClick'");
    topUpBalanceView = view;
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
    // Rejects a second unbind before touching the listener fields, which are null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first; any later read of them from activity code sees
    // null.
    target.moneyToast = null;
    target.moneyNum = null;
    target.lack_balance = null;
    target.ChatGroupRedNumLayout = null;
    target.red_num = null;
    target.ChatGroupMoneyNumLayout = null;
    target.money_num = null;
    target.ChatMoneyNumLayout = null;
    target.single_money_num = null;
    target.leaveMessage = null;
    target.showMoneyNum = null;
    target.showMoneyNumRMB = null;
    target.redEnvelopeType = null;
    target.selectRecyclerView = null;
    target.sendRedAllLayout = null;
    target.sendAllNum = null;
    target.currency_unit_USDT = null;
    target.currencyUnitLayoutLeft = null;
    target.currency_unit_RMB = null;
    target.currencyUnitLayoutRight = null;
    target.single_currency_unit_USDT = null;
    target.singleCurrencyUnitLayoutLeft = null;
    target.single_currency_unit_RMB = null;
    target.singleCurrencyUnitLayoutRight = null;

    // Each listener captured target, so detaching it stops the bound views from keeping the
    // activity reachable after release.
    redEnvelopeTypeView.setOnClickListener(null);
    redEnvelopeTypeView = null;
    sendRedAllLayoutView.setOnClickListener(null);
    sendRedAllLayoutView = null;
    currencyUnitUsdtView.setOnClickListener(null);
    currencyUnitUsdtView = null;
    currencyUnitRmbView.setOnClickListener(null);
    currencyUnitRmbView = null;
    singleCurrencyUnitUsdtView.setOnClickListener(null);
    singleCurrencyUnitUsdtView = null;
    singleCurrencyUnitRmbView.setOnClickListener(null);
    singleCurrencyUnitRmbView = null;
    sendRedEnvelopeBtnView.setOnClickListener(null);
    sendRedEnvelopeBtnView = null;
    recordEntryView.setOnClickListener(null);
    recordEntryView = null;
    cancelBackView.setOnClickListener(null);
    cancelBackView = null;
    topUpBalanceView.setOnClickListener(null);
    topUpBalanceView = null;
  }
}
