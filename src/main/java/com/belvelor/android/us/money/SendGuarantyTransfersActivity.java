/*
 * Shows one guaranty transfer, identified by the transId and sourceImMsgId intent extras, and lets
 * the user act on it through SendGuarantyTransfersPresent. initData reads a cached exchange rate,
 * requesting one when none is stored, and asks the presenter for the transfer. bindTransferInfo
 * then fills the views and sets the action-button labels from the transfer's status and from
 * whether the logged-in user is the receiver. onClick reads those labels back to choose a
 * presenter call, so the label text is state that both methods share. showRetryDialog repeats a
 * numbered action through performTransferAction, and TransferLinkSpan turns two phrases of the
 * rules text into tappable links.
 */
package com.belvelor.android.us.money;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.money.bean.BaseReceiveTransferModel;
import com.belvelor.android.us.money.bean.BaseUserRoteModel;
import com.belvelor.android.us.money.present.SendGuarantyTransfersPresent;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.user.UserHelpToFeedBackActivity;
import com.belvelor.android.us.user.UserWalletActivity;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

public class SendGuarantyTransfersActivity extends XActivity<SendGuarantyTransfersPresent> {
    @BindView(R.id.mTitle)
    TextView mTitle;

    @BindView(R.id.transfer_amount)
    TextView transferAmount;


    @BindView(R.id.show_money_num_RMB)
    TextView showMoneyNumRMB;

    @BindView(R.id.userAvatar)
    ImageView userAvatar;
    @BindView(R.id.userNickName)
    TextView userNickName;

    @BindView(R.id.collateral_rules)
    TextView collateralRules;

    @BindView(R.id.transfer_bill_data)
    TextView transferBillData;
    @BindView(R.id.transfer_time_data)
    TextView transferTimeData;

    @BindView(R.id.leave_message)
    TextView leaveMessage;
    @BindView(R.id.leave_message2)
    TextView leaveMessage2;

    @BindView(R.id.transfer_status_name)
    TextView transferStatusName;
    @BindView(R.id.transfer_status_data)
    TextView transferStatusData;
    @BindView(R.id.transfer_status_layout)
    RelativeLayout transferStatusLayout;
    @BindView(R.id.cancel_transfer_btn)
    TextView cancelTTransferBtn;
    @BindView(R.id.send_transfer_btn)
    TextView sendTransferBtn;
    /**
     * The rate used for the converted amount. It is null until initData reads preferences, and it
     * stays empty until saveExchangeRate stores a rate.
     */
    String exchangeRate;
    /**
     * The other party to the transfer, seen from the current user. bindTransferInfo sets these and
     * the complaint link reads them; both stay empty strings until a transfer has been bound.
     */
    String peerName = "";
    String peerUid = "";
    /**
     * Both keep their empty defaults unless the launching intent supplies them.
     */
    String transId = "";
    String sourceImMsgId = "";

