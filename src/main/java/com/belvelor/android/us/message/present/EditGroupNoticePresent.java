/*
 * Saves a new group notice by posting the notice text, group id and the logged-in uid to the
 * friends API. A statusCode of 0 sends a local broadcast carrying the groupId and then finishes
 * the EditGroupNoticeActivity with a result. Any other code shows the server's statusMsg in a
 * toast and keeps the page open. A network failure is only logged.
 */
package com.belvelor.android.us.message.present;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.message.EditGroupNoticeActivity;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

public class EditGroupNoticePresent extends BasePresenter2<EditGroupNoticeActivity> {

    private final static String TAG = "EditGroupNoticePresent";

    /**
     * Unlike the other presenters, this one defaults to null and reads preferences through the
     * view as the Context. TextUtils.isEmpty still treats null and "" alike.
     */
    public String getUid() {
        return PreferenceHelper.getInstance(getV()).getString("user_login_uid", null);
    }


    /**
     * 群聊设置公告
     *
     * @param groups 群id
     */
    public void setGroupNotice(final String data, final String groups) {
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null ");
            return;
        }

        // If put throws a JSONException, it is only printed and the request is still sent with
        // whatever keys were added before the failure.
        OrderedJsonObject params = new OrderedJsonObject();
        try {
            params.put("groupNotice", data);
            params.put("groupId", groups);
            params.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, params.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        XFriendsApiManagers.getxFriendsApiManagers().setGChatNoticeOrName(body)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Nothing is shown to the user on a network failure; the page stays open
                        // with the edited text.
                        Logger.error(TAG, "修改群公告失败,error = " + error.getMessage());
                    }

                    @Override
                    public void onNext(BaseSuccessModel baseModel) {
                        // The broadcast goes out before finishWithResult, so receivers are
                        // notified even if the activity is already finishing.
                        if (baseModel.statusCode == 0) {
                            //通知群聊信息
                            Bundle bundle = new Bundle();
                            bundle.putString("groupId", groups);
                            // Receivers registered for this action get the groupId in the bundle
                            // under the key "groupId".
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_G_C_I_AND_M_ACTION", bundle);

                            //结束当前页面
                            getV().finishWithResult();
                        } else {
                            //修改失败
                            ToastUtils.showToast(getV(), baseModel.statusMsg);
                        }
                    }
                });
    }
}
