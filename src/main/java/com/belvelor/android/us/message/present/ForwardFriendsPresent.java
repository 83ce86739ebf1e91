/*
 * Presenter for the forward-target screen: it loads the local conversation list, and for a chosen
 * target it reads the group record, the group members or an address-book contact from the local
 * database, then hands each result back to the view together with the session id, photo, name and
 * chat type it was given. The three observe-style loaders each keep their latest Subscription in a
 * volatile field, so a new call cancels the previous live query before it starts another.
 * findMsgClearValue chooses the clear setting passed to the view's forwardMessage.
 * msgMergeForwardData posts a merged-forward request to the server, writes the returned merge id
 * into the message JSON and calls forwardChatHistory. Each local database query runs on an io
 * thread, delivers on the main thread and is bound to the view's lifecycle.
 */
package com.belvelor.android.us.message.present;

import android.text.TextUtils;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.room.dao.AddressBookDao;
import com.belvelor.android.us.room.dao.GroupChatDao;
import com.belvelor.android.us.room.dao.GroupChatMembersDao;
import com.belvelor.android.us.room.dao.MessageDao;
import com.belvelor.android.us.observer.BaseDisposableObserver;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.message.SelectForwardActivity;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.android.us.room.bean.MessageAndChatRecordInfo;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.room.entity.GroupChatEntity;
import com.belvelor.android.us.utils.AddMergeMsgModel;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Subscription;

/**
 * Most loaders read the login uid first and return after a log when it is missing, so the view
 * gets no callback at all in that case.
 */
public class ForwardFriendsPresent extends BasePresenter2<SelectForwardActivity> {
    private String TAG = "ForwardFriendsPresent";
    //GroupChatDao 观察
    private volatile Subscription groupChatDaoSubscription;
    //GroupChatMembersDao 观察
    private volatile Subscription groupChatMembersDaoSubscription;
    //AddressBookDao 观察
    private volatile Subscription addressBookDaoSubscription;

    public ForwardFriendsPresent() {
    }

