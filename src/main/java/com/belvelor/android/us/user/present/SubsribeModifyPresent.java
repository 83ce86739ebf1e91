/*
 * Sends a partial update of a subscription account's name and description to the server as JSON
 * and reports the result to the bound SubsribeModifyActivity. getUid reads the stored login uid
 * from preferences and returns null when none is stored. updateSubscribeInfoData builds the body,
 * runs the call through the shared API and scheduler transformers, and ties it to the activity's
 * lifecycle.
 */
package com.belvelor.android.us.user.present;

import android.text.TextUtils;

import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.Logger;
import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.SubsribeModifyActivity;
import com.belvelor.android.us.utils.BaseSuccessModel;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class SubsribeModifyPresent extends BasePresenter2<SubsribeModifyActivity> {
    private static final String TAG = "ModifyNickNamePresent";

    public String getUid() {
        return PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid", null);
    }

    public void updateSubscribeInfoData(String name, String introduce) {
        Logger.log("talk", "更新订阅号个人信息 ");
        try {
            JSONObject json = new JSONObject();
            // Null or empty fields are left out, so only the values given are sent. With both
            // empty, the body is the empty object {}.
            if (!TextUtils.isEmpty(name)) {
                json.put("username", name);
            }
            if (!TextUtils.isEmpty(introduce)) {
                json.put("description", introduce);
            }
            Logger.log("talk", "更新订阅号个人信息 json ：" + json.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            // bindToLifecycle comes last, so the subscription ends with the activity's lifecycle
            // and callbacks do not reach a destroyed view.
            XApiManagers.getxApiServices().updateSubscribeInfo(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk", "更新订阅号个人信息失败 ：" + error.getMessage());
                            // Every failure gets the same generic network toast, whatever kind of
                            // error it is.
                            getV().showToast(getV(), "请检查网络再试！");
                        }

                        @Override
                        public void onNext(BaseSuccessModel baseSuccessModel) {
                            Logger.log("talk", "更新订阅号个人信息成功 ：" + baseSuccessModel.toString());
                            // Status 0 tells the view the update is done, and status 1000 shows
                            // the server's statusMsg. Any other code only leaves the log line
                            // above.
                            if (baseSuccessModel.statusCode == 0) {
                                getV().onUpdateSuccess();
                            } else if (baseSuccessModel.statusCode == 1000) {
                                getV().showToast(getV(), baseSuccessModel.statusMsg);
                            }
                        }
                    });
        } catch (Exception e) {
            // Errors while building the JSON or starting the request are only printed, and the
            // view gets no feedback.
            e.printStackTrace();
        }
    }
}