    @Override
    public int getLayoutId() {
        return R.layout.send_guaranty_transfers_activity_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra yields null for a missing extra, and TextUtils.isEmpty treats null as
            // empty. A missing transId therefore turns every transfer action in this class into a
            // no-op.
            transId = intent.getStringExtra("transId");
            sourceImMsgId = intent.getStringExtra("sourceImMsgId");
        }
        //从本地获取汇率，没有汇率就去请求
        exchangeRate = PreferenceHelper.getInstance(activity).getString("record_latest_exchange_rate", null);
        // The rate request is sent without waiting for it. If its answer arrives after
        // bindTransferInfo has run, the converted amount stays hidden, because saveExchangeRate
        // does not refresh the views.
        if (TextUtils.isEmpty(exchangeRate)) {
            getPresenter().findUserRateInfoData();
        }
        // Action 0 issues the load request, and only then is the loading indicator shown.
        performTransferAction(0);
        initAgreementText();
    }

    @Override
    public SendGuarantyTransfersPresent createPresenter() {
        return new SendGuarantyTransfersPresent();
    }

    /**
     * Read from preferences on every call. A null uid makes recvUid.equals return false, so the
     * viewer is then treated as the sender.
     */
    private String getLoginUid() {
        return PreferenceHelper.getInstance(activity).getString("user_login_uid", null);
    }

    /**
     * Maps a code to one presenter call: 0 loads, 1 allows the revoke, 2 confirms completion, 3
     * revokes, 4 denies the revoke and 5 denies the transfer. Only code 0 shows the loading
     * indicator. Any other code, or an empty transId, does nothing. initData passes 0, and
     * showRetryDialog passes whatever code it was given.
     */
    private void performTransferAction(int dataLoad) {
        if (!TextUtils.isEmpty(transId)) {
            switch (dataLoad) {
                case 0:
                    getPresenter().pullGuarantyTransferData(transId, sourceImMsgId);
                    showLoading(0, "数据请求中...");
                    break;
                case 1:
                    getPresenter().allowRevokeTransferData(transId,sourceImMsgId);
                    break;
                case 2:
                    getPresenter().confirmFinishTransferData(transId, sourceImMsgId);
                    break;
                case 3:
                    getPresenter().revokeTransferData(transId, sourceImMsgId);
                    break;
                case 4:
                    getPresenter().denyRevokeTransferData(transId, sourceImMsgId);
                    break;
                case 5:
                    getPresenter().denyGuarantyTransferData(transId, sourceImMsgId);
                    break;
            }
        }
    }

    /**
     * Fills the detail views from one transfer; a null model leaves every view unchanged. equals
     * is called on the model's status and recvUid, so both must be non-null. Views are only set,
     * never reset, so a property one status sets stays in place if a later call takes a branch
     * that leaves it alone.
     */
    public void bindTransferInfo(BaseReceiveTransferModel.ReceiveTransferModel transferDatas) {
        if (transferDatas != null) {
            //转账金额
            String transferMoney = transferDatas.transferMoney;
            if (transferMoney != null) {
                // The amount view shows the raw string rounded by roundFourDecimals. The converted
                // line passes the same raw string to multiplyByExchangeRate and formats the result
                // into the show_money_num_RMB template.
                transferAmount.setText(CommonUtils2.roundFourDecimals(transferMoney));
            }
            if (!TextUtils.isEmpty(exchangeRate)) {
                showMoneyNumRMB.setVisibility(View.VISIBLE);
                showMoneyNumRMB.setText(String.format(getResources().getString(R.string.show_money_num_RMB), CommonUtils2.multiplyByExchangeRate(transferDatas.transferMoney)));
            } else {
                showMoneyNumRMB.setVisibility(View.GONE);
            }
            //转账单号
            if (!TextUtils.isEmpty(transferDatas.transId)) {
                transferBillData.setText(transferDatas.transId);
            }

            // Status 20 has its own title, statuses 10, 40 and 60 share one, and any other status
            // shows the server's statusStr.
            if (transferDatas.status.equals("20")) {//已收款
                mTitle.setText("已收款");
            } else if (transferDatas.status.equals("10") ||
                    transferDatas.status.equals("40") ||
                    transferDatas.status.equals("60")) {
                mTitle.setText("发起担保转账");
            } else {
                mTitle.setText(transferDatas.statusStr);
            }

            // A createTime of zero or less is treated as absent, and the time view keeps its
            // layout text.
            if (transferDatas.createTime > 0) {
                transferTimeData.setText(CommonUtils2.formatFullDateTime(transferDatas.createTime));
            }

            //转账对象的姓名
            if (!TextUtils.isEmpty(transferDatas.recvUsername)) {
                // Which name is shown depends on the viewer: when the logged-in uid equals recvUid
                // the name comes from sendUsername, otherwise from recvUsername. Both branches are
                // gated on recvUsername being non-empty.
                if (transferDatas.recvUid.equals(getLoginUid())) {
                    userNickName.setText("担保转账-来自" + transferDatas.sendUsername);
                } else {
                    userNickName.setText("担保转账-转给" + transferDatas.recvUsername);
                }
            }
            //对方的id和名称
            if (transferDatas.recvUid.equals(getLoginUid())) {
                peerUid = transferDatas.sendUid;
                peerName = transferDatas.sendUsername;
            } else {
                peerUid = transferDatas.recvUid;
                peerName = transferDatas.recvUsername;
            }
            //转账图标
            if (transferDatas.status.equals("30") || transferDatas.status.equals("50")) {//退款
                userAvatar.setImageResource(R.mipmap.transfer_refund);
            } else if (transferDatas.status.equals("20")) {//已收款
                userAvatar.setImageResource(R.mipmap.red_packet_sucess);
            } else {
                userAvatar.setImageResource(R.mipmap.guaranty_detail_icon);
            }
            //转账详情描述
            if (transferDatas.status.equals("20")) {
                leaveMessage.setText("零钱已存入钱包");
            } else if (transferDatas.status.equals("50") || transferDatas.status.equals("30")) {//退款
                // For statuses 30 and 50 the receiver gets the refund text, while the sender gets
                // the same wallet text as status 20.
                if (transferDatas.recvUid.equals(getLoginUid())) {
                    leaveMessage.setText("转账已退还对方账户");
                } else {
                    leaveMessage.setText("零钱已存入钱包");
                }
            } else {
                leaveMessage.setText("交易金额已存入担保账户");
            }
            // INVISIBLE rather than GONE keeps the second line's space, so the layout does not
            // shift from one status to another.
            if (transferDatas.status.equals("40")) {
                leaveMessage2.setVisibility(View.VISIBLE);
            } else {
                leaveMessage2.setVisibility(View.INVISIBLE);
            }
            //转账状态进行描述
            if (transferDatas.status.equals("20") ||
                    transferDatas.status.equals("30") ||
                    transferDatas.status.equals("50")) {
                transferStatusLayout.setVisibility(View.VISIBLE);
                if (transferDatas.status.equals("20") || transferDatas.status.equals("30")) {
                    transferStatusName.setText("完成时间");
                } else {
                    transferStatusName.setText("撤销时间");
                }
                if (transferDatas.updateTime > 0) {
                    transferStatusData.setText(CommonUtils2.formatFullDateTime(transferDatas.updateTime));
                }
            } else {
                transferStatusLayout.setVisibility(View.INVISIBLE);
            }

            // The labels set here are the state that onClick compares, so any label change must be
            // matched there. Statuses not listed, and status 10 when the viewer is the sender,
            // leave both buttons as the layout defines them. Unless the layout text matches a
            // compared label, a tap on the send button then reaches onClick's final branch and
            // confirms completion.
            switch (transferDatas.status) {
                case "10":
                    if(transferDatas.recvUid.equals(getLoginUid())){
                        sendTransferBtn.setText("退回转账");
                        cancelTTransferBtn.setVisibility(View.INVISIBLE);
                    }
                    break;
                case "20":
                case "30":
                case "50":
                    sendTransferBtn.setVisibility(View.INVISIBLE);
                    cancelTTransferBtn.setVisibility(View.INVISIBLE);
                    break;
                // Status 40: the receiver gets the two labels onClick maps to allowing and denying
                // the revoke. The sender's cancel label matches no onClick branch, so tapping it
                // does nothing.
                case "40":
                    if (transferDatas.recvUid.equals(getLoginUid())) {
                        sendTransferBtn.setText("撤销转账");
                        cancelTTransferBtn.setText("拒绝撤销");
                    }else{
                        cancelTTransferBtn.setText("已申请撤销");
                        cancelTTransferBtn.setBackgroundResource(R.drawable.shape_gray_round_23);
                    }
                    break;
                // Status 60 colours the cancel label red on white for both sides. For the
                // receiver, the send button gets the same label as in status 10, which onClick
                // maps to denyGuarantyTransferData.
                case "60":
                    if (transferDatas.recvUid.equals(getLoginUid())) {
                        sendTransferBtn.setText("退回转账");
                        cancelTTransferBtn.setText("你已拒绝撤销");
                    } else {
                        cancelTTransferBtn.setText("对方已拒绝撤销");
                    }
                    cancelTTransferBtn.setTextColor(getResources().getColor(R.color.x_red));
                    cancelTTransferBtn.setBackgroundResource(R.color.white);
                    break;
            }
        }
    }

    /**
     * Builds the rules text once. Each link gets a TransferLinkSpan for the tap and a
     * ForegroundColorSpan over the same range for its colour.
     */
    private void initAgreementText() {
        /**
         * 交易过程中，如果您对转账存在疑问或对方违规操作，您可以直接US小助手或投诉用户提交转账截图进行申诉。
         */
        SpannableString spannableString = new SpannableString("交易过程中，如果您对转账存在疑问或对方违规操作，您可以直接US小助手或投诉用户提交转账截图进行申诉。");
        TransferLinkSpan usLinkSpan = new TransferLinkSpan(this, "us");
        // Offsets are fixed positions in the literal with exclusive ends. 29 to 34 covers the five
        // characters that begin with the Latin "US", and 35 to 39 covers the four after the
        // character at 34. Editing the sentence shifts them, and each link span and its colour
        // span must move together.
        spannableString.setSpan(usLinkSpan, 29, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 29, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//超链接需要设置颜色

        TransferLinkSpan complaintsLinkSpan = new TransferLinkSpan(this, "complaints");
        spannableString.setSpan(complaintsLinkSpan, 35, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 35, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//超链接需要设置颜色
        //设置文本
        collateralRules.setText(spannableString);
        //设置此方法，定义的clickablespan的onclick事件才有效
        collateralRules.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Confirming reruns performTransferAction with the same code, so dataLoad must be one of its
     * codes 0 to 5. Declining closes the activity. Each call creates and shows a new dialog.
     */
    public void showRetryDialog(int dataLoad) {
        ConfirmBaseDialog dialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View view) {
                performTransferAction(dataLoad);
            }

            @Override
            public void onCancelClick(View view) {
                finish();
            }
        });
        dialog.setContent("当前网络繁忙，数据请求失败！\n 是否再试一次？", getResources().getColor(R.color.black));
        dialog.setCancelButton("否", getResources().getColor(R.color.black));
        dialog.setSureButton("是", getResources().getColor(R.color.black));
        dialog.show();
    }

    /**
     * 保存汇率
     */
    public void saveExchangeRate(BaseUserRoteModel.UserRateModelBean rateModelBean) {
        // A null model or an empty rate is ignored and any earlier value is kept. The rate is
        // written under the key initData reads, so later launches skip the rate request, but views
        // that are already bound are not refreshed.
        if (rateModelBean != null && !TextUtils.isEmpty(rateModelBean.rate)) {
            PreferenceHelper.getInstance(activity).putString("record_latest_exchange_rate", rateModelBean.rate);
            exchangeRate = rateModelBean.rate;
        }
    }

    /**
     * Passes chatType 1 and the contact's uid, remark and photo to ChatActivity, then closes this
     * screen; entity must not be null.
     */
    public void openChatWithContact(AddressBookEntity entity) {
        ActivityRouter.newIntent(this)
                .putInt("chatType", 1)
                .putString("chatId", entity.getFriendsUid())
                .putString("chatTitle", entity.getRemark())
                .putString("chatPhoto", entity.getProfilePhoto())
                .to(ChatActivity.class)
                .launch();
        finish();
    }

    /**
     * One handler for six views, dispatched by id. The two action buttons are dispatched further
     * by the text bindTransferInfo last gave them.
     */
    @OnClick({R.id.guaranty_copy_bt, R.id.send_transfer_btn, R.id.cancel_back, R.id.transfer_record_icon, R.id.transfer_instructions, R.id.cancel_transfer_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guaranty_copy_bt:
                CommonUtils2.copyToClipboard(activity, transferBillData.getText().toString());
                showToast(activity, "单号已复制成功");
                break;
            case R.id.send_transfer_btn:
                // Two known labels map to denyGuarantyTransferData and allowRevokeTransferData.
                // Any other text confirms completion. Every branch is skipped when transId is
                // empty.
                String transferTitle = sendTransferBtn.getText().toString();
                if (transferTitle.equals("退回转账")) {
                    if (!TextUtils.isEmpty(transId)) {
                        getPresenter().denyGuarantyTransferData(transId, sourceImMsgId);
                    }
                } else if (transferTitle.equals("撤销转账")) {
                    if (!TextUtils.isEmpty(transId)) {
                        getPresenter().allowRevokeTransferData(transId, sourceImMsgId);
                    }
                } else {
                    if (!TextUtils.isEmpty(transId)) {
                        getPresenter().confirmFinishTransferData(transId, sourceImMsgId);
                    }
                }
                break;
            case R.id.cancel_transfer_btn:
                // Only the two compared labels act. Other texts, such as the sender's labels for
                // statuses 40 and 60, fall through and the tap does nothing.
                String cancelTransfer = cancelTTransferBtn.getText().toString();
                if (cancelTransfer.equals("拒绝撤销")) {
                    if (!TextUtils.isEmpty(transId)) {
                        getPresenter().denyRevokeTransferData(transId, sourceImMsgId);
                    }
                } else if(cancelTransfer.equals("撤销转账")){
                    if (!TextUtils.isEmpty(transId)) {
                        getPresenter().revokeTransferData(transId, sourceImMsgId);
                    }
                }
                break;
            case R.id.transfer_instructions:
                //交易说明
                if (!XActivity.isNotFastClick()) {
                    return;
                }
                ActivityRouter.newIntent(activity)
                        .to(UserWalletActivity.class)
                        .putInt("web_load_type", 4)
                        .launch();
                break;
            case R.id.transfer_record_icon:
                //流水
                ActivityRouter.newIntent(this)
                        .to(TransferRecordActivity.class)
                        .putInt("type", 2)
                        //将从服务器或者本地获取的汇率数据传递
                        .putString("userRateData", exchangeRate)
                        .launch();
                finish();
                break;
            case R.id.cancel_back:
                finish();
                break;
        }
    }

    /**
     * An inner, non-static span, so onClick can reach the enclosing activity's presenter,
     * getLoginUid and peer fields. linkType selects the action, and any value other than the two
     * checked does nothing. The complaint link sends peerUid and peerName as they are at tap time,
     * which are empty strings if the tap comes before bindTransferInfo has run.
     */
    public class TransferLinkSpan extends ClickableSpan {
        private Context context;
        private String linkType;

        public TransferLinkSpan(Context context, String type) {
            this.context = context;
            this.linkType = type;
        }

        @Override
        public void onClick(View widget) {
            if (linkType.equals("us")) {
                getPresenter().getOfficialNumberInfo(getLoginUid());
            } else if (linkType.equals("complaints")) {
                ActivityRouter
                        .newIntent(SendGuarantyTransfersActivity.this)
                        .putString("title", context.getString(R.string.complaint))
                        .putInt("classify", 1)
                        .putString("defendantId", peerUid)
                        .putString("defendantName", peerName)
                        .to(UserHelpToFeedBackActivity.class)
                        .launch();
            }
        }
    }
}
