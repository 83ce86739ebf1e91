/*
 * Connects the views of a transfer screen layout to fields of the given activity, and routes taps
 * on seven views to its onClick method. The constructor looks up each view by id in the source
 * view and assigns eleven of them to fields on the target. It also keeps its own references to the
 * seven clickable views so that unbind can detach their listeners later. unbind must be called
 * once, after which target and all held views are null.
 */
package com.belvelor.android.us.money;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.com.talktous.R;

/**
 * T is bounded to the activity so the bound fields and onClick can be reached directly on any
 * subclass.
 */
public class GuarantyTransfersActivity_ViewBinding<T extends GuarantyTransfersActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks bindings that were already
   * released.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener it installed; the same holds for the other
   * view fields below.
   */
  private View currencyUnitUsdtView;

  private View currencyUnitRmbView;

  private View sendTransferBtnView;

  private View cancelBackView;

  private View moreRightMenuView;

  private View topUpBalanceView;

  private View transferInstructionsView;

  public GuarantyTransfersActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, so the layout must contain every id bound here.
    target.userAvatar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
    target.userNickName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.userNickName, "field 'userNickName'", TextView.class);
    target.moneyNum = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.moneyNum, "field 'moneyNum'", TextView.class);
    target.lack_balance = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lack_balance, "field 'lack_balance'", TextView.class);
    target.red_num = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.red_num, "field 'red_num'", EditText.class);
    target.showMoneyNum = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.showMoneyNum, "field 'showMoneyNum'", TextView.class);
    target.showMoneyNumRMB = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.showMoneyNumRMB, "field 'showMoneyNumRMB'", TextView.class);
    // This view is both a field and a click source, so it is fetched untyped first, cast for the
    // field, then given a listener.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.currency_unit_USDT, "field 'currency_unit_USDT' and method 'onClick'");
    target.currency_unit_USDT = butterknife.internal.Utils.castView(view, R.id.currency_unit_USDT, "field 'currency_unit_USDT'", TextView.class);
    currencyUnitUsdtView = view;
    // The debouncing listener drops a second click that arrives before the first has been
    // dispatched, so a quick double tap calls onClick once. Every listener here forwards the
    // clicked view, so onClick can tell the seven sources apart by id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.currencyUnitLayoutLeft = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.currencyUnitLayoutLeft, "field 'currencyUnitLayoutLeft'", RelativeLayout.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.currency_unit_RMB, "field 'currency_unit_RMB' and method 'onClick'");
    target.currency_unit_RMB = butterknife.internal.Utils.castView(view, R.id.currency_unit_RMB, "field 'currency_unit_RMB'", TextView.class);
    currencyUnitRmbView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.currencyUnitLayoutRight = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.currencyUnitLayoutRight, "field 'currencyUnitLayoutRight'", RelativeLayout.class);
    // Views bound only for clicks are not stored on the target; only this class holds them.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.send_transfer_btn, "method 'onClick'");
    sendTransferBtnView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.cancel_back, "method 'onClick'");
    cancelBackView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.more_right_menu, "method 'onClick'");
    moreRightMenuView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.top_up_balance, "method 'onClick'");
    topUpBalanceView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.transfer_instructions, "method 'onClick'");
    transferInstructionsView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call reaches here with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.userAvatar = null;
    target.userNickName = null;
    target.moneyNum = null;
    target.lack_balance = null;
    target.red_num = null;
    target.showMoneyNum = null;
    target.showMoneyNumRMB = null;
    target.currency_unit_USDT = null;
    target.currencyUnitLayoutLeft = null;
    target.currency_unit_RMB = null;
    target.currencyUnitLayoutRight = null;

    // Each anonymous listener captures target, so removing them keeps a view that outlives the
    // activity from keeping it reachable.
    currencyUnitUsdtView.setOnClickListener(null);
    currencyUnitUsdtView = null;
    currencyUnitRmbView.setOnClickListener(null);
    currencyUnitRmbView = null;
    sendTransferBtnView.setOnClickListener(null);
    sendTransferBtnView = null;
    cancelBackView.setOnClickListener(null);
    cancelBackView = null;
    moreRightMenuView.setOnClickListener(null);
    moreRightMenuView = null;
    topUpBalanceView.setOnClickListener(null);
    topUpBalanceView = null;
    transferInstructionsView.setOnClickListener(null);
    transferInstructionsView = null;

    // Cleared last so the null check above rejects any later call.
    this.target = null;
  }
}
