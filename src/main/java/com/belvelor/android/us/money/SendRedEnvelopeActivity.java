/*
 * Lets the user enter a red-packet amount for a one-to-one chat (chat_type 1) or a group chat,
 * checks it against the wallet data, and sends it once a pay password is entered. initData reads
 * the intent, attaches the input watchers and asks the presenter for wallet data. updateWalletInfo
 * then stores the wallet and the cached exchange rate, and every later total and check depends on
 * them. The field currencyUnit, the text of redEnvelopeType and red_num decide how each watcher,
 * switch and resume rebuilds the two total labels. Public methods such as onSendSuccess,
 * updateWalletInfo, saveExchangeRate and the dialog helpers take results in and update the screen.
 */
package com.belvelor.android.us.money;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.belvelor.XActivity;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.addressbook.adapter.GroupSelectAdapter;
import com.belvelor.android.us.money.bean.BaseUserRoteModel;
import com.belvelor.android.us.money.bean.BaseWalletModel;
import com.belvelor.android.us.money.present.SendRedEnvelopePresent;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.share.ShareFriendsActivity;
import com.belvelor.android.us.user.UserWalletActivity;
import com.belvelor.android.us.utils.BaseSureConfirmDialog;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.ui.widget.QrMoreDialog;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for composing and sending a red packet; getPresenter() returns the SendRedEnvelopePresent
 * made by createPresenter, and every request here goes through it.
 */
public class SendRedEnvelopeActivity extends XActivity<SendRedEnvelopePresent> {


    /**
     * Unit toggles of the group form; their enclosing layouts (currencyUnitLayoutLeft/Right) slide
     * past each other in switchCurrencyUnit, and only one of the two is clickable at a time, set
     * first in initData and then by the animation end listener.
     */
    @BindView(R.id.currency_unit_USDT) TextView currency_unit_USDT;
    @BindView(R.id.currency_unit_RMB) TextView currency_unit_RMB;
    /**
     * Unit toggles of the one-to-one form, driven the same way by switchSingleCurrencyUnit and its
     * own pair of layouts.
     */
    @BindView(R.id.single_currency_unit_USDT) TextView single_currency_unit_USDT;
    @BindView(R.id.single_currency_unit_RMB) TextView single_currency_unit_RMB;
    @BindView(R.id.currencyUnitLayoutLeft) RelativeLayout currencyUnitLayoutLeft;
    @BindView(R.id.currencyUnitLayoutRight) RelativeLayout currencyUnitLayoutRight;
    @BindView(R.id.singleCurrencyUnitLayoutLeft) RelativeLayout singleCurrencyUnitLayoutLeft;
    @BindView(R.id.singleCurrencyUnitLayoutRight) RelativeLayout singleCurrencyUnitLayoutRight;

    /**
     * Shown whenever the balance in moneyNum is below the total in showMoneyNumRMB; recomputed
     * only by the two amount watchers.
     */
    @BindView(R.id.lack_balance) TextView lack_balance;
    /**
     * Balance text, empty until updateWalletInfo finds a cached rate; the send check and
     * lack_balance compare it as a number string.
     */
    @BindView(R.id.moneyNum) TextView moneyNum;
    /**
     * Quota hint filled from walletInfo.singleQuota, with different wording for one-to-one and
     * group chats.
     */
    @BindView(R.id.moneyToast) TextView moneyToast;
    /**
     * The visible text of this label is also the packet-type state: every total computation
     * compares it with "定额红包", and showPasswordDialog maps it to the type code sent.
     */
    @BindView(R.id.redEnvelopeType) TextView redEnvelopeType;
    /**
     * Packet count, in the group form only; its text feeds redCount and the per-packet
     * multiplication.
     */
    @BindView(R.id.red_num) EditText red_num;
    @BindView(R.id.leaveMessage) EditText leaveMessage;
    @BindView(R.id.ChatMoneyNumLayout) LinearLayout ChatMoneyNumLayout;
    /**
     * Amount field of the group form; with the "定额红包" type it is a per-packet amount multiplied by
     * red_num.
     */
    @BindView(R.id.money_num) EditText money_num;
    /**
     * Amount field of the one-to-one form; never multiplied by a count.
     */
    @BindView(R.id.single_money_num) EditText single_money_num;
    @BindView(R.id.sendAllNum) TextView sendAllNum;
    @BindView(R.id.selectRecyclerView) RecyclerView selectRecyclerView;
    @BindView(R.id.ChatGroupMoneyNumLayout) LinearLayout ChatGroupMoneyNumLayout;
    @BindView(R.id.ChatGroupRedNumLayout) LinearLayout ChatGroupRedNumLayout;
    /**
     * Total in the same unit as moneyNum; every balance check reads it, and the amount sent is
     * this text divided by exchangeRate.
     */
    @BindView(R.id.showMoneyNumRMB) TextView showMoneyNumRMB;
    /**
     * Parenthesised USDT equivalent of the total, used for display and handed to the password
     * dialog.
     */
    @BindView(R.id.showMoneyNum) TextView showMoneyNum;
    @BindView(R.id.sendRedAllLayout) LinearLayout sendRedAllLayout;

    /**
     * Friend UIDs collected in onResume from selectedMembers; set to null when everyone is
     * selected, and passed as-is to sendGroupRedPacket.
     */
    private List<String> selectedUserIds;  // 这是刚才选好的 ID 列表
    /**
     * Read from the "isSelectedAllMember" preference in onResume, with its own current value as
     * the default.
     */
    private boolean selectedAllMembers;
    /**
     * Decoded from the "selected_chat_members" JSON in onResume, so it can become null when that
     * key holds no value.
     */
    private ArrayList<AddressBookEntity> selectedMembers = new ArrayList<>();
    /**
     * Created only when specific members are chosen and nulled when all are; the group count cap
     * at send time applies only while it is non-null.
     */
    private GroupSelectAdapter memberAdapter;
    /**
     * Taken from the intent and passed unchanged to both wallet requests.
     */
    String restrictionType;
    /**
     * 1 selects the one-to-one path everywhere; any other value takes the group path.
     */
    int chatType = 1;        //群聊、私聊
    String chatName = "";
    /**
     * Decides the direction of conversion: when "CNY", the typed amount is shown as USDT and
     * showMoneyNumRMB gets it multiplied by the rate; for any other value (starting with "USDT"),
     * the typed amount goes into showMoneyNumRMB as-is and the USDT line is it divided by the
     * rate.
     */
    String currencyUnit = "USDT";  //当前币种-用于切换红包币种的按钮样式
    String chatId = "";
    String chatPhoto = "";
    String greetingText = "";
    /**
     * Stays "1" for one-to-one sends; the send click copies red_num into it for group chats before
     * the checks that use it.
     */
    String redCount = "1";
    /**
     * Set from the intent with default 0 (keeps -1 only without an intent); a value above 0
     * selects the group wording in the quota dialogs.
     */
    int chatLevel = -1;
    /**
     * Null until updateWalletInfo runs; while null the send button shows only a low-balance toast.
     */
    BaseWalletModel.WalletModelBean walletInfo;
    /**
     * Rate string read from the "record_latest_exchange_rate" preference in updateWalletInfo; null
     * when nothing is cached, in which case the BigDecimal conversions in the send checks are
     * skipped.
     */
    String exchangeRate; //获取当前用户汇率

