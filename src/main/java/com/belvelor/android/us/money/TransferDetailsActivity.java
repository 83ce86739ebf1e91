/*
 * Shows the details of one money transfer: its amount, who is to receive it, its status and its
 * times. initData reads the chat type and transfer id from the intent. It asks the presenter for
 * the exchange rate if none is cached in preferences, then asks for group or single-chat transfer
 * data. Results come back through showTransferDetails and onExchangeRateLoaded in either order.
 * The model is kept so that a rate arriving later redraws the amounts, and the record view opens
 * the transfer record list with the current rate.
 */
package com.belvelor.android.us.money;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.money.bean.BaseReceiveTransferModel;
import com.belvelor.android.us.money.bean.BaseUserRoteModel;
import com.belvelor.android.us.money.present.TransferDetailsPresent;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

public class TransferDetailsActivity extends XActivity<TransferDetailsPresent> {

    @BindView(R.id.mTitle)
    TextView mTitle;

    @BindView(R.id.userAvatar)
    ImageView userAvatar;

    @BindView(R.id.userNickName)
    TextView userNickName;

    @BindView(R.id.transferAmount)
    TextView transferAmount;

    @BindView(R.id.leaveMessage)
    TextView leaveMessage;

    @BindView(R.id.leaveMessage2)
    TextView leaveMessage2;

    @BindView(R.id.transferData)
    TextView transferData;

    @BindView(R.id.transferStatusLayout)
    LinearLayout transferStatusLayout;

    @BindView(R.id.transferStatusData)
    TextView transferStatusData;

    @BindView(R.id.refundAmount)
    TextView refundAmount;

    @BindView(R.id.showMoneyNumRMB)
    TextView showMoneyNumRMB;

    /**
     * exchangeRate is a string from preferences or the presenter, and stays empty or null until
     * one of them supplies it; transId identifies the transfer to load.
     */
    String exchangeRate, transId;
    int chatType = 0;
    /**
     * The last model shown, kept so a late rate can redraw it; null until the first result
     * arrives.
     */
    BaseReceiveTransferModel.ReceiveTransferModel transferModel;

