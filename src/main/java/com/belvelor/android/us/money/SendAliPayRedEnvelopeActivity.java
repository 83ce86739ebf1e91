/*
 * Composes and sends an Alipay-paid red envelope, either to a one-to-one chat (chatType 1) or to a
 * group (any other chatType). initData reads the chat details from the launching Intent, installs
 * text watchers that tidy the typed amounts and copy the payable total into showMoneyNumRMB, and
 * hides the layout parts the chat type does not use. The send button checks amount, count and
 * member limits, then sendRedEnvelope passes showMoneyNumRMB's text to the presenter.
 * payWithAlipay runs the Alipay PayTask on a worker thread and shows a success dialog on the UI
 * thread. The group member selection is shared through the PreferenceHelper key
 * "selected_chat_members", which initData clears and every onResume reads back.
 */
package com.belvelor.android.us.money;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.belvelor.XActivity;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.addressbook.adapter.GroupSelectAdapter;
import com.belvelor.android.us.money.bean.AlipaySendRedPacketModel;
import com.belvelor.android.us.money.bean.PayResult;
import com.belvelor.android.us.money.present.SendAlipayRedEnvelopePresent;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.share.ShareFriendsActivity;
import com.belvelor.android.us.utils.BaseSureConfirmDialog;
import com.belvelor.android.ui.widget.QrMoreDialog;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uses the inherited activity, getPresenter, showToast and showLoading; all validation happens
 * here before the presenter is called.
 */
public class SendAliPayRedEnvelopeActivity extends XActivity<SendAlipayRedEnvelopePresent> {
    @BindView(R.id.currency_unit_RMB)
    TextView currency_unit_RMB;
    @BindView(R.id.single_currency_unit_RMB)
    TextView single_currency_unit_RMB;
    @BindView(R.id.single_money_num)
    EditText single_money_num; //单包金额
    @BindView(R.id.money_num)
    EditText money_num;//总金额
    /**
     * Holds the total to be paid; every send path and limit check reads this view's text rather
     * than the input fields.
     */
    @BindView(R.id.showMoneyNumRMB)
    TextView showMoneyNumRMB;
    @BindView(R.id.leaveMessage)
    EditText leaveMessage;

    @BindView(R.id.red_num)
    EditText red_num;
    @BindView(R.id.redEnvelopeType)
    TextView redEnvelopeType;

    @BindView(R.id.ChatMoneyNumLayout)
    LinearLayout ChatMoneyNumLayout;
    @BindView(R.id.ChatGroupMoneyNumLayout)
    LinearLayout ChatGroupMoneyNumLayout;
    @BindView(R.id.ChatGroupRedNumLayout)
    LinearLayout ChatGroupRedNumLayout;

    @BindView(R.id.moneyToast)
    TextView moneyToast; //提示语

    @BindView(R.id.selectRecyclerView)
    RecyclerView selectRecyclerView;
    @BindView(R.id.sendAllNum)
    TextView sendAllNum;
    @BindView(R.id.sendRedAllLayout)
    LinearLayout sendRedAllLayout;

    /**
     * Value 1 selects the one-to-one chat path throughout the class; any other value selects the
     * group path.
     */
    int chatType = 1;
    String chatName = "";
    String chatId = "";
    String chatPhoto = "";
    String blessing = "";
    /**
     * For groups this is overwritten from red_num each time the send button is pressed.
     */
    String redCount = "1"; //单聊则为1
    /**
     * Only forwarded to SendRedEnvelopeActivity; it stays -1 only when there is no Intent, because
     * the Intent read defaults it to 0.
     */
    int chatLevel = -1;
    /**
     * Refreshed from preferences in every onResume; the stored value is read with the current
     * field as its default.
     */
    private boolean selectedAllMembers;
    /**
     * Reassigned in onResume from the deserialised preference list, so it can become null there.
     */
    private ArrayList<AddressBookEntity> selectedMembers = new ArrayList<>();
    /**
     * Non-null only while a specific member list is shown; when set, the send check limits the
     * envelope count to its item count.
     */
    private GroupSelectAdapter selectedAdapter;
    /**
     * Stays null until a non-empty member list is loaded and is reset to null when everyone is
     * selected; it is passed unchanged to sendGroupRedPacket.
     */
    private List<String> selectedUids;
    /**
     * Only forwarded when switching to SendRedEnvelopeActivity.
     */
    String  restrictionType ;
    @Override
    public void initData(Bundle savedInstanceState) {

        // Transparent status bar with dark icons, with the content kept out from under the bar.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.transparent).statusBarDarkFont(true, 1.0F).init();

        // Runs before the first onResume, so a member selection left over from an earlier screen
        // is not applied to this one.
        PreferenceHelper.getInstance(activity).put("selected_chat_members",null); //清空群员缓存
        Intent intent = getIntent();
        if (intent != null) {
            chatType = intent.getIntExtra("chat_type", 1);
            chatId = intent.getStringExtra("chat_id");
            // Defaults differ here: chat_type falls back to 1 (one-to-one), chat_level to 0.
            chatLevel = intent.getIntExtra("chat_level", 0);
            chatName = intent.getStringExtra("chat_name");
            chatPhoto = intent.getStringExtra("chat_photo");
            restrictionType = intent.getStringExtra("restrictionType");

        }
        Logger.info("talk", "当前获取群的等级：" + chatType);
        // The watchers and filters are added before refreshEnvelopeTypeView hides the fields the
        // chat type does not use.
        addMoneyTextWatchers();
        refreshEnvelopeTypeView();
    }

