/*
 * Shows the detail screen for one red envelope. initData reads the envelope type, transaction id
 * and optional title from the launching Intent, sets the showPingView icon and starts one of two
 * presenter requests. bindRedPacketData takes the loaded model and first hands it to
 * updateStatusViews, which picks the visible layouts from status and packet type. It then fills
 * the sender, message, amounts, times, receiver list and horizontal member strip, and finally sets
 * receiveLayout from whether the login uid is among the receivers. Both binding methods read
 * redEnvelopeType and envelopeTitle, which initData sets, so initData has to run before any model
 * is bound.
 */
package com.belvelor.android.us.money;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.belvelor.android.us.money.adapter.ReceiveDetailAdapter;
import com.belvelor.android.us.money.adapter.SelectMemberAdapter;
import com.belvelor.android.us.money.bean.BaseReceiveRedPacketModel;
import com.belvelor.android.us.money.present.AlipayEnvelopeDetailsPresent;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包详情页面
 */

public class AliPayEnvelopeDetailsActivity extends XActivity<AlipayEnvelopeDetailsPresent> {

    @BindView(R.id.leaveMessage)
    TextView leaveMessage;
    @BindView(R.id.envelopeCount)
    TextView envelopeCount;
    @BindView(R.id.envelopeData)
    TextView envelopeData;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.selectedMemberView)
    RecyclerView selectedMemberView;
    @BindView(R.id.showPingView)
    ImageView showPingView;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.envelopeRecord)
    ImageView envelopeRecord;
    @BindView(R.id.grouEnvelopeCount)
    TextView grouEnvelopeCount;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.amountRemainCount)
    TextView amountRemainCount;
    @BindView(R.id.menoyCount)
    TextView menoyCount;
    @BindView(R.id.userAvatar)
    ImageView userAvatar;
    @BindView(R.id.groupEnvelopeLayout)
    LinearLayout groupEnvelopeLayout;
    @BindView(R.id.amountRemainingLayout)
    LinearLayout amountRemainingLayout;
    @BindView(R.id.envelopeLayout)
    LinearLayout envelopeLayout;
    @BindView(R.id.receiveLayout)
    LinearLayout receiveLayout;
    @BindView(R.id.showExclusiveEnvelope)
    TextView showExclusiveEnvelope;

    ReceiveDetailAdapter receiveAdapter; //接收人信息的列表适配器
    SelectMemberAdapter memberAdapter; //群组人员列表

    /**
     * Intent extra "transId", passed as the envelope id to whichever pull request initData starts.
     */
    String transId;
    /**
     * Intent extra "red_envelope_type"; the values "1", "2" and "3" select branches in initData
     * and bindRedPacketData.
     */
    String redEnvelopeType;
    /**
     * Optional caller title; when non-null it stays in titleName and updateStatusViews never
     * overwrites it.
     */
    String envelopeTitle;
    boolean isReceived = false; //当前用户是否在红包成员列表中

    /**
     * Reads the login uid stored under "user_login_uid", or null if none was saved; it is compared
     * with recvUid and sendUid during binding.
     */
    private String getLoginUid() {
        return PreferenceHelper.getInstance(activity).getString("user_login_uid", null);
    }

    @Override
    public AlipayEnvelopeDetailsPresent createPresenter() {
        return new AlipayEnvelopeDetailsPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.alipay_envelope_details_activity_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // With no Intent all three fields stay null, so no request is sent (the empty-type check
        // below skips it) and the record icon is shown.
        if (intent != null) {
            redEnvelopeType = intent.getStringExtra("red_envelope_type");
            transId = intent.getStringExtra("transId");
            envelopeTitle = intent.getStringExtra("envelope_title");
        }

        Logger.log("talk", "查看红包的领取详情  chatType：" + redEnvelopeType);

        // Types "3" and "2" both use the group request with their own type value, and any other
        // non-empty type uses the single-packet request. An empty or missing type sends nothing.
        if (!TextUtils.isEmpty(redEnvelopeType)) {
            if (redEnvelopeType.equals("3")) {
                showPingView.setVisibility(View.GONE);
                getPresenter().pullGroupRedPacketData(transId, redEnvelopeType);

            } else if (redEnvelopeType.equals("2")) {
                showPingView.setVisibility(View.VISIBLE);
                getPresenter().pullGroupRedPacketData(transId, "2");

            } else {
                showPingView.setVisibility(View.GONE);
                getPresenter().pullRedPacketData(transId);
            }
        }

        // A caller-supplied title fixes the header and hides the record icon, so the record screen
        // is reachable from here only when no title was passed.
        if (envelopeTitle != null) {
            titleName.setText(envelopeTitle);
            envelopeRecord.setVisibility(View.GONE);
        } else {
            envelopeRecord.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.mBack, R.id.envelopeRecord})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.mBack:
                finish();
                break;

            case R.id.envelopeRecord:
                // The detail screen closes as the record screen opens, so Back from the record
                // screen does not return here.
                ActivityRouter.newIntent(activity).to(AliPayEnvelopeRecordActivity.class).launch();
                finish();
                break;
        }
    }

    //展示红包领取详情数据
    public void bindRedPacketData(BaseReceiveRedPacketModel.ReceiveRedPacketModel value) {
        // A null model leaves every view as it was.
        if (value != null) {
            // Collects received entries first and then exclusive members without a packet; this
            // combined list feeds the member strip.
            List<BaseReceiveRedPacketModel.ReceiveRedPacketListModel> totalRecvrdPkt = new ArrayList<>();
            totalRecvrdPkt.clear();
            // Status layout runs first, so the receiveLayout rule at the end of this method can
            // override the visibility it sets.
            updateStatusViews(value);
            // The exclusive label and the member strip are shown or hidden together.
            if (value.exclusive) {
                showExclusiveEnvelope.setVisibility(View.VISIBLE);
                selectedMemberView.setVisibility(View.VISIBLE);
            } else {
                selectedMemberView.setVisibility(View.GONE);
                showExclusiveEnvelope.setVisibility(View.GONE);
            }

            if (value.sendIcon != null) {
                ImageLoader2.loadImage(activity, userAvatar, value.sendIcon);
            }

            if (value.describe != null) {
                String mCurrentContent = value.describe;
                // Strips each carriage return and newline so the message stays on one line, e.g.
                // "Good\r\nluck" becomes "Goodluck".
                mCurrentContent = mCurrentContent.replaceAll("\r|\n", "");
                leaveMessage.setText(mCurrentContent);
            }

            //展示拼手气红包
            if (!TextUtils.isEmpty(redEnvelopeType)) {
                if (redEnvelopeType.equals("2")) {
                    showPingView.setVisibility(View.VISIBLE);
                } else {
                    showPingView.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(value.sendAmount)) {

            }

            // Type "1" shows sendAmount as the large amount with a one-packet summary. Other types
            // show the user's recvAmount and a remaining/total summary.
            if (redEnvelopeType.equals("1")) {
                if (value.sendAmount != null) {
                    menoyCount.setText(value.sendAmount);
                    menoyCount.setVisibility(View.VISIBLE);
                } else {
                    menoyCount.setVisibility(View.GONE);
                }

                userName.setText(CommonUtils2.keepAsIs(value.sendName) + "的红包");
                grouEnvelopeCount.setText("1个红包共" + value.sendAmount + " 元");
            } else {
                userName.setText(CommonUtils2.keepAsIs(value.sendName) + "的红包");
                // Packets left is sent minus received; with sendCounter 10 and recvCounter 3 the
                // summary reads "红包剩余7/10,共" plus sendAmount and " 元", with "," and timeCost
                // appended when timeCost is non-null.
                int leftOutsCount = value.sendCounter - value.recvCounter;
                if (value.timeCost != null) {
                    grouEnvelopeCount.setText("红包剩余" + leftOutsCount + "/" + value.sendCounter + ",共"
                            + value.sendAmount + " 元," + value.timeCost);
                } else {

                    grouEnvelopeCount.setText("红包剩余" + leftOutsCount + "/" + value.sendCounter
                            + ",共" + value.sendAmount + " 元");
                }
                if (value.recvAmount != null) {
                    menoyCount.setText(value.recvAmount);
                    menoyCount.setVisibility(View.VISIBLE);
                } else {
                    menoyCount.setVisibility(View.GONE);
                }
            }

            // Always filled, but in this class amountRemainingLayout is made visible only by
            // updateStatusViews for status 40 with a type other than "1".
            amountRemainCount.setText("红包已过期,剩余" + value.surplusAmount + " 元,已退回！\n 退还日期："
                    + CommonUtils2.formatFullDateTime(value.updateTime));

            // Status 40 switches envelopeLayout's text to the refund wording and updateTime; any
            // other status shows the waiting wording and createTime.
            if (value.status == 40) {
                envelopeCount.setText("红包金额 " + value.sendAmount + "元,已超时自动退还！");
                envelopeData.setText("退还时间： " + CommonUtils2.formatFullDateTime(value.updateTime));
            } else {
                envelopeCount.setText("红包金额 " + value.sendAmount + "元,等待对方领取");
                envelopeData.setText("发送时间： " + CommonUtils2.formatFullDateTime(value.createTime));
            }

            // Each bind with a non-empty receiver list builds a new adapter and layout manager; a
            // null or empty list leaves the previous adapter in place.
            if (value.receiveRedPacketListModels != null && value.receiveRedPacketListModels.size() > 0) {
                receiveAdapter = new ReceiveDetailAdapter(activity);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                mRecyclerView.setAdapter(receiveAdapter);
                receiveAdapter.setData(value.receiveRedPacketListModels);
            }

            //展示群组成员列表
            if (value.receiveRedPacketListModels != null && value.receiveRedPacketListModels.size() > 0) {
                totalRecvrdPkt.addAll(value.receiveRedPacketListModels);
            }

            if (value.exclusiveNoRedPacketListModels != null && value.exclusiveNoRedPacketListModels.size() > 0) {
                totalRecvrdPkt.addAll(value.exclusiveNoRedPacketListModels);
            }

            if (totalRecvrdPkt.size() > 0) {
                // The member adapter also receives the packet status, and the strip scrolls
                // horizontally.
                memberAdapter = new SelectMemberAdapter(activity, value.status);
                selectedMemberView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                selectedMemberView.setAdapter(memberAdapter);
                memberAdapter.setData(totalRecvrdPkt);

                // Marks the user as received when any receiver's recvUid equals the login uid;
                // exclusive members still waiting are not searched. The loop keeps scanning after a match.
                for (int i = 0; value.receiveRedPacketListModels != null && i < value.receiveRedPacketListModels.size(); i++) {
                    if (value.receiveRedPacketListModels.get(i).recvUid.equals(getLoginUid())) {
                        isReceived = true;
                    }
                }
            }

            // Final receiveLayout rule. Non-"1" types where the user received a packet show it,
            // and non-"1" types where the user did not hide it. For type "1" it is hidden when the
            // login user is the sender and otherwise left as updateStatusViews set it.
            if (redEnvelopeType.equals("1") || isReceived) {
                if (!redEnvelopeType.equals("1") && isReceived) {
                    receiveLayout.setVisibility(View.VISIBLE);
                } else if (value.sendUid.equals(getLoginUid())) {
                    receiveLayout.setVisibility(View.GONE);
                }
            } else {
                receiveLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the title and layout visibility from the model's status and redPacketType, not from the
     * Intent type. Non-"1" types get the "3" title or the lucky-packet title, titles are written
     * only while envelopeTitle is null, and an unlisted status changes nothing.
     */
    private void updateStatusViews(BaseReceiveRedPacketModel.ReceiveRedPacketModel value) {
        switch (value.status) {
            case 10: //待领取
                if (value.redPacketType.equals("1")) {
                    if (envelopeTitle == null) {
                        titleName.setText("待领取");
                    }
                    // A waiting type "1" packet shows the single-envelope block and leaves
                    // receiveLayout and amountRemainingLayout untouched.
                    groupEnvelopeLayout.setVisibility(View.GONE);
                    envelopeLayout.setVisibility(View.VISIBLE);
                } else {
                    if (value.redPacketType.equals("3")) {
                        if (envelopeTitle == null) {
                            titleName.setText(" 定额红包详情");
                        }
                    } else if (envelopeTitle == null) {
                        titleName.setText(" 拼手气红包详情");

                    }
                    groupEnvelopeLayout.setVisibility(View.VISIBLE);
                    envelopeLayout.setVisibility(View.GONE);
                    receiveLayout.setVisibility(View.VISIBLE);
                    amountRemainingLayout.setVisibility(View.GONE);
                }

                break;

            case 20: //领取中
                if (value.redPacketType.equals("1")) {
                    if (envelopeTitle == null) {
                        titleName.setText("领取中");
                    }
                    groupEnvelopeLayout.setVisibility(View.VISIBLE);
                    envelopeLayout.setVisibility(View.GONE);
                    receiveLayout.setVisibility(View.GONE);

                } else {
                    if (value.redPacketType.equals("3")) {
                        if (envelopeTitle == null) {
                            titleName.setText(" 定额红包详情");
                        }
                    } else {
                        if (envelopeTitle == null) {
                            titleName.setText(" 拼手气红包详情");
                        }
                    }
                    groupEnvelopeLayout.setVisibility(View.VISIBLE);
                    envelopeLayout.setVisibility(View.GONE);
                    receiveLayout.setVisibility(View.VISIBLE);
                }
                // Applies to both branches of status 20.
                amountRemainingLayout.setVisibility(View.GONE);
                break;

            case 30: //已领取
                if (value.redPacketType.equals("1")) {
                    if (envelopeTitle == null) {
                        titleName.setText("已领取");
                    }
                    groupEnvelopeLayout.setVisibility(View.VISIBLE);
                    receiveLayout.setVisibility(View.VISIBLE);
                    amountRemainingLayout.setVisibility(View.GONE);
                    envelopeLayout.setVisibility(View.GONE);

                } else {
                    if (value.redPacketType.equals("3")) {
                        if (envelopeTitle == null) {
                            titleName.setText(" 定额红包详情");

                        }
                    } else {
                        if (envelopeTitle == null) {
                            titleName.setText(" 拼手气红包详情");
                        }
                    }

                    // For group packets with status 30, the receive block appears only when this
                    // model carries a recvAmount.
                    if (value.recvAmount != null) {
                        receiveLayout.setVisibility(View.VISIBLE);
                    } else {
                        receiveLayout.setVisibility(View.GONE);
                    }

                    groupEnvelopeLayout.setVisibility(View.VISIBLE);
                    envelopeLayout.setVisibility(View.GONE);
                    amountRemainingLayout.setVisibility(View.GONE);
                }

                break;

            case 40: //已过期
                if (value.redPacketType.equals("1")) {
                    if (envelopeTitle == null) {
                        titleName.setText("已过期");
                    }

                    // An expired type "1" packet shows envelopeLayout, whose refund text
                    // bindRedPacketData writes. Group packets show amountRemainingLayout instead.
                    groupEnvelopeLayout.setVisibility(View.GONE);
                    envelopeLayout.setVisibility(View.VISIBLE);

                } else {
                    if (value.redPacketType.equals("3")) {
                        if (envelopeTitle == null) {
                            titleName.setText(" 定额红包详情");
                        }
                    } else {
                        if (envelopeTitle == null) {
                            titleName.setText(" 拼手气红包详情");
                        }
                    }

                    groupEnvelopeLayout.setVisibility(View.VISIBLE);
                    receiveLayout.setVisibility(View.GONE);
                    amountRemainingLayout.setVisibility(View.VISIBLE);
                    envelopeLayout.setVisibility(View.GONE);
                }
                break;
        }
    }
}
