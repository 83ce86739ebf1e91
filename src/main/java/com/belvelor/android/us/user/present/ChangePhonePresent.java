/*
 * Runs a two-step phone change: it sends a code to the new number, then verifies the code and
 * updates the account. SendPhoneVerification posts phone, country code and strategy "8" and turns
 * the returned status into a view action. verifySecurityCodeData chains two requests with flatMap.
 * The verification goes first, and only a status of 0 leads to the update request. A non-zero
 * verification ends the chain as an error, which reaches onFail. Both flows hide the loading
 * indicator in every callback.
 */
package com.belvelor.android.us.user.present;

import com.belvelor.core.Logger;
import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.ChangePhoneActivity;
import com.belvelor.android.us.user.bean.ModifyNewsUSCodeBean;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.OrderedJsonObject;

import io.reactivex.functions.Function;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.reactivestreams.Publisher;

public class ChangePhonePresent extends BasePresenter2<ChangePhoneActivity> {

    /*新手机号 获取验证码*/
    public void SendPhoneVerification(String phoneNo, String codes) {

        // When offline, a message dialog is shown and no request is made.
        if (CommonUtils2.isNetworkConnected(getV())) {
            try {

                OrderedJsonObject jsonObject = new OrderedJsonObject();
                jsonObject.put("mobilePhone", phoneNo);
                jsonObject.put("countryCode", codes);
                jsonObject.put("strategy", "8");
                Logger.info("talk", jsonObject.toString());
                MediaType type = MediaType.parse("application/json; charset=utf-8");
                RequestBody body = RequestBody.create(type, jsonObject.toString());
                XApiManagers.getxApiServices().sendSecurityCodeData(body)
                        .compose(RxSchedulers.<BaseSuccessModel>getApiTransformer())
                        .compose(RxSchedulers.<BaseSuccessModel>getScheduler())
                        .compose(getV().bindToLifecycle())
                        .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                            @Override
                            protected void onFail(NetError error) {
                                getV().hideLoading();

                                Logger.info("talk", error.getMessage().toString());

                            }

                            @Override
                            public void onNext(BaseSuccessModel dataModel) {
                                getV().hideLoading();
                                if (dataModel != null) {
                                    Logger.info("talk", "获取验证码成功 ：" + dataModel.toString());
                                    // Status 0 marks the code as sent and starts the countdown.
                                    // 5002 gets a fixed message, and any other code shows the
                                    // server's statusMsg.
                                    switch (dataModel.statusCode) {
                                        case 0:    //成功
                                            getV().onCodeSent();
                                            getV().startCountdown();
                                            break;
                                        case 5002: //手机号已被其他US号 绑定
                                            getV().showMessageDialog("该手机号已绑定其他US号!");
                                            break;
                                        default:
                                            getV().showMessageDialog(dataModel.statusMsg);
                                            break;
                                    }
                                }
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            getV().showMessageDialog("当前网络不可用,请检查你的网络设置");
        }


    }

    /*新手机号 修改US号*/
    public void verifySecurityCodeData(final String phoneNo, final String code, final String codes) {

        // There is no network check here; when offline, the NoConnectError branch in onFail shows
        // the message instead.
        try {
            OrderedJsonObject json = new OrderedJsonObject();
            json.put("mobilePhone", phoneNo);
            // The verification body has no countryCode; the second request adds it along with type
            // "2".
            json.put("securityCode", code);
            json.put("strategy", "8");
            Logger.info("talk", json.toString());
            MediaType type = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(type, json.toString());
            XApiManagers.getxApiServices().verifySecurityCodeData(body)
                    .flatMap(new Function<BaseSuccessModel, Publisher<ModifyNewsUSCodeBean>>() {
                        @Override
                        public Publisher<ModifyNewsUSCodeBean> apply(BaseSuccessModel response) throws Exception {
                            // Throwing inside flatMap turns a non-zero verification into an error,
                            // so the update request is never sent. The thrown exception carries an
                            // empty message.
                            if (response.statusCode != 0) {
                                throw new Exception("");
                            } else {
                                JSONObject json = new JSONObject();
                                json.put("mobilePhone", phoneNo);
                                json.put("securityCode", code);
                                json.put("countryCode", codes);
                                json.put("type", "2");

                                Logger.info("talk", json.toString());
                                MediaType type = MediaType.parse("application/json; charset=utf-8");
                                RequestBody body = RequestBody.create(type, json.toString());
                                // The returned publisher replaces the verification response, so
                                // the subscriber below only ever sees the update result.
                                return XApiManagers.getxApiServices().updaterUSCodeData(body);
                            }

                        }
                    })
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<ModifyNewsUSCodeBean>() {
                        @Override
                        protected void onFail(NetError error) {
                            getV().hideLoading();
                            // A connection error gets the fixed offline text; any other failure
                            // shows the error's own message.
                            getV().showMessageDialog(error.getType() == NetError.NoConnectError ? "当前网络不可用,请检查你的网络设置" : error.getMessage());
                        }

                        @Override
                        public void onNext(ModifyNewsUSCodeBean dataModel) {
                            getV().hideLoading();
                            if (dataModel != null) {
                                Logger.info("talk", "验证码登录成功 ：" + dataModel.toString());
                                // Only status 0 from the update completes the change; any other
                                // status shows the server's statusMsg.
                                if (dataModel.statusCode == 0) {
                                    getV().onPhoneChanged();
                                } else {
                                    getV().showMessageDialog(dataModel.statusMsg);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
