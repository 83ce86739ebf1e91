/*
 * Sends a group's forbidden-words setting to the server for the logged-in user and reports the
 * result to the group admin activity. setForbiddenWords reads the saved login uid through getUid
 * and puts the group id, uid and value into a JSON body. It posts the body through the friends API
 * and calls updateForbiddenWords on the view. The requested value is passed when the server
 * answers status 0, and -1 is passed on a network failure or any other status.
 */
package com.belvelor.android.us.addressbook.present;

import android.text.TextUtils;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.addressbook.GroupAdminForbiddenWordsActivity;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupForbiddenWordsPresent extends BasePresenter2<GroupAdminForbiddenWordsActivity> {

    private static final String TAG = "GroupForbiddenWordsPresent";
    public GroupForbiddenWordsPresent() {
        super();
    }

    /**
     * 获取用户的id
     *
     * @return uid
     */
    public String getUid() {
        // Uses the activity as the preferences context; returns null when no login uid has been
        // saved, which setForbiddenWords treats as "not logged in".
        return PreferenceHelper.getInstance(getV()).getString("user_login_uid", null);
    }

    public void setForbiddenWords(String gid, int forbiddenWords) {
        String uid = getUid();
        // With no uid, nothing is sent and updateForbiddenWords is never called, so the view keeps
        // whatever state it shows.
        if (TextUtils.isEmpty(uid)) {
            Logger.error(TAG, "error uid is null ");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed; the request still goes out with whichever fields were
        // already put.
        try {
            jsonObject.put("groupId", gid);
            jsonObject.put("uid", uid);
            jsonObject.put("forbiddenWords", forbiddenWords);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        jsonObject.toString());
        // The chain is bound to the activity's lifecycle, so the callbacks below stop being
        // delivered once that lifecycle ends.
        XFriendsApiManagers.getxFriendsApiManagers().setGroupChatSetting(requestBody)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Logger.info(TAG, "setForbiddenWords class = " + error.getClass() + ", message = " + error.getMessage());
                        // Failure is reported with the same -1 as a rejected status, so the view
                        // cannot tell a network error from a refusal by the server.
                        getV().updateForbiddenWords(-1);
                    }

                    @Override
                    public void onNext(BaseSuccessModel successModel) {
                        // Only status 0 passes the value on. For example, forbiddenWords 1 with
                        // status 0 gives updateForbiddenWords(1), but the same request with any
                        // other status gives updateForbiddenWords(-1).
                        if(successModel.statusCode == 0) {
                            Logger.info(TAG, "设置成功 statusCode = " + successModel.statusCode + ", forbiddenWords = " + forbiddenWords);
                            getV().updateForbiddenWords(forbiddenWords);
                        } else {
                            Logger.info(TAG, "设置失败 statusCode = " + successModel.statusCode + ", forbiddenWords = -1");
                            getV().updateForbiddenWords(-1);
                        }
                    }
                });
    }
}
