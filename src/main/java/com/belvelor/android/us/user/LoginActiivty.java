/*
 * Runs the login screen, where the user picks an area code, enters a phone number and signs in
 * with either an SMS code or a password. Each request goes to the LoginPresent presenter, and the
 * results come back through public callbacks such as onLoginSuccess, onLoginFailed, onCodeSent,
 * onVersionChecked and showAccountBannedDialog. Screen state is held in a few flags (isPwdLogin,
 * canCommit, agreementChecked, isPwdVisible) and a failure counter, and click reads them all. A
 * successful login writes the user profile to preferences and opens MainActiivty. Before login, a
 * version check can lead to an update dialog, an OkHttp download of an APK into the cache
 * directory, and an install intent that is only sent if the APK matches this app's package name
 * and signatures.
 */
package com.belvelor.android.us.user;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belvelor.XActivity;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.PublicBrowserActivity;
import com.belvelor.android.us.im.mgr.YIMClientManager;
import com.belvelor.android.us.user.bean.AllWorldBean;
import com.belvelor.android.us.user.bean.UserBean;
import com.belvelor.android.us.user.present.LoginPresent;
import com.belvelor.android.us.utils.AccountBannedDialog;
import com.belvelor.android.us.utils.CheckVersionModel;
import com.belvelor.android.us.utils.ConfirmVersionDialog;
import com.belvelor.android.us.utils.DownloadProgressDialog;
import com.belvelor.android.ui.widget.TimeCountButton;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.baselibs.mvp.ActivityStack;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActiivty extends XActivity<LoginPresent> {
    /**
     * Worked out once, when the class loads: the app's external cache directory if the context
     * returns one, otherwise the internal cache directory. downloadApk creates it if needed and
     * writes us.apk into it.
     */
    private static final String externalCacheDir = BassApp.getAppContext().getExternalCacheDir() != null
            ? BassApp.getAppContext().getExternalCacheDir().toString()
            : BassApp.getAppContext().getCacheDir().toString();
    /**
     * isPwdLogin starts true, but initView sets it to false, so the screen always opens in
     * SMS-code mode. canCommit is set only by the phone-number watcher.
     */
    boolean isPwdLogin = true, isPwdVisible = false, canCommit = false;
    @BindView(R.id.phoneAreaCode)
    TextView phoneAreaCode;
    @BindView(R.id.phoneAreaName)
    TextView phoneAreaName;
    @BindView(R.id.userPhoneNUm)
    EditText userPhoneNUm;
    @BindView(R.id.getCode)
    TimeCountButton getCode;
    @BindView(R.id.smsCodeNum)
    EditText smsCodeNum;
    @BindView(R.id.commit)
    TextView commit;
    @BindView(R.id.twinklingRefreshLayout)
    TwinklingRefreshLayout twinklingRefreshLayout;
    @BindView(R.id.agreenmentLayout)
    LinearLayout agreenmentLayout;
    @BindView(R.id.isShowNavationBar)
    View isShowNavationBar;
    @BindView(R.id.userPwd)
    EditText userPwd;
    @BindView(R.id.VerificationCodeLogin)
    TextView VerificationCodeLogin;
    @BindView(R.id.ForgotPwd)
    TextView ForgotPwd;
    @BindView(R.id.VerificationLayout)
    RelativeLayout VerificationLayout;
    @BindView(R.id.PwdLayout)
    RelativeLayout PwdLayout;
    @BindView(R.id.isOpenPwd)
    ImageView isOpenPwd;
    /**
     * These are copied from the input fields each time commit gets past its first guards.
     * gotoRegister forwards phoneNum and smsCode, so it sends the values from the latest commit
     * attempt, or null if there has been none.
     */
    private String phoneNum, smsCode, password;
    /**
     * Read from the intent extras under the key "AllWorldBean". When it is null, the mainland
     * China default with +86 is shown.
     */
    AllWorldBean selectedWorld;
    /**
     * Raised only by onLoginFailed and never reset in this class. Once it reaches 3, every later
     * password attempt in this activity instance must pass the captcha first.
     */
    private int loginFailCount;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Makes the status bar transparent with dark icons, and keeps content clear of the system
        // bars.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.transparent).statusBarDarkFont(true, 1.0f).init();

        twinklingRefreshLayout.setPureScrollModeOn();//禁止上下拉刷属性

        // Sets the height of the spacer view isShowNavationBar to dp_48 when a navigation bar is
        // visible and to dp_5 otherwise. onResume repeats the same sizing each time the screen
        // comes back to the front.
        if (CommonUtils2.isNavigationBarVisible(activity)) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_48));
            isShowNavationBar.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_5));
            isShowNavationBar.setLayoutParams(params);
        }

        // The extras can carry a chosen area and a ban message. A non-empty message opens the ban
        // dialog with code 0. Because 0 is not 4105, this path also logs out of the IM client and
        // through the presenter.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectedWorld = (AllWorldBean) bundle.getSerializable("AllWorldBean");
            String AccountBannedMsg = bundle.getString("AccountBannedMsg");
            if (!TextUtils.isEmpty(AccountBannedMsg))
                showAccountBannedDialog(0, AccountBannedMsg);
        }

        // Each field of the chosen area replaces the default text only when it is non-empty. An
        // area with an empty code keeps whatever text the view already has.
        if (selectedWorld != null) {
            if (!TextUtils.isEmpty(selectedWorld.getCityName()))
                phoneAreaName.setText(selectedWorld.getCityName());
            if (!TextUtils.isEmpty(selectedWorld.getCode()))
                phoneAreaCode.setText(selectedWorld.getCode());
        } else {
            phoneAreaName.setText("中国大陆");
            phoneAreaCode.setText("+86");
        }

        // Forces SMS-code mode on entry, using the same view changes as the VerificationCodeLogin
        // toggle. The commit label and the agreement layout's visibility are not touched here.
        VerificationLayout.setVisibility(View.VISIBLE);
        PwdLayout.setVisibility(View.GONE);
        userPhoneNUm.setText("");
        smsCodeNum.setText("");
        VerificationCodeLogin.setText("密码登录");
        ForgotPwd.setVisibility(View.GONE);
        isPwdLogin = false;

        userPhoneNUm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Turns the commit button active once the phone field has at least 2 characters.
                // For example, "13" makes it active, and deleting back to "1" greys it out and
                // clears canCommit. The real length check (at least 9) happens in click.
                if (s.length() > 1) {
                    commit.setBackgroundResource(R.drawable.theme_commit_color);
                    commit.setTextColor(getResources().getColor(R.color.white));
                    canCommit = true;
                } else {
                    commit.setBackgroundResource(R.drawable.theme_default_commit_color);
                    commit.setTextColor(getResources().getColor(R.color.light_black_b7));
                    canCommit = false;
                }
            }
        });
        // Does nothing. The SMS code length is checked only when commit is pressed.
        smsCodeNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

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
                // Only warns and does not trim the field. The toast fires on every edit while the
                // length is 32 or more, while click accepts passwords from 6 to 32 characters.
                if (s.length() >= 32) {
                    showToast(activity, "密码不能超过32位，请重新输入");
                }
            }
        });


        //用户协议入口
        selectedAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirrors the checkbox. click consults it only while agreenmentLayout is VISIBLE.
                agreementChecked = isChecked;
            }
        });

        // Asks for a version check only when both preference flags are false, and both default to
        // false when unset. The answer arrives in onVersionChecked.
        if (!PreferenceHelper.getInstance(activity).getBoolean("is_login_app", false) && !PreferenceHelper.getInstance(activity).getBoolean("show_version_dialog", false)) {
            getPresenter().checkAppVersion();
        }
    }

    /**
     * Starts false each time the activity is created, so the agreement box must be ticked again on
     * every visit.
     */
    private boolean agreementChecked = false;
    @BindView(R.id.selectedAgreement)
    CheckBox selectedAgreement;

    private File apkFile;
    private String apkPath;

    //检测到新版本，弹出提示框方法
    private void showUpdateDialog(final String url, String re_version, String describe, int forceUpdate) {


        // Shows the update prompt only if the running app is older than re_version.
        // onVersionChecked has already made the same check before calling this. Nothing is shown
        // when the app is current.
        if (CommonUtils2.isAppVersionBelow(re_version)) {
            // Only a click on sureView starts the download. Any other button that reaches this
            // listener is ignored here.
            ConfirmVersionDialog confirmVersionDialog = new ConfirmVersionDialog(activity, new ConfirmVersionDialog.ConfirmVersionListener() {
                @Override
                public void onButtonClick(View v) {
                    int viewId = v.getId();
                    if (viewId == R.id.sureView) {
                        downloadApk(url);
                    }
                }
            });

            // A forceUpdate value of 1 removes the cancel button and its divider. Any other value
            // keeps them.
            if (forceUpdate == 1) {
                confirmVersionDialog.hideCancelAndDivider();
            }

            if (describe != null) {
                confirmVersionDialog.setDesc(describe);
            }

            confirmVersionDialog.show();

        }

    }

    /**
     * Sends the downloaded APK to the system installer, but only after the signature check passes.
     * On Android N and above it uses a FileProvider content URI with the authority
     * "<package>.fileProvider", which must match a provider declared for this app, and grants read
     * access to the receiving app. Older versions use a plain file URI.
     */
    public void installApk(final String path) {
        Logger.log("talk", "安装路径==" + path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        Logger.log("talk", "安装路径==" + file.getAbsolutePath());
        if (!isSignedAsThisApp(file)) {
            ToastUtils.show(activity, "版本更新失败");
            return;
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = activity.getPackageName() + ".fileProvider";
            Logger.log("talk", "安装路径==authority :" + authority);

            uri = FileProvider.getUriForFile(activity, authority, file);

            // 给目标应用一个临时的授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Logger.log("talk", "安装路径==Uri :" + uri.getPath());
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Returns true only if all of these hold: the archive parses, it carries at least one
     * signature, its package name equals this app's, and the installed app's signature array
     * equals the archive's element by element in the same order. A NameNotFoundException gives
     * false.
     */
    private boolean isSignedAsThisApp(File file) {
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !activity.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 保存登录信息
     */
    public void onLoginSuccess(UserBean.UserItemBean userBean) {
        // Setting is_login_app to true also stops initView from asking for a version check on
        // later visits.
        hideLoading();
        PreferenceHelper.getInstance(activity).putBoolean("is_login_app", true);//是否登陆
        PreferenceHelper.getInstance(activity).putBoolean("is_kick_off", false); //是否被踢
        PreferenceHelper.getInstance(activity).putString("user_login_uid", userBean.uid);//用户uid
        CacheKeys.forUser(userBean.uid);
        PreferenceHelper.getInstance(activity).putString("user_login_token", userBean.token);//token
        PreferenceHelper.getInstance(activity).putString("im_login_token", userBean.imToken);//im_token
        PreferenceHelper.getInstance(activity).putString(CacheKeys.rcImToken, userBean.rcloudToken);//rc im_token
        PreferenceHelper.getInstance(activity).putString("user_login_account", userBean.accountCode);
        PreferenceHelper.getInstance(activity).putString("user_login_nickname", userBean.username); //昵称
        PreferenceHelper.getInstance(activity).putString("user_login_avatar", userBean.profilePhoto);//头像
        PreferenceHelper.getInstance(activity).putString("user_login_phone", userBean.mobilePhone);//手机号
        PreferenceHelper.getInstance(activity).putString("user_login_sex", userBean.gender);//性别
        PreferenceHelper.getInstance(activity).putString("user_login_qrcode", userBean.qrCode); //二维码code
        PreferenceHelper.getInstance(activity).putString("user_country_code", userBean.countryCode);//区域-国码
        PreferenceHelper.getInstance(activity).putString("user_login_region", userBean.region);//区域-地区码
        PreferenceHelper.getInstance(activity).putString("user_login_validate", userBean.validate);//校验码
        PreferenceHelper.getInstance(activity).putInt("user_login_wallet_status", userBean.walletStatus);//钱包状态
        PreferenceHelper.getInstance(activity).putLong("appcode_update_time", userBean.appcodeUpdateTime);//个人二维码更新时间

        //vip信息
        if (userBean.userVIPInfoBean != null) {
            // The VIP keys are written only when VIP info is present. Otherwise any values already
            // stored under these keys are left as they are.
            PreferenceHelper.getInstance(activity).putInt("open_user_vip_level", userBean.userVIPInfoBean.level);
            PreferenceHelper.getInstance(activity).putString("open_user_vip_expireTime", userBean.userVIPInfoBean.expireTime);//到期时间
        }
        PreferenceHelper.getInstance(activity).putObject("user_login_friends_pattern", userBean.friendsPatternBean);//朋友圈 分组样式

        // Reset to false on every successful login.
        PreferenceHelper.getInstance(activity).putBoolean("user_register_jpush", false);//是否注册

        // Opens the main screen with mode "start", then finishes this activity so Back does not
        // return to login.
        ActivityRouter.from(this)
                .putString("mode", "start")
                .to(MainActiivty.class)
                .launch();
        finish();
    }


    @Override
    public LoginPresent createPresenter() {
        return new LoginPresent();
    }

    /**
     * 帐号封禁弹框
     */
    public void showAccountBannedDialog(int code, String msg) {
        // msg must be a JSON object with "reason" and "continueTime", and it may also have
        // "relieveTime". If parsing fails, the error is only printed and no dialog appears, but
        // the logout and the preference writes above it have already happened. For example,
        // {"reason":"spam","continueTime":"永久"} shows a permanent ban with no countdown line.
        try {
            Logger.log("talk", "账号封禁弹窗 showAccountBannedDialog " + msg);
            if (code != 4105) {//4105 时不登出
                YIMClientManager.rcIMLogout();

                //登出
                getPresenter().loginOut();
            }

            Logger.log("talk", "账号封禁弹窗 (!SharedPref.getInstance(context).getBoolean(\"is_show_Banned_dialog\", false)) " + (!PreferenceHelper.getInstance(activity).getBoolean("is_show_Banned_dialog", false)));

            // Written for every code, so even code 4105 clears is_login_app and marks the account
            // as banned.
            PreferenceHelper.getInstance(activity).putBoolean("is_login_app", false);
            PreferenceHelper.getInstance(activity).putBoolean("user_account_banned", true);
            JSONObject json = new JSONObject(msg);

            AccountBannedDialog accountBannedDialog = new AccountBannedDialog(activity, new AccountBannedDialog.BannedDialogListener() {
                @Override
                public void onButtonClick(View v) {
                    // Every button clears is_show_Banned_dialog. Only toFeedBack opens the
                    // feedback screen.
                    PreferenceHelper.getInstance(activity).putBoolean("is_show_Banned_dialog", false);//是否收到封禁信息
                    if (R.id.toFeedBack == v.getId()) {//意见反馈
                        gotoFeedback();
                    }
                }
            });
            accountBannedDialog.setContentText("封禁原因：" + json.getString("reason"));//reason

            String continueTime = json.getString("continueTime");
            // A permanent ban never shows the countdown line, even if relieveTime is present.
            if (continueTime.equals("永久")) {
                accountBannedDialog.setContentData("封禁时长：" + "永久");//封禁时长
            } else {
                accountBannedDialog.setContentData("封禁时长：" + continueTime);//封禁时长
                // relieveTime is read as a long and turned into text by
                // CommonUtils2.formatDuration.
                if (json.has("relieveTime"))//带解封  才有解封时间
                    accountBannedDialog.setContentDownData("距离解封：" + CommonUtils2.formatDuration(json.getLong("relieveTime")));
            }

            if (!accountBannedDialog.isShowing())
                accountBannedDialog.show();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出Toast
     */
    public void showMessage(String message) {
        showToast(this, message);
    }

    /**
     * ButterKnife routes clicks on these seven views here, and each one is told apart by its view
     * id.
     */
    @OnClick({R.id.phoneAreaName, R.id.commit, R.id.getCode, R.id.userAgreenment, R.id.VerificationCodeLogin, R.id.ForgotPwd, R.id.isOpenPwd})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.phoneAreaName://区号
                Bundle bundle = new Bundle();
                // senderID 1 is passed to the area picker. This class does not read any result
                // back from it.
                bundle.putInt("senderID", 1);//选择国家和区域
                openActivity(SelectedWorldActivity.class, bundle);
                break;
            case R.id.commit://点击登陆
                // There are two guards before any check: canCommit from the phone watcher, then
                // the debounce in XActivity.isNotFastClick.
                if (!canCommit)
                    return;
                if (!XActivity.isNotFastClick())
                    return;

                phoneNum = userPhoneNUm.getText().toString();//输入的手机号
                smsCode = smsCodeNum.getText().toString();//验证码
                password = userPwd.getText().toString();

                // Phone numbers shorter than 9 characters are rejected. For example, "12345678" is
                // rejected and "123456789" passes.
                if (phoneNum.length() < 9) {
                    showToast(activity, "手机号码不合法，请重新输入");
                    return;
                }
                // The phone number is saved before the agreement and password checks, so it is
                // stored even when no request ends up being sent.
                PreferenceHelper.getInstance(activity).putString("user_login_phone", userPhoneNUm.getText().toString());//手机号

                // Drops the plus sign, so "+86" becomes "86".
                String areaCode = phoneAreaCode.getText().toString().replace("+", "");

                // The agreement is required only while its layout is visible. Password mode sets
                // it INVISIBLE, so the check is skipped there.
                if (agreenmentLayout.getVisibility() == View.VISIBLE && !agreementChecked) {
                    showToast(LoginActiivty.this, "请勾选用户协议");
                } else {
                    if (isPwdLogin) {
                        // Accepts 6 to 32 characters. For example, "12345" is rejected and
                        // "123456" is sent.
                        if (password.length() <= 5 || password.length() > 32) {
                            showToast(activity, "密码不合法，请输入6~32位密码");
                            return;
                        }

                        // From the third failed password login on, each attempt must first pass
                        // the captcha. onLoginFailed raises the count.
                        if (loginFailCount >= 3) {
                            // The request is sent only from the captcha's onSuccess. phoneNum and
                            // password are fields, so the callback reads whatever they hold when
                            // it runs.
                            new CaptchaDialog(activity, new CaptchaDialog.CaptchaCallback() {
                                @Override
                                public void onSuccess() {
                                    showLoading(0, "请稍后...");
                                    getPresenter().LoginPwdUserData(phoneNum, password, areaCode);
                                }
                            }).show();
                        } else {
                            showLoading(0, "请稍后...");
                            getPresenter().LoginPwdUserData(phoneNum, password, areaCode);
                        }
                    } else {
                        // The SMS code must be exactly 6 characters. The field's content is not
                        // otherwise checked here.
                        if (smsCode.length() != 6) {
                            showToast(activity, "验证码有误,请重新验证");
                            return;
                        }
                        showLoading(0, "请稍后...");
                        getPresenter().LoginVifCodeUserData(phoneNum, smsCode, areaCode);
                    }
                }
                break;
            case R.id.getCode://获取验证码点击
                // Requesting a code needs at least 10 characters, while commit needs only 9. So a
                // 9-character number passes commit but cannot request a code.
                if (userPhoneNUm.getText().toString().length() < 10) {
                    showToast(this, "手机号码不合法，请重新输入");
                    return;
                }
                String countryCode = phoneAreaCode.getText().toString().replace("+", "");
                // The country code without "+" is stored as soon as the request is made, whatever
                // the outcome. The button countdown is not started here; startCountdown does that
                // when it is called.
                getPresenter().SendPhoneVerification(userPhoneNUm.getText().toString(), countryCode);
                PreferenceHelper.getInstance(activity).putString("user_country_code", countryCode);//区号
                break;
            case R.id.userAgreenment://用户协议
                if (XActivity.isNotFastClick())
                    openActivity(PublicBrowserActivity.class, null);
                break;
            // Switches between the two modes. Each switch clears the phone field and the field of
            // the mode being entered. Clearing the phone field triggers its watcher, so canCommit
            // drops to false and the button greys out.
            case R.id.VerificationCodeLogin:
                if (isPwdLogin) {
                    VerificationLayout.setVisibility(View.VISIBLE);
                    PwdLayout.setVisibility(View.GONE);
                    ForgotPwd.setVisibility(View.GONE);
                    userPhoneNUm.setText("");
                    smsCodeNum.setText("");
                    VerificationCodeLogin.setText("密码登录");
                    isPwdLogin = false;
                    commit.setText("注册/登录");
                    agreenmentLayout.setVisibility(View.VISIBLE);
                } else {
                    VerificationLayout.setVisibility(View.GONE);
                    PwdLayout.setVisibility(View.VISIBLE);
                    ForgotPwd.setVisibility(View.VISIBLE);
                    userPhoneNUm.setText("");
                    userPwd.setText("");
                    VerificationCodeLogin.setText("验证码登录");
                    isPwdLogin = true;
                    commit.setText("登录");
                    agreenmentLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.isOpenPwd:
                // The input type, the transformation method and the eye icon are changed together
                // so they stay in step. isPwdVisible records which state is showing.
                if (isPwdVisible) {
                    userPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    userPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isPwdVisible = false;
                    isOpenPwd.setImageResource(R.mipmap.close_pwd);
                } else {
                    userPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    userPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isPwdVisible = true;
                    isOpenPwd.setImageResource(R.mipmap.open_pwd);
                }
                break;
            case R.id.ForgotPwd:
                openActivity(ForgotPwdActivity.class, null);
                break;
        }

    }

    /**
     * 密码登录失败
     */
    public void onLoginFailed() {
        // Each call adds one. click starts asking for the captcha when the count reaches 3.
        loginFailCount++;
    }

    /**
     * 获取验证码成功
     */
    public void onCodeSent() {
        showToast(activity, "发送验证码成功");
    }

    /**
     * 请求版本号接口成功
     */
    public void onVersionChecked(CheckVersionModel.AppVersionModel versionBean) {
        // A null model is ignored, so none of the preferences below are written.
        if (versionBean == null)
            return;

        //设置动态隐藏功能
        if (!versionBean.switchModels.isEmpty()) {
            // Stores the switch list for other screens to read. An empty list stores null rather
            // than an empty list.
            PreferenceHelper.getInstance(activity).putObject("show_hide_explore", (Serializable) versionBean.switchModels);
        } else {
            PreferenceHelper.getInstance(activity).putObject("show_hide_explore", null);
        }

        //判断是否需要更新版本
        if (CommonUtils2.isAppVersionBelow(versionBean.version)) {
            showUpdateDialog(versionBean.urlChannel, versionBean.version, versionBean.describe, versionBean.forceUpdate);
        }

        // The whole model is stored after the update decision, whether or not a dialog was shown.
        PreferenceHelper.getInstance(activity).putObject("app_version_updata", versionBean);
    }

    //更新APP
    public void downloadApk(String url) {
        // Always writes to the same fixed name, us.apk, in the cache directory, replacing any
        // earlier download. The progress dialog's button installs from apkPath, which is set
        // before the dialog is shown.
        File cacheDir = new File(externalCacheDir);
        if (!cacheDir.exists() || (!cacheDir.isDirectory())) {
            cacheDir.mkdirs();
        }
        apkFile = new File(externalCacheDir + "/us.apk");
        apkPath = apkFile.getAbsolutePath();

        Logger.log("talk", "开始下载文件 url:" + url);
        Logger.log("talk", "开始下载文件 apkUrl:" + apkPath);

        final DownloadProgressDialog progressDialog = new DownloadProgressDialog(activity, new ConfirmVersionDialog.ConfirmVersionListener() {
            @Override
            public void onButtonClick(View v) {
                installApk(apkPath);
            }
        });
        progressDialog.show();

        // The thread only builds the client and enqueues the call. OkHttp runs the callbacks on
        // its own worker thread, so the UI updates below go through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().url(url).build();
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Logger.log("talk", "开始下载文件 onFailure:" + e.toString());
                        ToastUtils.show(activity, "版本更新失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Logger.log("talk", "开始下载文件 进度 :" + response.body().toString());
                        InputStream is = null;
                        // Copies the body in 2048-byte chunks. Progress is sum / total * 100, so
                        // with total 1,000,000 and sum 250,000 it reports 25.
                        byte[] buf = new byte[2048];
                        int len;
                        FileOutputStream fos = null;
                        try {
                            is = response.body().byteStream();
                            //文件的总大小
                            long total = response.body().contentLength();
                            Logger.log("talk", "开始下载文件 total :" + total);
                            fos = new FileOutputStream(apkFile);
                            long sum = 0;
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                sum += len;
                                //计算当前进度
                                final int progress = (int) (sum * 1.0f / total * 100);
                                Logger.log("talk", "开始下载文件 进度 :" + progress);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.updateProgress(progress);
                                    }
                                });
                            }
                            fos.flush();
                        } catch (Exception e) {
                            Logger.log("talk", "开始下载文件 Exception :" + e.toString());
                        } finally {
                            try {
                                if (is != null)
                                    is.close();
                            } catch (IOException e) {
                            }
                            try {
                                if (fos != null)
                                    fos.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                });
            }
        }).start();
    }

    //前往注册
    public void gotoRegister() {
        // Opens the profile-editing screen with the phone number and SMS code from the latest
        // commit attempt.
        ActivityRouter.from(this)
                .to(EditUserActivity.class)
                .putString("registered_to_phone_num", phoneNum)//手机号
                .putString("registered_to_code_num", smsCode)//验证码
                .launch();
    }

    //意见反馈 处理帐号封禁
    public void gotoFeedback() {
        // Launches from the activity that ActivityStack reports as current, rather than from this
        // one.
        ActivityRouter.from(ActivityStack.getInstance().currentActivity())
                .to(UserHelpToFeedBackActivity.class)
                .putString("users_block_appeals", "封禁")//申述
                .launch();
    }


    public void startCountdown() {
        // Starts the countdown on the get-code button. Nothing in this class calls it.
        getCode.startCountdown();
    }


    @Override
    public int getLayoutId() {
        return R.layout.login_activity_layout;
    }

    @Override
    protected void onResume() {
        // Repeats initView's spacer sizing each time the screen returns to the front, so the
        // spacer follows the navigation bar's current visibility.
        super.onResume();
        //判断虚拟导航显示的状况（虚拟导航高度）
        if (CommonUtils2.isNavigationBarVisible(activity)) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_48));
            isShowNavationBar.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_5));
            isShowNavationBar.setLayoutParams(params);
        }
    }
}