    @Override
    public SendAlipayRedEnvelopePresent createPresenter() {
        return new SendAlipayRedEnvelopePresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.send_alipay_red_envelope_activity;
    }

    /**
     * Installs three watchers: money_num for the group amount, single_money_num for the one-to-one
     * amount, and red_num for the count. All of them write the payable total into showMoneyNumRMB,
     * then both amount fields get the space and length filter.
     */
    private void addMoneyTextWatchers() {

        money_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field stops the checks, but afterTextChanged still runs and clears the
                // displayed total.
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                // A lone "." becomes "0."; setText re-enters this watcher with the new text, which
                // then passes the checks below.
                if (s.toString().startsWith(".") && s.toString().trim().length() == 1) {
                    money_num.setText("0.");
                    money_num.setSelection(money_num.getText().toString().trim().length());
                }

                // Cuts input to two decimals, e.g. "12.345": dot at index 2, length 6, 6-1-2=3 >
                // 2, so it is cut to subSequence(0,5) = "12.34".
                if (s.toString().contains(".")) {
                    if ((s.length() - 1 - s.toString().indexOf(".")) > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        money_num.setText(s);
                        money_num.setSelection(s.length());
                    }


                }

                // A leading zero followed by a digit, e.g. "05", is cut back to "0"; the return
                // skips the minimum check because the text was replaced.
                if (s.toString().startsWith("0")&& s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {//判断第二个字符是否是"."

                        money_num.setText(s.subSequence(0, 1));//保留0，丢弃后面的sequence
                        money_num.setSelection(1);
                        return;
                    } else {
                        // Only a four-character "0.xx" can fall below the minimum, e.g. "0.00"
                        // gives 0.0 < 0.01 and is reset to "0.01"; "0.05" is kept.
                        if (s.toString().length() == 4) {
                            double money = Double.valueOf(s.toString());
                            if (money < 0.01) {
                                showToast(activity,"金额不能小于0.01");
                                money_num.setText("0.01");
                                money_num.setSelection(money_num.getText().toString().trim().length());
                            }
                        }

                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field instead of s so it sees the final text after any setText made in
                // onTextChanged.
                String money = money_num.getText().toString();
                if (!TextUtils.isEmpty(money) && !money.startsWith(".")) {
                    showMoneyNumRMB.setVisibility(View.VISIBLE);
                    showMoneyNumRMB.setHint("0");
                } else {
                    showMoneyNumRMB.setText("");
                    showMoneyNumRMB.setHint("0.00");
                    return;
                }

                // For the fixed-amount type, the typed value is the amount per envelope and the
                // total is amount × count. BigDecimal keeps the decimal result exact, e.g. "0.1" ×
                // "3" gives "0.3".
                if(redEnvelopeType.getText().toString().equals("定额红包")){
                    String redNum = red_num.getText().toString();
                    if(!TextUtils.isEmpty(redNum)) {
                        // This double product is only written to the log; the shown total comes
                        // from the BigDecimal line.
                        double total = Double.valueOf(money) * Integer.valueOf(redNum);
                        showMoneyNumRMB.setText(new BigDecimal(money).multiply(new BigDecimal(redNum)).toPlainString());
                        Logger.info("talk","TextChanged CNY 定额红包 原始总和："+total + "");
                    }else{
                        showMoneyNumRMB.setText(money);
                    }
                }else{
                    showMoneyNumRMB.setText(money);
                }
            }
        });

