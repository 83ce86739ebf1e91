/*
 * Accepts a friend request. verifyWithFriends reads the logged-in uid through getUid, builds a
 * JSON body of uid, friendsUid and remark, and posts it to verifyWithFriends on the API manager.
 * The response arrives under the view's lifecycle binding. Status 0 broadcasts a friend-list
 * resync and closes the screen with a result, while a nonzero status or a network failure shows a
 * toast.
 */
package com.belvelor.android.us.addressbook.present;

import android.text.TextUtils;

import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.baselibs.mvp.BasePresenter;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.addressbook.AddFriendVerifyActivity;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * Accepts a pending friend request with the remark typed for the new friend.
 */
public class AddFriendVerifyPresent extends BasePresenter<AddFriendVerifyActivity> {

    private static final String TAG = "AddFriendVerifyPresent";

    /**
     * 通过好友验证
     */
    public void verifyWithFriends(String friendsUid, String remark) {
        // getUid defaults to null when no uid is stored, and then the method returns before any
        // request, with nothing shown to the user.
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.error(TAG, "error uid is null ");
            return;
        }
        OrderedJsonObject json = new OrderedJsonObject();
        try {
            json.put("uid", uid);
            json.put("friendsUid", friendsUid);
            json.put("remark", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // The lifecycle transformer ties the subscription to the activity, because both callbacks
        // call getV().
        XFriendsApiManagers.getxFriendsApiManagers().verifyWithFriends(body)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Logger.error(TAG, "verifyWithFriends = " + error.getMessage());
                        ToastUtils.show(getV(), "网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(BaseSuccessModel model) {
                        // A nonzero statusCode is a rejection by the server, and its statusMsg is
                        // shown unchanged while the screen stays open.
                        if (model.statusCode == 0) {
                            // The friend list is synced again so the new friend shows in the book.
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(),
                                    "com.room.receiver.intent.SYNC_FRIENDS_LIST_ACTION", null);
                            getV().finishWithResult();
                        } else {
                            ToastUtils.show(getV(), model.statusMsg);
                        }
                    }
                });
    }

    public String getUid() {
        return PreferenceHelper.getInstance(getV()).getString("user_login_uid", null);
    }
}
