/*
 * Sends a friend request. sendAddFriend reads the logged-in uid from preferences, builds a JSON
 * body and posts it to applyAddNewFriend, showing a loading indicator while the request runs.
 * Status 0 shows a sent toast and closes the page. A nonzero status shows the server's message,
 * and a network failure shows a generic retry toast.
 */
package com.belvelor.android.us.addressbook.present;

import android.text.TextUtils;

import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.baselibs.mvp.BasePresenter;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.addressbook.ApplyAddFriendActivity;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * Sends a friend request with its verification message and the remark name for the new friend.
 */
public class ApplyAddFriendPresent extends BasePresenter<ApplyAddFriendActivity> {

    private static final String TAG = "ApplyAddFriendPresent";

    /**
     * 发送好友申请
     */
    public void sendAddFriend(int appendSource, String friendsUid, String verifyMsg, String remarkName) {
        // With no stored uid the method returns before the loading indicator appears, so nothing
        // changes on screen.
        String uid = PreferenceHelper.getInstance(getV()).getString("user_login_uid", null);
        if (TextUtils.isEmpty(uid)) {
            Logger.error(TAG, "error uid is null ");
            return;
        }
        OrderedJsonObject json = new OrderedJsonObject();
        try {
            json.put("uid", uid);
            json.put("friendsUid", friendsUid);
            // The keys differ from the parameter names: verifyMsg is sent as friendsRemark and
            // remarkName as remark.
            json.put("appendSource", appendSource);
            json.put("friendsRemark", verifyMsg);
            json.put("remark", remarkName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The indicator is shown only after validation. Both onFail and onNext dismiss it before
        // anything else, so it never stays up after a response or a failure.
        getV().showLoading();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        XFriendsApiManagers.getxFriendsApiManagers().applyAddNewFriend(body)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Logger.error(TAG, "applyAddNewFriend = " + error.getMessage());
                        getV().dismissLoading();
                        ToastUtils.show(getV(), "网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(BaseSuccessModel model) {
                        getV().dismissLoading();
                        if (model.statusCode == 0) {
                            ToastUtils.show(getV(), "已发送");
                            getV().finishPage();
                        } else {
                            ToastUtils.show(getV(), model.statusMsg);
                        }
                    }
                });
    }
}
