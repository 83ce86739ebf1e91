/*
 * Feeds the group members screen from the local Room database, scoped to the logged-in user.
 * getFromDBGCInfo hands each group record the DAO emits to the view. getGroupMembers drops members
 * with operate type 3 from each emitted member list before showing it. findSingleChatInfo looks up
 * one address-book entry for a given uid and passes it, or null on error, to the view together
 * with the caller's modifyType. Each method first checks the saved uid and then queries on the io
 * scheduler. Results come back on the main thread and stop with the activity's lifecycle.
 */
package com.belvelor.android.us.addressbook.present;

import android.text.TextUtils;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.us.addressbook.GroupMembersActivity;
import com.belvelor.android.us.room.dao.AddressBookDao;
import com.belvelor.android.us.room.dao.GroupChatDao;
import com.belvelor.android.us.room.dao.GroupChatMembersDao;
import com.belvelor.android.us.observer.BaseDisposableObserver;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.room.entity.GroupChatEntity;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersPresent extends BasePresenter2<GroupMembersActivity> {

    private static final String TAG = "GroupMembersPresent";

    public GroupMembersPresent() {
        super();
    }

    /**
     * 获取用户的id
     *
     * @return uid
     */
    public String getUid() {
        // Returns null when no login uid is saved; every method below returns early, without any
        // view callback, when this is empty.
        return PreferenceHelper.getInstance(getV()).getString("user_login_uid", null);
    }


    /**
     * Requires both the login uid and groupId; each GroupChatEntity the DAO emits for that pair is
     * passed to setGroupChatEntity.
     */
    public void getFromDBGCInfo(String groupId) {
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null");
            return;
        }
        if (TextUtils.isEmpty(groupId)) {
            Logger.error(TAG, "error sessionId is null ");
            return;
        }
        GroupChatDao groupChatDao = DatabaseManager.getInstance().getGroupChatDao();
        // When the database manager returns no DAO, the method does nothing and the view receives
        // nothing.
        if (groupChatDao != null) {
            groupChatDao.observeByUidAndGroup(uid, groupId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new BaseDisposableObserver<GroupChatEntity>() {
                        @Override
                        public void onNext(GroupChatEntity groupChatEntity) {
                            Logger.info(TAG, "getFromDBGCInfo data = " + groupChatEntity.toString());
                            getV().setGroupChatEntity(groupChatEntity);
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Errors are only logged, so the view keeps the last entity it was
                            // given.
                            Logger.info(TAG, "getFromDBGCInfo = " + t.getMessage());
                        }
                    });
        }
    }


    /**
     * Emits each stored member list of the group for the login uid, filtered, and shows the lists
     * that are not empty; groupId is handed to the query without an emptiness check.
     */
    public void getGroupMembers(String groupId) {
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null");
            return;
        }

        // Despite the method name, this DAO is the GroupChatMembersDao that holds the member rows.
        GroupChatMembersDao messageListDao = DatabaseManager.getInstance().getMessageListDao();
        if (messageListDao != null) {
            messageListDao.observeMembers(uid, groupId)
                    .map(new Function<List<GroupChatMembersBean>, List<GroupChatMembersBean>>() {
                        @Override
                        public List<GroupChatMembersBean> apply(List<GroupChatMembersBean> list) throws Exception {
                            // An empty result (members not stored yet) goes on as is: onNext skips
                            // it and the stream stays open for the members once they are stored.
                            if (list.size() <= 0) {
                                return list;
                            }
                            // Filtering builds a new list and keeps the DAO's order. For example,
                            // operate types [1, 3, 2] leave two members, in the order 1 then 2.
                            List<GroupChatMembersBean> membersBeanList = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                // Members whose operate type is 3 are never shown.
                                if (list.get(i).getOperateType() != 3) {
                                    membersBeanList.add(list.get(i));
                                }
                            }
                            return membersBeanList;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new BaseDisposableObserver<List<GroupChatMembersBean>>() {
                        @Override
                        public void onError(Throwable t) {
                            // A query error is only logged and the view keeps its current member
                            // list.
                            Logger.info(TAG, "getGroupMembers error = " + t.getMessage());
                        }

                        @Override
                        public void onNext(List<GroupChatMembersBean> messagesBeans) {
                            // If no member is stored yet or filtering removed every one, nothing
                            // is shown and the view keeps its previous list.
                            if (messagesBeans == null || messagesBeans.size() <= 0) {
                                Logger.info(TAG, "getGroupMembers list = 0");
                                return;
                            }
                            Logger.info(TAG, "getGroupMembers list = " + messagesBeans.toString());
                            getV().showMembers(messagesBeans);
                        }
                    });
        }
    }


    /**
     * Here uid is the other user's id, looked up together with the login uid; modifyType is not
     * used here and is only passed back to the view.
     */
    public void findSingleChatInfo(String uid, int modifyType) {
        String myUid = getUid();
        if (TextUtils.isEmpty(myUid)) {
            Logger.info(TAG, "error uid is null");
            return;
        }
        AddressBookDao addressBookDao = DatabaseManager.getInstance().getAddressBookDao();
        if (addressBookDao != null) {
            // The lookup yields a single result, so exactly one of onSuccess or onError reaches
            // the view.
            addressBookDao.findByUidAndNumber(myUid, uid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new BaseObserver<AddressBookEntity>() {
                        @Override
                        public void onSuccess(AddressBookEntity addressBookEntity) {
                            getV().openFriendOrShowTip(addressBookEntity, modifyType);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.info(TAG, "findSingleChatInfo class = " + e.getClass() + "，error = " + e.getMessage());
                            // Any error, including a failed lookup, reaches the view as a null
                            // entry with the same modifyType, so the view alone decides between
                            // opening the friend and showing a tip.
                            getV().openFriendOrShowTip(null, modifyType);
                        }
                    });
        }
    }

}
