/*
 * Backs the login activity: password login, security-code login, sending that code, a version
 * check and logout. The three account calls first check connectivity and, when offline, show a
 * fixed message without sending anything. Otherwise they post a JSON body with the phone and
 * country code, where the two logins also add device and channel. They map the response statusCode
 * to view callbacks and hide the loading indicator on both success and failure. checkAppVersion
 * uses the same Rx chain but writes the show_hide_explore preference when no version data arrives.
 * loginOut skips Rx and posts on its own thread with the stored token and uid.
 */
package com.belvelor.android.us.user.present;

import com.google.gson.Gson;
import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.LoginActiivty;
import com.belvelor.android.us.user.bean.UserBean;
import com.belvelor.android.us.utils.BaseRefreshTokenModel;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.CheckVersionModel;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.net.http.HttpClient;
import com.belvelor.net.http.HttpRequestImpl;
import com.belvelor.net.http.HttpResult;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginPresent extends BasePresenter2<LoginActiivty> {




    /**
     * 密码登录
     *
     * @param mobilePhone 手机号
     * @param password    密码
     * @param countryCode 代码
     */
    public void LoginPwdUserData(String mobilePhone, String password, String countryCode) {
        // Connectivity is checked with the activity as context before the body is built; when
        // offline, no request is made.
        if (CommonUtils2.isNetworkConnected(getV())) {
            try {
                OrderedJsonObject jsonObject = new OrderedJsonObject();
                jsonObject.put("mobilePhone", mobilePhone);
                jsonObject.put("countryCode", countryCode);
                // The device value is brand and model joined by a comma, e.g. brand B and model M
                // give "B,M".
                jsonObject.put("device", CommonUtils2.getDeviceBrand() + "," + CommonUtils2.getDeviceModel());
                jsonObject.put("channel", CommonUtils2.getChannelName(getV()));
                // logged before the password is added, so it stays out of the log
                Logger.log("talk", "密码登录 json ：" + jsonObject.toString());
                // The password is prefixed with a fixed string and hashed, as in
                // ForgotPresent.updatePwdData, so a password set there is sent in the same form
                // here.
                jsonObject.put("password", CommonUtils2.hash("PASSWORD_SALT_PLACEHOLDER" + password));
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                XApiManagers.getxApiServices().LoginPwdUserData(requestBody)//
                        .compose(RxSchedulers.getScheduler()) //
                        .compose(RxSchedulers.getApiTransformer()) //
                        .compose(getV().bindLifecycle()).subscribe(new ApiSubscriber<UserBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        // hideLoading runs first in both callbacks, so the indicator ends whether
                        // the call fails or returns a status.
                        getV().hideLoading();
                        Logger.log("talk", "密码登录失败 ：" + error.getMessage().toString());

                    }

                    @Override
                    public void onNext(UserBean bean) {
                        getV().hideLoading();
                        if (bean != null) {
                            // 0 passes userItemBean to onLoginSuccess, and 4105 opens the
                            // banned-account dialog with the server's message. 4108 calls
                            // onLoginFailed and then also shows statusMsg, and any other code only
                            // shows statusMsg. The log line below runs for every non-null reply,
                            // not only for success.
                            if (bean.statusCode == 0) {
                                getV().onLoginSuccess(bean.userItemBean);

                            }else if(bean.statusCode == 4105){
                                getV().showAccountBannedDialog(4105,bean.statusMsg);
                            }else if(bean.statusCode == 4108){
                                getV().onLoginFailed();
                                getV().showMessage(bean.statusMsg);
                            } else {
                                getV().showMessage(bean.statusMsg);
                            }
                            Logger.log("talk", "密码登录成功 ：" + bean.toString());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The offline text is fixed in code, not taken from the server.
            getV().showMessage("当前网络不可用,请检查你的网络设置");
        }

    }


    /**
     * 验证码登陆
     *
     * @param mobilePhone  手机号
     * @param code         验证码
     * @param countryCode 代码
     */
    public void LoginVifCodeUserData(String mobilePhone, String code, String countryCode) {
        if (CommonUtils2.isNetworkConnected(getV())) {
            try {
                OrderedJsonObject jsonObject = new OrderedJsonObject();
                jsonObject.put("mobilePhone", mobilePhone);
                jsonObject.put("countryCode", countryCode);
                jsonObject.put("device", CommonUtils2.getDeviceBrand() + "," + CommonUtils2.getDeviceModel());
                jsonObject.put("channel", CommonUtils2.getChannelName(getV()));
                // logged before the code is added, so it stays out of the log
                Logger.log("talk", "验证码登录 json ：" + jsonObject.toString());
                // The security code is sent as typed, with no hashing, unlike the password login.
                jsonObject.put("securityCode", code);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                XApiManagers.getxApiServices().LoginVifCodeUserData(requestBody)//
                        .compose(RxSchedulers.getScheduler()) //
                        .compose(RxSchedulers.getApiTransformer()) //
                        .compose(getV().bindLifecycle()).subscribe(new ApiSubscriber<UserBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().hideLoading();
                        Logger.log("talk", "验证码登录失败 ：" + error.getMessage().toString());
                    }

                    @Override
                    public void onNext(UserBean bean) {
                        getV().hideLoading();
                        // A null reply only hides the loading indicator.
                        if (bean != null) {
                            Logger.log("talk", "验证码登录成功 ：" + bean.toString());
                            // Code login also handles 5003, which opens registration. Unlike
                            // password login, 4108 here calls onLoginFailed without showing
                            // statusMsg.
                            if (bean.statusCode == 0) {
                                getV().onLoginSuccess(bean.userItemBean);
                            }else if (bean.statusCode == 5003){
                                getV().gotoRegister();
                            }else if(bean.statusCode == 4105){
                                getV().showAccountBannedDialog(4105,bean.statusMsg);
                            }else if(bean.statusCode == 4108){
                                getV().onLoginFailed();
                            } else {
                                getV().showMessage(bean.statusMsg);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getV().showMessage("当前网络不可用,请检查你的网络设置");
        }
    }


    /**
     * 获取验证码
     */
    public void SendPhoneVerification(String mobilePhone, String countryCode) {
        if (CommonUtils2.isNetworkConnected(getV())) {
            try {
                OrderedJsonObject jsonObject = new OrderedJsonObject();
                jsonObject.put("mobilePhone", mobilePhone);
                jsonObject.put("countryCode", countryCode);
                // Besides countryCode, strategy "2" is what sets this request apart from
                // ForgotPresent's, which sends "3".
                jsonObject.put("strategy", "2");
                Logger.log("talk", "获取验证码 json ：" + jsonObject.toString());
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                XApiManagers.getxApiServices().sendSecurityCodeData(requestBody)//
                        .compose(RxSchedulers.getScheduler()) //
                        .compose(RxSchedulers.getApiTransformer()) //
                        .compose(getV().bindLifecycle()).subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().hideLoading();
                        Logger.log("talk", "获取验证码失败 ：" + error.getMessage().toString());
                    }

                    @Override
                    public void onNext(BaseSuccessModel bean) {
                        getV().hideLoading();
                        if (bean != null) {
                            Logger.log("talk", "获取验证码成功 ：" + bean.toString());
                            // 0 marks the code as sent and starts the countdown. 4105 matches
                            // neither branch, so only hideLoading runs and no message appears. Any
                            // other code shows statusMsg, e.g. statusCode 1 displays the server's
                            // text.
                            if (bean.statusCode == 0) {
                                getV().onCodeSent();
                                getV().startCountdown();
                            }else if(bean.statusCode != 4105){
                                getV().showMessage(bean.statusMsg);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getV().showMessage("当前网络不可用,请检查你的网络设置");
        }
    }


    /**
     * 版本更新
     */
    public void checkAppVersion() {
        try {
            OrderedJsonObject jsonObject = new OrderedJsonObject();
            // Channel and version come from the application context rather than the activity.
            jsonObject.put("channel", CommonUtils2.getChannelName(BassApp.getAppContext()));

            jsonObject.put("version", CommonUtils2.getAppVersionName(BassApp.getAppContext()));
            Logger.log("talk", "版本更新 json ：" + jsonObject.toString());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            XApiManagers.getxApiServices().checkAppVersion(requestBody)//
                    .compose(RxSchedulers.getScheduler()) //
                    .compose(RxSchedulers.getApiTransformer()) //
                    .compose(getV().bindLifecycle()).subscribe(new ApiSubscriber<CheckVersionModel>() {
                @Override
                protected void onFail(NetError error) {
                    Logger.log("talk", "版本更新 失败 ：" + error.getMessage().toString());
                    // Any failure writes null to show_hide_explore, the same value written when
                    // the reply has no versionModel, so readers of that key cannot tell the two
                    // cases apart.
                    PreferenceHelper.getInstance(BassApp.getAppContext()).putString("show_hide_explore",null);
                }

                @Override
                public void onNext(CheckVersionModel bean) {
                    if (bean != null) {
                        // onVersionChecked is called only with a non-null versionModel; otherwise
                        // the preference is written instead.
                        if (bean.versionModel != null){
                            getV().onVersionChecked(bean.versionModel);
                        }else {
                            PreferenceHelper.getInstance(BassApp.getAppContext()).putString("show_hide_explore",null);
                        }
                        Logger.log("talk", "版本更新 成功 ：" + bean.toString());

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登录
     */
    public void loginOut() {
        try {
            // The logout post runs on a plain new Thread outside the Rx chain. It is not bound to
            // the activity lifecycle and nothing is reported to the view. loginOut returns right
            // after starting the thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpRequestImpl request = new HttpRequestImpl("https://pre.gateway.example/v1/users/manager/personal/token/logout");
                    // The token goes in a header and the uid in the body, both read from
                    // preferences; this method reads these keys but never clears them.
                    request.addHeader("token", PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_token", null));
                    request.addBody("uid",PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid", ""));
                    HttpClient client = new HttpClient();
                    // client.post's result is cast to HttpResult, and a null result skips parsing.
                    // Exceptions thrown here leave run() uncaught, because the outer catch only
                    // covers creating and starting the thread.
                    HttpResult result = (HttpResult) client.post(request);
                    if (result != null) {
                        Gson gson = new Gson();
                        BaseRefreshTokenModel model = null;
                        try {
                            // A Gson parse error is printed and leaves model null, so only a
                            // parsed reply gets logged; the model is used for nothing else.
                            model = gson.fromJson(result.getBody(), BaseRefreshTokenModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (model!= null){
                            Logger.log("talk", "刷新 token成功：" + model.toString());
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
