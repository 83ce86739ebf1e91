/*
 * Shows the details of one plain or guaranteed transfer: amount, currency label, times, transfer
 * id and a status text chosen from the status code. initData reads the transfer id, message id,
 * sender photo and name, and a type from the intent, then asks the presenter for the matching
 * details. Those details are applied through bindTransferDetail, and saveExchangeRate stores a
 * fetched rate in preferences. Only type 2 shows the entry that opens the guaranteed transfer
 * screen.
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
import com.belvelor.android.us.money.present.PaymentDetailsPresent;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.kit.router.ActivityRouter;

public class PaymentDetailsActivity extends XActivity<PaymentDetailsPresent> {

    @BindView(R.id.mTitle)
    TextView mTitle;
    @BindView(R.id.transferMoney)
    TextView transferMoney;
    @BindView(R.id.transfer_currency)
    TextView transferCurrency;
    @BindView(R.id.showMoneyNumRMB)
    TextView showMoneyNumRMB;
    @BindView(R.id.transfer_data)
    TextView transferData;
    @BindView(R.id.recivedTransfrData)
    TextView recivedTransfrData;
    @BindView(R.id.transfr_account)
    TextView transfrAccount;
    @BindView(R.id.transfer_status)
    TextView transferStatus;
    @BindView(R.id.recived_transfr_layout)
    LinearLayout recivedTransfrLayout;
    @BindView(R.id.gua_transfers_details_layout)
    LinearLayout gua_transfers_details_layout;
    @BindView(R.id.recived_transfr_name)
    TextView recivedTransfrName;


    @BindView(R.id.user_avatar)
    ImageView userAvatar;
    @BindView(R.id.userNickName)
    TextView userNickName;

    String transId;
    String sourceImMsgId;
    /**
     * Read from preferences once, in initData. saveExchangeRate writes preferences but not this
     * field, so a rate fetched while the screen is open does not change whether the USDT line is
     * shown.
     */
    String exchangeRate;

    String userPhoto;
    String userName;
    /**
     * 1 for a plain transfer, 2 for a guaranteed one. It defaults to 0 when the extra is absent,
     * and then no detail request is made.
     */
    int transferType;

    @Override
    public PaymentDetailsPresent createPresenter() {
        return new PaymentDetailsPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        Intent intent = getIntent();
        if (intent != null) {
            transId = intent.getStringExtra("transId");
            sourceImMsgId = intent.getStringExtra("sourceImMsgId");
            userPhoto = intent.getStringExtra("user_Photo");
            userName = intent.getStringExtra("user_name");
            transferType = intent.getIntExtra("type", 0);
        }

        //获取当前汇率
        exchangeRate = PreferenceHelper.getInstance(activity).getString("record_latest_exchange_rate", null);
        // The rate is requested only when none is stored yet; saveExchangeRate stores it under the
        // same key this line reads.
        if (TextUtils.isEmpty(exchangeRate)) {
            getPresenter().findUserRateInfoData();
        }

        // Without a transId neither detail request is sent, though the sender photo and name are
        // still shown.
        if (transId != null) {
            if (transferType == 1) {
                getPresenter().transferDetailData(transId, sourceImMsgId, transferType);
                mTitle.setText("转账明细");
            } else if (transferType == 2) {
                mTitle.setText("担保转账明细");
                getPresenter().guarantytransferDetailData(transId, sourceImMsgId, transferType);
            }

        }

        if (userPhoto != null) {
            ImageLoader2.loadImage(activity, userAvatar, userPhoto);
        }
        if (userName != null) {
            userNickName.setText(userName);
        }

    }

    /**
     * Each part is set only when its source value is present, so missing values leave the layout
     * defaults in place.
     */
    public void bindTransferDetail(BaseReceiveTransferModel.ReceiveTransferModel transfer, int type) {

        if (transfer != null) {
            if (transfer.transferMoney != null) {
                String money = transfer.transferMoney;
                // The main amount goes through multiplyByExchangeRate and then formatTwoDecimals.
                // The line below shows the raw amount rounded to four decimals.
                transferMoney.setText(CommonUtils2.formatTwoDecimals(CommonUtils2.multiplyByExchangeRate(money)));
            }
            if (type == 1) {
                transferCurrency.setText("US转账");
            } else {
                transferCurrency.setText("US担保转账");
            }

            if (!TextUtils.isEmpty(exchangeRate)) {
                String money = transfer.transferMoney;
                showMoneyNumRMB.setText("(" + CommonUtils2.roundFourDecimals(money) + "USDT)");
                showMoneyNumRMB.setVisibility(View.VISIBLE);
            } else {
                showMoneyNumRMB.setVisibility(View.GONE);
            }

            long createTime = transfer.createTime;
            if (createTime > 0) {
                transferData.setText(CommonUtils2.formatMonthDayTime(createTime));
            }

            long updateTime = transfer.updateTime;
            // An updateTime of 0 or less hides the whole received-time row rather than showing an
            // empty value.
            if (updateTime > 0) {
                recivedTransfrData.setText(CommonUtils2.formatMonthDayTime(updateTime));
            } else {
                recivedTransfrLayout.setVisibility(View.GONE);
            }

            String accountNum = transfer.transId;
            if (accountNum != null) {
                transfrAccount.setText(accountNum);
            }
            // status must be non-null for either type, since it is compared with equals. For type
            // 1, any code other than "20", "10" or "30" falls through to the timed-out return
            // text.
            if (type == 1) {
                if (transfer.status.equals("20")) {
                    recivedTransfrName.setText("收款时间");
                    transferStatus.setText("已收款");
                } else if (transfer.status.equals("10")) {
                    transferStatus.setText("待收款");
                } else if (transfer.status.equals("30")) {
                    transferStatus.setText("主动退回");
                    recivedTransfrName.setText("退回时间");
                } else {
                    transferStatus.setText("超时退回");
                    recivedTransfrName.setText("退回时间");
                }
                gua_transfers_details_layout.setVisibility(View.GONE);
            } else if (type == 2) {
                if (transfer.status.equals("20")) {
                    recivedTransfrName.setText("收款时间");
                    transferStatus.setText("转账已完成");
                } else if (transfer.status.equals("10")) {
                    transferStatus.setText("发起转账");
                } else if (transfer.status.equals("30")) {
                    transferStatus.setText("转账已退回");
                    recivedTransfrName.setText("退回时间");
                } else if (transfer.status.equals("40")) {
                    transferStatus.setText("转账撤销中");
                    recivedTransfrName.setText("撤销时间");
                } else if (transfer.status.equals("50")) {
                    transferStatus.setText("转账已撤销");
                    recivedTransfrName.setText("撤销时间");
                } else if (transfer.status.equals("60")) {
                    transferStatus.setText("转账拒绝撤销");
                    recivedTransfrName.setText("拒绝时间");
                }
                gua_transfers_details_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores only a non-empty rate, under the key initData reads, so the next time this screen
     * opens it skips the rate request.
     */
    public void saveExchangeRate(BaseUserRoteModel.UserRateModelBean rateModel) {
        if (rateModel != null) {
            if (!TextUtils.isEmpty(rateModel.rate)) {
                PreferenceHelper.getInstance(activity).putString("record_latest_exchange_rate", rateModel.rate);
            }
        }
    }

    @OnClick({R.id.cannclBack, R.id.gua_transfers_details})
    public void OnClickView(View view) {
        switch (view.getId()) {
            case R.id.cannclBack:
                finish();
                break;
            // Opens the guaranteed transfer screen for the same transfer and finishes this one, so
            // going back from there does not return here.
            case R.id.gua_transfers_details:
                ActivityRouter.newIntent(activity).to(SendGuarantyTransfersActivity.class)
                        .putString("transId", transId)
                        .putString("sourceImMsgId", sourceImMsgId)
                        .launch();
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.payment_details_activity_layout;
    }
}