    /**
     * Latest dialog built by showPasswordDialog; the other helpers act on it only while it is
     * showing.
     */
    private PayPasswordDialog passwordDialog;
    /**
     * Used by the success status dialog to leave the screen.
     */
    public void closeActivity(){finish();}

    @Override
    public void initData(Bundle savedInstanceState) {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.transparent).statusBarDarkFont(true, 1.0f)
                .init();
        // Clearing this key means a new screen starts with no chosen members even if an earlier
        // one left a selection behind.
        PreferenceHelper.getInstance(activity).put("selected_chat_members",null);
        Intent intent = getIntent();
        if(intent != null){
            // Defaults: a missing chat_type gives 1 (one-to-one), a missing chat_level gives 0.
            chatType = intent.getIntExtra("chat_type",1);//1.单聊
            chatId  = intent.getStringExtra("chat_id");
            chatLevel = intent.getIntExtra("chat_level",0);
            chatName = intent.getStringExtra("chat_name");
            chatPhoto = intent.getStringExtra("chat_photo");
            restrictionType = intent.getStringExtra("restrictionType");
        }
        Logger.log("talk","当前获取群的restrictionType："+restrictionType);

        setupTextWatchers();
        loadWalletInfo();

        // Matches the starting currencyUnit "USDT": only the USDT toggles can be pressed, and
        // pressing one switches to "CNY".
        single_currency_unit_RMB.setClickable(false);
        currency_unit_RMB.setClickable(false);
    }

    /**
     * Attaches one watcher per input: each amount watcher normalises the text in onTextChanged and
     * rebuilds the totals and lack_balance in afterTextChanged; the count watcher only rebuilds
     * the group totals. Both amount fields then get the space and length filters.
     */
    private void setupTextWatchers() {
        money_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String txt_money_num = s.toString();

                // An empty field returns at once, so clearing the field is handled only by the
                // reset branch of afterTextChanged.
                if(TextUtils.isEmpty(txt_money_num)) return;

                // A lone "." becomes "0."; setText re-enters this watcher with the new text, and
                // the cursor is moved back to the end.
                if (txt_money_num.startsWith(".") && txt_money_num.trim().length() == 1) {
                    money_num.setText("0.");
                    money_num.setSelection(money_num.getText().toString().trim().length());
                }
                if (s.toString().contains(".")) {
                    // Keeps at most two decimals: for "1.234" the dot is at index 1, 5 - 1 - 1 = 3
                    // > 2, so the text is cut to subSequence(0, 4) = "1.23".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        money_num.setText(s);
                        money_num.setSelection(s.length());
                    }
                }
                // A leading zero must be followed by a dot: "05" is cut back to "0" and the method
                // returns, so "0" stays until a dot is typed.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        money_num.setText(s.subSequence(0, 1));
                        money_num.setSelection(1);
                        return;
                    }

                    // A four-character "0.x" text below 0.01, such as "0.00", is replaced by the
                    // minimum "0.01" with a toast.
                    if(s.toString().length()==4 && Double.valueOf(s.toString())<0.01){
                        showToast(activity,"金额不能小于0.01");
                        money_num.setText("0.01");
                        money_num.setSelection(money_num.getText().toString().trim().length());
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable edit) {
                String txt_money_num = money_num.getText().toString();
                // Skips the transient "." state; any other non-empty text shows both total labels
                // and rebuilds them.
                if(!TextUtils.isEmpty(txt_money_num) && !txt_money_num.startsWith(".")){
                    showMoneyNumRMB.setVisibility(View.VISIBLE);
                    showMoneyNum.setVisibility(View.VISIBLE);
                    showMoneyNumRMB.setHint("0");
                    // "CNY" mode: the typed value is USDT. For "定额红包" with a count, the total is
                    // per-packet times count, e.g. 2.5 x 4 gives "10.0" USDT, and the big label
                    // shows that converted with the rate.
                    if(currencyUnit.equals("CNY")){// USDT-> RMB
                        if(redEnvelopeType.getText().toString().equals("定额红包")){
                            String redNum = red_num.getText().toString();
                            if(!TextUtils.isEmpty(redNum)){
                                String total = String.valueOf(Double.valueOf(txt_money_num)*Integer.valueOf(redNum).intValue());
                                showMoneyNumRMB.setText(CommonUtils2.multiplyByExchangeRate(total));
                                Logger.log("talk","TextChanged CNY 定额红包 原始总和："+total);
                                Logger.log("talk","TextChanged CNY 定额红包 汇率总和："+CommonUtils2.multiplyByExchangeRate(total));
                                showMoneyNum.setText("("+total+" USDT)");
                            }else{
                                showMoneyNumRMB.setText(CommonUtils2.multiplyByExchangeRate(txt_money_num));
                                showMoneyNum.setText("("+txt_money_num+" USDT)");
                            }
                        }else{   //拼手气红包
                            showMoneyNumRMB.setText(CommonUtils2.multiplyByExchangeRate(txt_money_num));
                            showMoneyNum.setText("("+txt_money_num+" USDT)");
                        }
                    }else{  //RMB->USDT
                        // Other mode: the typed value is already in the big label's unit; the
                        // "定额红包" total is formatted to four decimals and the USDT line is that
                        // total divided by the rate.
                        if(redEnvelopeType.getText().toString().equals("定额红包")){     //RMB->USDT定额
                            String redNum = red_num.getText().toString();
                            if(!TextUtils.isEmpty(redNum)){
                                String total = String.valueOf(Double.valueOf(txt_money_num)*Integer.valueOf(redNum).intValue());
                                showMoneyNumRMB.setText(CommonUtils2.formatFourDecimals(total));
                                Logger.log("talk","TextChanged USDT 定额红包 原始总和："+total);
                                showMoneyNum.setText("("+CommonUtils2.divideByExchangeRate(total)+" USDT)");
                            }else{
                                showMoneyNumRMB.setText(txt_money_num);
                                showMoneyNum.setText("("+CommonUtils2.divideByExchangeRate(txt_money_num)+" USDT)");
                            }
                        }else{  //拼手气红包
                            showMoneyNumRMB.setText(txt_money_num);
                            showMoneyNum.setText("("+CommonUtils2.divideByExchangeRate(txt_money_num)+" USDT)");
                        }
                    }
                    // moneyNum holds the wallet balance already multiplied by the rate (see
                    // updateWalletInfo), so it compares with the total just shown in the same unit.
                    if(!TextUtils.isEmpty(showMoneyNumRMB.getText().toString())){
                        // INVISIBLE keeps the warning's space in the layout, so showing it does
                        // not shift the views below.
                        if (CommonUtils2.isGreaterOrEqual(moneyNum.getText().toString(),showMoneyNumRMB.getText().toString())) {
                            lack_balance.setVisibility(View.INVISIBLE);
                        } else {
                            lack_balance.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    // Empty or "."-prefixed input resets the total to its "0.00" hint and hides
                    // the USDT line; showMoneyNumRMB itself stays visible.
                    showMoneyNumRMB.setText("");
                    showMoneyNumRMB.setHint("0.00");
                    showMoneyNum.setVisibility(View.GONE);
                }
            }
        });

        // Same normalisation as the group amount watcher, but the total is never multiplied by a
        // count because a one-to-one send is a single packet.
        single_money_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String txt_money_num = s.toString();

                if(TextUtils.isEmpty(txt_money_num)) return;

                if (txt_money_num.startsWith(".") && txt_money_num.trim().length() == 1) {
                    single_money_num.setText("0.");
                    single_money_num.setSelection(single_money_num.getText().toString().trim().length());
                }
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        single_money_num.setText(s);
                        single_money_num.setSelection(s.length());
                    }
                }
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        single_money_num.setText(s.subSequence(0, 1));
                        single_money_num.setSelection(1);
                        return;
                    }

                    if(s.toString().length()==4 && Double.valueOf(s.toString())<0.01){
                        showToast(activity,"金额不能小于0.01");
                        single_money_num.setText("0.01");
                        single_money_num.setSelection(single_money_num.getText().toString().trim().length());
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable edit) {
                String txt_money_num = single_money_num.getText().toString();
                if(!TextUtils.isEmpty(txt_money_num) && !txt_money_num.startsWith(".")){
                    showMoneyNumRMB.setVisibility(View.VISIBLE);
                    showMoneyNum.setVisibility(View.VISIBLE);
                    showMoneyNumRMB.setHint("0");
                    if(currencyUnit.equals("CNY")){// USDT-> RMB
                        // "CNY" mode: the typed value is USDT and the big label shows it converted
                        // with the rate; otherwise the typed value is the big total and the USDT
                        // line is derived by division.
                        showMoneyNum.setText("("+txt_money_num+" USDT)");
                        showMoneyNumRMB.setText(CommonUtils2.multiplyByExchangeRate(txt_money_num));
                    }else{  //RMB->USDT
                        showMoneyNumRMB.setText(txt_money_num);
                        showMoneyNum.setText("("+CommonUtils2.divideByExchangeRate(txt_money_num)+" USDT)");
                    }
                    if(!TextUtils.isEmpty(showMoneyNumRMB.getText().toString())){
                        // Same balance comparison as the group watcher, against the total just
                        // written.
                        if (CommonUtils2.isGreaterOrEqual(moneyNum.getText().toString(),showMoneyNumRMB.getText().toString())) {
                            lack_balance.setVisibility(View.INVISIBLE);
                        } else {
                            lack_balance.setVisibility(View.VISIBLE);
                        }
                    }

                }else{
                    showMoneyNumRMB.setText("");
                    showMoneyNumRMB.setHint("0.00");
                    showMoneyNum.setVisibility(View.GONE);
                }
            }
        });

        // Rebuilds the group totals when the count changes, since a "定额红包" total depends on it.
        red_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {

                 // Only non-empty counts are handled; Integer.valueOf expects digits only.
                 if(s.length() > 0){
                    String redNum = s.toString();

                    // Over 100 only warns here; the send click is what refuses such a count.
                    if(Integer.valueOf(redNum).intValue()>100){
                        showToast(activity,"红包个数不能大于100个");
                    }
                     // Resets the red colour the send checks may have set on this field.
                     red_num.setTextColor(getResources().getColor(R.color.black));

                     // Always uses the group amount field money_num; only the two total labels are
                     // rebuilt, and lack_balance waits for the next amount edit.
                     String txt_money_num = money_num.getText().toString();  //获取当前输入的金额
                     Logger.log("talk", "获取当前输入的金额："+txt_money_num);

                     if(!TextUtils.isEmpty(txt_money_num)){
                            showMoneyNumRMB.setVisibility(View.VISIBLE);
                            if(currencyUnit.equals("CNY")){// USDT-> RMB
                                if(redEnvelopeType.getText().toString().equals("定额红包")){
                                    String redNumStr = red_num.getText().toString();
                                    if(!TextUtils.isEmpty(redNumStr)){
                                        String total = String.valueOf(Double.valueOf(txt_money_num)*Integer.valueOf(redNumStr).intValue());
                                        showMoneyNumRMB.setText(CommonUtils2.multiplyByExchangeRate(total));
                                        showMoneyNum.setText("("+total+" USDT)");
                                    }else{
                                        showMoneyNumRMB.setText(CommonUtils2.multiplyByExchangeRate(txt_money_num));
                                        showMoneyNum.setText("("+txt_money_num+" USDT)");
                                    }
                                }else{   //拼手气红包
                                    showMoneyNumRMB.setText(CommonUtils2.multiplyByExchangeRate(txt_money_num));
                                    showMoneyNum.setText("("+txt_money_num+" USDT)");
                                }

                            }else{  //RMB->USDT
                                if(redEnvelopeType.getText().toString().equals("定额红包")){     //RMB->USDT定额
                                    String redNumStr = red_num.getText().toString();
                                    if(!TextUtils.isEmpty(redNumStr)){
                                        String total = String.valueOf(Double.valueOf(txt_money_num)*Integer.valueOf(redNumStr).intValue());
                                        showMoneyNumRMB.setText(CommonUtils2.formatFourDecimals(total));
                                        showMoneyNum.setText("("+CommonUtils2.divideByExchangeRate(total)+" USDT)");
                                    }else{
                                        showMoneyNumRMB.setText(txt_money_num);
                                        showMoneyNum.setText("("+CommonUtils2.divideByExchangeRate(txt_money_num)+" USDT)");
                                    }
                                }else{  //拼手气红包
                                    showMoneyNumRMB.setText(txt_money_num);
                                    showMoneyNum.setText("("+CommonUtils2.divideByExchangeRate(txt_money_num)+" USDT)");
                                }
                            }
                    }
                }
            }
        });

        // Both amount fields get the same filters: no single-space inserts and at most 7
        // characters.
        setMoneyInputFilter(money_num);      //设置输入类型为不能输入空格的文本框
        setMoneyInputFilter(single_money_num);
    }

    /**
     * Shows the form for the chat type and requests the matching wallet data;
     * showNetworkErrorDialog calls it again to retry.
     */
    private void loadWalletInfo() {
        //决定使用单人或群红包逻辑
        if(chatType == 1){
            // One-to-one chats hide the count, the group amount, the type label and the recipients
            // row.
            ChatGroupRedNumLayout.setVisibility(View.GONE);
            ChatGroupMoneyNumLayout.setVisibility(View.GONE);
            redEnvelopeType.setVisibility(View.GONE);
            sendRedAllLayout.setVisibility(View.GONE);
            //从服务器获取当前钱包信息
            getPresenter().getWalletInfo(chatId,restrictionType);
        }else{
            // Group chats hide only the one-to-one amount row.
            ChatMoneyNumLayout.setVisibility(View.GONE);
            //从服务器获取当前群聊钱包信息
            getPresenter().getWalletGroupInfo(chatId,restrictionType);
        }
        // The loading indicator is shown after the request call returns.
        showLoading(0,"数据请求中...");
    }

    /**
     * Builds a new horizontal adapter each time onResume finds chosen members. onResume runs on
     * the main thread, where runOnUiThread runs the block at once, so memberAdapter is set before
     * onResume continues.
     */
    private void setupMemberRecycler() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                memberAdapter = new GroupSelectAdapter(
                        activity);
                selectRecyclerView.setLayoutManager(
                        new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                selectRecyclerView.setAdapter(memberAdapter);
                memberAdapter.setData(selectedMembers);
                memberAdapter.notifyDataSetChanged();
                selectRecyclerView.setVisibility(View.VISIBLE);
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the member selection from preferences every time the screen resumes, so a
        // choice stored while another screen was open shows up here.
        selectedAllMembers =  PreferenceHelper.getInstance(activity).getBoolean("isSelectedAllMember",selectedAllMembers);
        String selectedMembersJson = PreferenceHelper.getInstance(activity).getValue("selected_chat_members");
        // Gson returns null for a null JSON string, so selectedMembers is null when the key was
        // cleared.
        selectedMembers =  new Gson().fromJson( selectedMembersJson , new TypeToken<ArrayList<AddressBookEntity>>(){}.getType() );
        // Sending to everyone: the list, the stored JSON, the UID list and the adapter are all
        // dropped, so the group send gets null UIDs and no member-count cap.
        if(selectedAllMembers){
            sendAllNum.setText("所有人");
            selectRecyclerView.setVisibility(View.GONE);
            if(selectedMembers != null && selectedMembers.size()>0){
                selectedMembers.clear();
            }
            PreferenceHelper.getInstance(activity).put("selected_chat_members",null);
            selectedUserIds = null;
            memberAdapter = null;
        }else if(selectedMembers != null && selectedMembers.size()>0){
            sendAllNum.setText("已选"+selectedMembers.size()+"人");
            setupMemberRecycler();
            selectedUserIds = new ArrayList<>();
            for(int i=0;i<selectedMembers.size();i++){
               String friendsUid=  selectedMembers.get(i).getFriendsUid();
               selectedUserIds.add(friendsUid);
            }
        }
        // Rebuilds the totals from money_num, the group amount field, which sits in a hidden
        // layout for one-to-one chats.
        String txt_money_num = money_num.getText().toString();
        if(!TextUtils.isEmpty(txt_money_num)){
                showMoneyNumRMB.setVisibility(View.VISIBLE);
                if(currencyUnit.equals("CNY")){// USDT-> RMB
                    if(redEnvelopeType.getText().toString().equals("定额红包")){
                        String redNumStr = red_num.getText().toString();
                        if(!TextUtils.isEmpty(redNumStr)){
                            String total = String.valueOf(Double.valueOf(txt_money_num)*Integer.valueOf(redNumStr).intValue());
                            showMoneyNumRMB.setText(CommonUtils2.multiplyByExchangeRate(total));
                            // On resume the USDT line is formatted to four decimals and the "定额红包"
                            // big total in the other mode to two decimals.
                            showMoneyNum.setText("("+ CommonUtils2.formatFourDecimals(total) +" USDT)");
                        }else{
                            showMoneyNumRMB.setText(CommonUtils2.multiplyByExchangeRate(txt_money_num));
                            showMoneyNum.setText("("+CommonUtils2.formatFourDecimals(txt_money_num)+" USDT)");
                        }
                    }else{   //拼手气红包
                        showMoneyNumRMB.setText(CommonUtils2.multiplyByExchangeRate(txt_money_num));
                        showMoneyNum.setText("("+CommonUtils2.formatFourDecimals(txt_money_num)+" USDT)");
                    }

                }else{  //RMB->USDT
                    if(redEnvelopeType.getText().toString().equals("定额红包")){     //RMB->USDT定额
                        String redNumStr = red_num.getText().toString();
                        if(!TextUtils.isEmpty(redNumStr)){
                            String total = String.valueOf(Double.valueOf(txt_money_num)*Integer.valueOf(redNumStr).intValue());
                            showMoneyNumRMB.setText(CommonUtils2.formatTwoDecimals(total));
                            showMoneyNum.setText("("+CommonUtils2.divideByExchangeRate(total)+" USDT)");
                        }else{
                            showMoneyNumRMB.setText(txt_money_num);
                            showMoneyNum.setText("("+CommonUtils2.divideByExchangeRate(txt_money_num)+" USDT)");
                        }
                    }else{  //拼手气红包
                        showMoneyNumRMB.setText(txt_money_num);
                        showMoneyNum.setText("("+CommonUtils2.divideByExchangeRate(txt_money_num)+" USDT)");
                    }
                }
        }
    }

    @OnClick({R.id.cannclBack,R.id.currency_unit_USDT,R.id.currency_unit_RMB,R.id.recordView,R.id.send_red_envelope_btn,R.id.top_up_balance,
            R.id.single_currency_unit_USDT,R.id.single_currency_unit_RMB,R.id.redEnvelopeType,R.id.sendRedAllLayout})
    public void onClick(View view) {
        // Each case handles one bound view; the unit switches run only when isNotFastClick()
        // returns true.
        switch (view.getId()){
            case R.id.cannclBack:
                finish();
                break;
            case  R.id.redEnvelopeType:
                showRedEnvelopeTypeDialog();
                break;
            case R.id.recordView:
                // Passes the cached rate string to the record screen; it may be null when no rate
                // is cached.
                ActivityRouter.newIntent(this).to(EnvelopeRecordActivity.class).putString("userRateData",exchangeRate).launch();
                break;
            case R.id.currency_unit_USDT:
                // The USDT toggle switches to "CNY" and the RMB toggle back to "USDT"; the
                // single-form toggles do the same for their form.
                if(isNotFastClick()){
                    switchCurrencyUnit("CNY");
                }
                break;
            case R.id.currency_unit_RMB:
                if(isNotFastClick()){
                    switchCurrencyUnit("USDT");
                }
                break;
            case R.id.single_currency_unit_USDT:
                if(isNotFastClick()){
                    switchSingleCurrencyUnit("CNY");
                }
                break;
            case R.id.single_currency_unit_RMB:
                if(isNotFastClick()){
                    switchSingleCurrencyUnit("USDT");
                }
                break;
            case R.id.top_up_balance://去充值
                ActivityRouter.newIntent(this).to(UserWalletActivity.class).launch();
                break;
            case R.id.send_red_envelope_btn://发红包
                // Order of send checks: wallet present, transStatus, amount and count entered,
                // balance, per-send quota, per-type minimum and maximum, remaining monthly quota,
                // then the password dialog. Each failure shows a message and stops.
                if(null != walletInfo) {
                    // transStatus "1" and "2" open status dialogs whose confirm button leads to
                    // the wallet screen.
                    if(walletInfo.transStatus.equals("1")){   //未设置密码
                        showRedPacketStatusDialog("1");
                        return;
                    }
                    if(walletInfo.transStatus.equals("2")){   //未激活
                        showRedPacketStatusDialog("2");
                        return;
                    }
                    // An empty total means no amount has been entered yet.
                    if(showMoneyNumRMB.getText().toString().length() == 0){
                        showToast(activity,"请输入红包金额！");
                        return;
                    }
                    // The count is checked for both chat types, though red_num sits in the group
                    // form.
                    if(red_num.getText().toString().length() == 0 ){
                        showToast(activity,"请输入红包数量！");
                        return;
                    }

                    // Only the exact text "0" is caught here; the count is otherwise checked in
                    // the group branch below.
                    if(red_num.getText().toString().equals("0")){
                        showToast(activity,"红包数量不能为0 ！");
                        return;
                    }

                    // The balance and total are both in the big label's unit; the per-send quota
                    // is compared in USDT, so the total is divided by the rate first.
                    if(CommonUtils2.isGreaterOrEqual(moneyNum.getText().toString(),showMoneyNumRMB.getText().toString())){
                        if(CommonUtils2.isGreaterOrEqual(walletInfo.singleQuota,CommonUtils2.divideByExchangeRate(showMoneyNumRMB.getText().toString()))){
                            // One-to-one sends keep redCount at its "1" default.
                            if(chatType != 1) {
                                redCount = red_num.getText().toString();
                            }
                            String inputLeaveMessage = leaveMessage.getText().toString();
                            // A blank message falls back to the default greeting.
                            if(inputLeaveMessage.isEmpty()) {
                                greetingText = "恭喜发财  大吉大利";
                            }else{
                                greetingText = leaveMessage.getText().toString();
                            }

                            if (chatType == 1) {
                                String currentTransStr = null;
                                if(!TextUtils.isEmpty(exchangeRate)){
                                    // USDT value of the total at 8 decimals with HALF_UP rounding,
                                    // e.g. 70 divided by a rate of 7 gives 10.00000000; it stays
                                    // null when no rate is cached.
                                    currentTransStr = new BigDecimal(showMoneyNumRMB.getText().toString()).divide(new BigDecimal(exchangeRate),8, BigDecimal.ROUND_HALF_UP).toString();
                                }
                                Logger.log("talk","红包额度不得低于"+walletInfo.minAmount+"  USDT！ , userRateData:"+exchangeRate+" , num1.divide(num2,8):"+currentTransStr);
                                if (!CommonUtils2.isGreaterOrEqual(currentTransStr,walletInfo.minAmount)) {
                                    single_money_num.setTextColor(getResources().getColor(R.color.x_red));
                                    showToast(activity,"红包额度不得低于"+walletInfo.minAmount+"  USDT！");
                                    return;
                                }
                                // The cast truncates, so a USDT value of 100.9 becomes 100 and
                                // passes while 101 is refused.
                                if(!TextUtils.isEmpty(showMoneyNumRMB.getText().toString()) && (int) Float.parseFloat(CommonUtils2.divideByExchangeRate(showMoneyNumRMB.getText().toString())) > 100){
                                    showToast(activity, "单笔红包额度不得超过100 USDT！");
                                    return;
                                }

                            } else {
                                // The count may not exceed the number of chosen members; skipped
                                // when everyone is selected, because memberAdapter is then null.
                                if(memberAdapter!= null && Integer.valueOf(redCount).intValue()>memberAdapter.getItemCount()){
                                    red_num.setTextColor(getResources().getColor(R.color.x_red));
                                    showToast(activity,"红包的数量不能超过专属红包个数");
                                    return;
                                }

                                if(Integer.valueOf(redCount).intValue()>100){
                                    showToast(activity,"红包的数量不能超过100个");
                                    red_num.setTextColor(getResources().getColor(R.color.x_red));
                                    return;
                                }

                                // Minimum group total is minAmount times count, e.g. 0.01 x 5 =
                                // 0.05 USDT.
                                double doubleNum = Double.valueOf(walletInfo.minAmount) * Integer.valueOf(redCount).intValue();
                                Logger.log("talk","获取当前最低总金额 ："+doubleNum);
                                String groupTransStr = null;
                                if(!TextUtils.isEmpty(exchangeRate)){
                                    groupTransStr = new BigDecimal(showMoneyNumRMB.getText().toString()).divide(new BigDecimal(exchangeRate),8, BigDecimal.ROUND_HALF_UP).toString();
                                }

                                // The field turns red on failure and back to black on success, so
                                // the colour follows the latest attempt.
                                if (!CommonUtils2.isGreaterOrEqual(groupTransStr,String.valueOf(doubleNum))){
                                    money_num.setTextColor(getResources().getColor(R.color.x_red));
                                    showToast(activity,"红包额度不得低于 "+ doubleNum + "  USDT！");
                                    return;
                                }else{
                                    money_num.setTextColor(getResources().getColor(R.color.black));

                                    // Group cap of 400 USDT, with the same truncation as the
                                    // one-to-one cap.
                                    if(!TextUtils.isEmpty(showMoneyNumRMB.getText().toString()) && (int) Float.parseFloat(CommonUtils2.divideByExchangeRate(showMoneyNumRMB.getText().toString())) > 400){
                                        showToast(activity, "单笔群红包额度不得超过400 USDT！");
                                        return;
                                    }

                                }
                            }
                            //判断钱包额度是否超出使用范围
                            if (walletInfo.surplusQuota.doubleValue() == 0) {
                                // A positive chatLevel selects the group quota message, otherwise
                                // the personal monthly one.
                                if(chatLevel>0) {
                                    showMessageDialog("该群转账/红包额度已上限！");
                                }else {
                                    showMessageDialog("您本月转账/红包额度已上限！");
                                }
                                return;
                            }

                            // Remaining quota is compared with the USDT value, e.g. 50 left and a
                            // total worth 60 USDT opens this dialog.
                            if(Double.valueOf(CommonUtils2.divideByExchangeRate(showMoneyNumRMB.getText().toString())) > walletInfo.surplusQuota ) {
                                if(chatLevel>0) {
                                    showMessageDialog("转账/红包已超出本群使用额度，本群当月剩余额度：" + walletInfo.surplusQuota +"USDT！");
                                }else{
                                    showMessageDialog("转账/红包已超出本月使用额度，本月剩余额度：" + walletInfo.surplusQuota +"USDT！");
                                }

                                return;
                            }

                            // Every check passed; the dialog starts without an error message, and
                            // greetingText and redCount are already set for its confirm callback.
                            showPasswordDialog("",false);
                        }else{
                            showToast(activity,"红包额度不得超出"+walletInfo.singleQuota+" USDT！");
                        }
                    }else {
                        showInsufficientBalanceDialog();
                    }
                } else {
                    showToast(activity,"当前钱包余额不足");
                }
                break;
            case R.id.sendRedAllLayout:
                // Opens the member picker for this group; the chosen members are read back from
                // preferences in onResume.
                ActivityRouter.newIntent(this).to(ShareFriendsActivity.class).putString("groupId",chatId).launch();
                break;

        }
    }

    /**
     * One-button dialog used for the quota messages; dismissing it leaves the screen as it is.
     */
    public void showMessageDialog(String messages){
        BaseSureConfirmDialog baseSureConfirmDialog = new BaseSureConfirmDialog(activity);
        baseSureConfirmDialog.setContent(messages, activity.getResources().getColor(R.color.black));
        baseSureConfirmDialog.setSureButton("确定", activity.getResources().getColor(R.color.black));
        baseSureConfirmDialog.show();

    }

    /**
     * Closes any open password dialog before showing the error, so the two dialogs never stack.
     */
    public void showPasswordErrorDialog(String messages){
        if(passwordDialog != null && passwordDialog.isShowing()){
            passwordDialog.dismiss();
        }
        BaseSureConfirmDialog baseSureConfirmDialog = new BaseSureConfirmDialog(activity);
        baseSureConfirmDialog.setTitle("密码错误", activity.getResources().getColor(R.color.black));
        baseSureConfirmDialog.setContent(messages, activity.getResources().getColor(R.color.black));
        baseSureConfirmDialog.setSureButton("确定", activity.getResources().getColor(R.color.black));
        baseSureConfirmDialog.show();

    }

    // 更新密码输入的错误信息
    public void updatePasswordDialogMessage(String message) {
        // Shows the message inside the open password dialog; does nothing when no dialog is
        // showing.
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.showError(message, true);  // 显示错误信息
        }
    }

    /**
     * Passing an empty message clears the error text of the open password dialog.
     */
    public void refreshPasswordDialog() {
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.showError("", true);
        }
    }

    /**
     * Reuses the two-item QrMoreDialog as a type picker: its saveQrPhone item selects "定额红包" and
     * its scanQrCode item selects "拼手气红包"; cancel leaves the type unchanged.
     */
    private void showRedEnvelopeTypeDialog() {
        QrMoreDialog qrMoreDialog = new QrMoreDialog(activity, new QrMoreDialog.QrMoreActionListener() {
            @Override
            public void onItemClick(View v) {
                switch (v.getId()){
                    case R.id.saveQrPhone:
                        setRedEnvelopeType("定额红包");
                        break;
                    case R.id.scanQrCode:
                        setRedEnvelopeType("拼手气红包");
                        break;
                }
            }
        });
        qrMoreDialog.setSaveQrPhoneText("定额红包",getResources().getColor(R.color.black));
        qrMoreDialog.setScanQrCodeText("拼手气红包",getResources().getColor(R.color.black));
        qrMoreDialog.setCancelText("取消",getResources().getColor(R.color.black));
        qrMoreDialog.show();
    }

    /**
     * Writes the new type into the label first, because the totals below read the type back from
     * that label.
     */
    private void setRedEnvelopeType(String redEnvelopeText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                redEnvelopeType.setText(redEnvelopeText);

                String txt_money_num = money_num.getText().toString();
                // One-to-one chats take the amount from single_money_num instead of the group
                // field.
                if(chatType == 1){
                    txt_money_num = single_money_num.getText().toString();
                }
                if(!TextUtils.isEmpty(txt_money_num)){
                        if(currencyUnit.equals("CNY")){// USDT-> RMB
                            if(redEnvelopeType.getText().toString().equals("定额红包")){
                                String redNumStr = red_num.getText().toString();
                                if(!TextUtils.isEmpty(redNumStr)){
                                    // "定额红包" multiplies the per-packet amount by the count, e.g.
                                    // 1.5 x 3 gives a USDT total of "4.5" before conversion.
                                    String total = String.valueOf(Double.valueOf(txt_money_num)*Integer.valueOf(redNumStr).intValue());
                                    Logger.log("talk","CNY 定额红包 原始总和："+total);
                                    showMoneyNumRMB.setText(CommonUtils2.multiplyByExchangeRate(total));
                                    Logger.log("talk","CNY 定额红包 汇率总和："+CommonUtils2.multiplyByExchangeRate(total));
                                    showMoneyNum.setText("("+total+" USDT)");
                                }else{
                                    showMoneyNumRMB.setText(CommonUtils2.multiplyByExchangeRate(txt_money_num));
                                    showMoneyNum.setText("("+txt_money_num+" USDT)");
                                }
                            }else{   //拼手气红包
                                showMoneyNumRMB.setText(CommonUtils2.multiplyByExchangeRate(txt_money_num));
                                showMoneyNum.setText("("+txt_money_num+" USDT)");
                            }

                        }else{  //RMB->USDT
                            if(redEnvelopeType.getText().toString().equals("定额红包")){     //RMB->USDT定额
                                String redNumStr = red_num.getText().toString();
                                if(!TextUtils.isEmpty(redNumStr)){
                                    String total = String.valueOf(Double.valueOf(txt_money_num)*Integer.valueOf(redNumStr).intValue());
                                    // Here the big "定额红包" total is formatted to two decimals,
                                    // while the amount watcher uses four.
                                    showMoneyNumRMB.setText(CommonUtils2.formatTwoDecimals(total));
                                    Logger.log("talk","USDT 定额红包 原始总和："+CommonUtils2.formatTwoDecimals(total));
                                    showMoneyNum.setText("("+CommonUtils2.divideByExchangeRate(total)+" USDT)");
                                }else{
                                    showMoneyNumRMB.setText(txt_money_num);
                                    showMoneyNum.setText("("+CommonUtils2.divideByExchangeRate(txt_money_num)+" USDT)");
                                }
                            }else{  //拼手气红包
                                showMoneyNumRMB.setText(txt_money_num);
                                showMoneyNum.setText("("+CommonUtils2.divideByExchangeRate(txt_money_num)+" USDT)");
                            }
                        }
                }
            }
        });
    }

    /**
     * Builds a new dialog on each call. Its confirm callback sends with the greetingText and
     * redCount set by the send click, so it must follow those checks. The amount sent is the big
     * total divided by exchangeRate.
     */
    public void showPasswordDialog(String errMessage,boolean isPasswordErrorDirect) {
        passwordDialog = new PayPasswordDialog(activity, new PayPasswordDialog.PasswordConfirmListener() {
            @Override
            public void confirm(String payPassword) {
                if(isNotFastClick()){
                    // Type code "3" is sent for "定额红包" and "2" for any other group type;
                    // one-to-one sends use sendSingleRedPacket without a type or UID list.
                    if(chatType == 1){
                        getPresenter().sendSingleRedPacket(payPassword, chatId,
                                CommonUtils2.divideDecimal(showMoneyNumRMB.getText().toString(), exchangeRate),
                                greetingText);
                    }else if(redEnvelopeType.getText().toString().equals("定额红包")){
                        getPresenter().sendGroupRedPacket(chatId,payPassword,
                                CommonUtils2.divideDecimal(showMoneyNumRMB.getText().toString(), exchangeRate),
                                redCount,greetingText,"3",selectedUserIds);
                    }else{
                        getPresenter().sendGroupRedPacket(chatId,
                                payPassword,
                                CommonUtils2.divideDecimal(showMoneyNumRMB.getText().toString(), exchangeRate),
                                redCount,greetingText,"2",selectedUserIds);
                    }
                    // Loading is shown after the send call returns; onSendSuccess or the error
                    // helpers take the result.
                    showLoading(0,"数据请求中...");
                }
            }
        });
        passwordDialog.setPayType(0);
        // The dialog gets the big total and the parenthesised USDT line only for display.
        passwordDialog.setMoney(showMoneyNumRMB.getText().toString());
        passwordDialog.setRmbMoney(showMoneyNum.getText().toString());
        passwordDialog.showError(errMessage ,  isPasswordErrorDirect);
        passwordDialog.show();
    }

    private void switchCurrencyUnit(String txt) {
        // Sets the unit before rebuilding the totals, since the branches below read currencyUnit.
        currencyUnit = txt;

        Logger.log("talk","-------currencyUnitSwitch------ txt-"+txt);
        String txt_money_num = money_num.getText().toString();
        String redNum = red_num.getText().toString();
        if(!TextUtils.isEmpty(txt_money_num)){
            showMoneyNumRMB.setVisibility(View.VISIBLE);
               if(currencyUnit.equals("CNY")){
                   if(redEnvelopeType.getText().toString().equals("定额红包")){
                       String redNumStr = red_num.getText().toString();
                       if(!TextUtils.isEmpty(redNumStr)){
                           String total = String.valueOf(Double.valueOf(txt_money_num)*Integer.valueOf(redNumStr).intValue());
                           showMoneyNumRMB.setText(CommonUtils2.multiplyByExchangeRate(total));
                           showMoneyNum.setText("("+CommonUtils2.formatFourDecimals(total)+" USDT)");
                       }else{
                           showMoneyNumRMB.setText(CommonUtils2.multiplyByExchangeRate(txt_money_num));
                           showMoneyNum.setText("("+CommonUtils2.formatFourDecimals(txt_money_num)+" USDT)");
                       }
                   }else{   //拼手气红包
                       showMoneyNumRMB.setText(CommonUtils2.multiplyByExchangeRate(txt_money_num));
                       showMoneyNum.setText("("+CommonUtils2.formatFourDecimals(txt_money_num)+" USDT)");
                   }
               }else{
                   if(redEnvelopeType.getText().toString().equals("定额红包")){     //RMB->USDT定额
                       String redNumStr = red_num.getText().toString();
                       if(!TextUtils.isEmpty(redNumStr)){
                           String total = String.valueOf(Double.valueOf(txt_money_num)*Integer.valueOf(redNumStr).intValue());
                           showMoneyNumRMB.setText(CommonUtils2.formatTwoDecimals(total));
                           showMoneyNum.setText("("+CommonUtils2.divideByExchangeRate(total)+" USDT)");
                       }else{
                           showMoneyNumRMB.setText(txt_money_num);
                           showMoneyNum.setText("("+CommonUtils2.divideByExchangeRate(txt_money_num)+" USDT)");
                       }
                   }else{  //拼手气红包
                       showMoneyNumRMB.setText(txt_money_num);
                       showMoneyNum.setText("("+CommonUtils2.divideByExchangeRate(txt_money_num)+" USDT)");
                   }
               }
        }

        ObjectAnimator leftAnimator;
        ObjectAnimator rightAnimator;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) currency_unit_RMB.getLayoutParams();
        // The RMB toggle's left margin is used as the gap when the two layouts swap places.
        int leftMargin = layoutParams.leftMargin;//间隔
        if(txt.equals("CNY")) {
            // "CNY" swaps the layouts: with right X 200, widths 120 and 100 and margin 10, the
            // left one moves by 200 + 20 - 10 = 210 and the right one by -210.
            leftAnimator = ObjectAnimator.ofFloat(currencyUnitLayoutLeft, View.TRANSLATION_X,
                    currencyUnitLayoutLeft.getTranslationX(), currencyUnitLayoutRight.getX() + (currencyUnitLayoutLeft.getWidth() - currencyUnitLayoutRight.getWidth()) - leftMargin);
            rightAnimator = ObjectAnimator.ofFloat(currencyUnitLayoutRight, View.TRANSLATION_X,
                    currencyUnitLayoutRight.getTranslationX(), -(currencyUnitLayoutRight.getX() + (currencyUnitLayoutLeft.getWidth() - currencyUnitLayoutRight.getWidth()) - leftMargin));
        }else{
            // Any other unit animates both translations back to 0, their layout positions.
            leftAnimator = ObjectAnimator.ofFloat(currencyUnitLayoutLeft, View.TRANSLATION_X,
                    currencyUnitLayoutLeft.getTranslationX(), 0);
            rightAnimator = ObjectAnimator.ofFloat(currencyUnitLayoutRight, View.TRANSLATION_X,
                    currencyUnitLayoutRight.getTranslationX(), 0);
        }
        AnimatorSet set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(txt.equals("CNY")){
                    currency_unit_RMB.setTextColor(Color.parseColor("#FFACACAC"));
                    currency_unit_RMB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    currency_unit_USDT.setTextColor(Color.parseColor("#FF000000"));
                    currency_unit_USDT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                }else{
                    currency_unit_RMB.setTextColor(Color.parseColor("#FF000000"));
                    currency_unit_RMB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    currency_unit_USDT.setTextColor(Color.parseColor("#FFACACAC"));
                    currency_unit_USDT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clickability changes only when the 500 ms slide ends, leaving the toggle that
                // switches back pressable.
                if(txt.equals("CNY")){
                    currency_unit_USDT.setClickable(false);
                    currency_unit_RMB.setClickable(true);

                } else{
                    currency_unit_USDT.setClickable(true);
                    currency_unit_RMB.setClickable(false);
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        set.playTogether(leftAnimator, rightAnimator);
        set.setDuration(500);
        set.start();
    }

    /**
     * Same as switchCurrencyUnit for the one-to-one form, without a count or packet type.
     */
    private void switchSingleCurrencyUnit(String txt) {
        Logger.log("talk","-------singleCurrencyUnitSwitch------ txt-"+txt);
        currencyUnit = txt;
        String txt_money_num = single_money_num.getText().toString();
        if(!TextUtils.isEmpty(txt_money_num)){
            showMoneyNumRMB.setVisibility(View.VISIBLE);
            // The "0" is replaced at once by one of the two branches below.
            showMoneyNumRMB.setText("0");
                if(currencyUnit.equals("CNY")){
                    showMoneyNum.setText("("+txt_money_num+" USDT)");
                    showMoneyNumRMB.setText(CommonUtils2.multiplyByExchangeRate(txt_money_num));
                }else{
                    showMoneyNumRMB.setText(txt_money_num);
                    showMoneyNum.setText("("+CommonUtils2.divideByExchangeRate(txt_money_num)+" USDT)");
                }
        }

        ObjectAnimator leftAnimator;
        ObjectAnimator rightAnimator;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) single_currency_unit_RMB.getLayoutParams();
        int leftMargin = layoutParams.leftMargin;//间隔
        if(txt.equals("CNY")){
            leftAnimator = ObjectAnimator.ofFloat(singleCurrencyUnitLayoutLeft, View.TRANSLATION_X,
                    singleCurrencyUnitLayoutLeft.getTranslationX(), singleCurrencyUnitLayoutRight.getX() + (singleCurrencyUnitLayoutLeft.getWidth() - singleCurrencyUnitLayoutRight.getWidth()) - leftMargin);
            rightAnimator = ObjectAnimator.ofFloat(singleCurrencyUnitLayoutRight, View.TRANSLATION_X,
                    singleCurrencyUnitLayoutRight.getTranslationX(), -(singleCurrencyUnitLayoutRight.getX() + (singleCurrencyUnitLayoutLeft.getWidth() - singleCurrencyUnitLayoutRight.getWidth()) - leftMargin));
        }else{
            leftAnimator = ObjectAnimator.ofFloat(singleCurrencyUnitLayoutLeft, View.TRANSLATION_X,
                    singleCurrencyUnitLayoutLeft.getTranslationX(), 0);
            rightAnimator = ObjectAnimator.ofFloat(singleCurrencyUnitLayoutRight, View.TRANSLATION_X,
                    singleCurrencyUnitLayoutRight.getTranslationX(), 0);
        }
        AnimatorSet set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The test is on "USDT" here rather than "CNY", but each unit gets the same
                // styling as in the group switch.
                if(txt.equals("USDT")){
                    single_currency_unit_RMB.setTextColor(Color.parseColor("#FF000000"));
                    single_currency_unit_RMB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    single_currency_unit_USDT.setTextColor(Color.parseColor("#FFACACAC"));
                    single_currency_unit_USDT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                }else{
                    single_currency_unit_RMB.setTextColor(Color.parseColor("#FFACACAC"));
                    single_currency_unit_RMB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    single_currency_unit_USDT.setTextColor(Color.parseColor("#FF000000"));
                    single_currency_unit_USDT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Same clickability swap as the group form, applied to the one-to-one toggles.
                if(txt.equals("CNY")){
                    single_currency_unit_USDT.setClickable(false);
                    single_currency_unit_RMB.setClickable(true);
                } else{
                    single_currency_unit_USDT.setClickable(true);
                    single_currency_unit_RMB.setClickable(false);
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        set.playTogether(leftAnimator, rightAnimator);
        set.setDuration(500);
        set.start();
    }

    /**
     * Clears the entered password before dismissing the dialog, then shows the success dialog,
     * whose confirm button closes this screen.
     */
    public void onSendSuccess() {
        if(null != passwordDialog && passwordDialog.isShowing()){
            passwordDialog.clearPassword();
            passwordDialog.dismiss();
        }
        showRedPacketStatusDialog("3");
    }

    /**
     * Retry calls loadWalletInfo again, which also shows the loading indicator; "否" closes the
     * screen.
     */
    public void showNetworkErrorDialog(){
        ConfirmBaseDialog confirmBaseDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View view) {
                loadWalletInfo();
            }

            @Override
            public void onCancelClick(View view) {
                finish();
            }
        });
        confirmBaseDialog.setContent("当前网络繁忙，数据请求失败！\n 是否再试一次？",getResources().getColor(R.color.black));
        confirmBaseDialog.setCancelButton("否",getResources().getColor(R.color.black));
        confirmBaseDialog.setSureButton("是",getResources().getColor(R.color.black));
        confirmBaseDialog.show();
    }


    /**
     * The "钱包充值" button opens the wallet screen and closes this one; the other button only closes
     * the dialog.
     */
    private void showInsufficientBalanceDialog() {
        ConfirmBaseDialog confirmBaseDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View view) {
                ActivityRouter.newIntent(activity).to(UserWalletActivity.class).launch();
                finish();
            }

            @Override
            public void onCancelClick(View view) {
            }
        });
        confirmBaseDialog.setTitle("红包发送失败！",getResources().getColor(R.color.black));
        confirmBaseDialog.setContent("当前钱包余额不足！",activity.getResources().getColor(R.color.black));
        confirmBaseDialog.setCancelButton("确定",activity.getResources().getColor(R.color.black));
        confirmBaseDialog.setSureButton("钱包充值",activity.getResources().getColor(R.color.black));
        confirmBaseDialog.show();

    }

    /**
     * Closes the whole screen once the message is acknowledged; the title is left empty.
     */
    public void showErrorAndExit(String messages){
        BaseSureConfirmDialog baseSureConfirmDialog = new BaseSureConfirmDialog(activity, new BaseSureConfirmDialog.BaseSureConfirmListener() {
            @Override
            public void onSureClick(View view) {
                finish();
            }
        });
        baseSureConfirmDialog.setTitle("", activity.getResources().getColor(R.color.black));
        baseSureConfirmDialog.setContent(messages, activity.getResources().getColor(R.color.black));
        baseSureConfirmDialog.setSureButton("确定", activity.getResources().getColor(R.color.black));
        baseSureConfirmDialog.show();

    }

    /**
     * Codes: "1" opens the no-password dialog, "2" the wallet-not-opened dialog, "3" the success
     * dialog. On confirm, "3" closes the screen and any other code opens the wallet screen and
     * then closes; any other code shows the dialog with no text set.
     */
    private void showRedPacketStatusDialog(String content) {
        ConfirmRedEnvelopeDialog confirmRedEnvelopeDialog = new ConfirmRedEnvelopeDialog(activity, new ConfirmRedEnvelopeDialog.ConfirmRedEnvelopeListener() {
            @Override
            public void onConfirm(View view) {
                if(content.equals("3")){
                    closeActivity();
                }else if(content.equals("2")){
                    ActivityRouter.newIntent(activity).to(UserWalletActivity.class).launch();
                    finish();
                }else{
                    ActivityRouter.newIntent(activity).to(UserWalletActivity.class).launch();
                    finish();
                }
            }
        });
        if(content.equals("1")){
            confirmRedEnvelopeDialog.setImage(getResources().getDrawable(R.mipmap.red_packet_fail), false);
            confirmRedEnvelopeDialog.setContentText1("由于您尚未设置密码，该功能暂时无法使用，请设置密码后再次尝试！",getResources().getColor(R.color.black));
            confirmRedEnvelopeDialog.setCancelText("取消",getResources().getColor(R.color.black));
            confirmRedEnvelopeDialog.setSureText("去设置密码",getResources().getColor(R.color.black));
        }else if(content.equals("2")){
            confirmRedEnvelopeDialog.setImage(getResources().getDrawable(R.mipmap.red_packet_fail), false);
            confirmRedEnvelopeDialog.setContentText1("由于您尚未开通钱包，该功能暂时无法使用，请开通钱包后再次尝试！",getResources().getColor(R.color.black));
            confirmRedEnvelopeDialog.setCancelText("取消",getResources().getColor(R.color.black));
            confirmRedEnvelopeDialog.setSureText("开通钱包",getResources().getColor(R.color.black));
        }else if(content.equals("3")){
            confirmRedEnvelopeDialog.setImage(getResources().getDrawable(R.mipmap.red_packet_sucess), true);
            confirmRedEnvelopeDialog.hideCancelAndDivider();
            confirmRedEnvelopeDialog.setContentText1("红包发送完成",getResources().getColor(R.color.black));
            confirmRedEnvelopeDialog.setSureText("确定",getResources().getColor(R.color.black));
        }
        confirmRedEnvelopeDialog.show();
    }

    /**
     * Stores the wallet first so the send checks can use it, then takes the rate from preferences.
     * With no cached rate it asks the presenter for one and leaves moneyNum unchanged.
     */
    public void updateWalletInfo(BaseWalletModel.WalletModelBean walletInfoModel) {
        walletInfo = walletInfoModel;
        String userRateData = PreferenceHelper.getInstance(activity).getString("record_latest_exchange_rate",null);
        exchangeRate = userRateData;
        if(userRateData == null){
            // saveExchangeRate only writes the preference; exchangeRate and the balance text are
            // filled from it the next time this method runs.
            getPresenter().findUserRateInfoData();
        }else{
            if(null != walletInfo.walletBalance){
                moneyNum.setText(CommonUtils2.formatTwoDecimals(CommonUtils2.multiplyByExchangeRate(walletInfo.walletBalance)));
            }
        }

        // The quota hint is shown even when singleQuota is null, keeping whatever text the view
        // already holds.
        if(null != walletInfo){
            if(chatType == 1) {
                if(null != walletInfo.singleQuota) {
                    moneyToast.setText("单个红包额度不得超出" + walletInfo.singleQuota + " USDT！");
                }
            }else{
                if(null != walletInfo.singleQuota) {
                    moneyToast.setText("群红包额度不得超出" + walletInfo.singleQuota + " USDT！");
                }
            }
            moneyToast.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null model or an empty rate leaves the stored rate untouched.
     */
    public void saveExchangeRate(BaseUserRoteModel.UserRateModelBean userRateModel) {
        if(null != userRateModel && !TextUtils.isEmpty(userRateModel.rate)) {
            PreferenceHelper.getInstance(activity).putString("record_latest_exchange_rate", userRateModel.rate);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.send_red_envelope_activity;
    }

    @Override
    public SendRedEnvelopePresent createPresenter() {
        return new SendRedEnvelopePresent();
    }


    /**
     * The first filter returns "" for an insert equal to a single space, which drops it, and null
     * for anything else, which keeps the text. The length filter caps the field at 7 characters,
     * e.g. "1234.56".
     */
    public void setMoneyInputFilter(EditText mAmt){
        mAmt.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        return source.equals(" ") ? "" : null;
                    }
                }, new InputFilter.LengthFilter(7)
        });
    }
}
