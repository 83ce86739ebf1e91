/*
 * Fetches the signed-in user's new-friend list from the friends API and passes it to the view only
 * when it is non-empty. The request body is an OrderedJsonObject holding uid followed by version,
 * and getVersion always supplies 0. Failures call onLoadFailed, while a null or empty list
 * produces no view call at all, so the view keeps whatever it was showing.
 */
package com.belvelor.android.us.addressbook.present;

import android.text.TextUtils;
import android.util.Log;

import com.belvelor.core.LogUtils.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.android.baselibs.mvp.BasePresenter;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.addressbook.NewFriendsActivity;
import com.belvelor.android.us.addressbook.bean.NewFriendsBean;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.utils.OrderedJsonObject;

import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;

public class NewFriendsPresent extends BasePresenter<NewFriendsActivity> {

    private static final String TAG = "NewFriendsPresent";

    /**
     * 获取新朋友列表
     */
    public void getNewFriendsList() {
        String uid = getUid();
        // Returns before any request is made, and the view is not notified.
        if (TextUtils.isEmpty(uid)) {
            Logger.error(TAG, "error uid is null ");
            return;
        }

        OrderedJsonObject orderedJsonObject = new OrderedJsonObject();
        try {
            orderedJsonObject.put("uid", uid);
            orderedJsonObject.put("version", getVersion());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // Logs the full request body, including the uid.
        Log.e(TAG, orderedJsonObject.toString());
        RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"),
                orderedJsonObject.toString()
        );
        XFriendsApiManagers.getxFriendsApiManagers()
                .getNewFriendsList(requestBody)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<NewFriendsBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        Logger.error(TAG, "getNewFriendsList = " + error.getMessage());
                        // Only transport or API failures reach here; an empty successful response
                        // does not call onLoadFailed.
                        getV().onLoadFailed();
                    }

                    @Override
                    public void onNext(NewFriendsBean bean) {
                        List list = bean.getData();
                        // A null or empty list falls through without any view call.
                        if (list != null && list.size() > 0) {
                            Logger.info(TAG, "list = " + list.toString());
                            getV().showNewFriends(list);
                        }
                    }
                });
    }

    /**
     * 得到apiserver版本号
     */
    public Integer getVersion() {
        // Always 0, so every new-friend request sends version 0.
        return 0;
    }

    /**
     * 获取用户id
     */
    public String getUid() {
        // Null when no uid is stored, which makes getNewFriendsList stop early.
        return PreferenceHelper.getInstance(getV()).getString("user_login_uid", null);
    }
}
