/*
 * Shows the details of a red packet, either one sent in a single chat or a group packet with
 * several shares. initData reads the packet type, transfer id and optional title from the intent
 * and asks the presenter for group or single data. If no exchange rate is cached, it also asks for
 * one. bindEnvelopeDetail first sets section visibility through updateStatusView, chosen by status
 * and packet type, and then fills the sender, CNY amounts, times, the receiver list and the
 * exclusive-member strip. Last, it decides whether the received section shows, based on whether
 * the login uid is among the receivers. onRateReceived caches a new rate and rebuilds the USDT
 * line from the displayed amount.
 */
package com.belvelor.android.us.money;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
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
import com.belvelor.android.us.money.adapter.EnvelopeDetailAdapter;
import com.belvelor.android.us.money.adapter.SelectMemberAdapter;
import com.belvelor.android.us.money.bean.BaseReceiveRedPacketModel;
import com.belvelor.android.us.money.bean.BaseUserRoteModel;
import com.belvelor.android.us.money.present.EnvelopeDetailsPresent;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

//红包详情界面
public class EnvelopeDetailsActivity extends XActivity<EnvelopeDetailsPresent> {

    /**
     * A horizontal strip made of the receivers followed by the exclusive members who have not
     * received yet. It is shown only for exclusive packets.
     */
    @BindView(R.id.selectedMemberView)
    RecyclerView selectedMemberView;
    @BindView(R.id.showMoneyNumRMB)
    TextView showMoneyNumRMB;
    @BindView(R.id.showPingView)
    ImageView showPingView;
    @BindView(R.id.showExclusiveEnvelope)
    TextView showExclusiveEnvelope;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.grouEnvelopeCount)
    TextView grouEnvelopeCount;
    @BindView(R.id.userAvatar)//用户头像
    ImageView userAvatar;
    @BindView(R.id.userName)//用户姓名
    TextView userName;
    @BindView(R.id.leaveMessage)//留言
    TextView leaveMessage;
    @BindView(R.id.amountRemainCount)//显示还剩多少CNY
    TextView amountRemainCount;
    @BindView(R.id.envelopeLayout)//单聊红包
    LinearLayout envelopeLayout;
    @BindView(R.id.menoyCount)//收到红包金额
    TextView menoyCount;
    @BindView(R.id.amountRemainingLayout)//剩余金额
    LinearLayout amountRemainingLayout;
    @BindView(R.id.groupEnvelopeLayout)//群红包详情界面
    LinearLayout groupEnvelopeLayout;
    @BindView(R.id.receiveLayout)//已领取红包信息界面
    LinearLayout receiveLayout;
    @BindView(R.id.envelopeCount)//红包金额
    TextView envelopeCount;
    @BindView(R.id.envelopeData)//红包的发送时间
    TextView envelopeData;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.envelopeRecord)//红包记录
    ImageView envelopeRecord;
    @BindView(R.id.enevopleStateMsg)
    TextView enevopleStateMsg;

    /**
     * A new adapter is created on every bind that has a non-empty receiver list.
     */
    EnvelopeDetailAdapter receiveAdapter;
    SelectMemberAdapter memberAdapter;
    String transferId;
    /**
     * When it is non-null, it replaces every status-based title set in updateStatusView, and the
     * record button is hidden.
     */
    String envelopeTitle;
    /**
     * A string code from the intent: "1" single, "2" lucky, "3" fixed. Every check compares it as
     * a string.
     */
    String envelopeType;
    String exchangeRate;

    /**
     * Set only by the receiver search in bindEnvelopeDetail. For group packets it decides whether
     * receiveLayout stays visible.
     */
    boolean isReceived = false;

    @Override
    public int getLayoutId() {
        return R.layout.envelope_details_activity_layout;
    }

    @Override
    public EnvelopeDetailsPresent createPresenter() {
        return new EnvelopeDetailsPresent();
    }

    /**
     * A null model is ignored. The steps run in a set order: status layout, sender and message,
     * amounts, times, lists, and finally the received-section decision that can override the
     * earlier visibility.
     */
    public void bindEnvelopeDetail(BaseReceiveRedPacketModel.ReceiveRedPacketModel model) {
        if (model != null) {

            // Receivers go in first and exclusive non-receivers after them, so the strip lists
            // them in that order.
            List<BaseReceiveRedPacketModel.ReceiveRedPacketListModel> mAllReceiveRedPacket=new ArrayList<BaseReceiveRedPacketModel.ReceiveRedPacketListModel>();
            mAllReceiveRedPacket.clear();
            // This runs first so the receiveLayout decision at the end of this method can override
            // what it sets.
            updateStatusView(model);

            // This read defaults to "" rather than the null used in initData.
            exchangeRate = PreferenceHelper.getInstance(activity).getString("record_latest_exchange_rate", "");

            if (model.exclusive) {
                showExclusiveEnvelope.setVisibility(View.VISIBLE);
                selectedMemberView.setVisibility(View.VISIBLE);
            } else {
                selectedMemberView.setVisibility(View.GONE);
                showExclusiveEnvelope.setVisibility(View.GONE);
            }
            String sendIcon = model.sendIcon;
            if (sendIcon != null) {
                ImageLoader2.loadImage(activity, userAvatar, sendIcon);
            }
            String describe = model.describe;
            if (describe != null) {
                // Removes every CR and LF, so the message "a\r\nb" is shown as "ab" on a single
                // line.
                leaveMessage.setText(describe.replaceAll("\r|\n", ""));
            }

            // An empty type leaves the lucky-packet icon as initData set it.
            if (!TextUtils.isEmpty(envelopeType)) {
                if (envelopeType.equals("2")) {
                    showPingView.setVisibility(View.VISIBLE);//是否显示拼手气红包图标
                } else {
                    showPingView.setVisibility(View.GONE);//是否显示拼手气红包图标
                }
            }


            // A single packet shows the whole sent amount. Group packets show recvAmount, the
            // share displayed to this user.
            if (envelopeType.equals("1")) {//单人
                String sendAmount = model.sendAmount;
                if (sendAmount != null) {
                    // The displayed CNY value is multiplyByExchangeRate of the raw amount,
                    // formatted to two decimals. The bracketed line repeats the raw USDT string
                    // unchanged.
                    menoyCount.setText(CommonUtils2.formatTwoDecimals(CommonUtils2.multiplyByExchangeRate(sendAmount)));
                    showMoneyNumRMB.setText("(" + model.sendAmount + " USDT)");
                    showMoneyNumRMB.setVisibility(View.VISIBLE);
                } else {
                    showMoneyNumRMB.setVisibility(View.GONE);
                }
                userName.setText(CommonUtils2.keepAsIs(model.sendName) + "的红包");//用户姓名
                grouEnvelopeCount.setText("1个红包共" + CommonUtils2.formatTwoDecimals(CommonUtils2.multiplyByExchangeRate(model.sendAmount)) + " CNY");//群领取红包时多少
            } else {//多人
                userName.setText(CommonUtils2.keepAsIs(model.sendName) + "的红包");//用户姓名
                // For example, sendCounter 5 and recvCounter 2 give a leftCount of 3, shown as
                // "红包剩余3/5".
                int leftCount = model.sendCounter - model.recvCounter;//红包剩余个数
                //群领取红包时多少
                if (model.timeCost != null) {
                    // When timeCost is present, it is appended after the total, separated by a
                    // comma.
                    grouEnvelopeCount.setText("红包剩余" + leftCount + "/" + model.sendCounter + ",共" + CommonUtils2.formatTwoDecimals(CommonUtils2.multiplyByExchangeRate(model.sendAmount)) + " CNY," + model.timeCost);
                } else {
                    grouEnvelopeCount.setText("红包剩余" + leftCount + "/" + model.sendCounter + ",共" + CommonUtils2.formatTwoDecimals(CommonUtils2.multiplyByExchangeRate(model.sendAmount)) + " CNY");
                }

                String recvAmount = model.recvAmount;
                if (recvAmount != null) {
                    menoyCount.setText(CommonUtils2.formatTwoDecimals(CommonUtils2.multiplyByExchangeRate(recvAmount)));
                    showMoneyNumRMB.setText("(" + model.recvAmount + " USDT)");
                    showMoneyNumRMB.setVisibility(View.VISIBLE);
                } else {
                    showMoneyNumRMB.setVisibility(View.GONE);
                }
            }
            // This expiry text is built for every status. It is seen where updateStatusView makes
            // amountRemainingLayout visible, which is the status-40 group case.
            amountRemainCount.setText("红包已过期,剩余" + CommonUtils2.formatTwoDecimals(CommonUtils2.multiplyByExchangeRate(model.surplusAmount)) + " CNY,已退回！\n 退还日期：" + CommonUtils2.formatFullDateTime(model.updateTime));

            // Status 40 labels updateTime as the return time. Every other status labels createTime
            // as the send time.
            if (model.status == 40) {
                envelopeCount.setText("红包金额 " + CommonUtils2.formatTwoDecimals(CommonUtils2.multiplyByExchangeRate(model.sendAmount)) + "CNY,已超时自动退还！");
                envelopeData.setText("退还时间： " + CommonUtils2.formatFullDateTime(model.updateTime));
            } else {
                // Every status except 40, including unknown ones, shows the waiting text and the
                // send time.
                envelopeCount.setText("红包金额 " + CommonUtils2.formatTwoDecimals(CommonUtils2.multiplyByExchangeRate(model.sendAmount)) + "CNY,等待对方领取");
                envelopeData.setText("发送时间： " + CommonUtils2.formatFullDateTime(model.createTime));
            }
            List<BaseReceiveRedPacketModel.ReceiveRedPacketListModel> receiveRedPacketList = model.receiveRedPacketListModels;
            // The adapter is attached only when the list is non-empty. An empty or null list
            // leaves mRecyclerView as it was.
            if(receiveRedPacketList!=null && receiveRedPacketList.size()>0){
                receiveAdapter = new EnvelopeDetailAdapter(activity);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                mRecyclerView.setAdapter(receiveAdapter);
                receiveAdapter.setData(model.receiveRedPacketListModels);
            }
            // The same receiver list is read again so it can be merged with the exclusive
            // non-receivers below.
            List<BaseReceiveRedPacketModel.ReceiveRedPacketListModel> receiveRedPacket = model.receiveRedPacketListModels;
            if(receiveRedPacket!=null && receiveRedPacket.size()>0){
                mAllReceiveRedPacket.addAll(model.receiveRedPacketListModels);
            }

            List<BaseReceiveRedPacketModel.ReceiveRedPacketListModel> exclusiveNoRedPacket = model.exclusiveNoRedPacketListModels;
            if(exclusiveNoRedPacket!=null && exclusiveNoRedPacket.size()>0){
                mAllReceiveRedPacket.addAll(model.exclusiveNoRedPacketListModels);
            }


            // The strip adapter is given model.status together with the merged list, and the strip
            // is built only when that list has entries.
            if(mAllReceiveRedPacket.size()>0){
                memberAdapter = new SelectMemberAdapter(activity,model.status);
                selectedMemberView.setLayoutManager(new LinearLayoutManager(activity, OrientationHelper.HORIZONTAL, false));
                selectedMemberView.setAdapter(memberAdapter);
                memberAdapter.setData(mAllReceiveRedPacket);

                // Only receivers are searched. A receiver whose recvUid equals the login uid
                // counts as received.
                for (int i = 0; receiveRedPacket != null && i < receiveRedPacket.size(); i++) {//判断当前用户是否领取过红包
                    // The stored login uid may be null. equals(null) returns false, so the user
                    // then never counts as received.
                    if (receiveRedPacket.get(i).recvUid.equals(getLoginUid())) {
                        isReceived = true;
                    }
                }
            }

            // A group packet shows the received section only when the user is among the receivers,
            // and hides it otherwise. A single packet hides it when the sender is the login user,
            // and otherwise keeps whatever updateStatusView chose.
            if (envelopeType.equals("1") || isReceived) {
                if (!envelopeType.equals("1") && isReceived) {
                    receiveLayout.setVisibility(View.VISIBLE);
                } else {
                    if (model.sendUid.equals(getLoginUid())) {//判断是否是自己发的，如果是自己发的就隐藏领取后的界面
                        receiveLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                receiveLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks the title and the visibility of the group, single, receive and remaining sections from
     * model.status (10, 20, 30, 40) and model.redPacketType. It does not use the intent's
     * envelopeType. Type "1" is treated as single, "3" as fixed and anything else as lucky. Titles
     * are set only when envelopeTitle is null, and any other status leaves every view unchanged.
     */
    private void updateStatusView(BaseReceiveRedPacketModel.ReceiveRedPacketModel model) {

        switch (model.status) {
            case 10://红包未领完和未领取
                if (model.redPacketType.equals("1")) {//单人
                    if (envelopeTitle == null) {
                        titleName.setText("待领取");
                    }
                    groupEnvelopeLayout.setVisibility(View.GONE);
                    envelopeLayout.setVisibility(View.VISIBLE);
                } else {//多人
                    if (model.redPacketType.equals("3")) {//定额红包
                        if (envelopeTitle == null) {
                            titleName.setText(" 定额红包详情");
                        }
                    } else {//拼手气
                        if (envelopeTitle == null) {
                            titleName.setText(" 拼手气红包详情");
                        }
                    }
                    groupEnvelopeLayout.setVisibility(View.VISIBLE);
                    envelopeLayout.setVisibility(View.GONE);
                    receiveLayout.setVisibility(View.VISIBLE);
                    amountRemainingLayout.setVisibility(View.GONE);
                }
                break;
            case 20://红包未全部领完
                if (model.redPacketType.equals("1")) {//单人
                    if (envelopeTitle == null) {
                        titleName.setText("领取中");
                    }
                    groupEnvelopeLayout.setVisibility(View.VISIBLE);
                    envelopeLayout.setVisibility(View.GONE);
                    receiveLayout.setVisibility(View.GONE);
                } else {//多人
                    if (model.redPacketType.equals("3")) {//定额红包
                        if (envelopeTitle == null) {
                            titleName.setText(" 定额红包详情");
                        }
                    } else {//拼手气
                        if (envelopeTitle == null) {
                            titleName.setText(" 拼手气红包详情");
                        }
                    }
                    groupEnvelopeLayout.setVisibility(View.VISIBLE);
                    envelopeLayout.setVisibility(View.GONE);
                    receiveLayout.setVisibility(View.VISIBLE);
                }
                // This line runs for both branches of status 20, so the remaining-amount section
                // is always hidden in that state.
                amountRemainingLayout.setVisibility(View.GONE);


                break;
            case 30://红包全部领完
                if (model.redPacketType.equals("1")) {//单人
                    if (envelopeTitle == null) {
                        titleName.setText("已领取");
                    }
                    groupEnvelopeLayout.setVisibility(View.VISIBLE);
                    receiveLayout.setVisibility(View.VISIBLE);
                    amountRemainingLayout.setVisibility(View.GONE);
                    envelopeLayout.setVisibility(View.GONE);
                } else {//多人
                    if (model.redPacketType.equals("3")) {//定额红包
                        if (envelopeTitle == null) {
                            titleName.setText(" 定额红包详情");
                        }
                    } else {//拼手气
                        if (envelopeTitle == null) {
                            titleName.setText(" 拼手气红包详情");
                        }
                    }
                    // For a fully claimed group packet, the received section depends only on
                    // whether the model has an amount for this user.
                    if (model.recvAmount != null) {
                        receiveLayout.setVisibility(View.VISIBLE);
                    } else {
                        receiveLayout.setVisibility(View.GONE);
                    }
                    groupEnvelopeLayout.setVisibility(View.VISIBLE);
                    envelopeLayout.setVisibility(View.GONE);
                    amountRemainingLayout.setVisibility(View.GONE);
                }
                break;
            case 40://红包已经过期
                if (model.redPacketType.equals("1")) {//单人
                    if (envelopeTitle == null) {
                        titleName.setText("已过期");
                    }
                    groupEnvelopeLayout.setVisibility(View.GONE);
                    envelopeLayout.setVisibility(View.VISIBLE);
                } else {//多人
                    if (model.redPacketType.equals("3")) {//定额红包
                        if (envelopeTitle == null) {
                            titleName.setText(" 定额红包详情");
                        }
                    } else {//拼手气
                        if (envelopeTitle == null) {
                            titleName.setText(" 拼手气红包详情");
                        }
                    }
                    groupEnvelopeLayout.setVisibility(View.VISIBLE);
                    receiveLayout.setVisibility(View.GONE);
                    // This is the one place where the expiry and refund text built in
                    // bindEnvelopeDetail becomes visible.
                    amountRemainingLayout.setVisibility(View.VISIBLE);
                    envelopeLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null bean or an empty rate changes nothing. A new rate is saved to preferences for the
     * other screens. The USDT line is then rebuilt by dividing the CNY text already shown back by
     * the rate.
     */
    public void onRateReceived(BaseUserRoteModel.UserRateModelBean userRateModelBean) {
        if (userRateModelBean != null) {
            if (!TextUtils.isEmpty(userRateModelBean.rate)) {
                PreferenceHelper.getInstance(activity).putString("record_latest_exchange_rate", userRateModelBean.rate);
                exchangeRate = userRateModelBean.rate;

                // If no amount is shown yet, the USDT line is hidden.
                if (menoyCount.getText().toString() != null) {
                    if (menoyCount.getText().toString().length() > 0) {
                        showMoneyNumRMB.setVisibility(View.VISIBLE);
                        showMoneyNumRMB.setText("(" + CommonUtils2.divideByExchangeRate(menoyCount.getText().toString()) + " USDT)");
                    } else {
                        showMoneyNumRMB.setVisibility(View.GONE);
                    }
                } else {
                    showMoneyNumRMB.setVisibility(View.GONE);

                }
            }
        }
    }

    /**
     * Reads the extras, then requests data: fixed packets pass "3", lucky packets pass a literal
     * "2", and every other non-empty type uses the single request. An empty type sends no request.
     * The rate request is made only when no rate is cached.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            envelopeType = intent.getStringExtra("red_envelope_type");
            transferId = intent.getStringExtra("transId");
            envelopeTitle = intent.getStringExtra("envelope_title");
        }
        Logger.log("talk", "查看红包的领取详情  chatType：" + envelopeType);
        if (!TextUtils.isEmpty(envelopeType)) {
            if (envelopeType.equals("3")) {//群定额
                showPingView.setVisibility(View.GONE);
                getPresenter().pullGroupRedPacketData(transferId, envelopeType);
            } else if (envelopeType.equals("2")) {//群拼拼
                showPingView.setVisibility(View.VISIBLE);
                getPresenter().pullGroupRedPacketData(transferId, "2");
            } else {//单人
                showPingView.setVisibility(View.GONE);
                getPresenter().pullRedPacketData(transferId);
            }
        }
        exchangeRate = PreferenceHelper.getInstance(activity).getString("record_latest_exchange_rate", null);
        if (TextUtils.isEmpty(exchangeRate)) {
            getPresenter().findUserRateInfoData();
        }

        // A title from the caller overrides the status titles and also hides the record button.
        if (envelopeTitle!=null){
            titleName.setText(envelopeTitle);
            envelopeRecord.setVisibility(View.GONE);
        }else{
            envelopeRecord.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.mBack, R.id.envelopeRecord})
    public void onClickView(View view) {
        // The record screen receives the current rate, possibly null, and this screen closes
        // behind it.
        switch (view.getId()) {
            case R.id.envelopeRecord://红包记录
                ActivityRouter.from(activity).to(EnvelopeRecordActivity.class).putString("userRateData", exchangeRate).launch();

                finish();
                break;
            case R.id.mBack:
                finish();
                break;
        }
    }


    /**
     * Returns the stored login uid, or null if none has been saved.
     */
    private String getLoginUid() {
        String loginUid = PreferenceHelper.getInstance(activity).getString("user_login_uid", null);
        return loginUid;
    }
}
