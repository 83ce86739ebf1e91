/*
 * Runs the screen for sending a guaranteed transfer to one chat contact. It reads the contact and
 * a restriction type from the launching intent, takes the exchange rate from preferences (or asks
 * the presenter for it), and requests wallet info, showing the balance converted by that rate. The
 * amount field's watcher keeps the input tidy and mirrors it into showMoneyNumRMB (rate unit) and
 * showMoneyNum (USDT); the currency toggle decides which of the two the typed number is. The send
 * button checks the amount against the wallet limits, then opens a password dialog whose confirm
 * submits the transfer through the presenter. The public methods below it update that dialog or
 * show result dialogs.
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
import com.belvelor.android.us.money.present.GuarantyTransfersPresent;
import com.belvelor.android.us.user.UserWalletActivity;
import com.belvelor.android.us.utils.BaseSureConfirmDialog;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.LogUtils;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import java.math.BigDecimal;

/**
 * State shared across methods: exchangeRate feeds every conversion, walletInfo gates sending,
 * currencyUnit picks the conversion direction, and payPasswordDialog is the dialog the result
 * methods act on.
 */
public class GuarantyTransfersActivity extends XActivity<GuarantyTransfersPresent> {
    @BindView(R.id.moneyNum)
    TextView moneyNum;
    @BindView(R.id.red_num)
    EditText red_num;
    @BindView(R.id.lack_balance)
    TextView lack_balance;
    @BindView(R.id.currency_unit_USDT)
    TextView currency_unit_USDT;
    @BindView(R.id.currency_unit_RMB)
    TextView currency_unit_RMB;
    @BindView(R.id.showMoneyNum)
    TextView showMoneyNum;
    @BindView(R.id.showMoneyNumRMB)
    TextView showMoneyNumRMB;
    /**
     * Replaced on each showPaymentDialog call; the result methods only touch it while it is
     * showing.
     */
    private PayPasswordDialog payPasswordDialog;
    /**
     * Null until showWalletInfo stores a response; while null, the send button opens the retry
     * dialog instead of sending.
     */
    BaseWalletModel.WalletModelBean walletInfo;
    /**
     * Rate-unit amount per USDT, kept as a string so BigDecimal parses it exactly; empty or null
     * means no conversion is possible.
     */
    String exchangeRate;
    @BindView(R.id.guaranty_currencyUnitLayout_left)
    RelativeLayout currencyUnitLayoutLeft;
    @BindView(R.id.guaranty_currencyUnitLayout_right)
    RelativeLayout currencyUnitLayoutRight;
    @BindView(R.id.guaranty_user_avatar)
    ImageView userAvatar;
    @BindView(R.id.guaranty_user_nick_name)
    TextView userNickName;
    /**
     * When this is "USDT" the typed amount is treated as the rate-unit amount and converted to
     * USDT; otherwise it is treated as USDT and multiplied into the rate unit.
     */
    String currencyUnit = "USDT";
    String chatName = "";
    String chatId = "";
    String chatPhoto = "";

