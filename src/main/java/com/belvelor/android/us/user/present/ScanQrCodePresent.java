/*
 * Turns a scanned QR key into an action on the scan activity. It asks the server what the key
 * refers to, then adds a friend, checks group membership, hands the raw key back, or shows an
 * error message. Joining a group is a separate call that posts the current user as a new member
 * and either enters the chat or reports an invalid code. Both calls share the API transformer,
 * scheduler and lifecycle binding.
 */
package com.belvelor.android.us.user.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.user.ScanQrCodeActivity;
import com.belvelor.android.us.user.bean.GetQrCodeInfoBean;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.core.LogUtils.Logger;
import com.belvelor.core.PreferenceHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanQrCodePresent extends BasePresenter2<ScanQrCodeActivity> {

  private static final String TAG = "ScanQrCodeActivity";

  public void getQrCodeInfo(String key) {

    XApiManagers.getxApiServices()
        .GetQrCodeInfoBean(key)
        .compose(RxSchedulers.getApiTransformer())
        .compose(RxSchedulers.getScheduler())
        .compose(getV().bindToLifecycle())
        .subscribe(
            new ApiSubscriber<GetQrCodeInfoBean>() {
              @Override
              protected void onFail(NetError e) {
                Logger.info(TAG, "获取二维码信息失败 ：" + e.getMessage());
                // When the lookup fails, the key is handed back to the view as a scanned value to
                // open instead of being treated as an error.
                getV().openScannedUrl(1,key);
              }

              @Override
              public void onNext(GetQrCodeInfoBean response) {
                  // A zero status without infoBean is treated like a failed lookup and shows the
                  // expired-code message.
                  if(response.statusCode == 0&&response.infoBean!=null){
                    Logger.info(TAG, "获取二维码信息 成功 ：" + response.toString());
                    // Type 1 goes to adding a friend by uid. Every other type is treated as a
                    // group code and checked against the current login uid, which is empty when
                    // none is stored.
                    if(response.infoBean.type == 1){
                      getV().addFriendByUid(response.infoBean.uid);
                    }else {
                      getV().checkGroupMembership(response.infoBean.uid,response.infoBean.groupId,
                              PreferenceHelper.getInstance(getV()).getString("user_login_uid",""));
                    }

                  }else {
                    Logger.info(TAG, "获取二维码信息失败 error = " + response.statusCode +" msg = " + response.statusMsg);
                    getV().showUnrecognizedCode("此二维码已过期");
                  }
              }
            });
  }

    /**
     * Builds a body with the group id, the inviter and a one-element members array holding the
     * joining uid. A JSONException is only printed, and the partly filled body is still sent.
     */
    public void openGroupChat(String inviter, String groupId, String uid) {
        JSONObject object = new JSONObject();
        try {
            object.put("groupId", groupId);
            object.put("inviterUid", inviter);
            JSONArray array = new JSONArray();
            JSONObject memberObj = new JSONObject();
            memberObj.put("appendSource", "2");
            memberObj.put("uid", uid);
            array.put(memberObj);
            object.put("members", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        object.toString());

        XFriendsApiManagers.getxFriendsApiManagers()
                .addGroupChatMember(requestBody)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(
                        new ApiSubscriber<BaseSuccessModel>() {
                            @Override
                            protected void onFail(NetError e) {
                                Logger.error(TAG, "加入群聊失败 error = " + e.getMessage());
                              getV().showUnrecognizedCode("无效二维码");
                            }

                            @Override
                            public void onNext(BaseSuccessModel response) {
                                if (response.statusCode == 0) {
                                    getV().enterGroupChat(groupId);
                                } else {
                                  Logger.error(TAG, "加入群聊失败 error = " + response.statusCode +"--------" +response.statusMsg);
                                    // Status 20001 closes the activity instead of showing the
                                    // invalid-code message used for other non-zero codes and for
                                    // network failures.
                                    if (response.statusCode == 20001){
                                      getV().finish();
                                    }else {
                                      getV().showUnrecognizedCode("无效二维码");
                                    }
                                }
                            }
                        });

    }
}
