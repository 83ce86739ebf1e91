/*
 * Changes the logged-in user's remark in a group, on the server first and then in the local
 * database. updateGChatMemberInfo posts the uid, remark and group id to the friends API. Only when
 * the server answers status 0 does it call setGroupRemark, which writes the remark and its pinyin
 * into the local member row and then closes the activity. Any other status shows the server's
 * message as a toast and leaves the activity open. A network failure is only logged.
 */
package com.belvelor.android.us.addressbook.present;

import android.text.TextUtils;

import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.addressbook.MyAliasInGroupActivity;
import com.belvelor.android.us.room.dao.GroupChatMembersDao;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.utils.AddressBookUtils;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAliasInGroupPresent extends BasePresenter2<MyAliasInGroupActivity> {

    private static final String TAG = "MyAliasInGroupPresent";
    public MyAliasInGroupPresent() {
        super();
    }

    /**
     * 获取用户的id
     *
     * @return uid
     */
    public String getUid() {
        // Returns null when no login uid is saved; updateGChatMemberInfo stops on that.
        return PreferenceHelper.getInstance(getV()).getString("user_login_uid", null);
    }

    /**
     * uid is supplied by the caller rather than read here; the DAO update receives the remark
     * together with the pinyin produced by AddressBookUtils.toPinyin.
     */
    public void setGroupRemark(String uid, String groupId, String remark) {
        GroupChatMembersDao groupChatMembersDao = DatabaseManager.getInstance().getMessageListDao();
        // When no DAO is returned, nothing is written and the activity is not closed.
        if (groupChatMembersDao != null) {
            groupChatMembersDao.updateMemberRole(uid, groupId, remark, AddressBookUtils.toPinyin(remark))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new BaseObserver<Integer>() {
                        @Override
                        public void onSuccess(Integer count) {
                            // count is the number of rows updated; only exactly 1 is logged as
                            // success, but the activity closes whatever the count is.
                            if (count == 1) {
                                Logger.info(TAG, "数据库同步昵称成功");
                            } else {
                                Logger.info(TAG, "数据库同步昵称失败");
                            }
                            getV().close();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.info(TAG, "class = " + e.getClass() + ", message = " + e.getMessage());
                            // A failed local write also closes the activity, even though the
                            // server already holds the new remark.
                            getV().close();
                        }
                    });
        }
    }


    public void updateGChatMemberInfo(String groupId, String remark){
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.error(TAG, "error uid is null ");
            return;
        }
        // A JSONException is only printed; the request is sent with the fields that were put
        // before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("remark", remark);
            jsonObject.put("groupId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        jsonObject.toString());
        XFriendsApiManagers.getxFriendsApiManagers().updateGChatMemberInfo(requestBody)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // On a network failure there is no toast and no close, so the user stays
                        // on the screen.
                        Logger.info(TAG, "loadBooksData = " + error.getMessage());
                    }

                    @Override
                    public void onNext(BaseSuccessModel baseSuccessModel) {
                        if (baseSuccessModel.statusCode == 0) {
                            // The local row is changed only after the server accepts the remark,
                            // so a rejected remark is never written locally.
                            setGroupRemark(uid, groupId, remark);
                        } else {
                            // The server's statusMsg is shown as-is and the activity stays open
                            // for another try.
                            ToastUtils.showToast(getV(), baseSuccessModel.statusMsg);
                        }
                    }
                });
    }
}
