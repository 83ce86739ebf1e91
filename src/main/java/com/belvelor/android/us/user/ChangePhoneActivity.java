/*
 * Screen for binding the account to a new phone number. The current number arrives as the
 * "phonenum" extra; the user then picks an area code, requests an SMS code and submits. Every
 * click goes through click(), which validates locally and hands the request to ChangePhonePresent,
 * and the public methods onCodeSent, startCountdown, showMessageDialog and onPhoneChanged update
 * the screen with results. The area choice makes a round trip through PreferenceHelper:
 * SelectedWorldActivity is opened, and onResume reads and consumes the stored "AllWorldBean". Two
 * text watchers keep commitEnabled and the commit button's look in step with both inputs.
 */
package com.belvelor.android.us.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.us.user.bean.AllWorldBean;
import com.belvelor.android.us.user.present.ChangePhonePresent;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.ui.widget.TimeCountButton;
import com.belvelor.core.PreferenceHelper;

public class ChangePhoneActivity extends XActivity<ChangePhonePresent> {

    @BindView(R.id.VerificationLayout)
    RelativeLayout VerificationLayout;
    @BindView(R.id.userPhoneNUm)
    EditText userPhoneNUm;
    @BindView(R.id.smsCodeNum)
    EditText smsCodeNum;
    @BindView(R.id.commit)
    TextView commit;
    @BindView(R.id.getCode)
    TimeCountButton getCode;
    @BindView(R.id.phoneAreaName)
    TextView phoneAreaName;
    @BindView(R.id.phoneAreaCode)
    TextView phoneAreaCode;
    @BindView(R.id.cur_phone)
    TextView curPhoneText;
    /**
     * Copy of the code field taken at submit time; only the six-character check reads it.
     */
    private String smsCode;
    /**
     * Area chosen in SelectedWorldActivity and read back in onResume; while null, the
     * mainland-China default with +86 is shown.
     */
    private AllWorldBean selectedArea;
    /**
     * Holds the currently bound number from the extras until a submit overwrites it with the typed
     * number, so onPhoneChanged stores whatever was last submitted.
     */
    private String phoneNum;
    /**
     * True only while both inputs are non-empty; click() ignores commit taps while it is false.
     */
    boolean commitEnabled = false;

    /**
     * Saves phoneNum under "user_login_phone" and closes the screen. After a submit, phoneNum
     * holds the new typed number, not the original one.
     */
    public void onPhoneChanged() {
    PreferenceHelper.getInstance(activity).putString("user_login_phone", phoneNum);
    showToast(activity, "修改成功");
    finish();
  }

    @Override
    public ChangePhonePresent createPresenter() {
        return new ChangePhonePresent();
    }

    /**
     * Message-only dialog: the sure button gets an empty label and stays hidden, which leaves a
     * single dismiss button.
     */
    public void showMessageDialog(String str) {
    showDialog(str, "确定", "", false);
  }

    /**
     * setBtn decides whether the sure button is visible. Both listener callbacks are empty, so the
     * dialog only informs and takes no action on either button.
     */
    public  void showDialog(String str, String cancel, String set, boolean setBtn) {
        ConfirmBaseDialog dialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View v) {
            }

