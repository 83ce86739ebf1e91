/*
 * Screen for sending a wallet transfer to a single chat user or within a group. It reads the
 * recipient from the launching intent, requests wallet data (per user when chatType is 1, per
 * group otherwise), and lets the user type an amount. A text watcher normalises the typed amount
 * and mirrors it into two display views; the send button and balance checks later read the amount
 * back from those views, so they hold the amount state. Sending runs a chain of checks before a
 * payment password dialog hands the amount to the presenter. The public methods push wallet data,
 * the saved exchange rate, errors and the final result back onto the screen, and a pair of labels
 * animates between USDT and CNY entry.
 */
package com.belvelor.android.us.money;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.money.bean.BaseUserRoteModel;
import com.belvelor.android.us.money.bean.BaseWalletModel;
import com.belvelor.android.us.money.present.SendTransferPresent;
import com.belvelor.android.us.user.UserWalletActivity;
import com.belvelor.android.us.utils.BaseSureConfirmDialog;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.Logger;
import com.belvelor.core.kit.router.ActivityRouter;

import java.math.BigDecimal;

public class SendTransferActivity extends XActivity<SendTransferPresent> {

    @BindView(R.id.currency_unit_RMB)
    TextView currency_unit_RMB;

    @BindView(R.id.currency_unit_USDT)
    TextView currency_unit_USDT;

    @BindView(R.id.moneyNum)
    TextView moneyNum;

    @BindView(R.id.red_num)
    EditText red_num;

    @BindView(R.id.showMoneyNum)
    TextView showMoneyNum;

    @BindView(R.id.showMoneyNumRMB)
    TextView showMoneyNumRMB;

    /**
     * A value of 1 selects the single-chat wallet request and transfer call. Any other value takes
     * the group path, which uses groupId.
     */
    int chatType = 1;
    /**
     * Only compared with zero: a value above zero picks the group wording for quota messages. When
     * an intent is present, its default of 0 replaces this -1.
     */
    int chatLevel = -1;
    //接受方用户名称
    String chatName = "";
    //接受方用户ID
    String chatId = "";
    //接受方用户头像
    String chatPhoto = "";
    //群ID
    String groupId = "";

    @BindView(R.id.userAvatar)
    ImageView userAvatar;

    @BindView(R.id.userNickName)
    TextView userNickName;

    /**
     * Unit of the typed amount, either USDT or CNY. It is set by switchCurrencyUnit and read by
     * the text watcher to decide which display view shows the raw text.
     */
    String currencyUnit = "USDT";

    @BindView(R.id.currency_unit_layout_left)
    RelativeLayout currencyUnitLayoutLeft;
    @BindView(R.id.currency_unit_layout_right)
    RelativeLayout currencyUnitLayoutRight;
    private int usdtScreenX;
    private int rmbScreenX;

    @BindView(R.id.lack_balance)
    TextView lack_balance;

    /**
     * Loaded from preferences in setWalletModel. The send checks divide by it, and it is passed to
     * the record screen.
     */
    String rate; //当前汇率

    /**
     * Null until setWalletModel runs. The send button treats null as a failed load and offers a
     * retry.
     */
    BaseWalletModel.WalletModelBean walletModel;

    /**
     * Read from the intent and passed unchanged to both wallet requests.
     */
    String restrictionType;

    /**
     * Most recent password dialog; each showPasswordDialog call replaces it. The helpers below act
     * on it only while it is showing.
     */
    private PayPasswordDialog passwordDialog;

    @Override
    public int getLayoutId() {
        return R.layout.send_transfer_activity_layout;
    }

    @SuppressWarnings("ConstantConditions")
    private void requestWalletInfo() {
        if (this.chatType == 1) {
            getPresenter().getWalletInfo(chatId, this.restrictionType);
        } else {
            getPresenter().getWalletGroupInfo(this.groupId, this.restrictionType);
        }
        // The loading indicator follows the request. The retry dialog calls this same method, so a
        // retry repeats both steps.
        showLoading(0, "数据请求中...");
    }