    /**
     * Passed unchanged with the chat id to the wallet info request.
     */
    String restrictionType;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Every extra may be null; the name and photo are guarded below before use.
        Intent intent = getIntent();
        if (intent != null) {
            chatId = intent.getStringExtra("chat_id");
            chatName = intent.getStringExtra("chat_name");
            chatPhoto = intent.getStringExtra("chat_photo");
            restrictionType = intent.getStringExtra("restrictionType");
        }
        LogUtils.log("talk", "获取好友的UID：" + chatId);
        // The cached rate lets conversions work at once; only when nothing is cached does the
        // presenter fetch one, and saveExchangeRate later fills it in.
        exchangeRate = PreferenceHelper.getInstance(activity).getString("record_latest_exchange_rate", null);
        if (TextUtils.isEmpty(exchangeRate)) {
            getPresenter().findUserRateInfoData();
        }
        // Wallet info is requested on every start, cached rate or not, because it supplies the
        // balance, status and quota limits.
        requestWalletInfo();
        if (chatName != null) {
            userNickName.setText(CommonUtils2.keepAsIs(chatName));
        }
        if (chatPhoto != null) {
            ImageLoader2.loadImage(activity, userAvatar, chatPhoto);
        }
        addAmountWatcher();
        // The USDT label is tappable at start and the RMB label is not; switchCurrencyUnit swaps
        // this after each animation.
        currency_unit_RMB.setClickable(false);
    }

    /**
     * Converts an amount in the rate's unit to USDT by dividing by the cached rate, rounding half
     * up to two places, e.g. "100" at rate "7.1" gives "14.08". Returns "" when no rate
     * is cached.
     */
    private String toUsdtAmount(String amount) {
        if (!TextUtils.isEmpty(exchangeRate)) {
            BigDecimal amountDecimal = new BigDecimal(amount);
            BigDecimal rateDecimal = new BigDecimal(exchangeRate);
            return amountDecimal.divide(rateDecimal, 2, BigDecimal.ROUND_HALF_UP).toString();
        }
        return "";
    }

    /**
     * Multiplies by the cached rate and rounds half up to two places, e.g. "100" at rate "7.1"
     * gives "710.00"; returns "" when no rate is cached.
     */
    private String toRmbAmount(String amount) {
        if (!TextUtils.isEmpty(exchangeRate)) {
            BigDecimal bigDecimal = new BigDecimal(amount);
            return bigDecimal.multiply(new BigDecimal(exchangeRate)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        }
        return "";
    }

    /**
     * The watcher and the filters both act on red_num: the filters block spaces and cap the
     * length, and the watcher reformats the text and refreshes both display fields and the balance
     * warning.
     */
    private void addAmountWatcher() {
        red_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Calling setText from inside this callback re-enters the watcher with the new
                // text, so each correction below is checked again by the nested call.
                if (TextUtils.isEmpty(s.toString())) return;
                // A lone "." becomes "0.", so the amount never starts with a bare point.
                if (s.toString().startsWith(".") && s.toString().trim().length() == 1) {
                    red_num.setText("0.");
                    red_num.setSelection(red_num.getText().toString().trim().length());
                }
                if (s.toString().contains(".")) {
                    // Keeps at most two decimals, e.g. "12.345": length 6, point at 2, 6-1-2=3 >
                    // 2, so it is cut to "12.34". The shortened s is used by the later checks.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        red_num.setText(s);
                        red_num.setSelection(s.length());
                    }
                }
                // A leading zero may only be followed by a point; "05" is reset to "0", and the
                // method returns because setText already ran the watcher on the new text.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        red_num.setText(s.subSequence(0, 1));
                        red_num.setSelection(1);
                        return;
                    } else {
                        // Only four-character "0.xx" values are checked, so "0.0" can still be
                        // typed; "0.00" parses to 0.0, below 0.01, and is replaced with "0.01".
                        if (s.toString().length() == 4) {
                            if (Double.valueOf(s.toString()) < 0.01) {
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
                String editStr = s.toString();
                // Both fields are cleared and the USDT line hidden, so the send button's
                // empty-amount check sees an empty showMoneyNumRMB.
                if (TextUtils.isEmpty(editStr) || editStr.startsWith(".")) {
                    showMoneyNumRMB.setText("");
                    showMoneyNumRMB.setHint("0.00");
                    showMoneyNum.setVisibility(View.GONE);
                    return;
                }

                showMoneyNum.setVisibility(View.VISIBLE);

                showMoneyNumRMB.setHint("0");
                // Either way showMoneyNumRMB holds the rate-unit amount and showMoneyNum the USDT
                // amount. For example, at rate 7.1, typing "71" gives 71 and "(10.00 USDT )" in
                // this branch, or 504.10 and "(71 USDT )" in the other.
                if (currencyUnit.equals("USDT")) {
                    showMoneyNumRMB.setText(editStr);
                    showMoneyNum.setText("(" + toUsdtAmount(editStr) + " USDT )");
                } else {
                    showMoneyNumRMB.setText(toRmbAmount(editStr));
                    showMoneyNum.setText("(" + editStr + " USDT )");
                }

                // This reads showMoneyNumRMB after it is updated above; both it and the balance
                // are in the rate's unit.
                if (!TextUtils.isEmpty(showMoneyNumRMB.getText().toString())) {
                    if (CommonUtils2.isGreaterOrEqual(moneyNum.getText().toString(), showMoneyNumRMB.getText().toString())) {
                        // INVISIBLE rather than GONE keeps the warning's space in the layout, so
                        // the layout does not shift as it toggles.
                        lack_balance.setVisibility(View.INVISIBLE);
                    } else {
                        lack_balance.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Filters are added after the watcher; setFilters replaces any filters set in the layout,
        // so these two are the only ones.
        applyInputFilters(red_num);
    }

    /**
     * The loading indicator is shown right after the request is made; the retry dialog calls this
     * again to repeat the request.
     */
    private void requestWalletInfo() {
        getPresenter().getWalletInfo(chatId, restrictionType);
        showLoading(0, "数据请求中...");
    }

    /**
     * One handler for every tappable view, switched on the view id; several branches use
     * isNotFastClick to drop repeated taps.
     */
    @OnClick({R.id.top_up_balance, R.id.send_transfer_btn, R.id.currency_unit_USDT, R.id.currency_unit_RMB, R.id.more_right_menu, R.id.cancel_back, R.id.transfer_instructions})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.transfer_instructions:
                if (!isNotFastClick()) return;
                ActivityRouter.with(activity)
                        .to(UserWalletActivity.class)
                        .putInt("web_load_type", 4)
                        .launch();
                break;
            case R.id.cancel_back:
                finish();
                break;
            // Opens the record screen with type 2, then finishes this screen so Back does not
            // return to it.
            case R.id.more_right_menu:
                ActivityRouter.with(this)
                        .to(TransferRecordActivity.class)
                        .putInt("type", 2)
                        .launch();
                finish();
                break;
            case R.id.top_up_balance: //去充值
                ActivityRouter.with(this).to(UserWalletActivity.class).launch();
                finish();
                break;
            case R.id.send_transfer_btn: //转账
                // The checks run in order and each stops at the first failure: wallet status,
                // empty amount, balance, minimum, zero quota, remaining quota. Only when all pass
                // does the password dialog open.
                if (walletInfo != null) {
                    String disableStatus = walletInfo.transStatus;
                    // Status "1" gives the dialog asking the user to set a password, and "2" the
                    // one asking to open a wallet; the transfer is not attempted.
                    if (disableStatus.equals("1")) {
                        showTransferResultDialog("1");
                        return;
                    }
                    if (disableStatus.equals("2")) {
                        showTransferResultDialog("2");
                        return;
                    }
                    if (showMoneyNumRMB.getText().toString().length() == 0) {
                        showToast(activity, "请输入转账金额！");
                        return;
                    }
                    // Compares the balance shown in moneyNum with the rate-unit amount, both being
                    // in the rate's unit.
                    if (!CommonUtils2.isGreaterOrEqual(moneyNum.getText().toString(), showMoneyNumRMB.getText().toString())) {
                        showToast(activity, "当前钱包余额不足");
                        return;
                    }

                    // Eight places keep an amount just under the minimum from rounding up to it,
                    // e.g. 6.99 at rate 7 gives 0.99857142, where two places would give 1.00.
                    // usdtAmount is null when no rate is cached.
                    String usdtAmount = !TextUtils.isEmpty(exchangeRate)
                            ? new BigDecimal(showMoneyNumRMB.getText().toString()).divide(new BigDecimal(exchangeRate), 8, BigDecimal.ROUND_HALF_UP).toString()
                            : null;
                    // minAmount is in USDT, so it is compared with the eight-place USDT value
                    // computed just above.
                    if (!CommonUtils2.isGreaterOrEqual(usdtAmount, walletInfo.minAmount)) {
                        showToast(activity, "担保转账额度不得低于" + walletInfo.minAmount + "  USDT！");
                        return;
                    }

                    // A quota of exactly zero gets its own message before the amount comparison.
                    if (walletInfo.surplusQuota.doubleValue() == 0) {
                        showAlert("您本月担保转账额度已上限！");
                        return;
                    }

                    // Uses the two-place conversion; e.g. 71 at rate 7.1 gives "10.00", and with
                    // 9.5 USDT of quota left the alert shows.
                    if (Double.valueOf(toUsdtAmount(showMoneyNumRMB.getText().toString())) > walletInfo.surplusQuota) {
                        showAlert("担保转账已超出本月使用额度，本月剩余额度：" + walletInfo.surplusQuota + "USDT！");
                        return;
                    }

                    // Opens with an empty message and no error showing.
                    showPaymentDialog("", false);
                } else {
                    // Wallet info has not arrived, so the user can retry the request or leave.
                    showNetworkErrorRetry();
                }
                break;
            case R.id.currency_unit_USDT:  //币种单位切换
                if (!isNotFastClick()) return;
                // Tapping the USDT label selects "CNY" and tapping the RMB label selects "USDT",
                // so each tap switches the unit.
                switchCurrencyUnit("CNY");
                break;
            case R.id.currency_unit_RMB:  //币种单位切换
                if (!isNotFastClick()) return;
                switchCurrencyUnit("USDT");
                break;
        }
    }

    /**
     * Calls showError("", true) on the open password dialog and does nothing when it is closed.
     */
    public void hideLoadingDialog() {
        if (payPasswordDialog != null && payPasswordDialog.isShowing()) {
            payPasswordDialog.showError("", true);
        }
    }

    @Override
    public GuarantyTransfersPresent createPresenter() {
        return new GuarantyTransfersPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.guaranty_transfers_activity_layout;
    }


    /**
     * Typing a single space is dropped by returning "", while returning null keeps any other
     * input. The length filter caps the text at seven characters including the point, e.g.
     * "1234.56".
     */
    public void applyInputFilters(EditText trimSpaceEditText) {
        /**
         * 设置输入过滤器
         */
        InputFilter inputFilter = new InputFilter() {//添加输入过滤器
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only a source exactly equal to one space is removed; a longer paste containing
                // spaces is kept.
                if (source.equals(" ")) return "";
                return null;
            }
        };
        InputFilter lengthFilter = new InputFilter.LengthFilter(7);
        trimSpaceEditText.setFilters(new InputFilter[]{inputFilter, lengthFilter});
    }

    /**
     * Its sure button finishes the activity, so it is for messages that end the flow.
     */
    public void showFinishDialog(String message) {
        BaseSureConfirmDialog dialog = new BaseSureConfirmDialog(activity, new BaseSureConfirmDialog.BaseSureConfirmListener() {
            @Override
            public void onSureClick(View v) {
                finish();
            }
        });
        dialog.setTitle("", activity.getResources().getColor(R.color.black));
        dialog.setContent(message, activity.getResources().getColor(R.color.black));
        dialog.setSureButton("确定", activity.getResources().getColor(R.color.black));
        dialog.show();
    }

    /**
     * Unlike showFinishDialog, it has no title and no listener, so the screen stays open.
     */
    public void showAlert(String message) {
        BaseSureConfirmDialog dialog = new BaseSureConfirmDialog(activity);
        dialog.setContent(message, activity.getResources().getColor(R.color.black));
        dialog.setSureButton("确定", activity.getResources().getColor(R.color.black));
        dialog.show();
    }

    /**
     * Shows the message through the open password dialog's error line and does nothing if the
     * dialog is closed.
     */
    public void updateLoadingMessage(String message) {
        if (payPasswordDialog != null && payPasswordDialog.isShowing()) {
            payPasswordDialog.showError(message, true);
        }
    }

    /**
     * "Yes" repeats the wallet request and "No" finishes the screen.
     */
    public void showNetworkErrorRetry() {
        ConfirmBaseDialog dialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View view) {
                requestWalletInfo();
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
     * A new dialog replaces the field on each call. It shows the rate-unit amount as its money and
     * the parenthesised USDT text as its second amount.
     */
    public void showPaymentDialog(String errorMessage, boolean showError) {
        payPasswordDialog = new PayPasswordDialog(activity, new PayPasswordDialog.PasswordConfirmListener() {
            @Override
            public void confirm(String paymentPwd) {
                if (isNotFastClick()) {
                    // The amount sent is CommonUtils2.divideDecimal of the rate-unit amount and
                    // the rate, so it is the USDT value, not the typed number. The loading
                    // indicator follows only when isNotFastClick lets the tap through.
                    getPresenter().guarantyTransfer(paymentPwd, chatId, CommonUtils2.divideDecimal(showMoneyNumRMB.getText().toString(), exchangeRate));
                    showLoading(0, "数据请求中...");
                }
            }
        });
        payPasswordDialog.setPayType(1);
        payPasswordDialog.setMoney(showMoneyNumRMB.getText().toString());
        payPasswordDialog.setRmbMoney(showMoneyNum.getText().toString());
        payPasswordDialog.showError(errorMessage, showError);
        payPasswordDialog.show();
    }

    /**
     * Clears and closes the password dialog first, so the error dialog stands alone and the next
     * attempt starts with an empty password.
     */
    public void showPasswordError(String message) {
        if (payPasswordDialog != null && payPasswordDialog.isShowing()) {
            payPasswordDialog.clearPassword();
            payPasswordDialog.dismiss();
        }
        BaseSureConfirmDialog dialog = new BaseSureConfirmDialog(activity);
        dialog.setTitle("密码错误", activity.getResources().getColor(R.color.black));
        dialog.setContent(message, activity.getResources().getColor(R.color.black));
        dialog.setSureButton("确定", activity.getResources().getColor(R.color.black));
        dialog.show();
    }

    /**
     * A null bean or empty rate is ignored. A new rate is saved to preferences for later starts,
     * and the balance is redrawn when wallet info is already present.
     */
    public void saveExchangeRate(BaseUserRoteModel.UserRateModelBean data) {
        if (data != null && !TextUtils.isEmpty(data.rate)) {
            PreferenceHelper.getInstance(activity).putString("record_latest_exchange_rate", data.rate);
            exchangeRate = data.rate;
            if (walletInfo != null) showWalletInfo(walletInfo);
        }
    }

    /**
     * Closes the password dialog, then shows the success result, whose confirm finishes the
     * screen.
     */
    public void onTransferSuccess() {
        if (payPasswordDialog != null && payPasswordDialog.isShowing()) {
            payPasswordDialog.clearPassword();
            payPasswordDialog.dismiss();
        }
        showTransferResultDialog("3");
    }

    /**
     * Stores the bean even when null, so a null response leaves sending blocked and shows a
     * balance of "0".
     */
    public void showWalletInfo(BaseWalletModel.WalletModelBean data) {
        walletInfo = data;
        if (data != null) {
            if (data.walletBalance != null) {
                String walletBalance = data.walletBalance;
                // The balance is multiplied into the rate unit before formatting, which matches
                // the unit used by the balance and send checks.
                moneyNum.setText(CommonUtils2.formatTwoDecimals(toRmbAmount(walletBalance)));
            }
        } else {
            moneyNum.setText("0");
        }
    }

    /**
     * One dialog serves three outcomes: "1" (no password), "2" (no wallet) and "3" (success). Any
     * other status gets no image or text set before it is shown.
     */
    private void showTransferResultDialog(final String resultStatus) {
        ConfirmRedEnvelopeDialog redEnvelopeDialog = new ConfirmRedEnvelopeDialog(activity, new ConfirmRedEnvelopeDialog.ConfirmRedEnvelopeListener() {
            @Override
            public void onConfirm(View v) {
                // "3" only closes this screen; "2" and any other status open UserWalletActivity
                // first, then close.
                if (resultStatus.equals("3")) {
                    finish();
                } else if (resultStatus.equals("2")) {
                    ActivityRouter.with(activity).to(UserWalletActivity.class).launch();
                    finish();
                } else {
                    ActivityRouter.with(activity).to(UserWalletActivity.class).launch();
                    finish();
                }
            }
        });

        if (resultStatus.equals("1")) {
            redEnvelopeDialog.setImage(getResources().getDrawable(R.mipmap.red_packet_fail), false);
            redEnvelopeDialog.setContentText1("由于您尚未设置密码，该功能暂时无法使用，请设置密码后再次尝试！", getResources().getColor(R.color.black));
            redEnvelopeDialog.setCancelText("取消", getResources().getColor(R.color.black));
            redEnvelopeDialog.setSureText("去设置密码", getResources().getColor(R.color.black));
        } else if (resultStatus.equals("2")) {
            redEnvelopeDialog.setImage(getResources().getDrawable(R.mipmap.red_packet_fail), false);
            redEnvelopeDialog.setContentText1("由于您尚未开通钱包，该功能暂时无法使用，请开通钱包后再次尝试！", getResources().getColor(R.color.black));
            redEnvelopeDialog.setCancelText("取消", getResources().getColor(R.color.black));
            redEnvelopeDialog.setSureText("开通钱包", getResources().getColor(R.color.black));
        } else if (resultStatus.equals("3")) {
            redEnvelopeDialog.setImage(getResources().getDrawable(R.mipmap.red_packet_sucess), true);
            redEnvelopeDialog.hideCancelAndDivider();
            redEnvelopeDialog.setContentText1("转账成功", getResources().getColor(R.color.black));
            redEnvelopeDialog.setSureText("确定", getResources().getColor(R.color.black));
        }
        redEnvelopeDialog.show();
    }

    /**
     * 币种单位选择切换
     */
    private void switchCurrencyUnit(String txt) {
        LogUtils.log("talk", "-------singleCurrencyUnitSwitch------ txt-" + txt);
        // The unit changes at once, but the display fields are recomputed only when the field has
        // text, and the balance warning is not refreshed here.
        currencyUnit = txt;
        String editStr = red_num.getText().toString();
        if (!TextUtils.isEmpty(editStr)) {
            showMoneyNum.setVisibility(View.VISIBLE);
            if (currencyUnit.equals("USDT")) {
                showMoneyNumRMB.setText(editStr);
                showMoneyNum.setText("(" + toUsdtAmount(editStr) + " USDT )");
            } else {
                showMoneyNumRMB.setText(toRmbAmount(editStr));
                showMoneyNum.setText("(" + editStr + " USDT )");
            }
        }

        ObjectAnimator leftAnimator;
        ObjectAnimator rightAnimator;
        // The RMB label's left margin is taken out of both swap targets so the two layouts line up
        // after the swap.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) currency_unit_RMB.getLayoutParams();
        int leftMargin = layoutParams.leftMargin;
        // The "CNY" case moves each layout to the other's place, allowing for the width
        // difference. E.g. with right x 200, widths 80 and 60 and margin 10, the left layout goes
        // to 200+20-10=210 and the right to -200+20-10=-190. The other case moves both back to 0.
        if (txt.equals("CNY")) {
            // 左右两个币种标签互换位置
            leftAnimator = ObjectAnimator.ofFloat(currencyUnitLayoutLeft, View.TRANSLATION_X, new float[]{
                    currencyUnitLayoutLeft.getTranslationX(),
                    currencyUnitLayoutRight.getX()
                            + (currencyUnitLayoutLeft.getWidth() - currencyUnitLayoutRight.getWidth()) - leftMargin});
            rightAnimator = ObjectAnimator.ofFloat(currencyUnitLayoutRight, View.TRANSLATION_X, new float[]{
                    currencyUnitLayoutRight.getTranslationX(),
                    -currencyUnitLayoutRight.getX()
                            + (currencyUnitLayoutLeft.getWidth() - currencyUnitLayoutRight.getWidth()) - leftMargin});

        } else {
            leftAnimator = ObjectAnimator.ofFloat(currencyUnitLayoutLeft, View.TRANSLATION_X, new float[]{
                    currencyUnitLayoutLeft.getTranslationX(), 0});
            rightAnimator = ObjectAnimator.ofFloat(currencyUnitLayoutRight, View.TRANSLATION_X, new float[]{
                    currencyUnitLayoutRight.getTranslationX(), 0});
        }

        AnimatorSet set = new AnimatorSet();

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The style flips at the start, so the selected label is black at 15dp and the
                // other grey at 13dp for the whole animation.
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
            public void onAnimationEnd(Animator animator) {
                // Clickability is swapped only at the end, so afterwards only the label for the
                // other unit responds.
                if (txt.equals("CNY")) {
                    currency_unit_USDT.setClickable(false);
                    currency_unit_RMB.setClickable(true);
                } else {
                    currency_unit_USDT.setClickable(true);
                    currency_unit_RMB.setClickable(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        set.playTogether(leftAnimator, rightAnimator);
        // Both layouts move together over 500 ms.
        set.setDuration(500);
        set.start();
    }
}