    @Override
    public TransferDetailsPresent createPresenter() {
        return new TransferDetailsPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.transfer_datalis_activity_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to 1, which takes the single-chat path; only 2 selects the
            // group request.
            chatType = intent.getIntExtra("chat_type", 1);
            transId = intent.getStringExtra("transId");
        }
        // The rate is cached under this key across launches, and the rate request goes out only
        // when the cached value is empty or absent.
        exchangeRate = PreferenceHelper.getInstance(activity).getString("record_latest_exchange_rate", null);
        if (TextUtils.isEmpty(exchangeRate)) {
            getPresenter().findUserRateInfoData();
        }
        // Both requests may be in flight at once, which is why showTransferDetails has to cope
        // with a missing rate.
        if (chatType == 2) {
            getPresenter().pullGroupTransferData(transId);
        } else {
            getPresenter().pullTransferData(transId);
        }
    }

    /**
     * A null model leaves both the screen and the stored model unchanged.
     */
    public void showTransferDetails(BaseReceiveTransferModel.ReceiveTransferModel model) {
        if (model != null) {
            transferModel = model;

            // Both a rate and an amount are needed. If either is empty, both amount views are
            // hidden instead of showing a partial value. If the rate arrives later,
            // onExchangeRateLoaded redraws the transfer.
            if (TextUtils.isEmpty(exchangeRate) || TextUtils.isEmpty(model.transferMoney)) {
                transferAmount.setVisibility(View.GONE);
                showMoneyNumRMB.setVisibility(View.GONE);
            } else {
                // The value converted with the rate goes in the main amount view. The raw transfer
                // amount, rounded and followed by USDT, goes in parentheses beside it.
                transferAmount.setText(CommonUtils2.formatTwoDecimals(CommonUtils2.multiplyWithRate(model.transferMoney, exchangeRate)));
                transferAmount.setVisibility(View.VISIBLE);
                showMoneyNumRMB.setVisibility(View.VISIBLE);
                showMoneyNumRMB.setText("(" + CommonUtils2.roundFourDecimals(model.transferMoney) + "USDT)");
            }

            // status "10" pending, "20" received, "30" returned, anything else expired and returned
            if (model.status.equals("10")) {
                userAvatar.setImageResource(R.mipmap.transfer_collection);
                mTitle.setText("待收款");
                // Compares the stored login uid with the receiver. When no uid is stored, the
                // empty default matches only an empty recvUid.
                if (PreferenceHelper.getInstance(activity).getString("user_login_uid", "").equals(model.recvUid)) {
                    userNickName.setText("待你收款");
                } else {
                    userNickName.setText("待" + CommonUtils2.keepAsIs(model.recvUsername) + "收款");
                }
                // INVISIBLE rather than GONE keeps the hidden message and status row taking up
                // space, so the layout does not shift between statuses.
                leaveMessage2.setText("24小时内未收款，将自动退还给你。");
                leaveMessage2.setVisibility(View.VISIBLE);
                leaveMessage.setVisibility(View.INVISIBLE);
                transferStatusLayout.setVisibility(View.INVISIBLE);
            } else if (model.status.equals("20")) {
                userAvatar.setImageResource(R.mipmap.red_packet_sucess);
                mTitle.setText("已收款");
                if (PreferenceHelper.getInstance(activity).getString("user_login_uid", "").equals(model.recvUid)) {
                    userNickName.setText("你已收款");
                } else {
                    userNickName.setText(CommonUtils2.keepAsIs(model.recvUsername) + "已收款");
                }
                leaveMessage.setText("零钱已存入钱包");
                leaveMessage2.setText("24小时内未收款，将自动退还给你。");
                leaveMessage2.setVisibility(View.INVISIBLE);
                leaveMessage.setVisibility(View.VISIBLE);
                transferStatusLayout.setVisibility(View.VISIBLE);
                transferStatusData.setText("收款时间");
            } else if (model.status.equals("30")) {
                userAvatar.setImageResource(R.mipmap.transfer_refund);
                mTitle.setText("转账退回");
                if (PreferenceHelper.getInstance(activity).getString("user_login_uid", "").equals(model.recvUid)) {
                    userNickName.setText("你已退还");
                } else {
                    userNickName.setText(CommonUtils2.keepAsIs(model.recvUsername) + "已退还");
                }
                leaveMessage.setText("退还余额将自动进入钱包中");
                leaveMessage2.setVisibility(View.INVISIBLE);
                leaveMessage.setVisibility(View.VISIBLE);
                transferStatusLayout.setVisibility(View.VISIBLE);
                transferStatusData.setText("退款时间");
            } else {
                userAvatar.setImageResource(R.mipmap.transfer_timeout);
                mTitle.setText("转账退回");
                // Unlike the other branches, this one checks the sender: the sender sees the
                // receiver's name and everyone else sees a generic message.
                if (PreferenceHelper.getInstance(activity).getString("user_login_uid", "").equals(model.sendUid)) {
                    userNickName.setText("向" + CommonUtils2.keepAsIs(model.recvUsername) + "的转账超24小时未领取，已退还");
                } else {
                    userNickName.setText("转账超24小时未领取，已退还");
                }
                leaveMessage.setText("退还余额将自动进入钱包中");
                leaveMessage2.setVisibility(View.INVISIBLE);
                leaveMessage.setVisibility(View.VISIBLE);
                transferStatusLayout.setVisibility(View.VISIBLE);
                transferStatusData.setText("退还时间");
            }
            // A time is written only when it is positive; zero or a negative value leaves whatever
            // text the view already had.
            if (model.createTime > 0)
                transferData.setText(CommonUtils2.formatFullDateTime(model.createTime));
            // updateTime goes in the refundAmount view, whose label is the status-specific time
            // text set above.
            if (model.updateTime > 0) {
                refundAmount.setText(CommonUtils2.formatFullDateTime(model.updateTime));
            }
        }
    }

    /**
     * This stores the rate, in the field and under the preference key that initData reads, and
     * redraws a transfer already on screen. A null model changes nothing.
     */
    public void onExchangeRateLoaded(BaseUserRoteModel.UserRateModelBean rateModel) {
        if (rateModel != null) {
            exchangeRate = rateModel.rate;
            PreferenceHelper.getInstance(activity).putString("record_latest_exchange_rate", rateModel.rate);
            if (transferModel != null) {
                showTransferDetails(transferModel);
            }
        }
    }


    /**
     * Each tap reaches here through the debounced listener that the binding class sets up.
     */
    @OnClick({R.id.cannclBack, R.id.recordView})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.cannclBack:
                finish();
                break;
            case R.id.recordView:
                // Type 1 selects plain transfer records on the next screen; the rate passed along
                // may still be null if none has been loaded.
                ActivityRouter.with(activity)
                        .to(TransferRecordActivity.class)
                        .putInt("type", 1)
                        .putString("userRateData", exchangeRate)
                        .launch();
                break;
        }
    }
}
