/*
 * Shows one pending money transfer that the current user can accept or send back, and passes that
 * choice to the presenter. initData reads the chat type, transfer id and source message id from
 * the launching intent, plus a cached exchange rate. It then asks the presenter for group data
 * (chat type 2) or single-chat data and shows a loading indicator. showReceiveModel fills the
 * screen from a fetched model. Every later action reuses the ids and chat type stored by initData,
 * so initData must run before any click is handled.
 */
package com.belvelor.android.us.money;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.money.bean.BaseReceiveTransferModel;
import com.belvelor.android.us.money.present.CollectionTransferPresent;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

public class CollectionTransferActivity extends XActivity<CollectionTransferPresent> {

    @BindView(R.id.showMoneyNumRMB)
    TextView showMoneyNumRMB;
    @BindView(R.id.userAvatar)
    ImageView userAvatar;
    @BindView(R.id.userNickName)
    TextView userNickName;
    @BindView(R.id.transferAmount)
    TextView transferAmount;
    @BindView(R.id.transferData)
    TextView transferData;

    /**
     * Taken from the "transId" extra. It is sent with every presenter call, broadcast and detail
     * launch, and stays null if the extra is absent.
     */
    private String transferId;
    /**
     * Read once in initData with a null default. showReceiveModel only checks whether it is empty;
     * the record screen receives the raw value.
     */
    private String exchangeRate;

    private BaseReceiveTransferModel.ReceiveTransferModel receiveModel;
    //2是群聊，否则是单聊
    private int chatType = 0;
    /**
     * Taken from the "sourceImMsgId" extra. It goes to the receive calls and the update broadcast
     * but not to the deny calls.
     */
    private String sourceMsgId;
    /**
     * Starts as "" so the deny dialog still forms a sentence if no model has arrived yet or the
     * sender name was empty.
     */
    private String senderName = "";

    @Override
    public int getLayoutId() {
        return R.layout.collection_trabsfer_activity_layout;
    }

    @Override
    public CollectionTransferPresent createPresenter() {
        return new CollectionTransferPresent();
    }

    /**
     * A null model changes nothing. The main amount is multiplyByExchangeRate(transferMoney)
     * formatted to two decimals. The bracketed USDT line shows the unconverted transferMoney
     * rounded to four decimals, and only while a cached rate is present.
     */
    public void showReceiveModel(BaseReceiveTransferModel.ReceiveTransferModel receiveTransferModel) {
        if (receiveTransferModel != null) {
            this.receiveModel = receiveTransferModel;
            if (!TextUtils.isEmpty(receiveModel.sendUsername)) {
                senderName = receiveModel.sendUsername;
            }
            userAvatar.setImageResource(R.mipmap.transfer_collection);
            userNickName.setText("待你收款");
            String transferMoney = receiveModel.transferMoney;
            if (transferMoney != null) {
                transferAmount.setText(CommonUtils2.formatTwoDecimals(CommonUtils2.multiplyByExchangeRate(transferMoney)));
            }
            long createTime = receiveModel.createTime;
            // A createTime of zero or less leaves the date view as the layout set it.
            if (createTime > 0) {
                transferData.setText(CommonUtils2.formatFullDateTime(createTime));
            }
            if (!TextUtils.isEmpty(exchangeRate)) {
                showMoneyNumRMB.setVisibility(View.VISIBLE);
                showMoneyNumRMB.setText("(" + CommonUtils2.roundFourDecimals(receiveTransferModel.transferMoney) + " USDT)");
            } else {
                showMoneyNumRMB.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            chatType = intent.getIntExtra("chat_type", 0);
            transferId = intent.getStringExtra("transId");
            sourceMsgId = intent.getStringExtra("sourceImMsgId");
        }
        // Read after the extras and before the request, so the rate is in place by the time
        // showReceiveModel checks it.
        exchangeRate = PreferenceHelper.getInstance(activity).getString("record_latest_exchange_rate", null);

        if (chatType == 2) {
            getPresenter().pullGroupTransferData(transferId);
        } else {
            getPresenter().pullTransferData(transferId);
        }
        // The loading indicator is shown after the request is dispatched, in the same call.
        showLoading(0, "加载中...");
    }

    /**
     * Any nickName containing "收款" broadcasts transferType 20, and anything else broadcasts 30.
     * Both branches carry the same transfer and message ids. The detail screen then opens with the
     * same transId and chat_type, and this screen closes.
     */
    public void openTransferDetail(String nickName) {
        Bundle bundle = new Bundle();// 收款
        if (nickName.contains("收款")) {
            bundle.putInt("transferType", 20);
            bundle.putString("transferId", transferId);
            bundle.putString("sourceImMsgId", sourceMsgId);
            LocalBroadcastUtils.sendLocalBroadcast(CollectionTransferActivity.this, "cn.im.intent.CHAT_TRANSFER_TO_UPDATA_ACTION", bundle);
        } else {// 退款
            bundle.putInt("transferType", 30);
            bundle.putString("transferId", transferId);
            bundle.putString("sourceImMsgId", sourceMsgId);
            LocalBroadcastUtils.sendLocalBroadcast(CollectionTransferActivity.this, "cn.im.intent.CHAT_TRANSFER_TO_UPDATA_ACTION", bundle);
        }
        ActivityRouter.from(activity).to(TransferDetailsActivity.class).putString("transId", transferId).putInt("chat_type", chatType).launch();

        // Closing here keeps Back from returning to an already-settled pending screen.
        finish();
    }

    @OnClick({R.id.collectionTransfer, R.id.cannclBack, R.id.recordView, R.id.outCollectionTransfer})
    public void onClickView(View view) {
        // One handler serves all four views bound in the annotation and branches on the view id.
        switch (view.getId()) {
            case R.id.collectionTransfer:
                // Accepting uses the group or single endpoint according to the chat type and sends
                // the source message id along.
                if (chatType == 2) {
                    getPresenter().receiveGroupTransfer(transferId, sourceMsgId);
                } else {
                    getPresenter().receiveTransferData(transferId, sourceMsgId);
                }
                break;
            case R.id.outCollectionTransfer:
                showDenyDialog();
                break;
            case R.id.cannclBack:
                finish();
                break;
            case R.id.recordView:
                // The record list opens with type 1 and the cached rate, which may be null.
                ActivityRouter.from(activity).to(TransferRecordActivity.class).putInt("type", 1).putString("userRateData", exchangeRate).launch();

                break;
        }
    }

    /**
     * Returning money needs confirmation. Only the sure button calls the presenter, with the
     * transfer id alone, and cancel just closes the dialog.
     */
    private void showDenyDialog() {
        ConfirmBaseDialog confirmBaseDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View view) {
                if (chatType == 2) {
                    getPresenter().denyGroupTransfer(transferId);
                } else {
                    getPresenter().denyTransferData(transferId);
                }
            }

            @Override
            public void onCancelClick(View view) {

            }
        });
        // The sender name filled in by showReceiveModel is inserted into the question here.
        confirmBaseDialog.setContent("你确定退还" + senderName + "的转账吗？", getResources().getColor(R.color.black));
        confirmBaseDialog.setCancelButton("取消", getResources().getColor(R.color.black));
        confirmBaseDialog.setSureButton("确定", R.color.black);
        confirmBaseDialog.show();
    }
}
