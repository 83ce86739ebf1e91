/*
 * Presenter for the group-notice screen. getGroupChatNotice posts the uid and group id to the
 * friends API and passes the notice data to the view's showNotice only when statusCode is 0;
 * failures are only logged. getOperationPermission reads the group's members from the local
 * database and sets the isAdmin flag, which the view reads back through isAdmin().
 */
package com.belvelor.android.us.message.present;

import android.text.TextUtils;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.addressbook.bean.GroupChatNoticeBean;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.message.GroupNoticeActivity;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupNoticePresent extends BasePresenter2<GroupNoticeActivity> {
    private static final String TAG = "GroupNoticePresent";
    /**
     * Starts false, is only ever set to true in getOperationPermission and is never reset here; it
     * stays false until that asynchronous query finishes.
     */
    private boolean isAdmin = false;//是否为群主或者管理员

    public GroupNoticePresent() {
    }


    /**
     * 获取群公告
     *
     * @param groupId 群id
     */
    public void getGroupChatNotice(String groupId) {
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug(TAG, "error uid is null ");
            return;
        }
        // If a put fails, the exception is printed and the request is still sent with the fields
        // set so far.
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);//用户uid
            object.put("groupId", groupId);//群id
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        XFriendsApiManagers.getxFriendsApiManagers().getGroupChatNotice(requestBody)
                .compose(RxSchedulers.getApiTransformer()).compose(RxSchedulers.getScheduler()).compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<GroupChatNoticeBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        Logger.error(TAG, "getGroupChatNotice = " + error.getMessage());
                    }

                    @Override
                    public void onNext(GroupChatNoticeBean data) {
                        // Any other status code shows nothing and logs nothing.
                        if (data.statusCode == 0) {
                            getV().showNotice(data.getData());
                        }
                    }
                });
    }

    /**
     * 查询群聊操作权限
     *
     * @param groupId 群id
     */
    public void getOperationPermission(String groupId) {
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug(TAG, "error uid is null ");
            return;
        }
        /*1.查询本地群聊成员列表，权限鉴别 */
        DatabaseManager.getInstance().getMessageListDao().findAllMembers(uid, groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindToLifecycle())
                .subscribe(new BaseObserver<List<GroupChatMembersBean>>() {
                    @Override
                    public void onSuccess(List<GroupChatMembersBean> list) {
                        //操作鉴权
                        for (int i = 0; i < list.size(); i++) {
                            GroupChatMembersBean data = list.get(i);
                            // The flag is set as soon as a member with the logged-in uid is found,
                            // and the member's role is not read. For example, uid "u1" in members
                            // [u3, u1] sets isAdmin to true at index 1.
                            if (TextUtils.equals(uid, data.getUid())) {
                                isAdmin = true;
                                break;
                            }
                        }
                    }

                    // Errors are ignored, and isAdmin keeps its current value.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    public String getUid() {
        return PreferenceHelper.getInstance(getV()).getString("user_login_uid", null);
    }

    public boolean isAdmin() {
        return isAdmin;
    }
}
