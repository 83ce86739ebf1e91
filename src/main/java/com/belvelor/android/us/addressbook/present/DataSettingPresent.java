/*
 * Sends three friend-management requests for the logged-in user: add a user to the blacklist,
 * remove a user from the blacklist, and delete a friend. Each method reads the user's uid through
 * getUid and stops with a log line if it is empty. It then posts a JSON body holding the target
 * uid and the user's own uid, and subscribes with callbacks tied to the view's lifecycle. On
 * statusCode 0 each method broadcasts a local friends-list sync action so the list reloads.
 * deleteFriends also broadcasts the removal of that chat from the message list and tells the view
 * it succeeded.
 */
package com.belvelor.android.us.addressbook.present;

import android.os.Bundle;
import android.text.TextUtils;

import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.addressbook.DataSettingActivity;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

public class DataSettingPresent extends BasePresenter2<DataSettingActivity> {

    private static final String TAG = "DataSettingPresent";

    /**
     * friendUid is not checked here and is sent as "blackUid"; only the caller's own uid is
     * validated.
     */
    public void addBlackListData(String friendUid) {

        String uid = getUid();

        // TextUtils.isEmpty is true for both null and "", so a missing login (getUid returns null)
        // and an empty stored uid both end the call before any request is built.
        if (TextUtils.isEmpty(uid)) {

            Logger.log(TAG, "error uid is null ");
            return;
        }

        OrderedJsonObject Jparam = new OrderedJsonObject();

        // A JSONException is only printed, so the request is still sent with whatever keys were
        // put before it was thrown.
        try {

            Jparam.put("blackUid", friendUid);
            Jparam.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Jparam.toString());

        // The API transformer turns the server reply into success or NetError, the scheduler sets
        // the threads, and bindToLifecycle ties delivery of the result to the view's lifecycle.
        XApiManagers.getxApiServices().addBlackListData(body)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // A failure is only logged; the user sees no feedback and no broadcast is
                        // sent.
                        Logger.log(TAG, "添加黑名单失败 ：" + error.getMessage());
                    }

                    @Override
                    public void onNext(BaseSuccessModel baseSuccessModel) {

                        // A non-zero statusCode falls through with no log and no broadcast.
                        if (baseSuccessModel.statusCode == 0) {

                            Logger.log(TAG, "添加黑名单成功");

                            //用于重新加载列表
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext()
                                    , "com.room.receiver.intent.SYNC_FRIENDS_LIST_ACTION", null);

                        }
                    }
                });

    }


    /**
     * Builds the same body as addBlackListData ("blackUid" plus "uid") but calls the remove
     * endpoint, and logs a non-zero status.
     */
    public void deleteBlackListData(String friendUid) {

        String uid = getUid();

        if (TextUtils.isEmpty(uid)) {

            Logger.log(TAG, "error uid is null ");
            return;
        }

        OrderedJsonObject Jparam = new OrderedJsonObject();

        try {

            Jparam.put("blackUid", friendUid);
            Jparam.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Jparam.toString());

        XApiManagers.getxApiServices().deleteBlackListData(body)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Logger.log(TAG, "移除黑名单失败 ：" + error.getMessage());
                    }

                    @Override
                    public void onNext(BaseSuccessModel baseSuccessModel) {

                        if (baseSuccessModel.statusCode == 0) {

                            Logger.log(TAG, "移除黑名单成功");

                            //用于重新加载列表
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext()
                                    , "com.room.receiver.intent.SYNC_FRIENDS_LIST_ACTION", null);

                        } else {

                            Logger.log(TAG, "移除黑名单失败 ：" + baseSuccessModel.statusMsg);
                        }
                    }
                });

    }


    /**
     * friendUid is final because the success callback reuses it as the session id of the chat to
     * remove.
     */
    public void deleteFriends(final String friendUid) {

        String uid = getUid();

        if (TextUtils.isEmpty(uid)) {

            Logger.log(TAG, "error uid is null ");
            return;
        }

        OrderedJsonObject Jparam = new OrderedJsonObject();

        try {

            // The delete-friend endpoint takes the target as "friendsUid", not "blackUid" as the
            // blacklist calls do.
            Jparam.put("friendsUid", friendUid);
            Jparam.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Jparam.toString());

        // This request goes through the friends API manager, not the general one used by the
        // blacklist calls.
        XFriendsApiManagers.getxFriendsApiManagers().deleteFriends(body)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Logger.log(TAG, "删除好友失败 ：" + error.getMessage());

                    }

                    @Override
                    public void onNext(BaseSuccessModel baseSuccessModel) {

                        if (baseSuccessModel.statusCode == 0) {

                            Logger.log(TAG, "删除好友成功");

                            // The bundle names the chat to drop from the message list: session_id
                            // is the friend's uid and chat_type is 1.
                            Bundle bundle = new Bundle();
                            bundle.putString("session_id", friendUid);
                            bundle.putInt("chat_type", 1);

                            //从聊天列表中删除当前的聊天记录
                            LocalBroadcastUtils
                                    .sendLocalBroadcast(BassApp.getAppContext()
                                            , "com.room.receiver.intent.DELETE_MESSAGE_LIST_ACTION"
                                            , bundle);

                            //用于重新加载列表
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext()
                                    , "com.room.receiver.intent.SYNC_FRIENDS_LIST_ACTION", null);

                            // The view is told only after both broadcasts have been sent.
                            getV().onDeleteFriendSuccess();

                        } else {

                            Logger.log(TAG, "删除好友失败 ：" + baseSuccessModel.statusMsg);
                            // On a non-zero status the server's statusMsg is shown to the user as
                            // a toast, besides being logged.
                            ToastUtils.showToast(getV(), baseSuccessModel.statusMsg);
                        }
                    }
                });

    }


    /**
     * Reads "user_login_uid" from preferences through the view each time it is called, and returns
     * null when no value is stored.
     */
    public String getUid() {

        return PreferenceHelper.from(getV()).getString("user_login_uid", null);
    }
}