    @SuppressWarnings("ConstantConditions")
    private void showStatusDialog(String status) {
        // On confirm, status 3 (success) only closes the screen. Any other status opens the wallet
        // screen and finishes this one.
        ConfirmRedEnvelopeDialog confirmRedEnvelopeDialog = new ConfirmRedEnvelopeDialog(activity, new ConfirmRedEnvelopeDialog.ConfirmRedEnvelopeListener() {
            @Override
            public void onConfirm(View view) {
                if (status.equals("3")) {
                    closeScreen();
                } else  if (status.equals("2")){
                    ActivityRouter.from(activity).to(UserWalletActivity.class).launch();
                    finish();
                }else {
                    ActivityRouter.from(activity).to(UserWalletActivity.class).launch();
                    finish();
                }
            }
        });
        // Statuses 1 and 2 are the walletModel.transStatus values tested in onClick. For a status
        // outside 1 to 3, the dialog is shown without any of these texts set.
        if (status.equals("1")) {
            confirmRedEnvelopeDialog.setImage(getResources().getDrawable(R.mipmap.red_packet_fail), false);
            confirmRedEnvelopeDialog.setContentText1("由于您尚未设置密码，该功能暂时无法使用，请设置密码后再次尝试！",
                    getResources().getColor(R.color.black));
            confirmRedEnvelopeDialog.setCancelText("取消", getResources().getColor(R.color.black));
            confirmRedEnvelopeDialog.setSureText("去设置密码", getResources().getColor(R.color.black));
        } else if (status.equals("2")) {
            confirmRedEnvelopeDialog.setImage(getResources().getDrawable(R.mipmap.red_packet_fail), false);
            confirmRedEnvelopeDialog.setContentText1("由于您尚未开通钱包，该功能暂时无法使用，请开通钱包后再次尝试！",
                    getResources().getColor(R.color.black));
            confirmRedEnvelopeDialog.setCancelText("取消", getResources().getColor(R.color.black));
            confirmRedEnvelopeDialog.setSureText("开通钱包", getResources().getColor(R.color.black));
        } else if (status.equals("3")) {
            // For success the cancel button and divider are hidden, so the confirm button, which
            // closes the screen, is the only way out.
            confirmRedEnvelopeDialog.setImage(getResources().getDrawable(R.mipmap.red_packet_sucess), true);
            confirmRedEnvelopeDialog.hideCancelAndDivider();
            confirmRedEnvelopeDialog.setContentText1("转账成功", getResources().getColor(R.color.black));
            confirmRedEnvelopeDialog.setSureText("确定", getResources().getColor(R.color.black));
        }
        confirmRedEnvelopeDialog.show();
    }

    /**
     * Records the current on-screen x coordinate of each unit label into usdtScreenX and
     * rmbScreenX.
     */
    private void cacheCurrencyPositions() {
        int[] usdtLocation = new int[2];
        currency_unit_USDT.getLocationOnScreen(usdtLocation);
        int[] rmbLocation = new int[2];
        currency_unit_RMB.getLocationOnScreen(rmbLocation);
        usdtScreenX = usdtLocation[0];
        rmbScreenX = rmbLocation[0];
    }

