/*
 * Sends and checks a phone security code for the account-change screen: each public method builds
 * an ordered JSON body, posts it through the shared API service, and reports the outcome to the
 * bound activity. Both requests pass through the same API transformer and scheduler, and each
 * subscription is tied to the activity's lifecycle. A statusCode of 0 counts as success, and any
 * other code shows the server's statusMsg. Exceptions thrown while building or subscribing are
 * caught and printed, so no request goes out and the view hears nothing.
 */
package com.belvelor.android.us.user.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.ModifyAccountValidationActivity;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.LogUtils.Logger;
import com.belvelor.core.PreferenceHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ModifyAccountValidationPresent extends BasePresenter2<ModifyAccountValidationActivity> {

  public void SendPhoneVerification(String mobilePhone) {
    try {
      // The country code comes from stored preferences and falls back to "86" when none was saved;
      // the verify request sends no country code at all.
      String countryCode =
          PreferenceHelper.getInstance(getV())
              .getString("user_country_code", "86");

      OrderedJsonObject jsonObject = new OrderedJsonObject();

      jsonObject.put("mobilePhone",mobilePhone);
      jsonObject.put("countryCode",countryCode);
      jsonObject.put("strategy", "4");

      Logger.info("talk", "获取验证码 json ：" + jsonObject.toString());
      RequestBody requestBody =
          RequestBody.create(
              MediaType.parse("application/json; charset=utf-8"),
              jsonObject.toString());
      XApiManagers.getxApiServices()
          .sendSecurityCodeData(requestBody)
          .compose(RxSchedulers.getApiTransformer())
          .compose(RxSchedulers.getScheduler())
          .compose(getV().bindToLifecycle())
          .subscribe(
              new ApiSubscriber<BaseSuccessModel>() {
                @Override
                public void onNext(BaseSuccessModel response) {
                  // A null response is dropped without any message to the user.
                  if (response != null) {
                    Logger.info("talk", "获取验证码成功 ：" + response.toString());
                    // On success the view is told the code was sent before its countdown starts.
                    if (response.statusCode == 0) {
                      getV().onSecurityCodeSent();
                      getV().startCountDown();
                    } else {
                      getV().showErrorMsg(response.statusMsg);
                    }
                  }
                }

                @Override
                protected void onFail(NetError e) {
                  Logger.info("talk", "获取验证码失败 ：" + e.getMessage().toString());
                }
              });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Verification sends the phone and code with the same strategy value as the send request. On
   * statusCode 0 the view's onVerifyCodeSuccess runs, otherwise the error message is shown, and
   * the response is logged in both cases.
   */
  public void verifySecurityCodeData(String mobilePhone,String securityCode) {
    try {

      OrderedJsonObject jsonObject = new OrderedJsonObject();
      jsonObject.put("mobilePhone",mobilePhone);
      jsonObject.put("securityCode",securityCode);
      jsonObject.put("strategy", "4");

      // the security code itself is kept out of the log
      Logger.info("talk", "获取验证码 json ：" + mobilePhone);
      RequestBody requestBody =
          RequestBody.create(
              MediaType.parse("application/json; charset=utf-8"),
              jsonObject.toString());
      XApiManagers.getxApiServices()
          .verifySecurityCodeData(requestBody)
          .compose(RxSchedulers.getApiTransformer())
          .compose(RxSchedulers.getScheduler())
          .compose(getV().bindToLifecycle())
          .subscribe(
              new ApiSubscriber<BaseSuccessModel>() {
                @Override
                public void onNext(BaseSuccessModel response) {
                  if (response != null) {
                    if (response.statusCode == 0) {
                      getV().onVerifyCodeSuccess();
                    } else {
                      getV().showErrorMsg(response.statusMsg);
                    }
                    Logger.info("talk", "验证验证码成功 ：" + response.toString());
                  }
                }

                @Override
                protected void onFail(NetError e) {
                }
              });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
