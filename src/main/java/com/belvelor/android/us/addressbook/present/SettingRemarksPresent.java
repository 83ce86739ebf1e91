/*
 * Sends two edits to the server: a friend's remark and a group chat's name. Both methods need a
 * stored login uid, and without one they return before any request is built. Each builds a JSON
 * body, posts it, and on statusCode 0 sends local broadcasts so other components resync their
 * lists before the view's title is updated. On any other status the server's statusMsg is shown as
 * a toast. Failures are only logged.
 */
package com.belvelor.android.us.addressbook.present;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.addressbook.SettingRemarksActivity;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

public class SettingRemarksPresent extends BasePresenter2<SettingRemarksActivity> {
    private static final String TAG = "SettingRemarksPresent";
    public void setRemarks(String status, String id) {
        // A final copy so the callback below can pass the new remark to notifyChatTitleChanged.
        final String remark = status;

        String uid = getUid();
        // getUid defaults to null here, and TextUtils.isEmpty catches both null and "". The
        // request is skipped and only a log line is written.
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null ");
            return;
        }
        OrderedJsonObject json = new OrderedJsonObject();
        try {
            json.put("uid", uid);
            json.put("friendsUid", id);
            // The body holds uid, friendsUid and remark in that insertion order.
            json.put("remark", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, json.toString());
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json.toString());
        XFriendsApiManagers.getxFriendsApiManagers().setRemarkFriend(body)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Logger.info(TAG, "setRemarks = " + error.getMessage());
                    }

                    @Override
                    public void onNext(BaseSuccessModel model) {
                        if (model.statusCode == 0) {
                            // On success the broadcast asks listeners to resync the friends list,
                            // and the view then shows the remark as its title. The broadcast
                            // carries no extras.
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.SYNC_FRIENDS_LIST_ACTION", null);
                            getV().notifyChatTitleChanged(remark);
                        } else {
                            // A nonzero statusCode shows the server's message and leaves the title
                            // unchanged.
                            ToastUtils.show(getV(), model.statusMsg);
                        }
                    }
                });
    }

    //修改群聊名称
    public void setGroupName(String status, String id) {
        final String groupName = status;
        // groupName and sessionId are final so the success callback can use them after the request
        // returns.
        final String sessionId = id;

        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null ");
            return;
        }
        OrderedJsonObject json = new OrderedJsonObject();
        try {
            json.put("groupName", groupName);
            // The id parameter is sent as groupId, and the same value goes into the broadcast
            // extras below.
            json.put("groupId", sessionId);
            json.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, json.toString());
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json.toString());
        XFriendsApiManagers.getxFriendsApiManagers().setGChatNoticeOrName(body)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Logger.info(TAG, "setGroupName = " + error.getMessage());
                    }

                    @Override
                    public void onNext(BaseSuccessModel model) {
                        if (model.statusCode == 0) {
                            // The first broadcast carries groupId in a Bundle so the receiver
                            // knows which group to update. The second, with no extras, asks for
                            // the whole group chat list to be resynced. The view title changes
                            // only after both are sent.
                            Bundle extras = new Bundle();
                            extras.putString("groupId", sessionId);
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_G_C_I_AND_M_ACTION", extras);
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.SYNC_MY_GROUP_CHAT_LIST_ACTION", null);
                            getV().notifyChatTitleChanged(groupName);
                        } else {
                            ToastUtils.show(getV(), model.statusMsg);
                        }
                    }
                });
    }

    public String getUid() {
        // Returns null when nothing is stored, which the isEmpty checks above rely on.
        return PreferenceHelper.getPreferences(getV()).getString("user_login_uid", null);
    }

    public Integer getVersion() {
        // Always returns 0.
        return 0;
    }

}
