/*
 * Posts a reset of the user's US code, built from app code, phone, security code and an integer
 * type, and hands a successful result to the account activity. The body is a plain JSONObject, so
 * key order is not fixed as it is with the ordered object used elsewhere. Only statusCode 0
 * reaches the view, with a fixed success text and the update time from the response data. Other
 * codes and network failures are only logged.
 */
package com.belvelor.android.us.user.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.ModifyNewsAccountActivity;
import com.belvelor.android.us.user.bean.ModifyNewsUSCodeBean;
import com.belvelor.core.LogUtils.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ModifyNewsUSCodePresent extends BasePresenter2<ModifyNewsAccountActivity> {

  /**
   * type is sent as a JSON number, not a string. Any exception while building or subscribing is
   * caught and printed.
   */
  public void updaterUSCodeData(String appCode, String mobilePhone, String securityCode, int type) {
    try {

      JSONObject object = new JSONObject();
      object.put("mobilePhone", mobilePhone);
      object.put("securityCode", securityCode);
      object.put("appcode", appCode);
      object.put("type", type);

      // the security code itself is kept out of the log
      Logger.info("talk", "重置 US 号码 json ：" + mobilePhone);
      RequestBody requestBody =
          RequestBody.create(
              MediaType.parse("application/json; charset=utf-8"), object.toString());

      XApiManagers.getxApiServices()
          .updaterUSCodeData(requestBody)
          .compose(RxSchedulers.getApiTransformer())
          .compose(RxSchedulers.getScheduler())
          .compose(getV().bindToLifecycle())
          .subscribe(
              new ApiSubscriber<ModifyNewsUSCodeBean>() {
                @Override
                protected void onFail(NetError e) {
                  Logger.info("talk", "重置 US 号码失败 ：" + e.getMessage().toString());
                }

                @Override
                public void onNext(ModifyNewsUSCodeBean response) {
                  if (response.statusCode == 0) {
                      getV().handleUpdateResult(response.statusCode, "修改成功",response.data.getUpdateTime());
                  }
                }
              });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