        // Applies the same rules as money_num, but also caps the whole-number part at three
        // digits, and the total shown is always the typed amount.
        single_money_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                if (s.toString().startsWith(".") && s.toString().trim().length() == 1) {
                    single_money_num.setText("0.");
                    single_money_num.setSelection(single_money_num.getText().toString().trim().length());
                }

                if (s.toString().contains(".")) {
                    if ((s.length() - 1 - s.toString().indexOf(".")) > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        single_money_num.setText(s);
                        single_money_num.setSelection(s.length());
                    }
                }else{
                    // With no dot, anything longer than three digits is cut, e.g. "1234" becomes
                    // "123", and the return skips the zero checks for this pass.
                    if(s.toString().length() > 3){
                        single_money_num.setText(s.subSequence(0, 3));
                        single_money_num.setSelection(3);
                        return;
                    }
                }
                if (s.toString().startsWith("0")&& s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {//判断第二个字符是否是"."
                        single_money_num.setText(s.subSequence(0, 1));//保留0，丢弃后面的sequence
                        single_money_num.setSelection(1);
                        return;
                    } else {
                        if (s.toString().length() == 4) {
                            double money = Double.valueOf(s.toString());
                            if (money < 0.01) {
                                showToast(activity,"金额不能小于0.01");
                                single_money_num.setText("0.01");
                                single_money_num.setSelection(single_money_num.getText().toString().trim().length());
                            }
                        }

                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String money = single_money_num.getText().toString();
                if (!TextUtils.isEmpty(money) && !money.startsWith(".")) {
                    showMoneyNumRMB.setVisibility(View.VISIBLE);
                    showMoneyNumRMB.setHint("0");
                } else {
                    showMoneyNumRMB.setText("");
                    showMoneyNumRMB.setHint("0.00");
                    return;
                }

                // In a one-to-one chat a single envelope is sent, so the total equals the typed
                // amount.
                showMoneyNumRMB.setText(money);

            }
        });

        // Recomputes the total when the count changes, so the fixed-amount product stays current.
        red_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    int num = Integer.valueOf(s.toString());
                    // Above 100 this only warns; the send button enforces the 100 limit.
                    if (num > 100) {
                        showToast(activity,"红包个数不能大于100个");
                    }
                    // Undoes the red colour set by a failed count check in onClick.
                    red_num.setTextColor(getResources().getColor(R.color.black));
                    // Uses money_num, the group amount field, because a count exists only in group
                    // chats.
                    String money = money_num.getText().toString();
                    Logger.info("talk","获取当前输入的金额：" + money);
                    if (!TextUtils.isEmpty(money)) {
                        showMoneyNumRMB.setVisibility(View.VISIBLE);
                        if(redEnvelopeType.getText().toString().equals("定额红包")){
                            String redNum = red_num.getText().toString();
                            if(!TextUtils.isEmpty(redNum)) {
                                double total = Double.valueOf(money) * Integer.valueOf(redNum);
                                showMoneyNumRMB.setText(new BigDecimal(money).multiply(new BigDecimal(redNum)).toPlainString());
                            }else{
                                showMoneyNumRMB.setText(money);
                            }
                        }else{
                            showMoneyNumRMB.setText(money);
                        }
                    }
                }
            }
        });

        // Filters run before a change reaches the field, so the watchers above never see a
        // rejected space or an eighth character.
        setMoneyInputFilter(money_num);
        setMoneyInputFilter(single_money_num);

    }



    /**
     * 设置金额输入框中不能输入空格，并限制长度为7
     */
    public void setMoneyInputFilter(EditText mInputTransferEdit) {
        // The first filter drops a source that equals exactly one space. A pasted string
        // containing spaces is compared as a whole and passes. LengthFilter(7) caps the text at
        // seven characters, with the dot counted. setFilters replaces any filters set earlier on
        // the field.
        InputFilter[] filters = {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning "" discards the inserted text; returning null accepts it unchanged.
                if (source.equals(" ")) return "";
                return null;
            }}, new InputFilter.LengthFilter(7)};
        mInputTransferEdit.setFilters(filters);
    }

    /**
     * Plain one-button dialog, used when a limit is exceeded and the stored wallet login status is
     * 0.
     */
    public void showMessageDialog(String message){
        BaseSureConfirmDialog baseCenterMessageDialog = new BaseSureConfirmDialog(activity);
        baseCenterMessageDialog.setContent(message,activity.getResources().getColor(R.color.black));
        baseCenterMessageDialog.setSureButton("确定",activity.getResources().getColor(R.color.black));
        baseCenterMessageDialog.show();
    }

    /**
     * All five clickable views share this handler; the send case runs every check in order and
     * returns at the first failure, so sendRedEnvelope is reached only when all checks pass.
     */
    @OnClick({R.id.cannclBack,R.id.recordView,R.id.send_red_envelope_btn,R.id.redEnvelopeType, R.id.sendRedAllLayout})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cannclBack:
                finish();
                break;
            case R.id.recordView:
                //支付宝记录
                ActivityRouter.newIntent(this).to(AliPayEnvelopeRecordActivity.class).launch();
                break;

            case R.id.redEnvelopeType:
                showRedEnvelopeTypeDialog();
                break;
            case R.id.sendRedAllLayout:
                // Opens the member picker for this group. onResume reads the selection from
                // preferences each time this screen comes back to the foreground.
                ActivityRouter.newIntent(this).to(ShareFriendsActivity.class).putString("groupId", chatId).launch();
                break;
            case R.id.send_red_envelope_btn:
                //发送红包


                //判断单个、群组
                if (chatType != 1) {
                    // For group chats the count comes from red_num; one-to-one chats keep the
                    // default "1".
                    redCount = red_num.getText().toString();
                }

                // An empty message falls back to a default blessing text.
                if (leaveMessage.getText().toString().isEmpty()) {
                    blessing = "恭喜发财  大吉大利";
                } else {
                    blessing = leaveMessage.getText().toString();
                }

                if(chatType == 1){
                    // Compares strings through CommonUtils2.isGreaterOrEqual against the 0.01
                    // minimum; on failure the single amount field turns red.
                    if (!CommonUtils2.isGreaterOrEqual(showMoneyNumRMB.getText().toString(), "0.01")) {
                        single_money_num.setTextColor(getResources().getColor(R.color.x_red));
                        showToast(activity,"红包额度不得低于0.01  元！");
                        return;
                    }

                    // The total is parsed and cast to int before it is compared with the 400
                    // limit.
                    if((!TextUtils.isEmpty(showMoneyNumRMB.getText().toString())) && ((int) Float.parseFloat(showMoneyNumRMB.getText().toString())) > 400 ){
                        // The stored wallet login status decides the dialog: 0 shows a plain
                        // message, any other value offers switching to SendRedEnvelopeActivity.
                        int user_login_wallet_status = PreferenceHelper.getInstance(activity).getInt("user_login_wallet_status", 0);
                        if(user_login_wallet_status == 0){  //未登录US账户
                            showMessageDialog("单包额度不得超过400 元！");
                        }else{
                            showUsRedPacketDialog(1, "单包额度不得超过400 元！");
                        }
                        return;
                    }
                }else{
                    // An empty or zero count stops the send and marks the count field red.
                    if(TextUtils.isEmpty(redCount) || Integer.valueOf(redCount) == 0){
                        red_num.setTextColor(getResources().getColor(R.color.x_red));
                        showToast(activity,"请输入红包个数");
                        return;
                    }
                    // Only applies while a specific member list is shown, e.g. 3 selected members
                    // allow at most 3 envelopes.
                    if(selectedAdapter != null &&  Integer.valueOf(redCount) > selectedAdapter.getItemCount()){
                        red_num.setTextColor(getResources().getColor(R.color.x_red));
                        showToast(activity,"红包的数量不能超过专属红包个数");
                        return;
                    }

                    //判断群的汇款总额度  单包红包额度不得超过 400 元
                    if(!TextUtils.isEmpty(showMoneyNumRMB.getText().toString())){
                        // The total is truncated to whole yuan and divided by the count in integer
                        // arithmetic, e.g. 1000 over 2 envelopes gives 500 > 400, so it is
                        // refused.
                        int  group490Money = (int) Float.parseFloat(showMoneyNumRMB.getText().toString());
                        if(group490Money / Integer.valueOf(redCount) > 400){
                            int user_login_wallet_status = PreferenceHelper.getInstance(activity).getInt("user_login_wallet_status", 0);
                            if(user_login_wallet_status == 0){  //未登录US账户
                                showMessageDialog("单包额度不得超过400 元！");
                            }else{
                                showUsRedPacketDialog(1, "单包额度不得超过400 元！");
                            }
                            return;
                        }

                        // The group total cap is checked after the per-envelope limit, so a total
                        // that breaks both limits reports the per-envelope message.
                        if(group490Money > 20000 ){  //单笔群红包额度不得超过 20000 元！
                            int user_login_wallet_status = PreferenceHelper.getInstance(activity).getInt("user_login_wallet_status", 0);
                            if(user_login_wallet_status == 0){  //未登录US账户
                                showMessageDialog("单笔群红包额度不得超过20000 元！");
                            }else{
                                showUsRedPacketDialog(1, "单笔群红包额度不得超过20000 元！");
                            }
                            return;
                        }
                    }

                    // Enforces the 100 limit that the red_num watcher only warns about.
                    if(Integer.valueOf(redCount) > 100){
                        showToast(activity,"红包的数量不能超过100个");
                        red_num.setTextColor(getResources().getColor(R.color.x_red));
                        return;
                    }

                    // Each envelope needs at least 0.01, so the minimum total is count × 0.01,
                    // e.g. 5 envelopes need 0.05.
                    double allMin = Double.valueOf("0.01") * Integer.valueOf(redCount);
                    if (!CommonUtils2.isGreaterOrEqual(showMoneyNumRMB.getText().toString(), String.valueOf(allMin))) {
                        money_num.setTextColor(getResources().getColor(R.color.x_red));
                        showToast(activity,"红包额度不得低于 " + allMin + "  元！");
                        return;
                    }
                    // Clears the red colour left by an earlier failed minimum check.
                    money_num.setTextColor(getResources().getColor(R.color.black));
                }


                sendRedEnvelope();
                break;
        }
    }


    /**
     * Reuses QrMoreDialog's two buttons: saveQrPhone selects the fixed-amount type and scanQrCode
     * the lucky type; cancel leaves the type unchanged.
     */
    private void showRedEnvelopeTypeDialog(){
        QrMoreDialog qrMoreDialog = new QrMoreDialog(activity, (v) -> {
            switch (v.getId()) {
                case R.id.saveQrPhone:
                    setRedEnvelopeType("定额红包");
                    break;
                case R.id.scanQrCode:
                    setRedEnvelopeType("拼手气红包");
                    break;
            }
        });
        qrMoreDialog.setSaveQrPhoneText("定额红包", getResources().getColor(R.color.black));
        qrMoreDialog.setScanQrCodeText("拼手气红包", getResources().getColor(R.color.black));
        qrMoreDialog.setCancelText("取消", getResources().getColor(R.color.black));

        qrMoreDialog.show();
    }

    /**
     * The sendUSRedPacket button opens SendRedEnvelopeActivity with the same chat extras this
     * screen received and then finishes this screen. The instructions button opens an explanation
     * dialog. The error message is shown only when usType is 1, which every caller here passes.
     */
    private void showUsRedPacketDialog(int usType,String message) {
        ConfirmRedPacketDialog confirmRedPacketDialog = new ConfirmRedPacketDialog(activity, (v) -> {
            switch (v.getId()) {
                case R.id.sendUSRedPacket:
                    ActivityRouter.newIntent(activity).to(SendRedEnvelopeActivity.class)
                            .putInt("chat_type", chatType)
                            .putString("chat_id", chatId)
                            .putString("chat_name",chatName)
                            .putString("chat_photo",chatPhoto)
                            .putInt("chat_level",chatLevel)
                            .putString("restrictionType",restrictionType)
                            .launch();
                    finish();
                    break;
                case R.id.UsRedPacketInstructions:
                    showUsRedPacketInstructions();
                    break;
            }
        });
        if(usType == 1)
            confirmRedPacketDialog.setErrorMessage(message);

        confirmRedPacketDialog.show();
    }


    /**
     * Sets the type label on the UI thread and then recomputes the total from the field that
     * matches the chat type, because the fixed-amount type multiplies by the count and the lucky
     * type does not.
     */
    private void setRedEnvelopeType(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                redEnvelopeType.setText(message);

                String money;
                if(chatType == 1)
                    money = single_money_num.getText().toString();
                else
                    money = money_num.getText().toString();
                if (!TextUtils.isEmpty(money) ) {
                    if (redEnvelopeType.getText().toString().equals("定额红包")) {
                        String redNum = red_num.getText().toString();
                        if(!TextUtils.isEmpty(redNum)){
                            double total = Double.valueOf(money) * Integer.valueOf(redNum);
                            showMoneyNumRMB.setText(new BigDecimal(money).multiply(new BigDecimal(redNum)).toPlainString());
                        }else{
                            showMoneyNumRMB.setText(money);
                        }
                    } else {
                        showMoneyNumRMB.setText(money);
                    }
                }
            }
        });
    }

    /**
     * isNotFastClick guards against a double tap sending two requests. Group envelopes carry a
     * type code chosen from the label, plus selectedUids, which is null when everyone is selected.
     */
    public void sendRedEnvelope(){
        if (XActivity.isNotFastClick()) {
            if(chatType == 1)//发送单聊的红包
                getPresenter().sendSingleRedPacket(chatId, showMoneyNumRMB.getText().toString(), blessing);
            else{  //群红包
                if(redEnvelopeType.getText().toString().equals("定额红包")) {
                    getPresenter().sendGroupRedPacket(chatId, showMoneyNumRMB.getText().toString(), redCount, blessing, "3",selectedUids);  //定额红包3
                }else{
                    getPresenter().sendGroupRedPacket(chatId, showMoneyNumRMB.getText().toString(), redCount, blessing, "2",selectedUids);  //拼手气红包2
                }
            }
            // The loading indicator is shown after the request call, inside the same click guard.
            showLoading(0,"数据请求中...");
        }
    }

    /**
     * Posts to the UI thread because payWithAlipay calls this from its worker thread.
     */
    public void showSendSuccessDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ConfirmRedEnvelopeDialog confirmRedEnvelopeDialog = new ConfirmRedEnvelopeDialog(activity, new ConfirmRedEnvelopeDialog.ConfirmRedEnvelopeListener() {
                    @Override
                    public void onConfirm(View view) {
                        // Confirming the success dialog closes the screen.
                        closeActivity();
                    }
                });
                confirmRedEnvelopeDialog.setImage(getResources().getDrawable(R.mipmap.send_alipay_sucess_icon), true);
                confirmRedEnvelopeDialog.hideCancelAndDivider();
                confirmRedEnvelopeDialog.setContentText1("红包发送成功！", getResources().getColor(R.color.black));
                confirmRedEnvelopeDialog.setSureText("确定", getResources().getColor(R.color.black));
                confirmRedEnvelopeDialog.show();

            }
        });

    }

    public void closeActivity(){
        finish();     //关闭当前界面
    }

    /**
     * Titled one-button dialog that shows the given message.
     */
    public void showPasswordErrorDialog(String message){
        BaseSureConfirmDialog baseCenterMessageDialog = new BaseSureConfirmDialog(activity);
        baseCenterMessageDialog.setTitle("密码错误",activity.getResources().getColor(R.color.black));
        baseCenterMessageDialog.setContent(message,activity.getResources().getColor(R.color.black));
        baseCenterMessageDialog.setSureButton("确定",activity.getResources().getColor(R.color.black));
        baseCenterMessageDialog.show();
    }



    /**
     * A null model is ignored. payV2 blocks until the Alipay flow finishes, so it runs on a new
     * thread, and the second argument shows the SDK's own loading view. On any other status the
     * result is only logged and the screen stays open for another try.
     */
    public void payWithAlipay(AlipaySendRedPacketModel.AlipaySendRedModel alipaySendRedModel) {
        if (alipaySendRedModel != null) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(alipaySendRedModel.payForm, true);
                    // PayResult wraps the raw result map so the status can be read from it.
                    PayResult payResult = new PayResult(result);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Logger.info("talk","红包支付成功 ："+payResult.toString());
                        // Only a successful status leads to the success dialog and, once it is
                        // confirmed, to closing the screen.
                        showSendSuccessDialog();

                    } else {
                        Logger.info("talk","红包支付失败 ："+payResult.toString());
                    }
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

    }


    /**
     * Static explanation dialog opened from the instructions button of the switch dialog.
     */
    public void showUsRedPacketInstructions() {
        BaseSureConfirmDialog baseCenterMessageDialog = new BaseSureConfirmDialog(activity);
        baseCenterMessageDialog.setTitle("什么是U红包",activity.getResources().getColor(R.color.black));
        baseCenterMessageDialog.setContent("U红包:用USTD币代替CNY，在US平台发送红包或转账。",activity.getResources().getColor(R.color.black));
        baseCenterMessageDialog.setSureButton("确定",activity.getResources().getColor(R.color.black));
        baseCenterMessageDialog.show();

    }
    /**
     * Runs on first show and whenever the member picker returns, so the selection and the total
     * are rebuilt each time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        selectedAllMembers = PreferenceHelper.getInstance(activity).getBoolean("isSelectedAllMember",selectedAllMembers);
        Gson gson = new Gson();
        // Gson rebuilds the member list from the JSON stored under the same key that initData
        // clears.
        ArrayList<AddressBookEntity> addressBookEntityList = gson.fromJson(PreferenceHelper.getInstance(activity).getString("selected_chat_members" ),new TypeToken<ArrayList<AddressBookEntity>>(){}.getType());
        selectedMembers = addressBookEntityList;
        // "Everyone" drops the per-member data: selectedUids and the adapter become null, which
        // sends no uid list and skips the member-count check in onClick, and the cached list is
        // cleared.
        if(selectedAllMembers){
            sendAllNum.setText("所有人");
            selectRecyclerView.setVisibility(View.GONE);
            selectedUids = null;
            selectedAdapter = null;
            if(selectedMembers != null && selectedMembers.size() > 0){
                selectedMembers.clear();
            }
            PreferenceHelper.getInstance(activity).put("selected_chat_members",null);
        }else {
            // With a non-empty list, the uids are collected in list order. An empty or missing
            // list leaves the previous selectedUids and adapter unchanged.
            if(addressBookEntityList != null && addressBookEntityList.size() > 0) {
                sendAllNum.setText("已选" + selectedMembers.size() + "人");
                showSelectedMembers();
                selectedUids = new ArrayList<>();
                for(int i=0;i<selectedMembers.size();i++){
                    selectedUids.add(selectedMembers.get(i).getFriendsUid());
                }
            }

        }

        // Recomputes the group total from money_num the same way as the watchers, so returning
        // from another screen shows the current product.
        String money = money_num.getText().toString();
        if (!TextUtils.isEmpty(money)) {
            showMoneyNumRMB.setVisibility(View.VISIBLE);
            if (redEnvelopeType.getText().toString().equals("定额红包")) {
                String redNum = red_num.getText().toString();
                if (!TextUtils.isEmpty(redNum)) {
                    double total = Double.valueOf(money) * Integer.valueOf(redNum);
                    showMoneyNumRMB.setText(new BigDecimal(money).multiply(new BigDecimal(redNum)).toPlainString());
                } else {
                    showMoneyNumRMB.setText(money);
                }
            } else {
                showMoneyNumRMB.setText(money);
            }
        }
    }

    /**
     * Called once from initData. One-to-one chats hide the group amount, count, type selector and
     * member picker and show the 400 limit hint. Groups hide the single-amount layout, and their
     * hint text is set but kept hidden.
     */
    private void refreshEnvelopeTypeView(){
        if(chatType == 1){
            ChatGroupRedNumLayout.setVisibility(View.GONE);
            ChatGroupMoneyNumLayout.setVisibility(View.GONE);
            redEnvelopeType.setVisibility(View.GONE);
            sendRedAllLayout.setVisibility(View.GONE);
            moneyToast.setText("单个红包额度不得超出400 元！");
            moneyToast.setVisibility(View.VISIBLE);

        }else{
            ChatMoneyNumLayout.setVisibility(View.GONE);
            moneyToast.setText("群包额度不得超出 20000 元！");
            moneyToast.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new adapter on every call and shows the members in a horizontal list on the UI
     * thread.
     */
    private void showSelectedMembers() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selectedAdapter = new GroupSelectAdapter(activity);
                selectRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                selectRecyclerView.setAdapter(selectedAdapter);
                selectedAdapter.setData(selectedMembers);
                selectedAdapter.notifyDataSetChanged();
                selectRecyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

}
