/*
 * Updates the logged-in user's nickname: it reads the stored login uid, posts it with the new
 * name, and on a statusCode of 0 tells the activity the update took effect. Network failures and
 * non-zero codes are only logged, so the view is not told about them.
 */
package com.belvelor.android.us.user.present;

import android.text.TextUtils;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.ModifyNickNameActivity;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.LogUtils.Logger;
import com.belvelor.core.PreferenceHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ModifyNickNamePresent extends BasePresenter2<ModifyNickNameActivity> {

  private static final String TAG = "ModifyNickNamePresent";

  /**
   * Reads the uid from preferences through the application context, returning null when no user
   * has logged in.
   */
  public String getUid() {
    return PreferenceHelper.getInstance(BassApp.getAppContext())
        .getString("user_login_uid", null);
  }

  public void updaterUserInfoData(String username) {
    String uid = getUid();
    // TextUtils.isEmpty covers both a null and an empty uid, so no request is built without one.
    if (TextUtils.isEmpty(uid)) {
      Logger.info(TAG, "error uid is null ");
      return;
    }

    try {
      OrderedJsonObject orderedJsonObject = new OrderedJsonObject();
      orderedJsonObject.put("uid", uid);
      orderedJsonObject.put("username", username);

      Logger.info("talk", "更新用户昵称信息 json ：" + orderedJsonObject.toString());
      RequestBody body =
          RequestBody.create(
              MediaType.parse("application/json; charset=utf-8"), orderedJsonObject.toString());
      XApiManagers.getxApiServices()
          .updaterUserInfoData(body)
          .compose(RxSchedulers.getApiTransformer())
          .compose(RxSchedulers.getScheduler())
          .compose(getV().bindToLifecycle())
          .subscribe(
              new ApiSubscriber<BaseSuccessModel>() {
                @Override
                protected void onFail(NetError e) {
                  Logger.info("talk", "更新用户昵称信息失败 ：" + e.getMessage().toString());
                }

                @Override
                public void onNext(BaseSuccessModel response) {
                  Logger.info("talk", "更新用户昵称信息成功 ：" + response.toString());
                  if (response.statusCode == 0){
                    // The view receives the uid and name captured when the request was made, not
                    // values read back from the response.
                    getV().onNickNameUpdated(uid,username);
                  }
                }
              });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