    private void switchCurrencyUnit(String txt) {
        Logger.log("talk", "-------singleCurrencyUnitSwitch------ txt-" + txt);
        this.currencyUnit = txt;
        String redNumStr = red_num.getText().toString();
        // With an amount already typed, both displays are rebuilt in the new unit at once, because
        // the text watcher only runs on the next edit.
        if (!TextUtils.isEmpty(redNumStr)) {
            showMoneyNumRMB.setVisibility(View.VISIBLE);
            // In USDT mode the raw text goes to showMoneyNumRMB and the result of
            // divideByExchangeRate fills the bracketed line. CNY mode swaps the roles: the raw
            // text appears in brackets with a USDT suffix.
            if (currencyUnit.equals("USDT")) {
                showMoneyNumRMB.setText(redNumStr);
                showMoneyNum.setText("(" + CommonUtils2.divideByExchangeRate(redNumStr) + " USDT)");
            } else {
                showMoneyNumRMB.setText(CommonUtils2.multiplyByExchangeRate(redNumStr));
                showMoneyNum.setText("(" + redNumStr + " USDT)");
            }
        }
        // The RMB label's left margin is subtracted from both CNY targets below.
        RelativeLayout.LayoutParams usdtLayoutParams =
                (RelativeLayout.LayoutParams) currency_unit_RMB.getLayoutParams();
        int marginLeft = usdtLayoutParams.leftMargin;
        ObjectAnimator leftAnimator;
        ObjectAnimator rightAnimator;
        // Example with left width 80, right width 60, right x 200 and margin 10: the left layout
        // moves to 200 + 20 - 10 = 210 and the right layout to -200 + 20 - 10 = -190, so the two
        // layouts trade places.
        if (txt.equals("CNY")) {
            leftAnimator = ObjectAnimator.ofFloat(currencyUnitLayoutLeft,
                    View.TRANSLATION_X, currencyUnitLayoutLeft.getTranslationX(),
                    currencyUnitLayoutRight.getX() + (currencyUnitLayoutLeft.getWidth() - currencyUnitLayoutRight.getWidth()) - marginLeft);
            rightAnimator = ObjectAnimator.ofFloat(currencyUnitLayoutRight,
                    View.TRANSLATION_X, currencyUnitLayoutRight.getTranslationX(),
                    -currencyUnitLayoutRight.getX() + (currencyUnitLayoutLeft.getWidth() - currencyUnitLayoutRight.getWidth()) - marginLeft);
        } else {
            // Switching back to USDT animates both layouts to translation 0, which is their
            // laid-out position.
            leftAnimator = ObjectAnimator.ofFloat(currencyUnitLayoutLeft,
                    View.TRANSLATION_X, currencyUnitLayoutLeft.getTranslationX(), 0);
            rightAnimator = ObjectAnimator.ofFloat(currencyUnitLayoutRight,
                    View.TRANSLATION_X, currencyUnitLayoutRight.getTranslationX(), 0);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Styling is applied when the animation starts, so colours and sizes change while
                // the layouts slide. The inactive label becomes grey at 13dp and the active label
                // black at 15dp.
                if (txt.equals("CNY")) {
                    currency_unit_RMB.setTextColor(Color.parseColor("#FFACACAC"));
                    currency_unit_RMB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    currency_unit_USDT.setTextColor(Color.parseColor("#FF000000"));
                    currency_unit_USDT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                } else {
                    currency_unit_RMB.setTextColor(Color.parseColor("#FF000000"));
                    currency_unit_RMB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    currency_unit_USDT.setTextColor(Color.parseColor("#FFACACAC"));
                    currency_unit_USDT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clickability flips only when the animation ends, so taps during the slide follow
                // the old state. After CNY only the RMB label responds; after USDT only the USDT
                // label does.
                if (txt.equals("CNY")) {
                    currency_unit_USDT.setClickable(false);
                    currency_unit_RMB.setClickable(true);
                } else {
                    currency_unit_USDT.setClickable(true);
                    currency_unit_RMB.setClickable(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Both layouts move together over 500 ms.
        animatorSet.playTogether(leftAnimator, rightAnimator);
        animatorSet.setDuration(500);
        animatorSet.start();
    }


    @SuppressWarnings("ConstantConditions")
    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to chatType 1 and chatLevel 0. Absent string extras become
            // null and replace the empty-string defaults.
            chatType = intent.getIntExtra("chat_type", 1);
            chatId = intent.getStringExtra("chat_id");
            groupId = intent.getStringExtra("group_id");
            chatLevel = intent.getIntExtra("chat_level",0);
            chatName = intent.getStringExtra("chat_name" );
            chatPhoto = intent.getStringExtra("chat_photo");
            this.restrictionType = intent.getStringExtra("restrictionType");
        }

        // The wallet request is issued before the views are wired up.
        requestWalletInfo();

        cacheCurrencyPositions();

        // Entry starts in USDT, so only the USDT label takes taps, the same state
        // switchCurrencyUnit leaves after returning to USDT.
        currency_unit_RMB.setClickable(false);

        Logger.log("talk" ,  "当前获取群的等级：" + chatLevel);
        Logger.log("talk" ,  "SendTransferActivity 获取传递的用户名称：" + chatName);
        // Name and photo are applied only when their extras were present.
        if (chatName != null){
            userNickName.setText(CommonUtils2.keepAsIs(chatName));
        }

        if (chatPhoto != null){
            ImageLoader2.load(activity, this.userAvatar, chatPhoto);
        }


        red_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                // A lone '.' becomes '0.'. Calling setText here re-enters this watcher with the
                // new text, so each rewrite is checked again.
                if (s.toString().startsWith(".") &&
                        s.toString().trim().length() == 1) {
                    red_num.setText("0.");
                    red_num.setSelection(red_num.getText().toString().trim().length());
                }
                // Keeps at most two decimals. For '12.345', the dot is at index 2 and pointLength
                // is 6 - 1 - 2 = 3, so the text is cut to 2 + 2 + 1 = 5 characters, giving
                // '12.34'.
                if (s.toString().contains(".")) {
                    int maxLength = 2;
                    int pointLength = s.length() - 1 - s.toString().indexOf(".");
                    if (pointLength > maxLength) {
                        int subLength = maxLength + s.toString().indexOf(".") + 1;
                        s = s.toString().subSequence(0, subLength);
                        red_num.setText(s);
                        red_num.setSelection(s.length());
                    }
                }
                // A leading zero must be followed by a dot: '05' is cut back to '0'. Text such as
                // '0.5' goes on to the minimum check below.
                if (s.toString().startsWith("0") &&
                        s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        red_num.setText(s.subSequence(0, 1));
                        red_num.setSelection(1);
                    } else {
                        // Length 4 means '0.' plus two decimals. '0.00' parses to 0.0, which is
                        // below 0.01, so it shows a toast and becomes '0.01'; '0.05' is left
                        // alone.
                        if (s.toString().length() == 4) {
                            double value = Double.valueOf(s.toString());
                            if (value < 0.01) {
                                showToast(activity, "金额不能小于0.01");
                                red_num.setText("0.01");
                                red_num.setSelection(red_num.getText().toString().trim().length());
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s, so it sees the text after any rewrite made in
                // onTextChanged.
                String redNumStr = red_num.getText().toString();
                // Text starting with '.' is skipped here, because onTextChanged turns a lone '.'
                // into '0.'.
                if (!TextUtils.isEmpty(redNumStr) && !redNumStr.startsWith(".")) {
                    showMoneyNum.setVisibility(View.VISIBLE);
                    showMoneyNumRMB.setHint("0");
                    if (currencyUnit.equals("USDT")) {
                        showMoneyNumRMB.setText(redNumStr);
                        showMoneyNum.setText("(" + CommonUtils2.divideByExchangeRate(redNumStr) + " USDT)");
                    } else {
                        showMoneyNumRMB.setText(CommonUtils2.multiplyByExchangeRate(redNumStr));
                        showMoneyNum.setText("(" + redNumStr + " USDT)");
                    }
                    String balance = moneyNum.getText().toString();
                    // moneyNum holds the balance already multiplied by the rate, so it is compared
                    // with showMoneyNumRMB, the non-USDT amount just set above.
                    boolean isEnough = CommonUtils2.isGreaterOrEqual(balance, showMoneyNumRMB.getText().toString());
                    if (isEnough) {
                        lack_balance.setVisibility(View.INVISIBLE);
                    } else {
                        lack_balance.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With empty input the amount is cleared and the bracketed line hidden, so the
                    // send button's empty check stops with a toast.
                    showMoneyNumRMB.setText("");
                    showMoneyNumRMB.setHint("0.00");
                    showMoneyNum.setVisibility(View.GONE);
                }
            }
        });

        applyAmountFilters(red_num);
    }

    /**
     * Calls showError with an empty message to clear the text. Does nothing unless the password
     * dialog is showing.
     */
    public void clearLoadingText() {
        if (this.passwordDialog != null && passwordDialog.isShowing()) {
            this.passwordDialog.showError("", true);
        }
    }

    @Override
    public SendTransferPresent createPresenter() {
        return new SendTransferPresent();
    }


    /**
     * These two filters replace any filters already on the field. The first drops input equal to
     * the single-space string. The second caps the text at 7 characters, for example '1234.56'.
     */
    public void applyAmountFilters(EditText editText) {
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        };
        InputFilter lengthFilter = new InputFilter.LengthFilter(7);
        editText.setFilters(new InputFilter[]{emojiFilter, lengthFilter});
    }


    /**
     * Tapping the single button also finishes the activity. showMessage below shows the same
     * dialog without a title and without finishing.
     */
    @SuppressWarnings("ConstantConditions")
    public void showErrorAndFinish(String errorMessage) {
        BaseSureConfirmDialog baseSureConfirmDialog = new BaseSureConfirmDialog(activity, new BaseSureConfirmDialog.BaseSureConfirmListener() {
            @Override
            public void onSureClick(View v) {
                finish();
            }
        });
        baseSureConfirmDialog.setTitle("", activity.getResources().getColor(R.color.black));
        baseSureConfirmDialog.setContent(errorMessage, activity.getResources().getColor(R.color.black));
        baseSureConfirmDialog.setSureButton("确定", activity.getResources().getColor(R.color.black));
        baseSureConfirmDialog.show();
    }

    @SuppressWarnings("ConstantConditions")
    public void showMessage(String errorMessage) {
        BaseSureConfirmDialog baseSureConfirmDialog = new BaseSureConfirmDialog(activity);
        baseSureConfirmDialog.setContent(errorMessage, activity.getResources().getColor(R.color.black));
        baseSureConfirmDialog.setSureButton("确定", activity.getResources().getColor(R.color.black));
        baseSureConfirmDialog.show();
    }


    /**
     * Shows the given text through the password dialog's showError while it is open, with the
     * reset flag passed as true.
     */
    public void updateLoadingText(String loadingText) {
        if (this.passwordDialog != null && passwordDialog.isShowing()) {
            this.passwordDialog.showError(loadingText, true);
        }
    }


    @SuppressWarnings("ConstantConditions")
    public void showNetworkRetryDialog() {
        // Yes calls requestWalletInfo again, loading indicator included. No finishes the screen.
        ConfirmBaseDialog baseSureConfirmDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View v) {
                requestWalletInfo();
            }

            @Override
            public void onCancelClick(View v) {
                finish();
            }
        });
        baseSureConfirmDialog.setContent("当前网络繁忙，数据请求失败！\n 是否再试一次？",
                getResources().getColor(R.color.black));
        baseSureConfirmDialog.setCancelButton("否", getResources().getColor(R.color.black));
        baseSureConfirmDialog.setSureButton("是", getResources().getColor(R.color.black));
        baseSureConfirmDialog.show();
    }

    public void showPasswordDialog(String errorMessage, boolean isReset) {
        PayPasswordDialog loadingDialog = new PayPasswordDialog(activity, new PayPasswordDialog.PasswordConfirmListener() {
            @Override
            public void confirm(String text) {
                // isNotFastClick blocks repeated submits. The amount sent is showMoneyNumRMB
                // divided by rate through divideDecimal; group transfers pass groupId as well as
                // chatId.
                if (SendTransferActivity.this.isNotFastClick()) {
                    if (chatType == 1) {
                        // 单聊
                        getPresenter().sendSingleTransfer(text, chatId,
                                CommonUtils2.divideDecimal(showMoneyNumRMB.getText().toString(), rate));
                    } else {
                        //群聊
                        getPresenter().sendGroupTransfer(groupId, text, chatId,
                                CommonUtils2.divideDecimal(showMoneyNumRMB.getText().toString(), rate));
                    }
                    // The loading indicator appears after the transfer call is made, while the
                    // password dialog stays open.
                    showLoading(0, "数据请求中...");
                }
            }
        });
        // Kept in the field so later calls can update, clear or dismiss this dialog.
        this.passwordDialog = loadingDialog;
        loadingDialog.setPayType(1);
        // setMoney gets the showMoneyNumRMB text. setRmbMoney gets the bracketed showMoneyNum
        // text, brackets and USDT suffix included.
        this.passwordDialog.setMoney(showMoneyNumRMB.getText().toString());
        this.passwordDialog.setRmbMoney(showMoneyNum.getText().toString());
        this.passwordDialog.showError(errorMessage, isReset);
        this.passwordDialog.show();

    }

    @SuppressWarnings("ConstantConditions")
    public void showPasswordError(String errorMessage) {
        // The password dialog is cleared and dismissed before the error dialog, so the password
        // must be typed again from scratch.
        if (this.passwordDialog != null && passwordDialog.isShowing()) {
            this.passwordDialog.clearPassword();
            this.passwordDialog.dismiss();
        }
        BaseSureConfirmDialog baseSureConfirmDialog = new BaseSureConfirmDialog(activity);
        baseSureConfirmDialog.setTitle("密码错误", activity.getResources().getColor(R.color.black));
        baseSureConfirmDialog.setContent(errorMessage, activity.getResources().getColor(R.color.black));
        baseSureConfirmDialog.setSureButton("确定", activity.getResources().getColor(R.color.black));
        baseSureConfirmDialog.show();
    }

    @SuppressWarnings("ConstantConditions")
    public void saveExchangeRate(BaseUserRoteModel.UserRateModelBean data) {
        // Null data or an empty rate leaves the stored rate unchanged, so any previously saved
        // rate stays in use.
        if (data != null && !TextUtils.isEmpty(data.rate)) {
            PreferenceHelper.getInstance(activity)
                    .putString("record_latest_exchange_rate",
                            data.rate);
        }
    }

    public void showTransferSuccess() {
        // Dismisses the password dialog first, then shows the success dialog, whose confirm closes
        // the screen.
        if (this.passwordDialog != null && passwordDialog.isShowing()) {
            this.passwordDialog.clearPassword();
            this.passwordDialog.dismiss();
        }

        showStatusDialog("3");
    }

    public void closeScreen() {
        finish();
    }

    @SuppressWarnings("ConstantConditions")
    public void setWalletModel(BaseWalletModel.WalletModelBean walletModel) {
        this.walletModel = walletModel;
        // The rate is re-read from preferences on every call. With no saved rate the balance line
        // is left as it was and the presenter is asked for rate data; once a rate is saved, a
        // later call fills in the balance.
        rate = PreferenceHelper.getInstance(activity).getString("record_latest_exchange_rate", null);
        if (rate == null) {
            getPresenter().findUserRateInfoData();
        } else {
            moneyNum.setText(CommonUtils2.formatTwoDecimals(CommonUtils2.multiplyByExchangeRate(this.walletModel.walletBalance)));
        }
    }

    @SuppressWarnings("ConstantConditions")
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cannclBack:
                finish();
                break;
            case R.id.send_transfer_btn:
                // No wallet data means the load has failed or is still pending; the retry dialog
                // issues the request again.
                if (walletModel == null) {
                    showNetworkRetryDialog();
                    return;
                }

                // A transStatus of 1 or 2 blocks sending and shows the matching status dialog,
                // which leads to the wallet screen.
                if (this.walletModel.transStatus.equals("1")) {
                    showStatusDialog("1");
                    return;
                }

                if (this.walletModel.transStatus.equals("2")) {
                    showStatusDialog("2");
                    return;
                }

                if (showMoneyNumRMB.getText().toString().length() == 0) {
                    showToast(activity, "请输入转账金额！");
                    return;
                }

                // The balance is checked again here because send can be tapped while the
                // low-balance hint is visible.
                boolean isEnough = CommonUtils2.isGreaterOrEqual(moneyNum.getText().toString(), showMoneyNumRMB.getText().toString());
                if (!isEnough) {
                    showToast(activity, "当前钱包余额不足");
                    return;
                }
                // Converts the showMoneyNumRMB amount by dividing by rate, rounded half up to 8
                // places. For example, 100 at rate 7.2 gives 13.88888889.
                String amount = null;
                if (!TextUtils.isEmpty(rate)) {
                    BigDecimal transferAmount = new BigDecimal(showMoneyNumRMB.getText().toString());
                    BigDecimal rateDecimal = new BigDecimal(rate);

                    transferAmount = transferAmount.divide(rateDecimal, 8, BigDecimal.ROUND_HALF_UP);
                    amount = transferAmount.toString();
                }

                // The minimum is compared against the converted amount, and the toast shows
                // minAmount with a USDT suffix.
                isEnough = CommonUtils2.isGreaterOrEqual(amount, this.walletModel.minAmount);
                if (!isEnough) {
                    showToast(activity, "转账额度不得低于" + this.walletModel.minAmount + "  USDT！");
                    return;
                }

                // A remaining quota of exactly 0 stops here. chatLevel picks the group or personal
                // wording.
                if (walletModel.surplusQuota == 0) {
                    if(chatLevel >0){
                        showMessage("该群转账/红包额度已上限！");
                    } else{
                        showMessage("您本月转账/红包额度已上限！");
                    }
                    return;
                }

                // Otherwise the divideByExchangeRate result is compared with surplusQuota. The
                // remaining quota is shown after multiplyByExchangeRate, with a CNY suffix.
                if (Double.valueOf(CommonUtils2.divideByExchangeRate(showMoneyNumRMB.getText().toString()))> walletModel.surplusQuota) {
                   if(chatLevel >0){
                       showMessage("转账/红包已超出本群使用额度，本群当月剩余额度："+CommonUtils2.multiplyByExchangeRate(""+walletModel.surplusQuota)+"CNY！");
                   }else {
                       showMessage("转账/红包已超出本月使用额度，本月剩余额度："+CommonUtils2.multiplyByExchangeRate(""+walletModel.surplusQuota)+"CNY！");
                   }
                    return;
                }

                // All checks passed: open a new password dialog with no error text.
                showPasswordDialog("", false);

                break;
            case R.id.top_up_balance:
                // Top-up and transfer record both finish this screen after launching the next one.
                // The record screen receives type 1 and the current rate string.
                ActivityRouter.from(this).to(UserWalletActivity.class).launch();
                finish();
                break;
            case R.id.recordView:
                ActivityRouter.from(this).to(TransferRecordActivity.class)
                        .putInt("type", 1).putString("userRateData",rate).launch();
                finish();
                break;
            // Tapping the USDT label switches entry to CNY, and tapping the RMB label switches
            // back. After each animation only one of the two labels is clickable.
            case R.id.currency_unit_USDT: {
                if (isNotFastClick()) {
                    switchCurrencyUnit("CNY");
                }
            }
            break;
            case R.id.currency_unit_RMB: {
                if (isNotFastClick()) {
                    switchCurrencyUnit("USDT");
                }
            }
            break;
            default:
                break;
        }
    }

}
