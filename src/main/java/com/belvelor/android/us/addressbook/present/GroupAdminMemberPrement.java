/*
 * Presenter for the group administrator screen; it loads the group's administrators and the
 * group's VIP info for the current user. The administrators come from the server as uids, which
 * are looked up in the local Room member table within one Rx chain. They are then handed to the
 * view in server order. Both calls run on the io scheduler, deliver on the main thread, are bound
 * to the activity lifecycle, and report failure to the view as null.
 */
package com.belvelor.android.us.addressbook.present;

import android.text.TextUtils;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.us.addressbook.GroupAdminMemberActivity;
import com.belvelor.android.us.addressbook.bean.GroupChatAdminMemberBean;
import com.belvelor.android.us.addressbook.bean.GroupChatVipBean;
import com.belvelor.android.us.observer.BaseDisposableObserver;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

/**
 * <p>discription：群管理员群主</p>
 */
public class GroupAdminMemberPrement extends BasePresenter2<GroupAdminMemberActivity> {
    private static final String TAG = "GroupAdminMemberPrement";

    /**
     * Reads the logged-in uid stored under "user_login_uid", or null when nothing is stored.
     */
    public String getUid() {
        return PreferenceHelper.getInstance(getV()).getString("user_login_uid", null);
    }


    /**
     * 群组管理员
     *
     * @param groupId 群id
     */
    public void getGroupAdministratorsFromNet(final String groupId) {
        // Action 0 requests the administrator list; the loading shown below is hidden in both
        // onError and onNext.
        JSONObject object = new JSONObject();
        try {
            object.put("groupId", groupId);
            object.put("action", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getV().showLoading(0, "加载中...");

        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        // flatMap turns the network answer into a database query, so the view receives stored
        // member rows rather than the raw administrator entries.
        XFriendsApiManagers.getxFriendsApiManagers()
                .groupAdministrators(requestBody)
                .flatMap(new Function<GroupChatAdminMemberBean, Publisher<List<GroupChatMembersBean>>>() {
                    @Override
                    public Publisher<List<GroupChatMembersBean>> apply(GroupChatAdminMemberBean groupChatMemberBean) throws Exception {
                        //失败
                        if (groupChatMemberBean.statusCode != 0 || groupChatMemberBean.getData() == null || groupChatMemberBean.getData().size() <= 0) {
                            throw new Exception(groupChatMemberBean.statusMsg);
                        }
                        //所需uid
                        List<String> ids = new ArrayList<>();
                        for (int i = 0; i < groupChatMemberBean.getData().size(); i++) {
                            ids.add(groupChatMemberBean.getData().get(i).getUid());
                        }

                        for (int i = 0; i < ids.size(); i++) {
                            Logger.i(TAG, "ids = " + ids.get(i));
                        }
                        //根据uid查群成员
                        return DatabaseManager.getInstance().getMessageListDao().findByMemberIds(getUid(), groupId, ids).map(new Function<List<GroupChatMembersBean>, List<GroupChatMembersBean>>() {
                            @Override
                            public List<GroupChatMembersBean> apply(List<GroupChatMembersBean> list) throws Exception {
                                List<GroupChatMembersBean> data = new ArrayList<>();
                                for (int i = 0; i < ids.size(); i++) {
                                    for (int j = 0; j < list.size(); j++) {
                                        if (ids.get(i).equals(list.get(j).getUid())) {
                                            data.add(list.get(j));
                                            break;
                                        }
                                    }
                                }
                                return data;
                            }
                        }).toFlowable();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindToLifecycle())
                .subscribe(new BaseDisposableObserver<List<GroupChatMembersBean>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        Logger.i(TAG, "getGroupAdministratorsFromNet class = " +
                                String.valueOf(throwable.getClass()) +
                                "，message = " + throwable.getMessage());
                        //加载完成
                        getV().hideLoading();
                        // null tells the view that no administrators could be loaded.
                        getV().showAdminMembers(null);
                    }

                    @Override
                    public void onNext(List<GroupChatMembersBean> list) {
                        //加载完成
                        getV().hideLoading();
                        for (int i = 0; i < list.size(); i++) {
                            Logger.i(TAG, "ids = " + list.get(i).getUid());
                        }

                        getV().showAdminMembers(list);
                    }
                });

    }


    /**
     * 获取群VIP信息
     *
     * @param groupId 群id
     */
    public void getGroupChatVipInfo(final String groupId) {
        // The request carries the current uid, so without one it is skipped and the view gets no
        // callback.
        String userUid = getUid();
        if (TextUtils.isEmpty(userUid)) {
            Logger.e(TAG, "error uid is null ");
            return;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("groupId", groupId);
            object.put("uid", userUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        // No API transformer is applied here, so onNext receives the raw bean and checks the
        // status itself.
        XFriendsApiManagers.getxFriendsApiManagers().getGroupChatVipInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindToLifecycle())
                .subscribe(new BaseDisposableObserver<GroupChatVipBean>() {
                    @Override
                    public void onError(Throwable throwable) {
                        Logger.i(TAG, "getGroupChatVipInfo class = " +
                                String.valueOf(throwable.getClass()) +
                                "，message = " + throwable.getMessage());
                        getV().showGroupChatVipInfo(null);
                    }

                    @Override
                    public void onNext(GroupChatVipBean groupChatVipBean) {
                        // A null bean, a non-zero status or missing data all reach the view as
                        // null; only a complete answer passes its data on.
                        if (groupChatVipBean==null||groupChatVipBean.statusCode != 0||groupChatVipBean.getData() == null) {
                            getV().showGroupChatVipInfo(null);
                        }else{
                            Logger.i(TAG, "getGroupChatVipInfo groupChatVipBean = " + groupChatVipBean.toString());
                            getV().showGroupChatVipInfo(groupChatVipBean.getData());
                        }
                    }
                });
    }
}
