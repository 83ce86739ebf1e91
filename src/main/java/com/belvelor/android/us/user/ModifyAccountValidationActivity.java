/*
 * Verifies the logged-in phone number before an account change by sending an SMS code and checking
 * what the user enters. initView reads the phone number once from preferences into phoneNumber,
 * and both presenter calls use it. The public methods onSecurityCodeSent, startCountDown,
 * showErrorMsg and onVerifyCodeSuccess are entry points for the results of those calls. A
 * successful check passes the phone number and code on to ModifyNewsAccountActivity.
 */
package com.belvelor.android.us.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.us.user.present.ModifyAccountValidationPresent;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.ui.widget.TimeCountButton;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

//验证码验证界面
public class ModifyAccountValidationActivity extends XActivity<ModifyAccountValidationPresent> {

    @BindView(R.id.getCode)
    TimeCountButton getCode;
    /**
     * Null until loadPhoneNumber runs; after that it is never null, because the preference default
     * is "".
     */
    String phoneNumber = null;
    @BindView(R.id.userPhoneNum)
    TextView userPhoneNum;
    @BindView(R.id.userValidationCode)
    EditText userValidationCode;
    @BindView(R.id.modifyValidationAccount)
    TextView modifyValidationAccount;

    public void loadPhoneNumber() {
        phoneNumber = PreferenceHelper.getInstance(activity)
                .getString("user_login_phone", "");
        // Masks the middle four digits of eleven: "12345678901" becomes "123****8901". A string
        // with no run of eleven digits is shown unchanged.
        String mobile = phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        userPhoneNum.setText(mobile);
    }

    @Override
    public ModifyAccountValidationPresent createPresenter() {
        return new ModifyAccountValidationPresent();
    }

    public void showErrorMsg(String msg) {
        // Shows msg with a single visible button, because the sure button is hidden.
        showConfirmDialog(msg, "确定", "", false);
    }

    public void showConfirmDialog(String msg, String cancel, String sure, boolean isShow) {
        ConfirmBaseDialog mConfirmDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View v) {
            }

            @Override
            public void onCancelClick(View v) {
            }
        });
        mConfirmDialog.setContent(msg, getResources().getColor(R.color.black));
        mConfirmDialog.setCancelButton(cancel, getResources().getColor(R.color.theme_commit));
        mConfirmDialog.setSureButtonWithVisibility(sure, getResources().getColor(R.color.light_red), isShow);
        mConfirmDialog.show();
    }

    /**
     * Shows a success toast and then starts the button's countdown; startCountDown does the same
     * without the toast.
     */
    public void onSecurityCodeSent() {
        showToast(activity, "发送验证码成功");
        getCode.startCountdown();
    }

    public void startCountDown() {
        getCode.startCountdown();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        loadPhoneNumber();
        userValidationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Changes only the button's look once two or more characters are entered; the
                // click handler still requires exactly six.
                if (editable.length() > 1) {
                    modifyValidationAccount.setBackgroundResource(R.drawable.theme_commit_color);
                    modifyValidationAccount.setTextColor(getResources().getColor(R.color.white));
                } else {
                    modifyValidationAccount.setBackgroundResource(R.drawable.theme_default_commit_color);
                    modifyValidationAccount.setTextColor(getResources().getColor(R.color.light_black_b7));
                }
            }

        });
    }

    /**
     * Sends the code as it reads in the field when this runs, under the keys "user_phone_number"
     * and "user_code_number". Finishing here keeps this screen off the back stack.
     */
    public void onVerifyCodeSuccess() {
        ActivityRouter.newIntent(this)
                .putString("user_phone_number", phoneNumber)
                .putString("user_code_number", userValidationCode.getText().toString())
                .to(ModifyNewsAccountActivity.class).launch();
        finish();
    }

    @OnClick
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.cannclBack: //取消
                finish();
                break;
            case R.id.getCode: //获取验证码
                // An empty preference gives "", which fails this length check and shows the
                // invalid-number toast without a request.
                if (phoneNumber.length() >= 10) {
                    getPresenter().SendPhoneVerification(phoneNumber);
                } else {
                    showToast(this, "手机号码不合法，请重新输入");
                }
                break;
            case R.id.modifyValidationAccount:
                // Reads the masked label, not phoneNumber. The mask swaps four digits for four
                // asterisks, so both have the same length and the check gives the same answer.
                if (userPhoneNum.getText().toString().length() >= 10) {
                    // Only a six-character code reaches the presenter; any other length just shows
                    // a toast.
                    if (userValidationCode.getText().toString().length() == 6) {
                        getPresenter().verifySecurityCodeData(phoneNumber, userValidationCode.getText().toString());
                    } else {
                        showToast(this, "验证码有误,请重新验证");
                    }
                } else {
                    showToast(this, "手机号码不合法，请重新输入");
                }
                break;
            default:
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.modify_account_validation_activity_layout;
    }
}
