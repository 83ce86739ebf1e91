/*
 * Password reset screen: the user enters a phone number, asks for an SMS code through the
 * presenter, then enters the code and a new password and submits. onClick validates input before
 * each presenter call, and the presenter reports back through showMessage, onCodeSent,
 * onUpdatePwdSuccess, onCodeError and startCountdown. The phone field's text watcher alone decides
 * whether the commit button is active.
 */
package com.belvelor.android.us.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.us.user.present.ForgotPresent;
import com.belvelor.android.ui.widget.TimeCountButton;

public class ForgotPwdActivity extends XActivity<ForgotPresent> {

    @BindView(R.id.getCode)
    TimeCountButton getCode;

    @BindView(R.id.iphoneNum)
    EditText iphoneNum;

    @BindView(R.id.smsCodeNum)
    EditText smsCodeNum;

    @BindView(R.id.userPwd)
    EditText userPwd;

    @BindView(R.id.isOpenPwd)
    ImageView isOpenPwd;

    @BindView(R.id.commit)
    TextView commit;

    /**
     * Toggled by the eye icon; it tracks whether the password is currently shown in plain text.
     */
    boolean pwdVisible = false;

    @Override
    public ForgotPresent createPresenter() {
        return new ForgotPresent();
    }

    public void showMessage(String errorMessage) {
        showToast(this, errorMessage);
    }

    /**
     * On success the login screen opens and this screen closes.
     */
    public void onUpdatePwdSuccess() {
        openActivity(LoginActiivty.class, null);
        showToast(activity, "修改成功");
        finish();
    }
    public void onCodeSent(){
        showToast(activity, "发送验证码成功");
    }
    /**
     * A code error also sends the user to login and closes this screen.
     */
    public void onCodeError(){
        openActivity(LoginActiivty.class, null);
        finish();
    }
    @Override
    public int getLayoutId() {
        return R.layout.forgo_pwd_activity_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        iphoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // More than one character turns the button active; for example, "1" keeps it
                // inactive and "13" activates it. The stricter length rules are applied only when
                // commit is tapped.
                if (s.length() > 1) {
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

            }
        });
        userPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing past 32 characters shows a warning on each edit but does not trim the
                // text; the check on commit rejects it.
                if (s.length() > 32) {
                    showToast(activity, "密码不能超过32位，请重新输入");
                }
            }
        });

    }
    public void startCountdown(){
        getCode.startCountdown();
    }
    /**
     * Set only by the phone field's watcher; while it is false, commit taps are ignored.
     */
    boolean commitEnabled = false;
    @OnClick({R.id.getCode, R.id.isOpenPwd, R.id.cannclBack, R.id.commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getCode://发送验证码

                // Requesting a code needs at least 10 characters; for example, a 9-character entry
                // shows the error and sends nothing.
                if (iphoneNum.getText().toString().length() < 10) {
                    showToast(this, "手机号码不合法，请重新输入");
                } else {
                    //请求服务开始发送验证码
                    getPresenter().SendPhoneVerification(iphoneNum.getText().toString());
                }
                break;
            case R.id.isOpenPwd:
                // The input type and the transformation method are switched together, and the icon
                // is updated to show the current mode.
                if (pwdVisible) {
                    userPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    userPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdVisible = false;
                    isOpenPwd.setImageResource(R.mipmap.close_pwd);
                } else {
                    userPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    userPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdVisible = true;
                    isOpenPwd.setImageResource(R.mipmap.open_pwd);
                }
                break;
            case R.id.cannclBack:
                finish();
                break;
            case R.id.commit://提交数据
                if (commitEnabled) {
                    //1.验证数据
                    if(iphoneNum.getText().toString().length()<9){//手机号码位数不合法
                        showToast(activity,"手机号码不合法，请重新输入");
                        return;
                    }
                    if(smsCodeNum.getText().toString().length()!=6){//手机验证码不合法
                        showToast(activity,"验证码有误,请重新验证");
                        return;
                    }
                    if(userPwd.getText().toString().length()<=5||userPwd.getText().toString().length()>32){
                        showToast(activity,"密码不合法，请输入6~32位密码");
                        return;
                    }
                    // The presenter takes the phone, then the password, then the code.
                    getPresenter().updatePwdData(iphoneNum.getText().toString(),userPwd.getText().toString(),smsCodeNum.getText().toString());
                }
                break;
        }
    }
}
