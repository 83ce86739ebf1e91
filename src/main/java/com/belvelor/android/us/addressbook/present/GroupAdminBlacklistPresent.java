/*
 * Presenter for the group blacklist screen. It fetches the group blacklist and the red-packet
 * blacklist from the server, removes members from either list, and finds a member's row in the
 * list adapter. Each request posts a JSON body through XFriendsApiManagers and is bound to the
 * activity's lifecycle. Results go back to the view through showBlacklist or the removal
 * callbacks. The red-packet blacklist arrives as bare uids, so loadGroupChatMember joins them with
 * the group members stored in the local Room database to get names and photos. That join needs the
 * logged-in uid from preferences.
 */
package com.belvelor.android.us.addressbook.present;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.belvelor.android.baselibs.base.BaseListAdapter;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.addressbook.GroupAdminBlacklistActivity;
import com.belvelor.android.us.addressbook.bean.GroupBlacklistBean;
import com.belvelor.android.us.addressbook.bean.GroupRedPacketBlacklistBean;
import com.belvelor.android.us.room.dao.GroupChatMembersDao;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.message.bean.BaseTestEvent;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>discription：群设置黑名单P层</p>
 */
public class GroupAdminBlacklistPresent extends BasePresenter2<GroupAdminBlacklistActivity> {

    private static final String TAG = "GroupAdminBlacklistPresent";

    /**
     * Reads the logged-in uid stored under "user_login_uid" and returns null when nothing is
     * stored; callers test it with TextUtils.isEmpty before use.
     */
    public String getUid() {
        return PreferenceHelper.getInstance(getV()).getString("user_login_uid", null);
    }

