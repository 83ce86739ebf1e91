/*
 * Shows a summary and a list of red envelopes and transfers collected in one action for a group
 * chat, and lets the user send a request for those still not received. initData restores two lists
 * from PreferenceHelper, fills the header from the logged-in user's stored avatar and nickname,
 * and builds the list. bindData, showEmptyState and showUsdtAmount are public entry points that
 * apply later results. remainingRecords is shared state: it is loaded from preferences, replaced
 * by each bindData call, and consumed by the receive button, which splits it into batches of at
 * most 20.
 */
package com.belvelor.android.us.money;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.belvelor.XActivity;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.money.adapter.OneKeyAdapter;
import com.belvelor.android.us.money.bean.BaseItemModel;
import com.belvelor.android.us.money.bean.BaseUserRoteModel;
import com.belvelor.android.us.money.present.OneKeyToGetPresent;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.kit.router.ActivityRouter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OneKeyToGetActivity extends XActivity<OneKeyToGetPresent> {

    @BindView(R.id.user_avatar)
    ImageView userAvatar;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.showUSDTMoney)
    TextView showUSDTMoney;
    @BindView(R.id.showCNYMoney)
    TextView showCNYMoney;
    @BindView(R.id.redEnvelopeCount)
    TextView redEnvelopeCount;
    @BindView(R.id.transferCount)
    TextView transferCount;

    @BindView(R.id.not_receive_layout)
    RelativeLayout not_receive_layout;
    @BindView(R.id.not_receive_txt)
    TextView not_receive_txt;

    @BindView(R.id.no_data)
    TextView no_data;
    @BindView(R.id.receiving_time_data)
    TextView receiving_time_data;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Created only in initData when the stored model list is non-empty; bindData skips the list
     * update while it is null.
     */
    OneKeyAdapter adapter;
    /**
     * Chat group id from the "group_id" extra, passed to every presenter request and broadcast; it
     * stays null without an intent.
     */
    String groupId;
    List<BaseItemModel> models;
    /**
     * Records not yet received; null or empty hides the pending banner and makes the receive
     * button do nothing.
     */
    List<ChatRecordEntity> remainingRecords;

    @Override
    public OneKeyToGetPresent createPresenter() {
        return new OneKeyToGetPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        Intent intent = getIntent();
        if (intent != null) {
            groupId = intent.getStringExtra("group_id");
        }

        // Both lists are read as stored objects with unchecked casts, and the null checks below
        // cover a missing value.
        models = (List<BaseItemModel>) PreferenceHelper.getInstance(activity).getObject("one_key_get_models");
        remainingRecords = (List<ChatRecordEntity>) PreferenceHelper.getInstance(activity).getObject("remaining_one_key_get_models");

        // The pending banner is shown only for a non-empty list, with its size filled into the
        // string resource.
        if (remainingRecords == null || remainingRecords.size() <= 0) {
            not_receive_layout.setVisibility(View.GONE);
        } else {
            not_receive_layout.setVisibility(View.VISIBLE);
            not_receive_txt.setText(String.format(getResources().
                    getString(R.string.show_not_reveive_count), remainingRecords.size()));
        }


        //登录用户的头像
        String avatar = PreferenceHelper.getInstance(activity).getString("user_login_avatar", null);
        if (avatar != null) {
            ImageLoader2.loadImage(activity, userAvatar, avatar);
        }
        //登录用户的昵称
        String nickName = PreferenceHelper.getInstance(activity).getString("user_login_nickname", null);
        if (nickName != null) {
            userName.setText(nickName);
        }

        // Only items flagged show reach the summary and the adapter; with no stored models the
        // adapter is never built.
        if (models != null && models.size() > 0) {
            updateSummary(filterShownItems(models));
            adapter = new OneKeyAdapter(activity);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            mRecyclerView.setAdapter(adapter);
            adapter.setData(filterShownItems(models));
            adapter.setRecItemClick(new RecyclerItemCallback<BaseItemModel, RecyclerView.ViewHolder>() {
                @Override
                public void onItemClick(int position, BaseItemModel data, int eventType, RecyclerView.ViewHolder holder) {
                    super.onItemClick(position, data, eventType, holder);
                    if (data != null) {
                        // Type 1 opens the transfer details screen and passes type 1, so that
                        // screen requests plain transfer data. Any other type opens envelope
                        // details, with its subType passed as a string.
                        if (data.type == 1) {
                            ActivityRouter.newIntent(activity)
                                    .putString("transId", data.transId)
                                    .putString("user_Photo", data.sendProfilePhoto)
                                    .putString("user_name", data.sendUsername)
                                    .putString("sourceImMsgId", data.sourceImMsgId)
                                    .putInt("type", 1)
                                    .to(PaymentDetailsActivity.class)
                                    .launch();
                        } else {
                            ActivityRouter.newIntent(activity)
                                    .to(EnvelopeDetailsActivity.class)
                                    .putString("transId", data.transId)
                                    .putString("red_envelope_type", String.valueOf(data.subType))
                                    .launch();
                        }
                    }

                }
            });
        }
    }

    /**
     * Applies a result. Shown items replace the adapter data and the summary. Each item with a
     * transId is marked status 20 through the presenter and sent as a local broadcast carrying
     * status, transId, msg_id and session_id. If items exist but none is shown, the empty state
     * appears instead; null or empty items leave the list as it was.
     */
    public void bindData(List<BaseItemModel> items, List<ChatRecordEntity> remaining) {

        if (adapter != null && items != null && items.size() > 0) {
            if (filterShownItems(items).size() > 0) {
                adapter.setData(filterShownItems(items));
                adapter.notifyDataSetChanged();
                updateSummary(filterShownItems(items));
                mRecyclerView.setVisibility(View.VISIBLE);

                for (int i = 0; i < filterShownItems(items).size(); ++i) {

                    String transId = filterShownItems(items).get(i).transId;
                    String msgId = filterShownItems(items).get(i).sourceImMsgId;

                    if (!TextUtils.isEmpty(transId)) {
                        getPresenter().updateAllEnvelStates(20, "已领取", transId, groupId);

                        Bundle bundle = new Bundle();
                        bundle.putInt("status", 20);
                        bundle.putString("transId", transId);
                        bundle.putString("msg_id", msgId);
                        bundle.putString("session_id", groupId);

                        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.REFRESH_TO_CHAT_MSG_ONE_UPDATA_ACTION", bundle);

                    }
                }
            } else {
                showEmptyState();
            }
        }


        // The banner and remainingRecords follow the remaining argument regardless of items. The
        // list is copied, so later changes to the caller's list do not reach it.
        if (remaining != null && remaining.size() > 0) {
            not_receive_layout.setVisibility(View.VISIBLE);
            not_receive_txt.setText(String.format(getResources().
                    getString(R.string.show_not_reveive_count), remaining.size()));

            remainingRecords = new ArrayList<>(remaining);
        } else {
            remainingRecords = null;
            not_receive_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both the banner and the list, leaving only the no-data text.
     */
    public void showEmptyState() {
        not_receive_layout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        no_data.setVisibility(View.VISIBLE);
        no_data.setText("\"当前暂无可领取红包/转账\"");
    }

    /**
     * Nothing changes unless the model, its rate and money are all non-empty; the text is the
     * multiplyWithRate result passed through formatTwoDecimals.
     */
    public void showUsdtAmount(BaseUserRoteModel.UserRateModelBean userRateModel, String money) {
        if (userRateModel != null) {
            if (!TextUtils.isEmpty(userRateModel.rate) && !TextUtils.isEmpty(money)) {
                showUSDTMoney.setHint("0");
                showUSDTMoney.setText(CommonUtils2.formatTwoDecimals(CommonUtils2.multiplyWithRate(money, userRateModel.rate)));
            }
        }
    }

    /**
     * Returns a new list, so the repeated calls in this class never change the input; items must
     * be non-null.
     */
    private List<BaseItemModel> filterShownItems(List<BaseItemModel> items) {

        List<BaseItemModel> modelList = new ArrayList<>();
        modelList.clear();
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).show) {
                modelList.add(items.get(i));
            }
        }
        return modelList;
    }

    /**
     * Type 1 counts as a transfer and every other type as a red envelope. Amounts are parsed with
     * Float.valueOf, so a null or non-numeric amount throws. Example: amounts "3.5" and "1.25" sum
     * to 4.75 and show as "4.75"; an empty list shows "0.00".
     */
    private void updateSummary(List<BaseItemModel> itemModels) {
        int redCount = 0;
        int transferCountInt = 0;

        float totalAmount = 0.0f;

        for (int i = 0; i < itemModels.size(); i++) {
            if (itemModels.get(i).type == 1) {
                transferCountInt++;
            } else {
                redCount++;
            }
            totalAmount += Float.valueOf(itemModels.get(i).amount);
        }

        String formatAmount = new DecimalFormat("##0.00").format(totalAmount);
        showCNYMoney.setText("(" + formatAmount + " USDT)");
        // The formatted total is sent rather than the float, so the request uses the same
        // two-decimal value the user sees.
        getPresenter().findUserRateInfoData(formatAmount);
        redEnvelopeCount.setText("红包  " + redCount);
        transferCount.setText("转账  " + transferCountInt);
        // The time shown is when the summary was built, not when any item was sent.
        String timeData = "接收时间：" + CommonUtils2.formatHourMinute(System.currentTimeMillis());
        receiving_time_data.setText(timeData);
    }

    @OnClick({R.id.mBack, R.id.receiveCommit})
    public void clickView(View view) {
        switch (view.getId()) {
            case R.id.mBack:
                finish();
                break;
            case R.id.receiveCommit:
                if (remainingRecords != null) {
                    List<ChatRecordEntity> firstRecords = null;
                    List<ChatRecordEntity> restRecords = null;
                    // Records go out as one batch of at most 20 plus the remainder. Example: with
                    // 45 records, indices 0 to 19 form the first batch and the other 25 are the
                    // rest. With 20 or fewer, the whole list is sent and the rest argument is
                    // null.
                    if (remainingRecords.size() > 20) {
                        firstRecords = new ArrayList<>(remainingRecords.subList(0, 20));
                        restRecords = new ArrayList<>(remainingRecords.subList(20, remainingRecords.size()));

                        getPresenter().oneKeyToGetTranfersToEvenolpeQuest(groupId, firstRecords, restRecords);
                    } else {
                        getPresenter().oneKeyToGetTranfersToEvenolpeQuest(groupId, remainingRecords, firstRecords);
                    }

                    // The loading indicator appears only when a request was sent.
                    showLoading(0, "数据加载中...");
                }
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.one_key_to_get_activity_layout;
    }
}