    /**
     * 查询本地消息记录列表及会话信息
     */
    public void getAllMessageList() {
        // getUid returns null when no uid is stored; this method only checks for null, so an empty
        // stored uid still reaches the query, unlike the TextUtils.isEmpty checks in the other
        // loaders.
        String uid = getUid();
        if (uid == null) {
            Logger.debug(TAG, "getAllMessageList uid is null");
            return;
        }
        //1.查询消息记录列表
        MessageDao messageDao = DatabaseManager.getInstance().getGroupChatInfoDao();
        // When the DAO getter returns null, nothing is queried and showContacts is never called.
        if (messageDao != null) {
            messageDao.findAllMessages(uid)//MessageAndChatRecordInfo
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new BaseObserver<List<MessageAndChatRecordInfo>>() {
                        @Override
                        public void onSuccess(List<MessageAndChatRecordInfo> data) {
                            Logger.debug(TAG, "获取会话列表成功 list size = " + data.size());
                            Logger.debug(TAG, "获取会话列表成功 list = " + data.toString());
                            // The view gets the whole list here and null from onError, so
                            // showContacts has to accept both.
                            getV().showContacts(data);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error(TAG, "class = " + String.valueOf(e.getClass()) + ", error = " + e.getMessage());
                            getV().showContacts(null);
                        }
                    });
        }
    }

    /**
     * 群聊（本地数据库GroupChatEntity）
     */
    public void getFromDBGCInfo(String sessionId, String userProfilePhoto, String userName, int chatType) {
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug(TAG, "error uid is null ");
            return;
        }
        if (TextUtils.isEmpty(sessionId)) {
            Logger.debug(TAG, "error sessionId is null ");
            return;
        }
        /*2.查询本地群会话信息*/
        if (groupChatDaoSubscription != null) groupChatDaoSubscription.cancel();
        GroupChatDao groupChatDao = DatabaseManager.getInstance().getGroupChatDao();
        if (groupChatDao != null) {
            // The result is consumed through onNext, so every item the DAO emits for this uid and
            // group calls onGroupInfoLoaded again, not just the first.
            groupChatDao.observeByUidAndGroup(uid, sessionId)//GroupChatEntity
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Subscription>() {
                        @Override
                        public void accept(Subscription subscription) throws Exception {
                            // The stored Subscription is what the next getFromDBGCInfo call
                            // cancels, so only the latest group's query keeps feeding
                            // onGroupInfoLoaded; the field is volatile because it is written from
                            // this callback and read by the next call.
                            groupChatDaoSubscription = subscription;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new BaseDisposableObserver<GroupChatEntity>() {
                        @Override
                        public void onError(Throwable e) {
                            Logger.error(TAG, "getFromDBGCInfo = " + e.getMessage());
                            // On error the view still gets onGroupInfoLoaded, with a null entity
                            // and the caller's session values.
                            getV().onGroupInfoLoaded(null, sessionId, userProfilePhoto, userName, chatType);
                        }

                        @Override
                        public void onNext(GroupChatEntity data) {
                            Logger.error(TAG, "getFromDBGCInfo data = " + data.toString());
                            // The caller's photo, name and chat type are passed through unchanged
                            // alongside the entity.
                            getV().onGroupInfoLoaded(data, sessionId, userProfilePhoto, userName, chatType);
                        }
                    });
        }
    }

    /**
     * 群聊（本地数据库GroupChatMembersBean）
     */
    public void getFromDBGCMembers(String sessionId, String userProfilePhoto, String userName, int chatType) {
        // Here the session id is checked before the uid; either missing value returns without a
        // view callback.
        if (TextUtils.isEmpty(sessionId)) {
            Logger.debug(TAG, "error groupId is null ");
            return;
        }
        /*2.查询本地群聊成员信息*/
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.error(TAG, "error uid is null");
            return;
        }
        if (groupChatMembersDaoSubscription != null) groupChatMembersDaoSubscription.cancel();
        // The members DAO comes from getMessageListDao; its declared type is GroupChatMembersDao.
        GroupChatMembersDao groupChatMembersDao = DatabaseManager.getInstance().getMessageListDao();
        if (groupChatMembersDao != null) {
            groupChatMembersDao.observeMembers(uid, sessionId)//List<GroupChatMembersBean>
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Subscription>() {
                        @Override
                        public void accept(Subscription subscription) throws Exception {
                            // Same cancel-then-replace pattern as getFromDBGCInfo: the next call
                            // cancels this members query first.
                            groupChatMembersDaoSubscription = subscription;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new BaseDisposableObserver<List<GroupChatMembersBean>>() {
                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged; onGroupMembersLoaded is not called, so the
                            // view keeps whatever it last showed.
                            Logger.debug(TAG, "getFromDBGCMembers = " + e.getMessage());
                        }

                        @Override
                        public void onNext(List<GroupChatMembersBean> data) {
                            Logger.error(TAG, "getFromDBGCMembers list size = " + data.toString());
                            getV().onGroupMembersLoaded(data, sessionId, userProfilePhoto, userName, chatType);
                        }
                    });
        }
    }

    /**
     * 单聊（本地数据的AddressBookEntity）
     */
    public void getSingleChatInfo(String sessionId, String userProfilePhoto, String userName, int chatType) {
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.error(TAG, "error uid is null");
            return;
        }
        /*查找本地数据库的好友信息*/
        if (addressBookDaoSubscription != null) {
            addressBookDaoSubscription.cancel();
        }
        AddressBookDao addressBookDao = DatabaseManager.getInstance().getAddressBookDao();
        if (addressBookDao != null) {
            // sessionId is passed as the keyword for this uid and is not checked for empty before
            // the query; each emission reaches onNext.
            addressBookDao.observeByUidAndKeyword(uid, sessionId)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Subscription>() {
                        @Override
                        public void accept(Subscription subscription) throws Exception {
                            // Kept so the next getSingleChatInfo call can cancel this live query
                            // first.
                            addressBookDaoSubscription = subscription;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new BaseDisposableObserver<List<AddressBookEntity>>() {
                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged; onContactInfoLoaded is not called.
                            Logger.error(TAG, "getSingleChatInfo class = " + String.valueOf(e.getClass()) + "，error = " + e.getMessage());
                        }

                        @Override
                        public void onNext(List<AddressBookEntity> data) {
                            // Only the first matching contact is used; a null or empty list sends
                            // a null contact, while the caller's photo and name still reach the
                            // view.
                            if (data != null && data.size() > 0) {
                                getV().onContactInfoLoaded(data.get(0), sessionId, userProfilePhoto, userName, chatType);
                            } else {
                                getV().onContactInfoLoaded(null, sessionId, userProfilePhoto, userName, chatType);
                                Logger.error(TAG, "getSingleChatInfo 本地数据库没有该好友信息");
                            }
                        }
                    });
        }
    }

    /**
     * 查询本地会话的消息清除设置，会员用户转发时携带该值
     */
    public void findMsgClearValue(String sessionId, String sessionImg, String sessionName) {
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.error(TAG, "error uid is null");
            return;
        }
        // getMsgClear yields the session's message-clear setting as a single Integer delivered to
        // onSuccess.
        DatabaseManager.getInstance().getAddressBookDao()
                .getMsgClear(uid, sessionId)
                .compose(getV().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {
                        // The database value is forwarded only when the stored open_user_vip_level
                        // is above 0; level 0 or a missing key (default 0) forwards 0. For
                        // example, level 2 with a stored setting of 3 forwards 3, and level 0
                        // forwards 0.
                        if (PreferenceHelper.getInstance(getV()).getInt("open_user_vip_level", 0) > 0) {
                            getV().forwardMessage(sessionId, data, sessionImg, sessionName);
                        } else {
                            getV().forwardMessage(sessionId, 0, sessionImg, sessionName);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(TAG, "findFriendsBySID class = " + String.valueOf(e.getClass()) + ", message = " + e.getMessage());
                        // A failed lookup still forwards the message, with 0 as the clear setting,
                        // so forwarding does not depend on the database read.
                        getV().forwardMessage(sessionId, 0, sessionImg, sessionName);
                    }
                });
    }

    /**
     * 合并转发消息（服务器） operationType 操作类型（"1" 上传内容，其他按 mergeId 查询）
     */
    public void msgMergeForwardData(String operationType, String jsonContent, String msgId, String sessionId, String userId, int chatType) {
        try {
            // The loading dialog opened here is hidden on every exit below: onFail, onNext and the
            // outer catch.
            getV().showLoading(0, "请稍后...");
            OrderedJsonObject jsonObject = new OrderedJsonObject();
            jsonObject.put("action", operationType);
            // Action "1" sends the content and any other value sends mergeId instead; a null
            // operationType throws here, and the outer catch only hides the dialog.
            if (operationType.equals("1")) {
                jsonObject.put("content", jsonContent);
            } else {
                jsonObject.put("mergeId", msgId);
            }
            jsonObject.put("recvId", sessionId);
            jsonObject.put("sendId", userId);
            // chatType is sent as a string, so 2 becomes "2".
            jsonObject.put("type", chatType + "");
            Logger.debug(TAG, "合并转发查询/添加 json ：" + jsonObject.toString());
            // The ordered JSON is posted as the body with a UTF-8 JSON media type.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            XApiManagers.getxApiServices().msgMergeForwardData(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<AddMergeMsgModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            getV().hideLoading();
                            // On a network failure the history is still forwarded, with an empty
                            // merge id, the original jsonContent and false as the last flag.
                            getV().forwardChatHistory(sessionId, chatType, "", jsonContent, false);
                            Logger.debug(TAG, "合并转发查询/添加失败 ：" + error.getMessage().toString());
                        }

                        @Override
                        public void onNext(AddMergeMsgModel data) {
                            getV().hideLoading();
                            Logger.debug(TAG, "合并转发查询/添加成功 ：" + data.toString());
                            // A nonzero statusCode only hides the dialog; forwardChatHistory is
                            // not called.
                            if (data.statusCode == 0) {
                                //msgMergeForwardData  请求成功后，更换 mergeId
                                String newMsgBean = "";
                                try {
                                    // jsonContent is parsed as a message object; the server's
                                    // mergeId is written into its nested data object under
                                    // MsgJsonUtils.mergeIdKey, and the result replaces the
                                    // original text.
                                    JSONObject jsMsgBean = new JSONObject(jsonContent);
                                    JSONObject jsOptions1 = jsMsgBean.optJSONObject("data");
                                    // With no data object, or when jsonContent is not valid JSON,
                                    // newMsgBean stays empty and forwardChatHistory gets an empty
                                    // message string.
                                    if (jsOptions1 != null){
                                        jsOptions1.put(MsgJsonUtils.mergeIdKey, data.dataModel.mergeId);
                                        jsMsgBean.put("data", jsOptions1);
                                        newMsgBean = jsMsgBean.toString();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The success path passes the server's mergeId and true, where the
                                // failure path passed an empty id and false.
                                getV().forwardChatHistory(sessionId, chatType, data.dataModel.mergeId, newMsgBean, true);
                            }
                        }
                    });
        } catch (Exception e) {
            // Reached when building or sending the request throws; the dialog is hidden and
            // nothing is forwarded.
            e.printStackTrace();
            getV().hideLoading();
        }
    }

    public String getUid() {
        // Returns null when no login uid is stored in preferences.
        return PreferenceHelper.getInstance(getV()).getString("user_login_uid", null);
    }
}