    /**
     * 获取群黑名单
     *
     * @param groupId 群id
     */
    public void getGroupBlacklist(final String groupId) {
        // Action 0 on the groupBlacklist endpoint asks for the list, and removeGroupBlackUser uses
        // the same endpoint with action 1. The JSONException catch only prints, so a failed put
        // still sends whatever keys were already set.
        JSONObject object = new JSONObject();
        try {
            object.put("groupId", groupId);
            object.put("action", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        // bindToLifecycle ties the subscription to the activity, so the callbacks stop once the
        // screen is destroyed.
        XFriendsApiManagers.getxFriendsApiManagers()
                .groupBlacklist(requestBody)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                //跟随生命周期
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<GroupBlacklistBean>() {
                    @Override
                    protected void onFail(NetError e) {
                        // A failure is only logged here, so the view keeps whatever it already
                        // shows.
                        Logger.i(TAG, "getGroupBlacklist class = " + String.valueOf(e.getClass()) + ", message = " + e.getMessage());
                    }

                    @Override
                    public void onNext(GroupBlacklistBean groupBlacklistBean) {
                        // The view is updated only for statusCode 0 with a non-empty list; an
                        // empty or failed answer leaves the screen as it was.
                        if (groupBlacklistBean.statusCode == 0) {
                            List<GroupBlacklistBean.GroupBlacklistInfo> list = groupBlacklistBean.getData();
                            if (list != null && list.size() > 0) {
                                getV().showBlacklist(list);
                            }
                        }
                    }
                });
    }

    /***
     * 红包黑名单
     */
    public void getRedPacketBlackList(final String groupId) {

        // Only groupId is sent, and the answer holds blacklisted uids without profiles.
        JSONObject object = new JSONObject();
        try {
            object.put("groupId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), object.toString());

        XFriendsApiManagers.getxFriendsApiManagers()
                .getRedPacketBlackListData(requestBody)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                //跟随生命周期
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<GroupRedPacketBlacklistBean>() {
                    @Override
                    protected void onFail(NetError e) {
                        Logger.i(TAG, "getGroupBlacklist class = " + String.valueOf(e.getClass()) + ", message = " + e.getMessage());
                        // On network failure the view gets the data of a new GroupBlacklistBean
                        // with nothing set on it. This is the same result sent for an empty id
                        // list or an error status, so the screen is always refreshed on this path.
                        GroupBlacklistBean bean = new GroupBlacklistBean();
                        getV().showBlacklist(bean.getData());
                    }

                    @Override
                    public void onNext(GroupRedPacketBlacklistBean groupRedPacketBean) {
                        if (groupRedPacketBean.statusCode == 0) {
                            GroupRedPacketBlacklistBean.GroupBlacklistInfo list = groupRedPacketBean.getData();
                            // The uids still need names and photos, so a non-empty id list goes to
                            // loadGroupChatMember, which calls showBlacklist itself once the
                            // database answers.
                            if (list != null && list.getBlackIds().size() > 0) {
                                loadGroupChatMember(groupId, list);
                            } else {
                                GroupBlacklistBean bean = new GroupBlacklistBean();
                                getV().showBlacklist(bean.getData());
                            }
                        } else {
                            // A non-zero status shows the server's statusMsg as a toast before the
                            // list is cleared.
                            ToastUtils.show(getV(), groupRedPacketBean.statusMsg);
                            GroupBlacklistBean bean = new GroupBlacklistBean();
                            getV().showBlacklist(bean.getData());
                        }
                    }
                });
    }

    /**
     * 群成员数据库/通讯录
     *
     * @param groupId 群号
     * @param data    数据
     */
    public void loadGroupChatMember(String groupId, GroupRedPacketBlacklistBean.GroupBlacklistInfo data) {
        // The local member rows are looked up by the logged-in user, so without a uid nothing is
        // queried and the view gets no callback.
        String userUid = getUid();
        if (TextUtils.isEmpty(userUid)) {
            Logger.e(TAG, "error uid is null ");
            return;
        }
        GroupChatMembersDao membersDao = DatabaseManager.getInstance().getMessageListDao();
        // The query runs on the io scheduler and is observed on the main thread because
        // showBlacklist touches views; a null DAO means no query and no callback.
        if (membersDao != null) {
            membersDao
                    .findMembers(userUid, groupId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<GroupChatMembersBean>>() {
                @Override
                public void onError(Throwable e) {
                    Logger.e(TAG, "loadGroupChatMember = " + e.getMessage());
                    GroupBlacklistBean bean = new GroupBlacklistBean();
                    getV().showBlacklist(bean.getData());
                }

                @Override
                public void onSuccess(List<GroupChatMembersBean> list) {
                    GroupBlacklistBean bean = new GroupBlacklistBean();
                    List<GroupBlacklistBean.GroupBlacklistInfo> mList = new ArrayList<>();
                    // Joins blacklist ids with local members. The outer loop over blackIds keeps
                    // blacklist order, the break stops at the first member with that uid, and ids
                    // with no stored member are dropped. Example: blackIds [u3, u9, u1] and
                    // members [u1, u2, u3] give rows for u3 then u1.
                    if (list.size() > 0) {
                        for (int i = 0; i < data.getBlackIds().size(); i++) {
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getUid().equals(data.getBlackIds().get(i))) {
                                    GroupBlacklistBean.GroupBlacklistInfo m = new GroupBlacklistBean.GroupBlacklistInfo();
                                    m.setUid(list.get(j).getUid());
                                    m.setProfilePhoto(list.get(j).getProfilePhoto());
                                    m.setUsername(list.get(j).getUsername());
                                    mList.add(m);
                                    break;
                                }
                            }
                        }
                        bean.setData(mList);
                        getV().showBlacklist(bean.getData());
                    } else {
                        // With no stored members for the group nothing can be matched, so an empty
                        // result is shown.
                        Logger.i(TAG, "loadGroupChatMember list size = 0");
                        GroupBlacklistBean emptyBean = new GroupBlacklistBean();
                        getV().showBlacklist(emptyBean.getData());
                    }
                }
            });
        }
    }