            @Override
            public void onCancelClick(View v) {
            }
        });
        dialog.setContent(str, getResources().getColor(R.color.black));
        dialog.setCancelButton(cancel,getResources().getColor(R.color.theme_commit));
        dialog.setSureButtonWithVisibility(set, getResources().getColor(R.color.light_red), setBtn);
        dialog.show();
    }

    public void onCodeSent() {
        showToast(activity, "发送验证码成功");
    }

    public void startCountdown() {
        getCode.startCountdown();
    }

    @Override
    public void initView(Bundle view) {
        // If the extras are absent, phoneNum stays null and the current-number label is left
        // empty.
        Bundle intent = getIntent().getExtras();
        if (null != intent) {
            phoneNum = intent.getString("phonenum");
        }
        // selectedArea is assigned only in onResume, so while it is still null the mainland-China
        // default with +86 is shown.
        if(selectedArea!=null){
            if (selectedArea != null && !TextUtils.isEmpty(selectedArea.getCityName())) {
                phoneAreaName.setText(selectedArea.getCityName().toString());
            }
            if (selectedArea != null && !TextUtils.isEmpty(selectedArea.getCode())) {
                phoneAreaCode.setText(selectedArea.getCode().toString());
            }
        }else{
            phoneAreaName.setText("中国大陆");
            phoneAreaCode.setText("+86");
        }
        // The inputs are cleared before the watchers are attached, so this reset does not fire
        // them and commitEnabled keeps its initial false.
        userPhoneNUm.setText("");
        smsCodeNum.setText("");
        curPhoneText.setText(phoneNum);
        EditTextListener();
    }

    // The commit button is enabled only while both the phone number and the code are filled in
    private void EditTextListener() {
        // Each watcher checks both fields, not just its own, so the state is right whichever field
        // changed. For example, phone "138" with an empty code stays disabled, and typing one code
        // digit enables it.
        userPhoneNUm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 1 && smsCodeNum.getText().toString().length()>= 1) {
                    commit.setBackgroundResource(R.drawable.theme_commit_color);
                    commit.setTextColor(getResources().getColor(R.color.white));
                    commitEnabled = true;
                } else {
                    commit.setBackgroundResource(R.drawable.theme_default_commit_color);
                    commit.setTextColor(getResources().getColor(R.color.light_black_b7));
                    commitEnabled = false;
                }
            }
        });

        smsCodeNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 1 && userPhoneNUm.getText().toString().length()>= 1) {
                    commit.setBackgroundResource(R.drawable.theme_commit_color);
                    commit.setTextColor(getResources().getColor(R.color.white));
                    commitEnabled = true;
                } else {
                    commit.setBackgroundResource(R.drawable.theme_default_commit_color);
                    commit.setTextColor(getResources().getColor(R.color.light_black_b7));
                    commitEnabled = false;
                }
            }
        });

    }

    @OnClick({R.id.cancel,R.id.commit,R.id.getCode,R.id.phoneAreaName})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.commit:
                // commitEnabled blocks submits with an empty field, and isNotFastClick drops rapid
                // repeat submits.
                if(!commitEnabled) return;
                if(!XActivity.isNotFastClick()) return;
                phoneNum = userPhoneNUm.getText().toString();
                smsCode = smsCodeNum.getText().toString();
                // The code must be exactly six characters. For example, "12345" or "1234567" shows
                // an error dialog and the presenter is not called.
                if (smsCode.length() != 6) {
                    showDialog("验证码有误,请重新验证", "确定", "", false);
                    return;
                }
                // Submitting the number that is already bound is refused locally.
                if (phoneNum.equals(curPhoneText.getText().toString())) {
                    showDialog("该手机号与当前已绑定手机号一致!", "确定", "", false);
                    return;
                }
                // The presenter gets the area code without its plus sign: "+86" becomes "86".
                String imgcode = phoneAreaCode.getText().toString().replace("+", "");
                showLoading(0, "请稍后...");
                getPresenter().verifySecurityCodeData(phoneNum, smsCode,imgcode);
                break;
            case R.id.getCode:
                // Same same-number check as on submit, run before any SMS request. Unlike submit,
                // no empty-field or fast-click guard applies here.
                if (userPhoneNUm.getText().toString().equals(curPhoneText.getText().toString())){
                    showDialog("该手机号与当前已绑定手机号一致!", "知道了", "", false);
                    return;
                }
                String phonecode = phoneAreaCode.getText().toString().replace("+","");
                getPresenter().SendPhoneVerification(userPhoneNUm.getText().toString(),phonecode);
                // The stripped area code is saved under "user_country_code" when the code is sent,
                // so it matches the area in effect for that request.
                PreferenceHelper.getInstance(activity).putString("user_country_code", phonecode);
                break;
            case R.id.phoneAreaName:
                Bundle bundle = new Bundle();
                // SelectedWorldActivity receives senderID 2; onResume reads the chosen area back
                // from PreferenceHelper rather than from an activity result.
                bundle.putInt("senderID", 2);
                openActivity(SelectedWorldActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the area stored under "AllWorldBean" on every resume, including on return from the
        // area picker.
        selectedArea = (AllWorldBean) PreferenceHelper.getInstance(activity).getObject("AllWorldBean");
        if(selectedArea!=null) {
            if (selectedArea != null && !TextUtils.isEmpty(selectedArea.getCityName())) {
                phoneAreaName.setText(selectedArea.getCityName().toString());
            }
            if (selectedArea != null && !TextUtils.isEmpty(selectedArea.getCode())) {
                phoneAreaCode.setText(selectedArea.getCode().toString());
            }
            // Storing null consumes the choice, so later resumes keep the displayed area instead
            // of applying it again.
            PreferenceHelper.getInstance(activity).putObject("AllWorldBean", null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.change_phone_activity_layout;
    }
}
