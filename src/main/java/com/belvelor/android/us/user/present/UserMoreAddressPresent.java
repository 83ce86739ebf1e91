/*
 * Saves the user's region for UserMoreAddressActivity. It posts a JSON body with only uid and
 * region to the shared user-info update endpoint. When the reply's statusCode is 0, it hands the
 * same region back to the view's saveRegion.
 */
package com.belvelor.android.us.user.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.UserMoreAddressActivity;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;

import okhttp3.RequestBody;

public class UserMoreAddressPresent extends BasePresenter2<UserMoreAddressActivity> {

    /** 更新用户信息 */
    public void updaterUserInfoData(String uid, String region){
         // Only building and subscribing are covered; network failures arrive through onFail.
         try {
            OrderedJsonObject jsonObject = new OrderedJsonObject();
            jsonObject.put("uid", uid);
            // The region string is sent exactly as given, with no checks or trimming.
            jsonObject.put("region", region);
            Logger.log("talk", "更新用户昵称信息 json ：" + jsonObject.toString());
            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            // The call is tied to the view's lifecycle, and a failure is only logged.
            XApiManagers.getxApiServices().updaterUserInfoData(body)
                    .compose(RxSchedulers.getApiTransformer()).compose(RxSchedulers.getScheduler()).compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                        @Override protected void onFail(NetError error) {
                            Logger.log("talk", "更新用户昵称信息失败 ：" + error.getMessage().toString());
                        }

                        @Override public void onNext(BaseSuccessModel mModel) {
                            Logger.log("talk","更新用户昵称信息成功 ："+mModel.toString());
                            // A nonzero code leaves the view unchanged and shows no message, so
                            // local state changes only after the server accepts the change.
                            if(mModel.statusCode == 0){
                                 getV().saveRegion(region);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
