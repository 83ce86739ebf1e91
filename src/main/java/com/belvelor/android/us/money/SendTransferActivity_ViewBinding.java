/*
 * Binds views from an inflated hierarchy into a SendTransferActivity's fields and sends six views'
 * clicks to its onClick, then undoes all of it on unbind. The constructor looks up each view by id
 * and fails at once if one is missing or has the wrong type. The six clickable views are also kept
 * here so unbind can detach their listeners. unbind clears the target's fields, the listeners and
 * the target reference, and a second unbind throws.
 */
package com.belvelor.android.us.money;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class SendTransferActivity_ViewBinding<T extends SendTransferActivity> implements Unbinder {
    /**
     * Becomes null once unbind has run, and that null is what makes a repeated unbind throw.
     */
    protected T target;
    /**
     * These references exist so unbind can remove the click listeners; the activity has no field
     * for the last four.
     */
    private View usdtUnitView;
    private View rmbUnitView;
    private View sendTransferBtnView;
    private View cancelBackView;
    private View recordViewView;
    private View topUpBalanceView;

    /**
     * ButterKnife's findRequiredView throws IllegalStateException when the id is absent, and the
     * quoted text names the field or method in that message.
     */
    public SendTransferActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
        target.userNickName = Utils.findRequiredViewAsType(source, R.id.userNickName, "field 'userNickName'", TextView.class);
        target.moneyNum = Utils.findRequiredViewAsType(source, R.id.moneyNum, "field 'moneyNum'", TextView.class);
        target.lack_balance = Utils.findRequiredViewAsType(source, R.id.lack_balance, "field 'lack_balance'", TextView.class);
        target.red_num = Utils.findRequiredViewAsType(source, R.id.red_num, "field 'red_num'", EditText.class);
        target.showMoneyNum = Utils.findRequiredViewAsType(source, R.id.showMoneyNum, "field 'showMoneyNum'", TextView.class);
        target.showMoneyNumRMB = Utils.findRequiredViewAsType(source, R.id.showMoneyNumRMB, "field 'showMoneyNumRMB'", TextView.class);
        
        // One lookup serves both the field and the click listener, so the view is found once and
        // then cast.
        View view = Utils.findRequiredView(source, R.id.currency_unit_USDT, "field 'currency_unit_USDT' and method 'onClick'");
        target.currency_unit_USDT = Utils.castView(view, R.id.currency_unit_USDT, "field 'currency_unit_USDT'", TextView.class);
        usdtUnitView = view;
        // DebouncingOnClickListener drops clicks that arrive before the re-enable it posts to the
        // main thread has run, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every bound click calls the same target.onClick, so the activity tells the
                // clicks apart by the clicked view's id.
                target.onClick(clickedView);
            }
        });
        target.currencyUnitLayoutLeft = Utils.findRequiredViewAsType(source, R.id.currencyUnitLayoutLeft, "field 'currencyUnitLayoutLeft'", RelativeLayout.class);
        
        view = Utils.findRequiredView(source, R.id.currency_unit_RMB, "field 'currency_unit_RMB' and method 'onClick'");
        target.currency_unit_RMB = Utils.castView(view, R.id.currency_unit_RMB, "field 'currency_unit_RMB'", TextView.class);
        rmbUnitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.currencyUnitLayoutRight = Utils.findRequiredViewAsType(source, R.id.currencyUnitLayoutRight, "field 'currencyUnitLayoutRight'", RelativeLayout.class);
        
        // Bound only for its click, with no field on the activity, so the message names the method
        // alone.
        sendTransferBtnView = Utils.findRequiredView(source, R.id.send_transfer_btn, "method 'onClick'");
        sendTransferBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        
        cancelBackView = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClick'");
        cancelBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        
        recordViewView = Utils.findRequiredView(source, R.id.recordView, "method 'onClick'");
        recordViewView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        
        topUpBalanceView = Utils.findRequiredView(source, R.id.top_up_balance, "method 'onClick'");
        topUpBalanceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Stops a second unbind, since by then the fields below are already null.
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
        
        // Removing each listener means the view no longer holds the anonymous class that captured
        // target.
        usdtUnitView.setOnClickListener(null);
        usdtUnitView = null;
        rmbUnitView.setOnClickListener(null);
        rmbUnitView = null;
        sendTransferBtnView.setOnClickListener(null);
        sendTransferBtnView = null;
        cancelBackView.setOnClickListener(null);
        cancelBackView = null;
        recordViewView.setOnClickListener(null);
        recordViewView = null;
        topUpBalanceView.setOnClickListener(null);
        topUpBalanceView = null;

        // Cleared last, after every field and listener is released.
        this.target = null;
    }
}
