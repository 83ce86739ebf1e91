/*
 * Updates one of the user's friend-verification settings on the server and reports the new setting
 * to UserContactInformationActivity. The caller passes the uid plus five optional values. Of
 * these, only the first non-null one, in the order xxType, phoneType, groupType, qrCodeType,
 * cardType, is sent. On status 0 the callback maps that value to an index and stores it in the
 * fields state and type, which keep the last applied setting between calls.
 */
package com.belvelor.android.us.user.present;

import com.belvelor.core.Logger;
import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.UserContactInformationActivity;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.OrderedJsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserContactPresent extends BasePresenter2<UserContactInformationActivity> {
     /**
      * state is an index from 0 to 4 following the parameter order xxType to cardType. type holds
      * the setting value last applied. They start as 0 and "1".
      */
     int state = 0;
    String type = "1";
    /**
     * 更新好友设置的验证方式
     */
    public void updaterFriendsTypeData(String uId, String xxType, String phoneType, String groupType, String qrCodeType, String cardType) {
        try {
            OrderedJsonObject json = new OrderedJsonObject();
            json.put("uid", uId);
            // Because this is an else-if chain, only one setting key is written. If all five
            // values are null, the body holds only uid.
            if (xxType != null) {
                json.put("applicationCode", xxType);
            } else if (phoneType != null) {
                json.put("mobilePhone", phoneType);
            } else if (groupType != null) {
                json.put("groupChat", groupType);
            } else if (qrCodeType != null) {
                json.put("qrCode", qrCodeType);
            } else if (cardType != null) {
                json.put("qrCard", cardType);
            }
            Logger.log("talk", "更新用户昵称信息 json ：" + json.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            XApiManagers.getxApiServices().updaterFriendsTypeData(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            // Failures are only logged, so the view keeps showing its previous
                            // setting.
                            Logger.log("talk", "更新用户昵称信息失败 ：" + error.getMessage().toString());
                        }

                        @Override
                        public void onNext(BaseSuccessModel baseSuccessModel) {
                            Logger.log("talk", "更新用户昵称信息成功 ：" + baseSuccessModel.toString());
                            if (baseSuccessModel.statusCode == 0) {
                                // Each non-null argument overwrites state and type. With the
                                // single non-null argument the request expects, such as phoneType
                                // "2", the view gets state 1 and type "2".
                                if (xxType != null) {
                                    state = 0;
                                    type = xxType;
                                }
                                if (phoneType != null) {
                                    state = 1;
                                    type = phoneType;
                                }
                                if (groupType != null) {
                                    state = 2;
                                    type = groupType;
                                }
                                if (qrCodeType != null) {
                                    state = 3;
                                    type = qrCodeType;
                                }
                                if (cardType != null) {
                                    state = 4;
                                    type = cardType;
                                }
                                // If every argument was null, the view is sent the previous state
                                // and type again, followed by the success toast.
                                getV().updateFriendsPattern(state, type);
                                getV().showToast("修改成功");
                            }
                        }
                    });
        } catch (Exception e) {
            // Errors building the request are printed only, and no toast is shown.
            e.printStackTrace();
        }
    }
}