    /**
     * 移除黑名单
     *
     * @param groupId 群号
     * @param uid     用户id
     */
    public void removeGroupBlackUser(final String groupId, final String uid, int position, int callFromWhere) {
        // Action 1 with a one-element memberIds array removes a single uid through the same
        // endpoint that lists the blacklist.
        JSONObject object = new JSONObject();
        try {
            object.put("groupId", groupId);
            object.put("action", 1);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(uid);
            object.put("memberIds", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        XFriendsApiManagers.getxFriendsApiManagers().groupBlacklist(requestBody)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                //跟随生命周期
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    public void onNext(BaseSuccessModel baseSuccessModel) {
                        if (baseSuccessModel.statusCode == 0) {
                            // callFromWhere 0 routes to onBlackUserRemoved and any other value to
                            // onBlackUserRemovedFromOther; position is passed through unchanged.
                            if (callFromWhere == 0) {
                                getV().onBlackUserRemoved(uid, position);
                            } else {
                                getV().onBlackUserRemovedFromOther(uid, position);
                            }

                        } else {
                            // On an error status, as in onFail below, the uid is replaced by an
                            // empty string, which is how the view learns the removal did not
                            // happen.
                            if (callFromWhere == 0) {
                                getV().onBlackUserRemoved("", position);
                            } else {
                                getV().onBlackUserRemovedFromOther("", position);
                            }
                        }
                    }

                    @Override
                    protected void onFail(NetError e) {
                        Logger.i(TAG, "removeGroupBlackUser class = " + String.valueOf(e.getClass()) + ", message = " + e.getMessage());
                        if (callFromWhere == 0) {
                            getV().onBlackUserRemoved("", position);
                        } else {
                            getV().onBlackUserRemovedFromOther("", position);
                        }
                    }
                });
    }


    /**
     * 搜索成员数据库/通讯录
     *
     * @param adapter   返回适配器
     * @param searchKey 搜索关键词
     * @param <T>       参数
     * @param <F>       参数
     * @return 成员position
     */
    public <T, F extends RecyclerView.ViewHolder> int findAddressBookEntity(BaseListAdapter<GroupBlacklistBean.GroupBlacklistInfo, F> adapter, String searchKey) {
        // Linear scan of the adapter's current data for an exact uid match, returning the first
        // index or -1. Example: uids [a, b, c] with key "b" return 1, and key "d" returns -1.
        // searchKey must be non-null because equals is called on it.
        List<GroupBlacklistBean.GroupBlacklistInfo> list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {
            if (searchKey.equals(list.get(i).getUid())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 删除红包黑名单人
     */
    public void deleteGroupRedPacketPeople(final String groupId, final String memberId) {
        // Removes one member from the red-packet blacklist; memberIds is an array holding only
        // memberId.
        JSONObject object = new JSONObject();
        try {
            object.put("groupId", groupId);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(memberId);
            object.put("memberIds", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Loading is shown before the call and hidden first thing in both onFail and onNext, so
        // either outcome clears it.
        getV().showLoading(0, "请稍后...");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        XFriendsApiManagers.getxFriendsApiManagers().deleteGroupRedPacketPeople(requestBody)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                //跟随生命周期
                .compose(((GroupAdminBlacklistActivity) getV()).bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().hideLoading();
                        Logger.i(TAG, "addGroupAdministrators class = " +
                                String.valueOf(e.getClass()) + ", message = " +
                                e.getMessage());
                    }

                    @Override
                    public void onNext(BaseSuccessModel data) {
                        getV().hideLoading();
                        if (data.statusCode == 0) {

                            // On success the list is not edited here. Instead, a BaseTestEvent of
                            // type 3 carrying groupId as its session id is posted on the default
                            // EventBus for its subscribers to react to.
                            BaseTestEvent event = new BaseTestEvent();
                            event.setType(3);
                            event.setSessionId(groupId);
                            EventBus.getDefault().post(event);

                        } else {
                            // A non-zero status shows the server's statusMsg and posts no event.
                            ToastUtils.show(getV(), data.statusMsg);
                        }
                    }
                });
    }
}
