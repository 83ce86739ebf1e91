/*
 * Changes one group chat setting, addFriend, for the logged-in user by posting groupId, uid and
 * the new value to the server. The view learns the outcome through onOptionSelected. It receives
 * the requested value on statusCode 0, and -1 on a network failure or a non-zero status.
 */
package com.belvelor.android.us.addressbook.present;

import android.text.TextUtils;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.addressbook.GroupAdminAddFriendsActivity;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupAdminAddFriendsPresent extends BasePresenter2<GroupAdminAddFriendsActivity> {
    private static final String TAG = "GroupAdminAddFriendsPresent";

    public String getUid() {

        return PreferenceHelper.from(getV()).getString("user_login_uid", null);
    }

    /**
     * addFriend is final so the success callback can pass the same value back to the view.
     */
    public void setAddFriend(final String groupSessionId, final int addFriend) {

        String uid = getUid();

        if (TextUtils.isEmpty(uid)) {

            // With no stored uid the call ends here, so the view gets no onOptionSelected callback
            // at all.
            Logger.log(TAG, "error uid is null ");
            return;
        }

        JSONObject Jparam = new JSONObject();

        try {

            Jparam.put("groupId", groupSessionId);
            Jparam.put("uid", uid);
            Jparam.put("addFriend", addFriend);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Jparam.toString());

        XFriendsApiManagers.getxFriendsApiManagers().setGroupChatSetting(body)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Logger.logDetail(TAG, "setAddFriend class = " + error.getClass() + ", message = " + error.getMessage());
                        // -1 reports failure to the view, so a requested value of -1 could not be
                        // told apart from a failure.
                        getV().onOptionSelected(-1);
                    }

                    @Override
                    public void onNext(BaseSuccessModel baseEntity) {

                        if (baseEntity.statusCode == 0) {

                            Logger.logDetail(TAG, "设置成功 statusCode = " + baseEntity.statusCode + ", addFriend = " + addFriend);
                            getV().onOptionSelected(addFriend);

                        } else {

                            // The log prints -1, the value sent to the view, rather than the
                            // requested addFriend.
                            Logger.logDetail(TAG, "设置失败 statusCode = " + baseEntity.statusCode + ", addFriend = " + -1);
                            getV().onOptionSelected(-1);
                        }
                    }


                });
    }
}
