/*
 * Drives the forgot-password screen's two server calls: requesting a security code for a phone
 * number, and submitting the phone, a new password and a security code. Each method builds a JSON
 * body and posts it through the shared API service. It composes the common scheduler and API
 * transformers, binds the request to the activity's lifecycle, and turns the returned statusCode
 * into a view callback. Neither method keeps state, so the view alone decides when and in what
 * order they are called.
 */
package com.belvelor.android.us.user.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.ForgotPwdActivity;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ForgotPresent extends BasePresenter2<ForgotPwdActivity> {
    /**
     * 获取验证码
     */
    public void SendPhoneVerification(String mobilePhone) {
        try {
            OrderedJsonObject jsonObject = new OrderedJsonObject();
            jsonObject.put("mobilePhone", mobilePhone);
            // This request omits countryCode and sends strategy "3"; the matching request in
            // LoginPresent sends countryCode and "2" to the same sendSecurityCodeData endpoint.
            jsonObject.put("strategy", "3");
            Logger.log("talk", "获取验证码 json ：" + jsonObject.toString());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            XApiManagers.getxApiServices().sendSecurityCodeData(requestBody)//
                    .compose(RxSchedulers.getScheduler()) //
                    .compose(RxSchedulers.getApiTransformer()) //
                    .compose(((ForgotPwdActivity) getV()).bindLifecycle()).subscribe(new ApiSubscriber<BaseSuccessModel>() {
                @Override
                protected void onFail(NetError error) {
                    // A failure is only logged and the view gets no callback.
                    Logger.log("talk", "获取验证码失败 ：" + error.getMessage().toString());
                }

                @Override
                public void onNext(BaseSuccessModel bean) {
                    if (bean != null) {
                        Logger.log("talk", "获取验证码成功 ：" + bean.toString());
                        // Only statusCode 0 counts as success: the view first marks the code as
                        // sent, then starts its countdown. Any other code shows the server's
                        // statusMsg and starts no countdown.
                        if (bean.statusCode == 0) {
                            getV().onCodeSent();
                            getV().startCountdown();
                        } else {
                            getV().showMessage(bean.statusMsg);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions while building the body or subscribing are printed and swallowed, so the
            // view hears nothing.
            e.printStackTrace();
        }
    }

    /**
     * 验证验证码是否成功
     */
    public void updatePwdData(String mobilePhone, String password, String securityCode) {
        try {
            OrderedJsonObject jsonObject = new OrderedJsonObject();
            jsonObject.put("mobilePhone", mobilePhone);
            // logged before the password and code are added, so they stay out of the log
            Logger.log("talk", "获取验证码 json ：" + jsonObject.toString());
            // The password is never sent as typed: a fixed string is prefixed and the result is
            // hashed by CommonUtils2.hash. LoginPresent.LoginPwdUserData builds its password field
            // the same way, so both requests send the same value for a given password.
            jsonObject.put("password", CommonUtils2.hash("PASSWORD_SALT_PLACEHOLDER" + password));
            jsonObject.put("securityCode", securityCode);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            XApiManagers.getxApiServices().updatePwdData(requestBody)//
                    .compose(RxSchedulers.getScheduler()) //
                    .compose(RxSchedulers.getApiTransformer()) //
                    .compose(((ForgotPwdActivity) getV()).bindLifecycle()).subscribe(new ApiSubscriber<BaseSuccessModel>() {
                @Override
                protected void onFail(NetError error) {
                    // Failure is logged only; the view is not told.
                    Logger.log("talk", "验证验证码失败 ：" + error.getMessage());
                }

                @Override
                public void onNext(BaseSuccessModel bean) {
                    if (bean != null) {
                        Logger.log("talk", "验证验证码成功 ：" + bean.toString());
                        // 0 means the update went through, and 301 is routed to onCodeError rather
                        // than shown as text. Every other code shows statusMsg, e.g. a statusCode
                        // of 500 displays the server's message.
                        if (bean.statusCode == 0) {
                            getV().onUpdatePwdSuccess();
                        } else if (bean.statusCode == 301) {
                            getV().onCodeError();
                        } else {
                            getV().showMessage(bean.statusMsg);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
