/*
 * Changes the user's "validate" setting for UserPrivacyActivity. It posts a JSON body with only
 * uid and validate to the shared user-info update endpoint. When the server returns statusCode 0,
 * it stores the value locally under "user_login_validate" and shows a confirmation. Network
 * failures are only logged.
 */
package com.belvelor.android.us.user.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.UserPrivacyActivity;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;
import com.belvelor.core.PrefsUtils;

import okhttp3.RequestBody;

public class UserPrivacyPresent extends BasePresenter2<UserPrivacyActivity> {

    /**
     * 更新用户信息
     */
    public void updaterUserInfoData(String uid, String validate) {
        // The try covers only setup; later errors come through onFail.
        try {
            OrderedJsonObject jsonObject = new OrderedJsonObject();
            jsonObject.put("uid", uid);
            // The validate string is sent unchanged, and the same value is later written to
            // preferences.
            jsonObject.put("validate", validate);
            Logger.log("talk", "更新用户昵称信息 json ：" + jsonObject.toString());
            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            // The subscription is tied to the view's lifecycle, so the preference write and toast
            // do not run after the view ends.
            XApiManagers.getxApiServices().updaterUserInfoData(body).compose(RxSchedulers.getApiTransformer()).compose(RxSchedulers.getScheduler()).compose(getV().bindToLifecycle()).subscribe(new ApiSubscriber<BaseSuccessModel>() {
                @Override
                protected void onFail(NetError error) {
                    Logger.log("talk", "更新用户昵称信息失败 ：" + error.getMessage().toString());
                }

                @Override
                public void onNext(BaseSuccessModel mModel) {
                    // A null model is dropped silently; unlike the other presenters, this reply is
                    // checked for null before use.
                    if (null != mModel) {
                        Logger.log("talk", "更新用户昵称信息成功 ：" + mModel.toString());
                        if (mModel.statusCode == 0) {
                            // The preference is written only after the server reports success, so
                            // the stored value does not change before the server has accepted it.
                            PrefsUtils.getInstance(BassApp.getAppContext()).putString("user_login_validate", validate);
                            // Other status codes show no message and leave the stored value as it
                            // was.
                            getV().showMessage("修改成功");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
