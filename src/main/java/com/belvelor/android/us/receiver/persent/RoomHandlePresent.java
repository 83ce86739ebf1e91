/*
 * Keeps the logged-in user's local Room database in step with the server and the IM SDK. It covers
 * conversation rows, chat records, friends, saved group chats, group info and members, and it also
 * packs and uploads logs. Each public method reads the login uid from preferences, builds an
 * RxJava chain over DAO or API calls, subscribes on a background scheduler and only logs the
 * outcome, so callers get nothing back. Many write paths end in refreshConversation or
 * updateMessageInfo, which rewrite the conversation row of a session. Shared state is the
 * syncingFlags map, which stops overlapping syncs, three one-thread executors that serialize some
 * work, and per-group member versions stored in preferences.
 */
package com.belvelor.android.us.receiver.persent;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.addressbook.bean.GoodFriendBean;
import com.belvelor.android.us.addressbook.bean.GroupChatAllBean;
import com.belvelor.android.us.addressbook.bean.MyGroupChatBean;
import com.belvelor.android.us.addressbook.bean.PersonalFriendReleBean;
import com.belvelor.android.us.room.dao.AddressBookDao;
import com.belvelor.android.us.room.dao.ChatRecordDao;
import com.belvelor.android.us.room.dao.GroupChatDao;
import com.belvelor.android.us.room.dao.GroupChatMembersDao;
import com.belvelor.android.us.room.dao.MessageDao;
import com.belvelor.android.us.room.dao.MyGroupChatDao;
import com.belvelor.android.us.observer.BaseDisposableObserver;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.observer.BaseSubscriber;
import com.belvelor.android.us.im.logic.entity.RCCacheMessage;
import com.belvelor.android.us.im.logic.msg.RCIMMsgRequestHandler;
import com.belvelor.android.us.im.mgr.MsgCacheManager;
import com.belvelor.android.us.message.bean.BaseTransferInfo;
import com.belvelor.android.us.message.bean.CreateJsonBean;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.room.bean.MessageAndChatRecordVersionInfo;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.GroupChatEntity;
import com.belvelor.android.us.room.entity.GroupChatMembersEntity;
import com.belvelor.android.us.room.entity.MessageEntity;
import com.belvelor.android.us.room.entity.MyGroupChatEntity;
import com.belvelor.android.us.utils.AddressBookUtils;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.android.us.utils.OssModel;
import com.belvelor.android.us.utils.ZipUtil;
import com.belvelor.core.FileCopier;
import com.belvelor.core.Logger;
import com.belvelor.oss.upload.OssUploader;
import com.belvelor.core.PreferenceHelper;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import org.reactivestreams.Publisher;

/**
 * Used as a process-wide singleton through getInstance. Its methods are fire-and-forget: each one
 * starts its own subscription and drops the Disposable, so a chain cannot be cancelled from
 * outside once started.
 */
public class RoomHandlePresent {

    /**
     * Created lazily by getInstance and kept for the life of the process; it stays null until the
     * first call.
     */
    private static RoomHandlePresent instance;
    /**
     * In-flight markers shared by two syncs: syncFriendsList keys them by the login uid and
     * syncGroupChatAllInfo keys them by group id. A key is true while its request runs, and the
     * chain's onNext or onError puts false back, which lets the next call through.
     */
    private ConcurrentHashMap<String, Boolean> syncingFlags = new ConcurrentHashMap<>();
    /**
     * Backs the scheduler for updateFriendInfoFromIm, so IM-driven friend and member updates start
     * one at a time in call order.
     */
    private ThreadPoolExecutor friendExecutor;
    /**
     * Backs the scheduler for updateChatRecordRealReadState, so read-state batches start one at a
     * time rather than in parallel.
     */
    private ThreadPoolExecutor chatRecordExecutor;
    /**
     * Backs the scheduler for compressAndUploadLog, so compressing and requesting upload
     * credentials for one archive finishes before the next one starts.
     */
    private ThreadPoolExecutor uploadExecutor;

    private RoomHandlePresent() {

        // Core size 0, maximum 1 and an unbounded queue: ThreadPoolExecutor only adds threads
        // beyond the core when the queue is full, which an unbounded queue never is, so each pool
        // runs at most one worker. That worker is started when the first task is queued and dies
        // after 60 seconds idle. The other two pools use the same setup.
        friendExecutor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        chatRecordExecutor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        uploadExecutor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    }


    /**
     * Returns the shared instance, creating it on first use.
     */
    public static RoomHandlePresent getInstance() {

        // Double-checked creation: the outer test skips the lock once the instance exists; the
        // inner test, done while holding the class lock, keeps two threads that both saw null from
        // building two instances.
        if (instance == null) {
            synchronized (RoomHandlePresent.class) {
                if (instance == null) {
                    instance = new RoomHandlePresent();
                }
            }
        }
        return instance;
    }




    /**
     * Runs the message DAO's refreshOffline update for the login uid on an io thread and logs the
     * Integer it emits.
     */
    public void refreshOfflineMessages() {

        String uid = getLoginUid();
        // Only a null uid stops this method; an empty string still reaches the query. Most other
        // methods here test with TextUtils.isEmpty instead.
        if (uid == null) {
            Logger.debug("RoomHandlePresent", "refreshOffLineMsg uid is null");
            return;
        }

        DatabaseManager.getInstance().getGroupChatInfoDao().refreshOffline(uid)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Integer>() {

                    @Override
                    public void onError(Throwable e) {
                        Logger.info("RoomHandlePresent", "refreshOffLineMsg class = " + e.getClass() + "\uff0cerror = " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        Logger.info("RoomHandlePresent", "refreshOffLineMsg integer = " + integer);
                    }
                });
    }

    /**
     * Forces the conversation list entry of one session to be refreshed.
     * */
    public void refreshConversation(String sessionId) {

        // Each conversation write below is scoped by the login uid, so rows of other accounts on
        // the same device are left alone.
        String uid = getLoginUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug("RoomHandlePresent", "error uid is null ");
            return;
        }

        MessageDao messageDao = DatabaseManager.getInstance().getGroupChatInfoDao();
        // When the DAO getter returns null, the refresh is skipped without a log line.
        if (messageDao != null) {

            // Calls updateLocalState for this uid and session with the fixed arguments 2 and 3 and
            // logs the emitted Integer. Many write paths in this class call this method after they
            // succeed, so each of them costs one extra update on an io thread.
            messageDao.updateLocalState(uid, sessionId, 2, 3)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<Integer>() {

                        @Override
                        public void onError(Throwable e) {
                            Logger.info("RoomHandlePresent", "updateMessageState class = " + e.getClass() + ",error = " + e.getMessage());
                        }

                        @Override
                        public void onSuccess(Integer integer) {
                            Logger.info("RoomHandlePresent", "\u5f3a\u5236\u66f4\u65b0\u4e00\u6761\u4f1a\u8bdd = " + integer);
                        }
                    });
        }
    }


    /**
     * Forces the conversation list entries of several sessions to be refreshed.
     * */
    public void refreshConversations(List<String> sessionIds) {

        // Without a login uid nothing is written and the call only logs.
        String uid = getLoginUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug("RoomHandlePresent", "error uid is null ");
            return;
        }

        MessageDao messageDao = DatabaseManager.getInstance().getGroupChatInfoDao();
        if (messageDao != null) {

            // Does the same update as refreshConversation, but for the whole list of session ids
            // in one DAO call. The list is passed as is, so an empty list still reaches the DAO.
            messageDao.updateStatusByIds(uid, sessionIds, 2, 3)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<Integer>() {

                        @Override
                        public void onError(Throwable e) {
                            Logger.info("RoomHandlePresent", "updateMessagesList class = " + e.getClass() + ",error = " + e.getMessage());
                        }

                        @Override
                        public void onSuccess(Integer integer) {
                            Logger.info("RoomHandlePresent", "\u5f3a\u5236\u66f4\u65b0" + integer + "\u6761\u4f1a\u8bdd\u6570\u636e");
                        }
                    });
        }
    }


    /**
     * Deletes the group-info row of this uid and group id. The DAO call reports only completion or
     * an error, and both are only logged.
     */
    public void deleteGroupChatInfo(String cSessionId) {

        String uid = getLoginUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug("RoomHandlePresent", "error uid is null ");
            return;
        }

        // The group DAO is null-checked; when it is null, nothing happens.
        GroupChatDao groupChatDao = DatabaseManager.getInstance().getGroupChatDao();
        if (groupChatDao != null) {
            groupChatDao.deleteByUidAndGroup(uid, cSessionId)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseSubscriber() {

                        @Override
                        public void onComplete() {

                            Logger.info("RoomHandlePresent", "\u5220\u9664\u4e86\u4e00\u6761\u7fa4\u8bb0\u5f55");
                        }

                        @Override
                        public void onError(Throwable e) {

                            Logger.print("deleteGroupChatInfo class = " + e.getClass() + ", error = " + e.getMessage());
                        }
                    });
        }
    }


    /**
     * Deletes every member row of the group.
     */
    public void deleteGroupChatMembers(String cSessionId) {

        // The login uid is only checked here, not passed on: the member DAO's delete is keyed by
        // group id alone, so it removes the group's members whatever account stored them.
        if (TextUtils.isEmpty(getLoginUid())) {
            Logger.debug("RoomHandlePresent", "error uid is null ");
            return;
        }

        // The member DAO is obtained through getMessageListDao.
        GroupChatMembersDao groupMembersDao = DatabaseManager.getInstance().getMessageListDao();
        if (groupMembersDao != null) {

            groupMembersDao.deleteByGroupId(cSessionId)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseSubscriber() {

                        @Override
                        public void onComplete() {
                            Logger.info("RoomHandlePresent", "\u5220\u9664\u6240\u6709\u7fa4\u6210\u5458");

                        }

                        @Override
                        public void onError(Throwable e) {

                            Logger.print("deleteGroupChatMembers class = " + e.getClass() + ", error = " + e.getMessage());
                        }
                    });
        }
    }



    /**
     * Updates the saved group chat if it exists, otherwise inserts it.
     * */
    public void saveMyGroupChat(String uid, MyGroupChatEntity myGroupChatEntity) {

        // The uid comes from the caller, not from preferences, so there is no empty-uid guard.
        // syncMyGroupChatInfo passes the login uid.
        MyGroupChatDao myGroupChatDao = DatabaseManager.getInstance().getMyGroupChatDao();
        if (myGroupChatDao != null) {

            // Upsert on uid and group id. The lookup emits the stored row, or fails when none
            // exists, and that failure is used as the "not found" signal below.
            myGroupChatDao.findByUidAndGroupId(uid, myGroupChatEntity.getGroupId())
                    .flatMap(new Function<MyGroupChatEntity, SingleSource<?>>() {

                        @Override
                        public SingleSource<?> apply(MyGroupChatEntity myGroupChatEntity2) throws Exception {


                            // Copies the stored primary key onto the incoming entity so that
                            // update overwrites that row instead of adding a second one.
                            myGroupChatEntity.setId(myGroupChatEntity2.getId());

                            return myGroupChatDao.update(myGroupChatEntity);
                        }
                    })
                    .onErrorResumeNext(new Function<Throwable, SingleSource<?>>() {

                        @Override
                        public SingleSource<?> apply(Throwable throwable) throws Exception {

                            // Room's RxJava Single fails with EmptyResultSetException when a query
                            // finds no row. The class name is matched as text, and only that case
                            // turns into an insert; any other error is replaced by a generic
                            // exception, so its own message is lost and only the generic one is
                            // logged.
                            if (!throwable.getClass().getName().contains("EmptyResultSetException")) {
                                throw new Exception("Rxjava\u6267\u884c\u5f02\u5e38!");
                            }

                            // No stored row: the same entity is inserted as a new row.
                            return myGroupChatDao.insert(myGroupChatEntity);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<Object>() {

                        @Override
                        public void onError(Throwable e) {

                            Logger.info("RoomHandlePresent", "class = " + e.getClass() + ", message = " + e.getMessage());
                        }

                        @Override
                        public void onSuccess(Object o) {

                            // The result type tells the two branches apart: update emits an
                            // Integer, and any other object is taken to come from insert. Both are
                            // only logged.
                            if (o instanceof Integer) {
                                Logger.debug("RoomHandlePresent", "\u6211\u5df2\u4fdd\u5b58\u7684\u7fa4\u804a\u6570\u636e\u5e93\uff0c\u66f4\u65b0\u4e00\u6761\u6570\u636e = " + o);
                            } else {
                                Logger.debug("RoomHandlePresent", "\u6211\u5df2\u4fdd\u5b58\u7684\u7fa4\u804a\u6570\u636e\u5e93\uff0c\u63d2\u5165\u4e00\u6761\u6570\u636e = " + o);
                            }
                        }
                    });
        }
    }


    /**
     * Removes one saved group for the given uid; syncMyGroupChatInfo calls this for each local
     * group that the server no longer lists.
     */
    public void deleteMyGroupChat(String uid, String groupId) {

        MyGroupChatDao myGroupChatDao = DatabaseManager.getInstance().getMyGroupChatDao();
        if (myGroupChatDao != null) {
            myGroupChatDao.deleteByUidAndGroupId(uid, groupId)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseSubscriber() {

                        @Override
                        public void onComplete() {

                            Logger.info("RoomHandlePresent", "\u6211\u5df2\u4fdd\u5b58\u7684\u7fa4\u804a\u6570\u636e\u5e93\uff0c\u5220\u9664\u4e86\u4e00\u6761\u6570\u636e\u5e93");
                        }

                        @Override
                        public void onError(Throwable e) {

                            Logger.info("RoomHandlePresent", "deleteDBMyGroupChat class = " + e.getClass() + ", error = " + e.getMessage());
                        }
                    });
        }
    }


    /**
     * Clears the local chat records of a session and the matching IM messages.
     * */
    public void clearChatRecord(final String sessionId, final int chatType, final boolean needRefresh) {

        // Without a login uid nothing is cleared, either locally or in the IM SDK.
        String uid = getLoginUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug("RoomHandlePresent", "error uid is null ");
            return;
        }

        ChatRecordDao chatRecordDao = DatabaseManager.getInstance().getChatRecordDao();

        if (chatRecordDao != null) {
            // Clears this session's local records first. The IM SDK's messages are deleted only
            // after that completes, so a failed local clear leaves the IM side untouched.
            chatRecordDao.clearConversation(uid, sessionId)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseSubscriber() {
                        @Override
                        public void onComplete() {
                            Logger.info("RoomHandlePresent", "\u6e05\u7a7a\u804a\u5929\u8bb0\u5f55\u6210\u529f = " + sessionId);
                            // chatType 1 maps to a private conversation; every other value is
                            // treated as a group.
                            RCIMMsgRequestHandler.deleteMessages(chatType == 1 ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.GROUP, sessionId);
                            // With needRefresh, the home message list is told to reload through a
                            // local broadcast and the conversation row is rewritten.
                            // deleteMessageList passes false because it has already updated the
                            // conversation row itself.
                            if (needRefresh) {
                                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.REFRESH_TO_HOME_MSG_LIST_ACTION", null);
                                refreshConversation(sessionId);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.print("clearChatRecord class = " + e.getClass() + ", error = " + e.getMessage());
                        }
                    });
        }
    }

    public void deleteChatRecord(String sessionId, List<String> msgIds, int deleteMine, boolean needRefresh) {

        // The session and message ids are used as given; only the login uid is checked.
        String uid = getLoginUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug("RoomHandlePresent", "error uid is null ");
            return;
        }

        ChatRecordDao chatRecordDao = DatabaseManager.getInstance().getChatRecordDao();
        // Does not remove rows: it writes deleteMine as the status of the listed message ids in
        // this uid's session, and the emitted Integer is only logged.
        chatRecordDao.updateStatusByIds(uid, sessionId, msgIds, deleteMine)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Integer>() {

                    @Override
                    public void onError(Throwable e) {

                        Logger.info("RoomHandlePresent", "deleteChatRecord \u5220\u9664\u6d88\u606f\u5931\u8d25 class = " + e.getClass() + "\uff0cerror = " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Integer integer) {

                        Logger.info("RoomHandlePresent", "\u5220\u9664\u6d88\u606f\u6210\u529f o = " + integer);

                        // The conversation row is refreshed only after the status write succeeds,
                        // and only when the caller asks for it.
                        if (needRefresh) {
                            refreshConversation(sessionId);
                        }
                    }
                });
    }


    /**
     * Removes a session from the conversation list and then clears its chat records.
     * */
    public void deleteMessageList(String sessionId, int chatType) {

        // Without a login uid neither the conversation row nor the records are touched.
        String uid = getLoginUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug("RoomHandlePresent", "error uid is null ");
            return;
        }

        MessageDao messageDao = DatabaseManager.getInstance().getGroupChatInfoDao();
        if (messageDao != null) {


            // Writes status 3 to the conversation row of this session. Only if that succeeds are
            // the chat records and IM messages cleared, with no second refresh; a failure leaves
            // the records in place.
            messageDao.updateStatusByMsgId(uid, sessionId, 3)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<Integer>() {

                        @Override
                        public void onError(Throwable e) {
                            Logger.info("RoomHandlePresent", "deleteMessageList class = " + e.getClass() + ",error = " + e.getMessage());
                        }

                        @Override
                        public void onSuccess(Integer integer) {
                            Logger.info("RoomHandlePresent", "\u5220\u9664\u4e00\u6761\u4f1a\u8bdd\u6570\u636e = " + integer);

                            clearChatRecord(sessionId, chatType, false);
                        }
                    });
        }
    }



    /**
     * Deletes the draft message of a session.
     * */
    public void deleteDraftData(String sessionId) {

        // Without a login uid no draft is removed and only an info line is logged.
        String uid = getLoginUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info("RoomHandlePresent", "error uid is null");
            return;
        }

        ChatRecordDao chatRecordDao = DatabaseManager.getInstance().getChatRecordDao();
        // Removes the session's draft record, then refreshes the conversation row so the list
        // shows the change. On error nothing is refreshed.
        chatRecordDao.deleteDraft(uid, sessionId)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber() {

                    @Override
                    public void onComplete() {

                        Logger.info("RoomHandlePresent", "deleteDraftData \u6570\u636e\u5e93\u5220\u9664\u4e00\u6761\u8349\u7a3f\u6d88\u606f sessionId = " + sessionId);

                        refreshConversation(sessionId);
                    }

                    @Override
                    public void onError(Throwable e) {

                        Logger.info("RoomHandlePresent", "deleteDraftData class = " + e.getClass() + ", message = " + e.getMessage());
                    }
                });
    }


    /**
     * Fetches the history messages that were cached while offline and then removes them from the cache.
     * */
    public void handleCachedNewMessages(String uid) {

        // The uid argument is overwritten with the login uid, so whatever the caller passes has no
        // effect.
        uid = getLoginUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug("RoomHandlePresent", "error uid is null ");
            return;
        }

        if (TextUtils.isEmpty(uid)) {
            Logger.debug("RoomHandlePresent", "error json is null ");
            return;
        }

        // Nothing cached, either null or empty, means nothing to fetch. Entries are removed from
        // MsgCacheManager by session id once they have been handled below.
        Map<String, RCCacheMessage> map = MsgCacheManager.getInstance().getCacheMessageMap();
        if (map == null || map.size() <= 0) {
            Logger.info("RoomHandlePresent", "handleCachedNewMessages \u6ca1\u6709\u7f13\u5b58\u6d88\u606f!!");
            return;
        }


        Logger.info("RoomHandlePresent", "handleCachedNewMessages map = " + map.toString());

        // Each cached entry goes through its own inner stream via flatMap, so entries can finish
        // and be removed in any order.
        Flowable.fromIterable(map.values())
                .flatMap(new Function<RCCacheMessage, Publisher<RCCacheMessage>>() {
                    @Override
                    public Publisher<RCCacheMessage> apply(RCCacheMessage rcCacheMessage) throws Exception {

                        // An entry without message ids skips the SDK lookup and is emitted at
                        // once, which leads straight to its removal from the cache.
                        if (rcCacheMessage.getIds().size() > 0) {
                            // Finds the smallest and largest cached message id in one pass.
                            // Example: ids [40, 37, 42] give min 37 and max 42.
                            int maxMsgId = Integer.MIN_VALUE;
                            int minMsgId = Integer.MAX_VALUE;
                            for (int i = 0; i < rcCacheMessage.getIds().size(); i++) {
                                int msgId = rcCacheMessage.getIds().get(i);
                                maxMsgId = Math.max(msgId, maxMsgId);
                                minMsgId = Math.min(msgId, minMsgId);
                            }

                            final int finalMaxMsgId = maxMsgId;
                            final int finalMinMsgId = minMsgId;
                            return Flowable.create(new FlowableOnSubscribe<Integer>() {
                                @Override
                                public void subscribe(FlowableEmitter<Integer> e) throws Exception {

                                    // Asks the IM SDK for the message whose id is one past the
                                    // largest cached id, 43 in the example. If it exists, its id
                                    // becomes the anchor for the history fetch. If it is missing
                                    // or the lookup fails, -1 is emitted instead, so the chain
                                    // goes on in every case.
                                    RongIMClient.getInstance().getMessage(finalMaxMsgId + 1, new RongIMClient.ResultCallback<Message>() {

                                        @Override
                                        public void onSuccess(Message message) {
                                            if (message != null) {
                                                e.onNext(message.getMessageId());
                                            } else {
                                                e.onNext(-1);
                                            }
                                            e.onComplete();
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                            e.onNext(-1);
                                            e.onComplete();
                                        }
                                    });
                                }
                            }, BackpressureStrategy.BUFFER)
                                    .map(new Function<Integer, RCCacheMessage>() {
                                        @Override
                                        public RCCacheMessage apply(Integer message) throws Exception {

                                            // Fetches history for the session from that anchor
                                            // with a count of max - min + 1, the span the cached
                                            // ids cover: 42 - 37 + 1 = 6 in the example. The
                                            // cached id list is passed along. chatType 1 means
                                            // private; any other value means group. The entry is
                                            // returned right after the call.
                                            RCIMMsgRequestHandler.getHistoryMessages(
                                                    rcCacheMessage.getChatType() == 1 ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.GROUP,
                                                    rcCacheMessage.getSessionId(), message, finalMaxMsgId - finalMinMsgId + 1, rcCacheMessage.getIds()
                                            );
                                            return rcCacheMessage;
                                        }
                                    })
                                    .onErrorReturnItem(rcCacheMessage);

                        } else {
                            return Flowable.just(rcCacheMessage);
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseDisposableObserver<RCCacheMessage>() {
                    @Override
                    public void onNext(RCCacheMessage rcCacheMessage) {

                        // Removal happens per entry as it arrives. The log records what
                        // MsgCacheManager.remove returns, the cache state that is left.
                        Logger.info("RoomHandlePresent", "handleCachedNewMessages \u540c\u6b65\u672c\u5730\u7f13\u5b58\u7684\u6d88\u606f\u6210\u529f \u6267\u884c\u6e05\u9664\u7f13\u5b58\u64cd\u4f5c rcCacheMessage = " + rcCacheMessage);
                        Logger.info("RoomHandlePresent", "handleCachedNewMessages \u5269\u4e0b\u7684\u7f13\u5b58\u6570\u636e newMessageJson = " + MsgCacheManager.getInstance().remove(rcCacheMessage.getSessionId()));
                    }

                    @Override
                    public void onError(Throwable t) {

                        // Only an error in the outer stream reaches this point, because inner
                        // errors were already turned into items.
                        Logger.info("RoomHandlePresent", "handleCachedNewMessages class = " + t.getClass() + "\uff0cerror = " + t.getMessage());
                    }
                });

    }


    /**
     * Updates the friend if it exists, otherwise inserts it.
     * */
    public void saveFriend(String cuid, AddressBookEntity addressBookEntity) {

        // The owner uid comes from the caller; syncFriendsList passes the login uid.
        AddressBookDao addressBookDao = DatabaseManager.getInstance().getAddressBookDao();

        if (addressBookDao != null) {

            // Same upsert shape as saveMyGroupChat, keyed by the owner uid and the entity's
            // friendsUid.
            addressBookDao.findByUidAndNumber(cuid, addressBookEntity.getFriendsUid())
                    .flatMap(new Function<AddressBookEntity, SingleSource<?>>() {

                        @Override
                        public SingleSource<?> apply(AddressBookEntity addressBookEntity2) throws Exception {

                            Logger.info("RoomHandlePresent", "newEntity = " + addressBookEntity.toString());
                            // Reuses the stored primary key so that update rewrites the existing
                            // friend row.
                            addressBookEntity.setId(addressBookEntity2.getId());

                            return addressBookDao.update(addressBookEntity);
                        }
                    })
                    .onErrorResumeNext(new Function<Throwable, SingleSource<?>>() {

                        @Override
                        public SingleSource<?> apply(Throwable throwable) throws Exception {

                            // Only the Room "no row" failure leads to an insert. Any other lookup
                            // error is rethrown as a generic exception and only logged.
                            if (!throwable.getClass().getName().contains("EmptyResultSetException")) {
                                throw new Exception("Rxjava\u6267\u884c\u5f02\u5e38!");
                            }

                            return addressBookDao.insert(addressBookEntity);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<Object>() {

                        @Override
                        public void onError(Throwable e) {

                            Logger.info("RoomHandlePresent", "class = " + e.getClass() + ", message = " + e.getMessage());
                        }

                        @Override
                        public void onSuccess(Object o) {

                            if (o instanceof Integer) {
                                // An update result of -1 is logged as a failure and leaves the
                                // conversation alone. Any other Integer pushes the friend's new
                                // display data to the conversation row.
                                if ((Integer) o != -1) {

                                    Logger.debug("RoomHandlePresent", "\u901a\u8baf\u5f55\u6570\u636e\u5e93\u66f4\u65b0\u4e00\u6761\u6570\u636e\u6210\u529f o = " + o);
                                    // The title prefers the remark and falls back to the username.
                                    // Example: empty remark and username "Ann" give the title
                                    // "Ann".
                                    final String title = (!TextUtils.isEmpty(addressBookEntity.getRemark())) ? addressBookEntity.getRemark() : addressBookEntity.getUsername();
                                    // A double-brace HashMap: an anonymous subclass whose
                                    // initializer fills title, icon, top and mute, the four keys
                                    // updateMessageInfo reads. top and mute must be Booleans
                                    // there, or its cast fails.
                                    updateMessageInfo(addressBookEntity.getFriendsUid(), new HashMap<String, Object>() {{
                                        put("title", title);
                                        put("icon", addressBookEntity.getProfilePhoto());
                                        put("top", addressBookEntity.isHasTopFriends());
                                        put("mute", addressBookEntity.isHasMuteFriends());
                                    }});

                                } else {
                                    Logger.debug("RoomHandlePresent", "\u901a\u8baf\u5f55\u6570\u636e\u5e93\u66f4\u65b0\u4e00\u6761\u6570\u636e\u5931\u8d25 o = -1");
                                }
                            } else {
                                // A newly inserted friend is only logged; the conversation row is
                                // not updated on this path.
                                Logger.debug("RoomHandlePresent", "\u901a\u8baf\u5f55\u6570\u636e\u5e93\u63d2\u5165\u4e00\u6761\u6570\u636e = " + o);
                            }
                        }
                    });
        }
    }

    /**
     * Deletes the friend by the entity's friendsUid within the given owner uid; no other field of
     * the entity is read.
     */
    public void deleteFriend(String uid, AddressBookEntity addressBookEntity) {

        AddressBookDao addressBookDao = DatabaseManager.getInstance().getAddressBookDao();
        if (addressBookDao != null) {

            addressBookDao.deleteByFriendsUid(uid, addressBookEntity.getFriendsUid())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseSubscriber() {

                        @Override
                        public void onComplete() {

                            Logger.info("RoomHandlePresent", "\u901a\u8baf\u5f55\u6570\u636e\u5e93\u5220\u9664\u4e00\u6761\u6570\u636e");
                        }

                        @Override
                        public void onError(Throwable e) {

                            Logger.info("RoomHandlePresent", "class = " + e.getClass() + ", message = " + e.getMessage());
                        }
                    });
        }
    }


    /**
     * Inserts the whole list in one DAO call. The emitted list holds one row id per inserted
     * entity, and only its content and size are logged.
     */
    public void insertFriendsList(List<AddressBookEntity> addressBookEntities) {

        AddressBookDao addressBookDao = DatabaseManager.getInstance().getAddressBookDao();
        if (addressBookDao != null) {
            addressBookDao.insertAll(addressBookEntities)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<List<Long>>() {

                        @Override
                        public void onError(Throwable e) {

                            Logger.info("RoomHandlePresent", "class = " + e.getClass() + ", error = " + e.getMessage());
                        }

                        @Override
                        public void onSuccess(List<Long> list) {

                            Logger.info("RoomHandlePresent", "" + list.toString());
                            Logger.info("RoomHandlePresent", "\u597d\u53cb\u5217\u8868\u6570\u636e\u5e93\u63d2\u5165" + list.size() + "\u6761\u6570\u636e");
                        }
                    });
        }
    }



    /**
     * Compares the group chats saved on the server with the local ones:
     * local groups missing on the server are deleted, the server's groups are saved.
     * */
    public void syncMyGroupChatInfo() {

        // Without a login uid neither the server list nor the local list is read.
        final String uid = getLoginUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug("RoomHandlePresent", "error uid is null ");
            return;
        }

        // single1 is the server's list. The API stream passes through the shared API transformer
        // and must deliver exactly one item (singleOrError); the data list is then taken from that
        // bean.
        Single<List<MyGroupChatEntity>> single1 = XFriendsApiManagers.getxFriendsApiManagers().getMyGroupChatList(uid)
                .compose(RxSchedulers.<MyGroupChatBean>getApiTransformer())
                .singleOrError()
                .map(new Function<MyGroupChatBean, List<MyGroupChatEntity>>() {
                    @Override
                    public List<MyGroupChatEntity> apply(MyGroupChatBean myGroupChatBean) throws Exception {
                        return myGroupChatBean.getData();
                    }
                });


        // single2 is the local list for the same uid. zip subscribes to both and calls the
        // combiner only once each side has a result; an error on either side fails the whole sync.
        Single<List<MyGroupChatEntity>> single2 = DatabaseManager.getInstance()
                .getMyGroupChatDao()
                .findAllByUid(uid);
        Single.zip(single1, single2, new BiFunction<List<MyGroupChatEntity>, List<MyGroupChatEntity>, Map<List<String>, List<MyGroupChatEntity>>>() {

            @Override
            public Map<List<String>, List<MyGroupChatEntity>> apply(List<MyGroupChatEntity> myGroupChatEntityList1, List<MyGroupChatEntity> myGroupChatEntityList2) throws Exception {

                // Group ids of the server list, used to compare the two sides by id rather than by
                // entity equality.
                List<String> groupIds1 = new ArrayList<>();
                for (int y = 0; y < myGroupChatEntityList1.size(); y++) {
                    groupIds1.add(myGroupChatEntityList1.get(y).getGroupId());
                }


                List<String> groupIds2 = new ArrayList<>();
                for (int x = 0; x < myGroupChatEntityList2.size(); x++) {
                    groupIds2.add(myGroupChatEntityList2.get(x).getGroupId());
                }

                List<String> groupIds = new ArrayList<>();

                // Local ids missing on the server are collected for deletion. Example: server [A,
                // B] and local [B, C] give [C]. When the server list is empty, every local id is
                // deleted.
                if (groupIds1.size() > 0) {
                    for (int i = 0; i < groupIds2.size(); i++) {
                        if (!groupIds1.contains(groupIds2.get(i))) {
                            groupIds.add(groupIds2.get(i));
                        }
                    }
                } else {
                    groupIds.addAll(groupIds2);
                }

                // Packs both results into one value: the map's only key is the list of ids to
                // delete, and its value is the full server list to save.
                Map<List<String>, List<MyGroupChatEntity>> map = new HashMap<>();
                map.put(groupIds, myGroupChatEntityList1);

                return map;
            }

        })
                .toFlowable()
                .flatMap(new Function<Map<List<String>, List<MyGroupChatEntity>>, Publisher<?>>() {

                    @Override
                    public Publisher<?> apply(Map<List<String>, List<MyGroupChatEntity>> map) throws Exception {

                        // Error streams used as fallbacks. The map built above always has exactly
                        // one entry, so the loop replaces both of them before merge runs.
                        Flowable<?> flowable1 = Flowable.error(new Exception("\u4e0d\u9700\u8981\u5220\u9664\u6211\u4fdd\u5b58\u7684\u7fa4\u804a\u6570\u636e"));
                        Flowable<?> flowable2 = Flowable.error(new Exception("\u4e0d\u9700\u8981\u63d2\u5165\u6216\u8005\u66f4\u65b0\u6211\u4fdd\u5b58\u7684\u7fa4\u804a\u6570\u636e"));

                        Iterator iterator = map.keySet().iterator();
                        while (iterator.hasNext()) {
                            List<String> keys = (List<String>) iterator.next();
                            List<MyGroupChatEntity> values = map.get(keys);
                            flowable1 = Flowable.fromIterable(keys);
                            flowable2 = Flowable.fromIterable(values);
                        }

                        // merge interleaves the two streams, so deletes (String items) and saves
                        // (entity items) reach onNext in no fixed order.
                        return Flowable.merge(flowable1, flowable2);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseDisposableObserver<Object>() {

                    @Override
                    public void onError(Throwable e) {

                        Logger.info("RoomHandlePresent", "syncMyGroupChatInfo class = " + e.getClass() + ", message = " + e.getMessage());
                    }

                    @Override
                    public void onNext(Object obj) {

                        // Items are told apart by type: an entity is saved through the
                        // saveMyGroupChat upsert, and anything else is cast to a group id and
                        // deleted. Every server entry is written again, whether or not it changed.
                        if (obj instanceof MyGroupChatEntity) {
                            MyGroupChatEntity myGroupChatEntity = (MyGroupChatEntity) obj;
                            saveMyGroupChat(uid, myGroupChatEntity);
                        } else {
                            String groupId = (String) obj;
                            deleteMyGroupChat(uid, groupId);
                        }
                    }
                });
    }


    /**
     * Syncs the friend list from the server starting at the local version.
     */
    public void syncFriendsList() {

        // Without a login uid the syncing flag is not touched, so no later call is blocked.
        final String uid = getLoginUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug("RoomHandlePresent", "error uid is null ");
            return;
        }

        // Skips the sync while one for the same uid is still running. The flag is set before any
        // request goes out and is cleared by onNext or onError below.
        if (syncingFlags.containsKey(uid) && syncingFlags.get(uid)) {
            Logger.debug("RoomHandlePresent", "syncFriendsList error requesting data");
            return;
        } else {
            syncingFlags.put(uid, true);
        }

        try {

            AddressBookDao addressBookDao = DatabaseManager.getInstance().getAddressBookDao();
            if (addressBookDao != null) {

                // The largest version stored locally for this uid is where the sync starts. A
                // failing query, such as one on an empty table, becomes 0, which selects the
                // full-insert path further down.
                addressBookDao
                        .getMaxVersion(uid)
                        .onErrorReturnItem(0)
                        .toFlowable()
                        .flatMap(new Function<Integer, Publisher<Map<String, Object>>>() {

                            @Override
                            public Publisher<Map<String, Object>> apply(final Integer version) throws Exception {

                                Logger.info("RoomHandlePresent", "version = " + version);
                                // Request body {"uid": ..., "version": ...}, sent as UTF-8 JSON. A
                                // JSONException only prints a stack trace, and the body is sent
                                // with whatever was put before the failure.
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("uid", uid);
                                    jsonObject.put("version", version);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

                                return XFriendsApiManagers.getxFriendsApiManagers().getGoodFriendsList(requestBody)
                                        .compose(RxSchedulers.<GoodFriendBean>getApiTransformer())
                                        .map(new Function<GoodFriendBean, Map<String, Object>>() {

                                            @Override
                                            public Map<String, Object> apply(GoodFriendBean goodFriendBean) throws Exception {

                                                // Pinyin fields are filled for the whole batch
                                                // before anything is saved, so both the full insert
                                                // and the per-item upsert store them.
                                                List<AddressBookEntity> addressBookEntities = goodFriendBean.getData();

                                                if (null != addressBookEntities && addressBookEntities.size() > 0) {
                                                    AddressBookUtils.updateAllPinyin(addressBookEntities);

                                                    // the server data carries no owner, bind it to the logged-in user
                                                    for (int i = 0; i < addressBookEntities.size(); i++) {
                                                        addressBookEntities.get(i).setUid(uid);
                                                    }
                                                }

                                                // Hands the requested version to the next step
                                                // together with the data, so it can choose between a
                                                // full insert and applying items one by one.
                                                Map<String, Object> map = new HashMap<>();
                                                map.put("version", version);
                                                map.put("value", addressBookEntities);

                                                return map;
                                            }

                                        });
                            }
                        })
                        .flatMap(new Function<Map<String, Object>, Publisher<?>>() {

                            @Override
                            public Publisher<?> apply(Map<String, Object> items) throws Exception {

                                int version = (int) items.get("version");
                                List<AddressBookEntity> addressBookEntities = (List<AddressBookEntity>) items.get("value");

                                // An empty list throws here; the chain ends in onError, which
                                // clears the syncing flag.
                                if (addressBookEntities.size() <= 0) {
                                    throw new Exception("\u597d\u53cb\u5217\u8868\u6570\u636e\u4e3a\u7a7a!");
                                }

                                // Version 0 means nothing has been synced yet for this uid.
                                if (version == 0) {

                                    // first sync: insert everything except deleted entries in one batch
                                    List<AddressBookEntity> synList = new ArrayList<>();
                                    for (int i = 0; i < addressBookEntities.size(); i++) {
                                        AddressBookEntity chatRecordEntity = addressBookEntities.get(i);
                                        if (chatRecordEntity != null) {
                                            if (chatRecordEntity.getOpType() != 3) {
                                                synList.add(chatRecordEntity);
                                            }
                                        }
                                    }

                                    // The filtered list is emitted as a single List item so that
                                    // onNext can tell it apart from single entities and hand it to
                                    // insertFriendsList in one batch.
                                    return Flowable.just(synList);
                                }

                                // For an incremental sync, each entity is emitted on its own and
                                // applied according to its opType.
                                return Flowable.fromIterable(addressBookEntities);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .subscribe(new BaseDisposableObserver<Object>() {
                            @Override
                            public void onNext(Object o) {

                                if (o instanceof AddressBookEntity) {
                                    AddressBookEntity addressBookEntity = (AddressBookEntity) o;
                                    // opType 3 deletes the friend; any other value goes through
                                    // the saveFriend upsert. Each call starts its own chain and is
                                    // not awaited here.
                                    if (addressBookEntity.getOpType() != 3) {
                                        saveFriend(uid, addressBookEntity);
                                    } else {
                                        deleteFriend(uid, addressBookEntity);
                                    }
                                } else {
                                    Logger.info("RoomHandlePresent", "syncFriendsList \u7b2c\u4e00\u6b21\u83b7\u53d6\u6570\u636e\uff0c\u6267\u884c\u5168\u91cf\u63d2\u5165\u6570\u636e");
                                    insertFriendsList((List<AddressBookEntity>) o);
                                }

                                // The flag is cleared on the first item delivered. For an
                                // incremental sync, a new sync may therefore start while later
                                // items are still being applied.
                                syncingFlags.put(uid, false);
                            }

                            @Override
                            public void onError(Throwable t) {

                                Logger.info("RoomHandlePresent", "class = " + t.getClass() + ", message = " + t.getMessage());
                                syncingFlags.put(uid, false);
                            }
                        });
            }
        } catch (Exception e) {
            // Only exceptions thrown while the chain is being built land here; errors inside the
            // chain go to onError.
            e.printStackTrace();
        }
    }

    /**
     * Sends the changed user info to the most recent conversations.
     */
    public void syncToActiveFriends(String userName, String userIcon, int friendsSource, int maxSyncCount) {

        // Without a login uid no update message is sent.
        final String uid = getLoginUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug("RoomHandlePresent", "error uid is null ");
            return;
        }

        MessageDao messageDao = DatabaseManager.getInstance().getGroupChatInfoDao();

        // Loads the uid's recent conversations, passing maxSyncCount to the DAO as the limit.
        messageDao.findRecentMessages(uid, maxSyncCount)
                .map(new Function<List<MessageAndChatRecordVersionInfo>, List<String>>() {

                    @Override
                    public List<String> apply(List<MessageAndChatRecordVersionInfo> list) throws Exception {

                        List<String> stringList = new ArrayList<>();

                        for (int i = 0; i < list.size(); i++) {
                            // One fixed session id is left out. Every other session gets the
                            // update message and is recorded for the version update below.
                            if (!"0000000000000000001".equals(list.get(i).getSessionId())) {

                                // Sends the new name, icon and friend source to the session, with
                                // the login uid as sender and the fixed type code 10900.
                                MessageSender.sendUpdateUserInfo(list.get(i).getSessionId(), list.get(i).getChatType(), userName, uid, userIcon, friendsSource, "10900");
                                stringList.add(list.get(i).getSessionId());

                                try {
                                    // Waits 300 ms between sends on the io thread, so N sessions
                                    // hold that thread for about 0.3 × N seconds; for example, 20
                                    // sessions take roughly 6 s.
                                    Thread.sleep(300);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }

                        return stringList;
                    }
                })
                .flatMap(new Function<List<String>, SingleSource<Integer>>() {
                    @Override
                    public SingleSource<Integer> apply(List<String> strings) throws Exception {

                        // When no session was sent to, the chain ends in onError with a log line
                        // and the version update is skipped.
                        if (strings.size() <= 0) {
                            throw new Exception("\u6ca1\u6709\u6570\u636e\u9700\u8981\u540c\u6b65!!");
                        }

                        // Records the sync on exactly the sessions that were sent to, passing
                        // maxSyncCount along.
                        return messageDao.updateVersion(uid, strings, maxSyncCount);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Integer>() {

                    @Override
                    public void onError(Throwable e) {

                        Logger.debug("RoomHandlePresent", "syncToActiveFriends class = " + e.getClass() + "\uff0cmessage = " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        Logger.info("RoomHandlePresent", "syncToActiveFriends \u672c\u6b21\u540c\u6b65\u6570\u636e\u5230 " + integer + " \u4e2a\u4f1a\u8bdd");
                    }
                });
    }

    /**
     * Updates the stored group info if it changed, otherwise inserts it.
     * */
    public void setGroupChatInfo(String cuid, final GroupChatEntity groupChatEntity) {

        // Without a group id there is nothing to key the row on, so the call returns before any
        // query.
        if (TextUtils.isEmpty(groupChatEntity.getGroupId())) {
            Logger.info("RoomHandlePresent", "groupId is null");
            return;
        }

        // Looks the group up with a one-element id list and uses the first match, if any.
        DatabaseManager.getInstance().getGroupChatDao()
                .findByGroupIds(cuid, Collections.singletonList(groupChatEntity.getGroupId()))
                .flatMap(new Function<List<GroupChatEntity>, SingleSource<?>>() {

                    @Override
                    public SingleSource<?> apply(List<GroupChatEntity> groupChatEntityList) throws Exception {

                        if (groupChatEntityList.size() > 0) {
                            GroupChatEntity cNoteInfo2 = groupChatEntityList.get(0);

                            Logger.debug("RoomHandlePresent", "setGroupChatInfo old date = " + cNoteInfo2.toString());
                            Logger.debug("RoomHandlePresent", "setGroupChatInfo new date = " + groupChatEntity.toString());

                            // equals on the entity decides whether anything changed. If nothing
                            // did, the exception ends the chain in onError: no write, no
                            // conversation update, only a log line.
                            if (groupChatEntity.equals(cNoteInfo2)) {
                                throw new Exception("\u6570\u636e\u5e93\u5df2\u7ecf\u662f\u6700\u65b0\u6570\u636e");
                            }

                            // Reuses the stored primary key so that update overwrites that row.
                            groupChatEntity.setId(cNoteInfo2.getId());

                            // An incoming empty group name keeps the stored name and its pinyin
                            // instead of blanking them. An empty stored name is not copied over.
                            if (TextUtils.isEmpty(groupChatEntity.getGroupName())
                                    && !TextUtils.isEmpty(cNoteInfo2.getGroupName())) {
                                groupChatEntity.setGroupName(cNoteInfo2.getGroupName());
                                groupChatEntity.setGpinyin(cNoteInfo2.getGpinyin());
                            }

                            return DatabaseManager.getInstance().getGroupChatDao().update(groupChatEntity);
                        }

                        // No stored row for this uid and group: the entity is inserted.
                        return DatabaseManager.getInstance().getGroupChatDao().insert(groupChatEntity);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {

                    @Override
                    public void onError(Throwable e) {

                        Logger.info("RoomHandlePresent", "\u66f4\u65b0\u6216\u63d2\u5165\u4e00\u6761\u7fa4\u57fa\u672c\u4fe1\u606f\u5931\u8d25 groupID = " + groupChatEntity.getGroupId() + ", error class = " + e.getClass() + " , message = " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {

                        // update emits an Integer and insert a Long, and -1 in either is treated
                        // as failure. Only a successful update pushes name, photo, top and mute to
                        // the conversation row; an insert is only logged.
                        if (o instanceof Integer && (Integer) o != -1) {
                            Logger.info("RoomHandlePresent", "\u66f4\u65b0\u4e00\u6761\u7fa4\u57fa\u672c\u4fe1\u606f\u6210\u529f groupID = " + groupChatEntity.getGroupId());

                            updateMessageInfo(groupChatEntity.getGroupId(), new HashMap<String, Object>() {{
                                put("title", groupChatEntity.getGroupName());
                                put("icon", groupChatEntity.getProfilePhoto());
                                put("top", groupChatEntity.getHasTopGroup());
                                put("mute", groupChatEntity.getHasMuteGroup());
                            }});

                        } else if (o instanceof Long && (Long) o != -1) {
                            Logger.info("RoomHandlePresent", "\u63d2\u5165\u4e00\u6761\u7fa4\u57fa\u672c\u4fe1\u606f\u6210\u529f groupID = " + groupChatEntity.getGroupId());
                        } else {
                            Logger.info("RoomHandlePresent", "\u66f4\u65b0\u6216\u63d2\u5165\u4e00\u6761\u7fa4\u57fa\u672c\u4fe1\u606f\u5931\u8d25 groupID = " + groupChatEntity.getGroupId() + ", code = " + o);
                        }
                    }
                });
    }

    /**
     * Updates a friend (or, if not a friend, a group member) with user info received over IM.
     */
    public void updateFriendInfoFromIm(String nickName, String profilePhoto, final int vipLevel, final String cuId) {

        // Without a login uid neither the friend table nor the member table is touched.
        String uid = getLoginUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug("RoomHandlePresent", "error uid is null ");
            return;
        }


        final AddressBookDao addressBookDao = DatabaseManager.getInstance().getAddressBookDao();

        // Tries the friend table first. If the user is not a friend, the lookup fails and the
        // resume step below runs the same checks against the group-member table.
        addressBookDao.findByUidAndNumber(uid, cuId)
                .flatMap(new Function<AddressBookEntity, SingleSource<Map<String, Object>>>() {


                    @Override
                    public SingleSource<Map<String, Object>> apply(final AddressBookEntity entity) throws Exception {

                        // Each field is compared with the stored value, and only differing fields
                        // are copied; needUpdate ends up true if any of them changed. Example:
                        // same photo, new nickname, same vip level means only the name is set and
                        // the row is written.
                        boolean hasChangedProfilePhoto = !TextUtils.equals(entity.getProfilePhoto(), profilePhoto);
                        boolean needUpdate;
                        if (hasChangedProfilePhoto) {
                            entity.setProfilePhoto(profilePhoto);
                            needUpdate = true;
                        } else {
                            needUpdate = false;
                        }

                        boolean hasChangedName = !TextUtils.equals(entity.getUsername(), nickName);
                        if (hasChangedName) {
                            entity.setUsername(nickName);
                            needUpdate = true;
                        }

                        boolean hasChangedVip = entity.getVipLevel() != vipLevel;
                        if (hasChangedVip) {
                            entity.setVipLevel(vipLevel);
                            needUpdate = true;
                        }

                        if (needUpdate) {

                            // Name changes affect pinyin and sort order, so these are recomputed
                            // before the write.
                            AddressBookUtils.updatePinyinAndSortIndex(entity);

                            return addressBookDao.update(entity)
                                    .map(new Function<Integer, Map<String, Object>>() {

                                        @Override
                                        public Map<String, Object> apply(Integer integer) throws Exception {

                                            Map<String, Object> map = new HashMap<>();
                                            // type -1000 tags a friend update and -2000 a member
                                            // update, so onSuccess knows which entity the map
                                            // holds.
                                            map.put("type", -1000);
                                            map.put("data", entity);

                                            return map;
                                        }
                                    });
                        } else {
                            // Throwing when nothing changed ends the friend branch without a
                            // write. Its message also works as a marker for the resume step below.
                            throw new Exception("\u597d\u53cb\u6570\u636e\u6ca1\u6709\u53d8\u5316\uff0c\u4e0d\u9700\u8981\u66f4\u65b0\uff01");
                        }
                    }
                })
                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends Map<String, Object>>>() {

                    @Override
                    public SingleSource<? extends Map<String, Object>> apply(Throwable throwable) throws Exception {

                        // The friend branch's "no change" exception is passed on unchanged, so an
                        // unchanged friend is not looked up again as a group member. Any other
                        // error, such as a missing friend row, falls through to the member table.
                        if ("\u597d\u53cb\u6570\u636e\u6ca1\u6709\u53d8\u5316\uff0c\u4e0d\u9700\u8981\u66f4\u65b0\uff01".equals(throwable.getMessage())) {
                            return Single.error(throwable);
                        }

                        final GroupChatMembersDao groupMembersDao = DatabaseManager.getInstance().getMessageListDao();


                        // Both the member lookup and updateMemberInfo key on the user id alone,
                        // not on a group.
                        return groupMembersDao.findByUid(cuId)
                                .flatMap(new Function<GroupChatMembersEntity, SingleSource<Map<String, Object>>>() {

                                    @Override
                                    public SingleSource<Map<String, Object>> apply(final GroupChatMembersEntity entity) throws Exception {

                                        boolean hasChangedProfilePhoto = !TextUtils.equals(entity.getProfilePhoto(), profilePhoto);
                                        boolean needUpdate;
                                        if (hasChangedProfilePhoto) {
                                            entity.setProfilePhoto(profilePhoto);
                                            needUpdate = true;
                                        } else {
                                            needUpdate = false;
                                        }

                                        boolean hasChangedName = !TextUtils.equals(entity.getUsername(), nickName);
                                        if (hasChangedName) {
                                            entity.setUsername(nickName);
                                            // The member path recomputes only the name pinyin,
                                            // through toPinyin, and not a sort index.
                                            entity.setUpinyin(AddressBookUtils.toPinyin(nickName));
                                            needUpdate = true;
                                        }

                                        boolean hasChangedVip = entity.getVipLevel() != vipLevel;
                                        if (hasChangedVip) {
                                            entity.setVipLevel(vipLevel);
                                            needUpdate = true;
                                        }

                                        if (needUpdate) {

                                            return groupMembersDao.updateMemberInfo(entity.getUid(), entity.getUsername(), entity.getProfilePhoto(), entity.getUpinyin(), entity.getRegion(), entity.getGender(), entity.getVipLevel())
                                                    .map(new Function<Integer, Map<String, Object>>() {

                                                        @Override
                                                        public Map<String, Object> apply(Integer integer) throws Exception {

                                                            Map<String, Object> map = new HashMap<>();
                                                            map.put("type", -2000);
                                                            map.put("data", entity);

                                                            return map;
                                                        }
                                                    });
                                        } else {
                                            // A member with no changes ends in onError as well,
                                            // which only logs.
                                            throw new Exception("\u7fa4\u6210\u5458\u6570\u636e\u6ca1\u6709\u53d8\u5316\uff0c\u4e0d\u9700\u8981\u66f4\u65b0\uff01");
                                        }
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.from(friendExecutor))
                .subscribe(new BaseObserver<Map<String, Object>>() {

                    @Override
                    public void onError(Throwable e) {

                        Logger.info("RoomHandlePresent", "updateFriendsInfoFromIM class = " + e.getClass() + "\uff0cerror = " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Map<String, Object> map) {

                        int integer = (Integer) map.get("type");
                        // Only a friend update rewrites the conversation title and icon; a member
                        // update stops at the log. The icon is the profilePhoto argument, which
                        // now equals the stored value.
                        if (integer == -1000) {
                            final AddressBookEntity entity = (AddressBookEntity) map.get("data");
                            // Same title rule as in saveFriend: the remark first, then the
                            // username.
                            final String title = (!TextUtils.isEmpty(entity.getRemark())) ? entity.getRemark() : entity.getUsername();
                            updateMessageInfo(cuId, new HashMap<String, Object>() {{
                                put("title", title);
                                put("icon", profilePhoto);
                            }});
                        }

                        Logger.info("RoomHandlePresent", "\u66f4\u65b0\u4e86\u4e00\u6761\u7528\u6237\u6570\u636e\u6210\u529f integer = " + integer);
                    }
                });
    }


    /**
     * Updates a friend (or, if not a friend, a group member) with user info loaded from the server.
     */
    public void updateFriendInfoFromNet(PersonalFriendReleBean.PersonalFriendReleInfo personalFriendReleInfo) {

        // Without a login uid nothing is compared or written.
        final String uid = getLoginUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug("RoomHandlePresent", "error uid is null ");
            return;
        }

        final AddressBookDao addressBookDao = DatabaseManager.getInstance().getAddressBookDao();

        // Same friend-then-member fallback as updateFriendInfoFromIm, keyed by the info's
        // friendsUid and with more fields compared.
        addressBookDao.findByUidAndNumber(uid, personalFriendReleInfo.getFriendsUid())
                .flatMap(new Function<AddressBookEntity, SingleSource<Map<String, Object>>>() {


                    @Override
                    public SingleSource<Map<String, Object>> apply(final AddressBookEntity entity) throws Exception {

                        // Compares photo, username, account code, region, gender, relation types,
                        // vip level and subscribe. Each differing field is copied and marks the
                        // row for writing.
                        boolean needUpdate = false;

                        boolean hasChangedProfilePhoto = !TextUtils.equals(entity.getProfilePhoto(), personalFriendReleInfo.getProfilePhoto());
                        if (hasChangedProfilePhoto) {
                            entity.setProfilePhoto(personalFriendReleInfo.getProfilePhoto());
                            needUpdate = true;
                        }

                        boolean hasChangedName = !TextUtils.equals(entity.getUsername(), personalFriendReleInfo.getUsername());
                        if (hasChangedName) {
                            entity.setUsername(personalFriendReleInfo.getUsername());
                            needUpdate = true;
                        }
                        boolean hasChangedCode = !TextUtils.equals(entity.getAppcode(), personalFriendReleInfo.getAccountCode());
                        if (hasChangedCode) {
                            entity.setAppcode(personalFriendReleInfo.getAccountCode());
                            needUpdate = true;
                        }

                        boolean hasChangedRegion = !TextUtils.equals(entity.getRegion(), personalFriendReleInfo.getRegion());
                        if (hasChangedRegion) {
                            entity.setRegion(personalFriendReleInfo.getRegion());
                            needUpdate = true;
                        }

                        boolean hasChangedGender = entity.getGender() != personalFriendReleInfo.getGender();
                        if (hasChangedGender) {
                            entity.setGender(personalFriendReleInfo.getGender());
                            needUpdate = true;
                        }
                        boolean hasChangedRelationType = entity.getRelationTypes() != personalFriendReleInfo.getRelationTypes();
                        if (hasChangedRelationType) {
                            entity.setRelationTypes(personalFriendReleInfo.getRelationTypes());
                            needUpdate = true;
                        }

                        boolean hasChangedVipLevel = entity.getVipLevel() != personalFriendReleInfo.getVipLevel();
                        if (hasChangedVipLevel) {
                            entity.setVipLevel(personalFriendReleInfo.getVipLevel());
                            needUpdate = true;
                        }

                        boolean hasChangedSubscribe = entity.getSubscribe() != personalFriendReleInfo.getSubscribe();
                        if (hasChangedSubscribe) {
                            entity.setSubscribe(personalFriendReleInfo.getSubscribe());
                            needUpdate = true;
                        }


                        if (needUpdate) {

                            // Pinyin and sort index are recomputed before the write, whichever
                            // field changed.
                            AddressBookUtils.updatePinyinAndSortIndex(entity);

                            return addressBookDao.update(entity)
                                    .map(new Function<Integer, Map<String, Object>>() {

                                        @Override
                                        public Map<String, Object> apply(Integer integer) throws Exception {

                                            Map<String, Object> map = new HashMap<>();
                                            map.put("type", -1000);
                                            map.put("data", entity);

                                            return map;
                                        }
                                    });
                        } else {
                            // No difference in any field throws the same marker message as in
                            // updateFriendInfoFromIm, which the resume step checks.
                            throw new Exception("\u597d\u53cb\u6570\u636e\u6ca1\u6709\u53d8\u5316\uff0c\u4e0d\u9700\u8981\u66f4\u65b0\uff01");
                        }
                    }
                })
                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends Map<String, Object>>>() {

                    @Override
                    public SingleSource<? extends Map<String, Object>> apply(Throwable throwable) throws Exception {

                        // An unchanged friend ends here with an error, and only other failures try
                        // the member table.
                        if ("\u597d\u53cb\u6570\u636e\u6ca1\u6709\u53d8\u5316\uff0c\u4e0d\u9700\u8981\u66f4\u65b0\uff01".equals(throwable.getMessage())) {
                            return Single.error(throwable);
                        }

                        final GroupChatMembersDao groupMembersDao = DatabaseManager.getInstance().getMessageListDao();

                        return groupMembersDao.findByUid(personalFriendReleInfo.getFriendsUid())
                                .flatMap(new Function<GroupChatMembersEntity, SingleSource<Map<String, Object>>>() {

                                    @Override
                                    public SingleSource<Map<String, Object>> apply(final GroupChatMembersEntity entity) throws Exception {

                                        // The member path compares fewer fields: photo, name (with
                                        // its pinyin), region, gender and vip level.
                                        boolean needUpdate = false;


                                        boolean hasChangedProfilePhoto = !TextUtils.equals(entity.getProfilePhoto(), personalFriendReleInfo.getProfilePhoto());
                                        if (hasChangedProfilePhoto) {
                                            entity.setProfilePhoto(personalFriendReleInfo.getProfilePhoto());
                                            needUpdate = true;
                                        }

                                        boolean hasChangedName = !TextUtils.equals(entity.getUsername(), personalFriendReleInfo.getUsername());
                                        if (hasChangedName) {
                                            entity.setUsername(personalFriendReleInfo.getUsername());
                                            entity.setUpinyin(AddressBookUtils.toPinyin(personalFriendReleInfo.getUsername()));
                                            needUpdate = true;
                                        }

                                        boolean hasChangedRegion = !TextUtils.equals(entity.getRegion(), personalFriendReleInfo.getRegion());
                                        if (hasChangedRegion) {
                                            entity.setRegion(personalFriendReleInfo.getRegion());
                                            needUpdate = true;
                                        }

                                        boolean hasChangedGender = entity.getGender() != personalFriendReleInfo.getGender();
                                        if (hasChangedGender) {
                                            entity.setGender(personalFriendReleInfo.getGender());
                                            needUpdate = true;
                                        }

                                        boolean hasChangedVipLevel = entity.getVipLevel() != personalFriendReleInfo.getVipLevel();
                                        if (hasChangedVipLevel) {
                                            entity.setVipLevel(personalFriendReleInfo.getVipLevel());
                                            needUpdate = true;
                                        }

                                        if (needUpdate) {

                                            // Writes the member's fields by user id; the emitted
                                            // count is replaced by the tagged map.
                                            return groupMembersDao.updateMemberInfo(entity.getUid(), entity.getUsername(), entity.getProfilePhoto(), entity.getUpinyin(), entity.getRegion(), entity.getGender(), entity.getVipLevel())
                                                    .map(new Function<Integer, Map<String, Object>>() {

                                                        @Override
                                                        public Map<String, Object> apply(Integer integer) throws Exception {

                                                            Map<String, Object> map = new HashMap<>();
                                                            map.put("type", -2000);
                                                            map.put("data", entity);

                                                            return map;
                                                        }
                                                    });
                                        } else {
                                            throw new Exception("\u7fa4\u6210\u5458\u6570\u636e\u6ca1\u6709\u53d8\u5316\uff0c\u4e0d\u9700\u8981\u66f4\u65b0\uff01");
                                        }
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.single())
                .subscribe(new BaseObserver<Map<String, Object>>() {

                    @Override
                    public void onError(Throwable e) {
                        Logger.info("RoomHandlePresent", "updateFriendsInfoFromNet class = " + e.getClass() + "\uff0cerror = " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Map<String, Object> map) {
                        int integer = (Integer) map.get("type");
                        // Only a friend update rewrites the conversation title and icon, using the
                        // server's photo; member updates are only logged.
                        if (integer == -1000) {
                            final AddressBookEntity entity = (AddressBookEntity) map.get("data");
                            final String title = (!TextUtils.isEmpty(entity.getRemark())) ? entity.getRemark() : entity.getUsername();
                            updateMessageInfo(personalFriendReleInfo.getFriendsUid(), new HashMap<String, Object>() {{
                                put("title", title);
                                put("icon", personalFriendReleInfo.getProfilePhoto());
                            }});
                        }

                        Logger.info("RoomHandlePresent", "\u66f4\u65b0\u4e86\u4e00\u6761\u7528\u6237\u6570\u636e\u6210\u529f integer = " + integer);
                    }
                });

    }



    /**
     * Applies cached transfer status changes to the chat records; entries that fail are cached again.
     * */
    public void updateCachedRedEnvelopeStatus(final List<BaseTransferInfo> infoList) {
        // A null or empty list returns at once and leaves the stored cache as it is.
        if (infoList == null || infoList.size() == 0) {
            Logger.debug("RoomHandlePresent", "dataList is null");
            return;
        }


        final String uid = getLoginUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug("RoomHandlePresent", "error uid is null");
            return;
        }


        // The stored cache is emptied before any work starts, so afterwards it holds only entries
        // that fail in this run; each failure is appended back below.
        PreferenceHelper.getInstance(BassApp.getAppContext()).putString(CacheKeys.cachedRedEnvelopeStatus, "");


        // Each entry gets its own inner stream through flatMap, so the DB writes and broadcasts
        // may finish in any order.
        Flowable.fromIterable(infoList)
                .flatMap(new Function<BaseTransferInfo, Publisher<Integer>>() {
                    @Override
                    public Publisher<Integer> apply(final BaseTransferInfo info) throws Exception {

                        // An entry without body text changes only the status (updateRecallStatus);
                        // one with body text also replaces the stored body
                        // (updateTransferStatusAndBody).
                        if (TextUtils.isEmpty(info.getBodyText())) {
                            return DatabaseManager.getInstance()
                                    .getChatRecordDao()
                                    .updateRecallStatus(info.getStatus(), info.getTransId(), info.getSessionId(), uid)
                                    .onErrorReturnItem(-1)
                                    .map(new Function<Integer, Integer>() {
                                        @Override
                                        public Integer apply(Integer integer) throws Exception {

                                            // More than zero rows changed: the open chat page is
                                            // told through a local broadcast carrying status,
                                            // transId, source message id and session id.
                                            if (integer > 0) {

                                                Logger.debug("RoomHandlePresent", "\u66f4\u65b0\u7f13\u5b58\u7ea2\u5305\u72b6\u6001\u6210\u529f\uff0csessionid = " + info.getSessionId() + ", transId = " + info.getTransId() + ", status = " + info.getStatus() + ", hashCode = " + infoList.hashCode());

                                                Bundle bundle = new Bundle();
                                                bundle.putInt("status", info.getStatus());
                                                bundle.putString("transId", info.getTransId());
                                                bundle.putString("msg_id", info.getSourceMsgId());
                                                bundle.putString("session_id", info.getSessionId());

                                                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.REFRESH_TO_CHAT_MSG_ONE_UPDATA_ACTION", bundle);
                                            } else {

                                                Logger.debug("RoomHandlePresent", "\u66f4\u65b0\u7f13\u5b58\u7ea2\u5305\u72b6\u6001\u5931\u8d25\uff0csessionid = " + info.getSessionId() + ", transId = " + info.getTransId() + ", status = " + info.getStatus() + ", hashCode = " + infoList.hashCode());

                                                // Failed entries are re-cached with a
                                                // read-modify-write of a JSON list in preferences:
                                                // read the string, parse it with Gson (an empty
                                                // string starts a new list), add the entry, write it
                                                // back.
                                                Gson gson = new Gson();

                                                String dataStr = PreferenceHelper.getInstance(BassApp.getAppContext()).readString(CacheKeys.cachedRedEnvelopeStatus);
                                                List<BaseTransferInfo> list2;
                                                if(TextUtils.isEmpty(dataStr)){
                                                    list2 = new ArrayList<>();
                                                }else{
                                                    list2 = gson.fromJson(dataStr, new TypeToken<ArrayList<BaseTransferInfo>>(){}.getType());
                                                }

                                                list2.add(info);

                                                PreferenceHelper.getInstance(BassApp.getAppContext()).putString(CacheKeys.cachedRedEnvelopeStatus, gson.toJson(list2));

                                            }

                                            // Reduced to 1 or -1 so that the collected list can
                                            // simply be counted.
                                            return integer > 0 ? 1 : -1;
                                        }
                                    })
                                    .toFlowable();
                        }

                        // Same flow as the branch above, but the broadcast also carries the new
                        // bodyText.
                        return DatabaseManager.getInstance()
                                .getChatRecordDao()
                                .updateTransferStatusAndBody(info.getStatus(), info.getBodyText(), info.getTransId(), info.getSessionId(), uid)
                                .onErrorReturnItem(-1)
                                .map(new Function<Integer, Integer>() {
                                    @Override
                                    public Integer apply(Integer integer) throws Exception {

                                        if (integer > 0) {

                                            Logger.debug("RoomHandlePresent", "\u66f4\u65b0\u7f13\u5b58\u7ea2\u5305\u72b6\u6001\u6210\u529f\uff0csessionid = " + info.getSessionId() + ", transId = " + info.getTransId() + ", status = " + info.getStatus() + ", bodyText = " + info.getBodyText() + ", hashCode = " + infoList.hashCode());

                                            Bundle bundle = new Bundle();
                                            bundle.putInt("status", info.getStatus());
                                            bundle.putString("transId", info.getTransId());
                                            bundle.putString("msg_id", info.getSourceMsgId());
                                            bundle.putString("session_id", info.getSessionId());
                                            bundle.putString("bodyText", info.getBodyText());

                                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.REFRESH_TO_CHAT_MSG_ONE_UPDATA_ACTION", bundle);
                                        } else {

                                            Logger.debug("RoomHandlePresent", "\u66f4\u65b0\u7f13\u5b58\u7ea2\u5305\u72b6\u6001\u5931\u8d25\uff0csessionid = " + info.getSessionId() + ", transId = " + info.getTransId() + ", status = " + info.getStatus() + ", bodyText = " + info.getBodyText() + ", hashCode = " + infoList.hashCode());

                                            Gson gson = new Gson();
                                            String dataStr = PreferenceHelper.getInstance(BassApp.getAppContext()).readString(CacheKeys.cachedRedEnvelopeStatus);
                                            List<BaseTransferInfo> list2;
                                            if(TextUtils.isEmpty(dataStr)){
                                                list2 = new ArrayList<>();
                                            }else{
                                                list2 = gson.fromJson(dataStr, new TypeToken<ArrayList<BaseTransferInfo>>(){}.getType());
                                            }

                                            list2.add(info);

                                            PreferenceHelper.getInstance(BassApp.getAppContext()).putString(CacheKeys.cachedRedEnvelopeStatus, gson.toJson(list2));
                                        }

                                        // Any positive row count counts as one success, however
                                        // many rows changed.
                                        return integer > 0 ? 1 : -1;
                                    }
                                })
                                .toFlowable();
                    }
                })
                .collectInto(new ArrayList<Integer>(), new BiConsumer<ArrayList<Integer>, Integer>() {
                    @Override
                    public void accept(ArrayList<Integer> integers, Integer integer) throws Exception {
                        integers.add(integer);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ArrayList<Integer>>() {

                    @Override
                    public void onError(Throwable e) {
                        Logger.info("RoomHandlePresent", "updateCachedRedEnvelopeStatus class = " + e.getClass() + ",error = " + e.getMessage() + ", hashCode = " + infoList.hashCode());
                    }

                    @Override
                    public void onSuccess(ArrayList<Integer> array) {
                        // Failures are the list size minus the successes. Example: 5 entries with
                        // three codes of 1 log 3 successes and 2 failures.
                        int successCount = 0;
                        for (int i = 0; i < array.size(); i++) {
                            if ( array.get(i) == 1) {
                                successCount++;
                            }
                        }

                        Logger.info("RoomHandlePresent", "\u66f4\u6539\u7f13\u5b58\u7ea2\u5305\u72b6\u6001\u4efb\u52a1\uff0c\u6210\u529f = " + successCount + "\uff0c\u5931\u8d25 = " + (infoList.size() - successCount) + ", hashCode = " + infoList.hashCode());
                    }
                });
    }

    /**
     * Updates the real read state of messages and notifies the chat page for each updated message.
     */
    public void updateChatRecordRealReadState(final String sessionId, final ArrayList<String> msgIds, final int readState, final long time) {

        // Without a login uid no read state is written.
        final String uid = getLoginUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug("RoomHandlePresent", "error uid is null ");
            return;
        }

        final ChatRecordDao chatRecordDao = DatabaseManager.getInstance().getChatRecordDao();

        // Issues one updateSendStatus per message id, each carrying readState and time.
        Flowable.fromIterable(msgIds)
                .flatMap(new Function<String, Publisher<Integer>>() {
                    @Override
                    public Publisher<Integer> apply(final String msgId) throws Exception {

                        // A DB error becomes -1, so one failing id does not stop the others.
                        return chatRecordDao.updateSendStatus(uid, sessionId, msgId, readState, time)
                                .onErrorReturnItem(-1)
                                .map(new Function<Integer, Integer>() {
                                    @Override
                                    public Integer apply(Integer integer) throws Exception {

                                        // Only an updated row triggers a broadcast to the chat
                                        // page, of type 3, with session, msgId, read state and
                                        // read time.
                                        if (integer > 0) {


                                            Bundle bundle = new Bundle();
                                            bundle.putInt("type", 3);
                                            bundle.putString("session_id", sessionId);
                                            bundle.putString("msgId", msgId);
                                            bundle.putInt("msg_real_read_state", readState);
                                            bundle.putLong("msg_real_read_time", time);

                                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.REFRESH_TO_CHAT_MSG_SUCCESS_CALLBACK_ACTION", bundle);


                                            Logger.debug("RoomHandlePresent", "\u66f4\u65b0\u6d88\u606f\u5df2\u8bfb/\u672a\u8bfb\u72b6\u6001\u6210\u529f\uff0csessionid = " + sessionId + ", msgId = " + msgId + ", readState = " + readState + ", currentTimeMillis = " + time + ", code = " + integer + ", hashCode = " + msgIds.hashCode());
                                        } else {
                                            Logger.debug("RoomHandlePresent", "\u66f4\u65b0\u6d88\u606f\u5df2\u8bfb/\u672a\u8bfb\u72b6\u6001\u5931\u8d25\uff0csessionid = " + sessionId + ", msgId = " + msgId + ", readState = " + readState + ", currentTimeMillis = " + time + ", code = " + integer + ", hashCode = " + msgIds.hashCode());
                                        }

                                        return integer > 0 ? 1 : -1;
                                    }
                                })
                                .toFlowable();
                    }
                })
                .collectInto(new ArrayList<Integer>(), new BiConsumer<ArrayList<Integer>, Integer>() {
                    @Override
                    public void accept(ArrayList<Integer> integers, Integer integer) throws Exception {
                        integers.add(integer);
                    }
                })
                .subscribeOn(Schedulers.from(chatRecordExecutor))
                .subscribe(new BaseObserver<ArrayList<Integer>>() {

                    @Override
                    public void onError(Throwable e) {
                        Logger.info("RoomHandlePresent", "updateCRecordRealReadState class = " + e.getClass() + ",error = " + e.getMessage() + ", hashCode = " + msgIds.hashCode());
                    }

                    @Override
                    public void onSuccess(ArrayList<Integer> array) {

                        // Counts the codes equal to 1. Example: 4 ids with one failure log 3
                        // successes and 1 failure.
                        int successCount = 0;
                        for (int i = 0; i < array.size(); i++) {
                            if (array.get(i) == 1) {
                                successCount++;
                            }
                        }

                        Logger.info("RoomHandlePresent", "\u66f4\u65b0\u6d88\u606f\u5df2\u8bfb/\u672a\u8bfb\u72b6\u6001\u4efb\u52a1\uff0c\u6210\u529f = " + successCount + "\uff0c\u5931\u8d25 = " + (msgIds.size() - successCount) + ", hashCode = " + msgIds.hashCode());
                    }
                });
    }

    /**
     * Resolves the chat record loaded for a withdrawn message before it gets updated.
     */
    public SingleSource<ChatRecordEntity> transformChatRecords(final Single<ChatRecordEntity> ntityMaybe, final String uid, final String sessionId) {

        // Hands the loaded record to ForwardRecordResolver, together with this presenter, the uid
        // and the session. Whatever it emits replaces the record for the rest of updateChatRecord.
        return ntityMaybe.flatMap(new ForwardRecordResolver(this, uid, sessionId));
    }


    public void updateChatRecord(final String sessionId, final String cuId, final int msgState, final String msgId, final String currentMsgId, final int messageId, final long msgTime, final String msgJsonDody) {

        // Without a login uid the record is neither loaded nor updated.
        final String uid = getLoginUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug("RoomHandlePresent", "error uid is null ");
            return;
        }

        try {


            final ChatRecordDao chatRecordDao = DatabaseManager.getInstance().getChatRecordDao();

            // Loads the record by uid, session and the original msgId. With Room's RxJava Single,
            // a missing row fails the chain and ends in onError.
            chatRecordDao.findByIdAndUid(uid, sessionId, msgId)
                    .compose(new SingleTransformer<ChatRecordEntity, ChatRecordEntity>() {

                        // The transformer inserts the resolver step only for the withdraw states;
                        // for every other state the record passes through unchanged.
                        @Override
                        public SingleSource<ChatRecordEntity> apply(Single<ChatRecordEntity> upstream) {

                            // states 6 and 106 mark a withdrawn message
                            if (msgState == 6 || msgState == 106) {
                                return transformChatRecords(upstream, uid, sessionId);
                            } else {
                                return upstream;
                            }
                        }
                    })
                    .flatMap(new Function<ChatRecordEntity, SingleSource<Integer>>() {

                        @Override
                        public SingleSource<Integer> apply(ChatRecordEntity chatRecordEntity) throws Exception {

                            boolean needUpdate = false;

                            // msgState 0 means "leave the stored state as it is".
                            if (msgState != 0) {
                                if (chatRecordEntity.getMsgState() != msgState) {
                                    chatRecordEntity.setMsgState(msgState);
                                    needUpdate = true;
                                }
                            }

                            // For a withdraw, the body is replaced by JSON naming the actor (cuId)
                            // and the target (the record's sender), and a write is forced even if
                            // nothing else changed.
                            if (msgState == 6 || msgState == 106) {
                                List<CreateJsonBean> createJsonBeanList = new ArrayList<>();
                                createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.withdrawActorIdKey, cuId));
                                createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.withdrawTargetIdKey, chatRecordEntity.getSenderUid()));
                                chatRecordEntity.setMsgJsonDody(MsgJsonUtils.buildFilteredJson(createJsonBeanList));
                                needUpdate = true;
                            }

                            // A new id replaces both msgId and msgIdPre; an empty currentMsgId
                            // keeps the old ids.
                            if (!TextUtils.isEmpty(currentMsgId)) {
                                if (!TextUtils.equals(chatRecordEntity.getMsgId(), currentMsgId)) {
                                    chatRecordEntity.setMsgId(currentMsgId);
                                    chatRecordEntity.setMsgIdPre(currentMsgId);
                                    needUpdate = true;
                                }
                            }

                            // messageId is compared without a zero guard, so a 0 from the caller
                            // overwrites a stored value.
                            if (chatRecordEntity.getMessageId() != messageId) {
                                chatRecordEntity.setMessageId(messageId);
                                needUpdate = true;
                            }

                            // msgTime 0 leaves the stored time unchanged.
                            if (msgTime != 0) {
                                if (chatRecordEntity.getMsgTime() != msgTime) {
                                    chatRecordEntity.setMsgTime(msgTime);
                                    needUpdate = true;
                                }
                            }

                            // An empty msgJsonDody keeps the stored body; for a withdraw, a
                            // non-empty one replaces the JSON built above.
                            if (!TextUtils.isEmpty(msgJsonDody) && !TextUtils.equals(chatRecordEntity.getMsgJsonDody(), msgJsonDody)) {
                                chatRecordEntity.setMsgJsonDody(msgJsonDody);
                                needUpdate = true;
                            }

                            if (needUpdate) {
                                return chatRecordDao.update(chatRecordEntity);
                            } else {
                                // When nothing changed, the throw ends in onError with a log line,
                                // which also skips RetrySender and the refresh.
                                throw new Exception("\u6570\u636e\u6ca1\u6709\u53d8\u5316\uff0c\u4e0d\u9700\u8981\u66f4\u65b0\uff01");
                            }
                        }
                    })
                    .flatMap(new RetrySender(this, msgState, chatRecordDao, uid, sessionId, currentMsgId, msgId))
                    .subscribeOn(Schedulers.single())
                    .subscribe(new BaseObserver<Integer>() {

                        @Override
                        public void onError(Throwable e) {
                            Logger.info("RoomHandlePresent", "updateChatRecord class = " + e.getClass() + "\uff0cerror = " + e.getMessage() + ", uid=" + uid + ", sessionId= " + sessionId + ", sourceMsgId=" + msgId + ", targetMsgId=" + currentMsgId);
                        }

                        @Override
                        public void onSuccess(Integer integer) {

                            // Anything other than -1 counts as success and refreshes the
                            // conversation row.
                            if (integer != -1) {
                                Logger.info("RoomHandlePresent", "\u6d88\u606f\u8bb0\u5f55\u6570\u636e\u5e93\u5355\u72ec\u66f4\u65b0\u4e00\u6761\u6570\u636e\u6210\u529f integer = " + integer);

                                refreshConversation(sessionId);

                            } else {
                                Logger.info("RoomHandlePresent", "\u6d88\u606f\u8bb0\u5f55\u6570\u636e\u5e93\u5355\u72ec\u66f4\u65b0\u4e00\u6761\u6570\u636e\u5931\u8d25 integer = " + integer);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Loads the group info and its members from the server and stores them.
     * */
    public void syncGroupChatAllInfo(final String cSessionId) {

        // An empty group id returns before the syncing flag is touched.
        if (TextUtils.isEmpty(cSessionId)) {
            Logger.debug("RoomHandlePresent", "error groupId is null ");
            return;
        }

        final String uid = getLoginUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug("RoomHandlePresent", "error uid is null");
            return;
        }


        // Skips the sync while one for the same group is still running; onNext or onError below
        // clears the flag.
        if (syncingFlags.containsKey(cSessionId) && syncingFlags.get(cSessionId)) {
            Logger.debug("RoomHandlePresent", "syncGroupChatAllInfo error requesting data");
            return;
        } else {
            syncingFlags.put(cSessionId, true);
        }


        // The member sync version stored for this group, or 0 if none was saved. It is sent to the
        // server and reused by updateGroupMembers and the removed-membership entry.
        final int version = getSyncVersion(cSessionId);


        // Request body with uid, version and groupId, sent as UTF-8 JSON.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("version", version);
            jsonObject.put("groupId", cSessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());


        XFriendsApiManagers.getxFriendsApiManagers().getGroupChatAllInfo(requestBody)
                .compose(RxSchedulers.<GroupChatAllBean>getApiTransformer())
                .map(new Function<GroupChatAllBean, GroupChatAllBean.GroupChatAllInfo>() {

                    @Override
                    public GroupChatAllBean.GroupChatAllInfo apply(GroupChatAllBean baseResultBean) throws Exception {


                        // Status 60003 is turned into an error whose message onErrorReturn below
                        // recognises and converts into a removed-membership entry.
                        if (baseResultBean.statusCode == 60003) {
                            throw new Exception("\u975e\u7fa4\u6210\u5458");
                        }


                        GroupChatAllBean.GroupChatAllInfo groupChatBean = baseResultBean.getData();
                        // A missing data object is an error that onErrorReturn rethrows, so it
                        // ends in onError and clears the flag.
                        if (groupChatBean == null) {
                            throw new Exception("\u7fa4\u57fa\u672c\u6570\u636e\u4e3a\u7a7a!");
                        }

                        // Fills the derived fields: group-name pinyin and the owner uid, then
                        // copies the nested vip and management settings onto the entity itself so
                        // they are stored in the group row.
                        groupChatBean.setGpinyin(AddressBookUtils.toPinyin(groupChatBean.getGroupName()));
                        groupChatBean.setCuid(uid);

                        final GroupChatAllBean.GroupChatVipInfo groupChatVipInfo = groupChatBean.getVipInfo();
                        if (groupChatVipInfo != null) {
                            groupChatBean.setExpireTime(groupChatVipInfo.getExpireTime());
                            groupChatBean.setLevel(groupChatVipInfo.getLevel());
                        }


                        final GroupChatAllBean.GroupChatSettingsInfo groupChatSettingsInfo = groupChatBean.getMgrSettings();
                        if (groupChatSettingsInfo != null) {
                            groupChatBean.setAddFriend(groupChatSettingsInfo.getAddFriend());
                            groupChatBean.setForbiddenWords(groupChatSettingsInfo.getForbiddenWords());
                            groupChatBean.setReceRedpacket(groupChatSettingsInfo.getReceRedpacket());
                            groupChatBean.setScreenshot(groupChatSettingsInfo.getScreenshot());
                            groupChatBean.setAliPay(groupChatSettingsInfo.getAliPay());
                        }


                        List<GroupChatMembersEntity> list2 = groupChatBean.getMemberInfoList();
                        if (list2 != null && list2.size() > 0) {
                            for (int i = 0; i < list2.size(); i++) {
                                final GroupChatMembersEntity groupChatMembers = list2.get(i);

                                // Each member gets the group id as its session id, plus pinyin of
                                // its name and remark, or null when either is empty.
                                groupChatMembers.setSessionId(groupChatBean.getGroupId());

                                String uname = groupChatMembers.getUsername();
                                if (!TextUtils.isEmpty(uname)) {
                                    groupChatMembers.setUpinyin(AddressBookUtils.toPinyin(uname));
                                } else {
                                    groupChatMembers.setUpinyin(null);
                                }

                                String remark = groupChatMembers.getRemark();
                                if (!TextUtils.isEmpty(remark)) {
                                    groupChatMembers.setRpinyin(AddressBookUtils.toPinyin(remark));
                                } else {
                                    groupChatMembers.setRpinyin(null);
                                }
                            }
                        }

                        return groupChatBean;
                    }

                })
                .onErrorReturn(new Function<Throwable, GroupChatAllBean.GroupChatAllInfo>() {

                    @Override
                    public GroupChatAllBean.GroupChatAllInfo apply(Throwable throwable) throws Exception {

                        // Any other error is rethrown as a new exception with the same message, so
                        // onError runs and the flag is cleared.
                        if (!TextUtils.equals(throwable.getMessage(), "\u975e\u7fa4\u6210\u5458")) {
                            throw new Exception(throwable.getMessage());
                        }

                        // no longer a member: mark the own membership as removed
                        GroupChatMembersEntity groupChatMembersEntity = new GroupChatMembersEntity();
                        groupChatMembersEntity.setUid(uid);
                        groupChatMembersEntity.setSessionId(cSessionId);
                        groupChatMembersEntity.setOperateType(3);
                        // Carries the current version, so with a version above 0
                        // updateGroupMembers takes the per-item path and marks this uid's member
                        // row with operate type 3.
                        groupChatMembersEntity.setMaxVersion(version);

                        List<GroupChatMembersEntity> groupChatMembersEntityList = new ArrayList<>();
                        groupChatMembersEntityList.add(groupChatMembersEntity);

                        GroupChatAllBean.GroupChatAllInfo groupChatAllInfo = new GroupChatAllBean.GroupChatAllInfo();
                        groupChatAllInfo.setMemberInfoList(groupChatMembersEntityList);

                        return groupChatAllInfo;
                    }

                })
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseDisposableObserver<GroupChatAllBean.GroupChatAllInfo>() {

                    @Override
                    public void onNext(GroupChatAllBean.GroupChatAllInfo groupChatBean) {
                        // setGroupChatInfo and updateGroupMembers each start their own chain. The
                        // flag is cleared right after they are started, not after they finish.
                        setGroupChatInfo(uid, groupChatBean);

                        updateGroupMembers(cSessionId, groupChatBean.getMemberInfoList(), version);

                        syncingFlags.put(cSessionId, false);
                    }

                    @Override
                    public void onError(Throwable t) {

                        syncingFlags.put(cSessionId, false);
                        Logger.info("RoomHandlePresent", "syncGroupChatMembers  error = " + t.getMessage());
                    }
                });
    }

    /**
     * Stores the group members: a full insert for version 0, otherwise per-member insert, update or delete.
     * */
    public void updateGroupMembers(String groupId, List<GroupChatMembersEntity> datas, int version) {

        // A null or empty member list is only logged, and the stored version stays unchanged.
        if (datas == null || datas.size() == 0) {

            Logger.info("RoomHandlePresent", "\u7fa4\u6210\u5458\u6570\u636e\u6ca1\u6709\u53d8\u5316 groupID = " + groupId);
            return;
        }

        // Version 0 or less: all members are inserted in one call.
        if (version <= 0) {
            DatabaseManager.getInstance().getMessageListDao().insertAll(datas)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<List<Long>>() {
                        @Override
                        public void onError(Throwable e) {

                            saveSyncVersion(groupId, 0);
                            Logger.info("RoomHandlePresent", "\u65b0\u589e\u7fa4\u6210\u5458\u4efb\u52a1\u62a5\u9519 groupID = " + groupId + ", error class = " + e.getClass() + " , message = " + e.getMessage());
                        }

                        @Override
                        public void onSuccess(List<Long> ids) {

                            // Any -1 row id counts as partial failure and resets the stored
                            // version to 0, so the next sync asks for the full list again. On
                            // success the first member's maxVersion is stored. Example: 3 members
                            // with ids [11, 12, 13] and maxVersion 57 store 57.
                            if (!ids.contains(-1L)) {
                                saveSyncVersion(groupId, datas.get(0).getMaxVersion());
                                Logger.info("RoomHandlePresent", "\u65b0\u589e\u7fa4\u6210\u5458\u4efb\u52a1\u5168\u90e8\u6210\u529f groupID = " + groupId + ", size = " + datas.size());
                            } else {
                                saveSyncVersion(groupId, 0);
                                Logger.info("RoomHandlePresent", "\u65b0\u589e\u7fa4\u6210\u5458\u4efb\u52a1\u90e8\u5206\u5931\u8d25 groupID = " + groupId + ", size = " + datas.size());
                            }
                        }
                    });

        } else {

            Flowable.fromIterable(datas)
                    .flatMap(new Function<GroupChatMembersEntity, Publisher<Integer>>() {
                        @Override
                        public Publisher<Integer> apply(final GroupChatMembersEntity entity) throws Exception {

                            // operateType 1 is a plain insert, with no lookup first.
                            if (entity.getOperateType() == 1) {


                                return DatabaseManager.getInstance().getMessageListDao().insert(entity)
                                        .onErrorReturnItem(-1L)
                                        .map(new Function<Long, Integer>() {
                                            @Override
                                            public Integer apply(Long aLong) throws Exception {

                                                if (aLong != -1) {
                                                    Logger.info("RoomHandlePresent", "\u7fa4\u6210\u5458\u5165\u5e93\u6210\u529f sessionId = " + entity.getSessionId() + "\uff0cuid = " + entity.getUid());
                                                } else {
                                                    Logger.info("RoomHandlePresent", "\u7fa4\u6210\u5458\u5165\u5e93\u5931\u8d25 sessionId = " + entity.getSessionId() + "\uff0cuid = " + entity.getUid());
                                                }

                                                return aLong == -1 ? -1 : 1;
                                            }
                                        })
                                        .toFlowable();
                            }


                            // Other types look the member up by session and uid. Found with type 3
                            // marks the stored row as type 3; found otherwise overwrites it with
                            // the new data under the same id; not found inserts it.
                            return DatabaseManager.getInstance()
                                    .getMessageListDao()
                                    .findEntitiesByIds(entity.getSessionId(), Collections.singletonList(entity.getUid()))
                                    .flatMap(new Function<List<GroupChatMembersEntity>, SingleSource<Integer>>() {

                                        @Override
                                        public SingleSource<Integer> apply(List<GroupChatMembersEntity> cMembersEntityList) throws Exception {

                                            if (cMembersEntityList.size() > 0) {
                                                GroupChatMembersEntity cMembersEntity2 = cMembersEntityList.get(0);

                                                if (entity.getOperateType() == 3) {
                                                    // Only the operate type of the stored row changes
                                                    // here; the rest of the incoming member data is
                                                    // ignored.
                                                    cMembersEntity2.setOperateType(3);
                                                    return DatabaseManager.getInstance().getMessageListDao().update(cMembersEntity2)

                                                            .onErrorReturnItem(-1)
                                                            .map(new Function<Integer, Integer>() {
                                                                @Override
                                                                public Integer apply(Integer integer) throws Exception {

                                                                    if (integer > 0) {
                                                                        Logger.info("RoomHandlePresent", "\u7fa4\u6210\u5458\u5220\u9664\u6210\u529f sessionId = " + entity.getSessionId() + "\uff0cuid = " + entity.getUid());
                                                                    } else {
                                                                        Logger.info("RoomHandlePresent", "\u7fa4\u6210\u5458\u5220\u9664\u5931\u8d25 sessionId = " + entity.getSessionId() + "\uff0cuid = " + entity.getUid());
                                                                    }

                                                                    return integer > 0 ? 1 : -1;
                                                                }
                                                            });
                                                }


                                                // Reuses the stored primary key so that update
                                                // rewrites the existing member row.
                                                entity.setId(cMembersEntity2.getId());
                                                return DatabaseManager.getInstance().getMessageListDao().update(entity)
                                                        .onErrorReturnItem(-1)
                                                        .map(new Function<Integer, Integer>() {
                                                            @Override
                                                            public Integer apply(Integer integer) throws Exception {

                                                                if (integer > 0) {
                                                                    Logger.info("RoomHandlePresent", "\u7fa4\u6210\u5458\u66f4\u65b0\u6210\u529f sessionId = " + entity.getSessionId() + "\uff0cuid = " + entity.getUid());
                                                                } else {
                                                                    Logger.info("RoomHandlePresent", "\u7fa4\u6210\u5458\u66f4\u65b0\u5931\u8d25 sessionId = " + entity.getSessionId() + "\uff0cuid = " + entity.getUid());
                                                                }

                                                                return integer > 0 ? 1 : -1;
                                                            }
                                                        });
                                            }


                                            // No stored row means the member is inserted, whatever
                                            // its operate type.
                                            return DatabaseManager.getInstance().getMessageListDao().insert(entity)
                                                    .onErrorReturnItem(-1L)
                                                    .map(new Function<Long, Integer>() {
                                                        @Override
                                                        public Integer apply(Long aLong) throws Exception {

                                                            if (aLong != -1) {
                                                                Logger.info("RoomHandlePresent", "\u7fa4\u6210\u5458\u5165\u5e93\u6210\u529f sessionId = " + entity.getSessionId() + "\uff0cuid = " + entity.getUid());
                                                            } else {
                                                                Logger.info("RoomHandlePresent", "\u7fa4\u6210\u5458\u5165\u5e93\u5931\u8d25 sessionId = " + entity.getSessionId() + "\uff0cuid = " + entity.getUid());
                                                            }

                                                            return aLong == -1 ? -1 : 1;
                                                        }
                                                    });
                                        }
                                    })
                                    .toFlowable();
                        }
                    })
                    .collectInto(new ArrayList<Integer>(), new BiConsumer<ArrayList<Integer>, Integer>() {

                        @Override
                        public void accept(ArrayList<Integer> array, Integer obj) throws Exception {

                            array.add(obj);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<ArrayList<Integer>>() {

                        @Override
                        public void onError(Throwable e) {

                            // An error in the batch resets the version to 0, which forces a full
                            // member download next time.
                            saveSyncVersion(groupId, 0);
                            Logger.info("RoomHandlePresent", "\u589e\u5220\u6539\u7fa4\u6210\u5458\u4efb\u52a1\u62a5\u9519 groupID = " + groupId + ", error class = " + e.getClass() + " , message = " + e.getMessage());
                        }

                        @Override
                        public void onSuccess(ArrayList<Integer> array) {

                            int successCount = 0;
                            for (int i = 0; i < array.size(); i++) {
                                int tempCode = array.get(i);
                                if (tempCode == 1) {
                                    successCount++;
                                }
                            }
                            Logger.info("RoomHandlePresent", "\u589e\u5220\u6539\u7fa4\u6210\u5458\u4efb\u52a1\uff0c\u6210\u529f = " + successCount + "\uff0c\u5931\u8d25 = " + (datas.size() - successCount) + ", hashCode = " + datas.hashCode());

                            // The new version is stored only when every item succeeded; a single
                            // failure resets it to 0. Example: 4 items with 3 successes store
                            // version 0.
                            if (datas.size() == successCount) {
                                saveSyncVersion(groupId, datas.get(0).getMaxVersion());
                            } else {
                                saveSyncVersion(groupId, 0);
                            }
                        }
                    });
        }
    }


    public void updateFriendsSubscribeStatus(String sessionId, int subscribe) {

        // Without a login uid the subscribe flag is not written.
        String uid = getLoginUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug("RoomHandlePresent", "error uid is null ");
            return;
        }

        // Writes the subscribe value for this uid and friend session, and refreshes the
        // conversation only when at least one row changed.
        DatabaseManager.getInstance().getAddressBookDao().updateSubscribe(uid, sessionId, subscribe)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Integer>() {

                    @Override
                    public void onError(Throwable e) {
                        Logger.info("RoomHandlePresent", "updateFriendsSubscribeStatus class = " + e.getClass() + "\uff0cerror = " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        if (integer > 0) {
                            Logger.info("RoomHandlePresent", "\u597d\u53cb\u8ba2\u9605\u72b6\u6001\u66f4\u65b0\u6210\u529f\uff0csessionId = " + sessionId + ", subscribe = " + subscribe);
                            refreshConversation(sessionId);
                        } else {
                            Logger.info("RoomHandlePresent", "\u597d\u53cb\u8ba2\u9605\u72b6\u6001\u66f4\u65b0\u5931\u8d25\uff0csessionId = " + sessionId + ", subscribe = " + subscribe);
                        }
                    }
                });
    }


    public void updateGroupState(String sessionId, int state) {

        String uid = getLoginUid();
        // Like refreshOfflineMessages, this tests only for null, so an empty uid still reaches the
        // DAO.
        if (uid == null) {
            Logger.debug("RoomHandlePresent", "updateGroupState uid is null");
            return;
        }

        // Writes the state for this session and uid; the result is only logged.
        DatabaseManager.getInstance().getGroupChatDao().updateGroupStatus(sessionId, uid, state)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Integer>() {

                    @Override
                    public void onError(Throwable e) {
                        Logger.info("RoomHandlePresent", "class = " + e.getClass() + ", error = " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        Logger.debug("RoomHandlePresent", "\u66f4\u65b0\u4f1a\u8bdd\u7684\u72b6\u6001\u4e3a\u6b63\u5e38\u72b6\u6001 = " + integer);
                    }
                });
    }


    /**
     * Applies the "title", "icon", "top" and "mute" values of the map to the conversation of a session.
     * */
    public void updateMessageInfo(String sessionId, Map<String, Object> info) {

        // Without a login uid no conversation row is read or written.
        String uid = getLoginUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug("RoomHandlePresent", "error uid is null ");
            return;
        }

        MessageDao messageDao = DatabaseManager.getInstance().getGroupChatInfoDao();
        if (messageDao != null) {

            // Loads the conversation row of the session. A missing row fails the Single and is
            // only logged.
            messageDao.findByMsgId(uid, sessionId)
                    .flatMap(new Function<MessageEntity, SingleSource<Integer>>() {

                        @Override
                        public SingleSource<Integer> apply(MessageEntity entity) throws Exception {

                            // Only keys present in the map are applied. title and icon must be
                            // Strings and top and mute Booleans, otherwise the cast throws and
                            // onError logs it; a null top or mute value throws on unboxing.
                            if (info.containsKey("title")) {
                                String title = (String) info.get("title");
                                if (!TextUtils.equals(entity.getChatTitle(), title)) {
                                    entity.setChatTitle(title);
                                }
                            }
                            if (info.containsKey("icon")) {
                                String icon = (String) info.get("icon");
                                if (!TextUtils.equals(entity.getChatIcon(), icon)) {
                                    entity.setChatIcon(icon);
                                }
                            }
                            if (info.containsKey("top")) {
                                boolean top = (Boolean) info.get("top");
                                if (entity.isTop() != top) {
                                    entity.setTop(top);
                                }
                            }
                            if (info.containsKey("mute")) {
                                boolean mute = (Boolean) info.get("mute");
                                if (entity.isMute() != mute) {
                                    entity.setMute(mute);
                                }
                            }
                            // The row is written even when no value differed, so the emitted count
                            // can be positive without any real change.
                            return messageDao.update(entity);
                        }
                    })
                    .subscribeOn(Schedulers.single())
                    .subscribe(new BaseObserver<Integer>() {

                        @Override
                        public void onError(Throwable e) {
                            Logger.info("RoomHandlePresent", "updateMessageInfo class = " + e.getClass() + ",error = " + e.getMessage());
                        }

                        @Override
                        public void onSuccess(Integer integer) {
                            // The list is refreshed only when a row changed and IMStatesManager
                            // reports offline messages as synced; otherwise the new data waits in
                            // the row.
                            if (integer > 0 && IMStatesManager.getInstance().isOfflineMessageSynced()) {
                                Logger.info("RoomHandlePresent", "\u66f4\u65b0\u4e86\u4e00\u6761\u4f1a\u8bdd\u7684\u6807\u9898\u548c\u5934\u50cf = " + integer);
                                refreshConversation(sessionId);
                            } else {
                                Logger.info("RoomHandlePresent", "\u79bb\u7ebf\u6d88\u606f\u63a5\u6536\u72b6\u6001\uff0c\u4e0d\u5237\u65b0\u4f1a\u8bdd\u7684\u6807\u9898\u548c\u5934\u50cf = " + integer);
                            }
                        }
                    });
        }
    }


    /**
     * Marks a session as read (2) or unread (1); the unread mark is kept in a placeholder chat record.
     * */
    public void updateSessionReadState(String sessionId, int readState, int chatType) {

        // Without a login uid the read state is not changed.
        String uid = getLoginUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug("RoomHandlePresent", "error uid is null ");
            return;
        }

        ChatRecordDao chatRecordDao = DatabaseManager.getInstance().getChatRecordDao();
        // readState 2 marks all of the session's records read, then refreshes the conversation
        // row. Values other than 1 and 2 do nothing.
        if (readState == 2) {
            chatRecordDao.markAllRead(uid, sessionId)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<Integer>() {

                        @Override
                        public void onError(Throwable e) {
                            Logger.info("RoomHandlePresent", "\u66f4\u65b0\u4f1a\u8bdd\u4e3a\u5df2\u8bfb\u72b6\u6001\u5931\u8d25 class = " + e.getClass() + "\uff0cerror = " + e.getMessage());
                        }

                        @Override
                        public void onSuccess(Integer integer) {
                            Logger.debug("RoomHandlePresent", "\u66f4\u65b0\u4f1a\u8bdd\u4e3a\u5df2\u8bfb\u72b6\u6001\u6210\u529f Integer = " + integer);
                            refreshConversation(sessionId);
                        }
                    });
        } else if (readState == 1) {
            // readState 1 keeps the unread mark on a placeholder record with a fixed msgId; if
            // that record exists, only its msgRedState is updated.
            chatRecordDao.findByIdAndUid(uid, sessionId, "0000000000000")
                    .flatMap(new Function<ChatRecordEntity, SingleSource<?>>() {

                        @Override
                        public SingleSource<?> apply(ChatRecordEntity entity) throws Exception {
                            entity.setMsgRedState(readState);
                            return chatRecordDao.update(entity);
                        }
                    })
                    .onErrorResumeNext(new Function<Throwable, SingleSource<?>>() {

                        // Any failure of the lookup or update, not only a missing row, leads to
                        // inserting a new placeholder: msgType 13, state 1, time 0, an empty body
                        // and the given chatType.
                        @Override
                        public SingleSource<?> apply(Throwable throwable) throws Exception {
                            ChatRecordEntity entity = new ChatRecordEntity();
                            entity.setUid(uid);
                            entity.setSessionId(sessionId);
                            entity.setMsgRedState(1);
                            entity.setMsgType(13);
                            entity.setMsgId("0000000000000");
                            entity.setMsgIdPre("0000000000000");
                            entity.setMsgState(1);
                            entity.setMsgTime(0L);
                            entity.setChatType(chatType);
                            entity.setMsgDody("");
                            return chatRecordDao.insert(entity);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<Object>() {

                        @Override
                        public void onError(Throwable e) {
                            Logger.info("RoomHandlePresent", "\u66f4\u65b0\u4f1a\u8bdd\u4e3a\u672a\u8bfb\u72b6\u6001\u5931\u8d25 class = " + e.getClass() + "\uff0cerror = " + e.getMessage());
                        }

                        @Override
                        public void onSuccess(Object o) {
                            Logger.info("RoomHandlePresent", "\u66f4\u65b0\u4f1a\u8bdd\u4e3a\u672a\u8bfb\u72b6\u6001\u6210\u529f Integer = " + o);
                            refreshConversation(sessionId);
                        }
                    });
        }
    }



    /**
     * Uploads a packed log file to OSS and deletes the local file afterwards.
     * */
    public void uploadChatLog(final OssModel ossModel, final int type, final String httpPath, final String path, final String name) {

        // These logs print the whole credential model and the local path before uploading.
        Logger.debug("RoomHandlePresent", "\u7528\u6237\u4e0a\u4f20\u65e5\u5fd7 OSS \uff1a" + ossModel.toString());
        Logger.debug("RoomHandlePresent", "\u7528\u6237\u4e0a\u4f20\u65e5\u5fd7 OSS   \u8def\u5f84\uff1a" + path + name);
        Logger.debug("RoomHandlePresent", "\u7528\u6237\u4e0a\u4f20\u65e5\u5fd7 OSS httpPath\uff1a" + httpPath);

        // Uploads the file at path + name under the object name name, to the endpoint and bucket
        // from the credential model, with httpPath as the remote path.
        OssUploader.getInstance().uploadFile(
                BassApp.getAppContext(),
                new OssUploader.UploadCallback() {
                    @Override
                    public void inProgress(long currentSize, long totalSize) {
                    }

                    @Override
                    public void successImg(String url) {
                        // A null url is logged as a failure. The local archive is deleted in both
                        // cases, so a failed upload is not retried from this file.
                        if (url != null) {
                            Logger.debug("RoomHandlePresent", "\u7528\u6237\u4e0a\u4f20\u65e5\u5fd7 OSS \u6210\u529f\uff1a" + url);

                            // Only type 0 records the upload time in preferences.
                            if(type == 0){
                                PreferenceHelper.getInstance(BassApp.getAppContext()).putLong(CacheKeys.postRecMsgIdTime, System.currentTimeMillis());
                            }
                        } else {
                            Logger.debug("RoomHandlePresent", "\u7528\u6237\u4e0a\u4f20\u65e5\u5fd7\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                        }

                        try {
                            new File(path + name).delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, name, path + name,
                ossModel.ossTokenModel.endpoint, ossModel.ossTokenModel.bucketName,
                httpPath, ossModel.ossTokenModel.AccessKeyId,
                ossModel.ossTokenModel.AccessKeySecret, ossModel.ossTokenModel.AccessKeySecurityTokenSecret
        );
    }


    /**
     * Packs the logs (type 3 also copies the database first), requests OSS credentials and uploads the archive.
     * */
    public void compressAndUploadLog(final int type, final String logPath, final String filePath, final String fileName, final String httpPath, final String logType) {

        // Packing runs inside Flowable.create and emits one Boolean that says whether the archive
        // was written.
        Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> e) throws Exception {


                boolean result = false;
                // Type 0 zips logPath as one path; types 1 and 2 zip every file listed under
                // logPath; any other type not handled below leaves result false.
                if (type == 0) {

                    result = ZipUtil.zipFileToPath(logPath, filePath + fileName);

                } else if (type == 1) {

                    result = ZipUtil.zipFiles(ZipUtil.listFilePaths(logPath), filePath + fileName);
                } else if (type == 2) {

                    result = ZipUtil.zipFiles(ZipUtil.listFilePaths(logPath), filePath + fileName);
                } else if (type == 3) {

                    // Type 3 first copies the app's talk.db into the directory from
                    // FileUtils.getDatabasePath(), then zips the files listed under logPath, but
                    // only if the copy succeeded.
                    result = FileCopier.copy(
                            BassApp.getAppContext().getDatabasePath("talk.db").getAbsolutePath(),
                            new File(FileUtils.getDatabasePath()).getAbsolutePath() + "/talk.db"
                    );
                    if (result) {

                        result = ZipUtil.zipFiles(ZipUtil.listFilePaths(logPath), filePath + fileName);
                    }
                }

                Logger.info("RoomHandlePresent", "\u538b\u7f29\u6587\u4ef6\u6210\u529f\uff0cresult = " + result);

                e.onNext(result);
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .flatMap(new Function<Boolean, Publisher<OssModel>>() {
                    @Override
                    public Publisher<OssModel> apply(Boolean result) throws Exception {

                        // Failed packing becomes an error, so no credentials are requested and
                        // onFail logs it.
                        if (!result) {
                            throw new Exception("\u538b\u7f29\u6587\u4ef6\u5931\u8d25");
                        }

                        // The credential request body holds the login uid and the log type.
                        OrderedJsonObject jsonObject = new OrderedJsonObject();
                        jsonObject.put("uid", getLoginUid());
                        jsonObject.put("type", logType);


                        Logger.debug("RoomHandlePresent", "\u7528\u6237\u4e0a\u4f20\u65e5\u5fd7 json \uff1a" + jsonObject.toString());

                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

                        // Requests upload credentials; the response passes through the shared API
                        // transformer before it reaches the subscriber.
                        return XApiManagers.getxApiServices().loadImgOssClient(requestBody);
                    }
                })
                .compose(RxSchedulers.<OssModel>getApiTransformer())
                .subscribeOn(Schedulers.from(uploadExecutor))
                .subscribe(new ApiSubscriber<OssModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Logger.debug("RoomHandlePresent", "\u7528\u6237\u4e0a\u4f20\u65e5\u5fd7-\u7528\u6237\u6ce8\u518c\u5931\u8d25 \uff1a" + error.getMessage());
                    }

                    @Override
                    public void onNext(OssModel ossModel) {

                        // Only a non-null model with statusCode 0 starts the upload; anything else
                        // is logged and the archive stays on disk.
                        if (ossModel != null && ossModel.statusCode == 0) {
                            uploadChatLog(ossModel, type, httpPath, filePath, fileName);
                        } else {
                            Logger.debug("RoomHandlePresent", "\u7528\u6237\u4e0a\u4f20\u65e5\u5fd7 OSS \u5931\u8d25\uff1a" + ossModel);
                        }
                    }
                });
    }


    public String getLoginUid() {

        // Reads the stored login uid, or null when none is stored. Every method above that needs
        // an account depends on it.
        return PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid", null);
    }

    public int getSyncVersion(String cSessionId) {

        // The key is the group id with "version" appended, for example "g1version" for group g1; 0
        // means no version has been saved yet.
        return PreferenceHelper.getInstance(BassApp.getAppContext()).getInt(cSessionId + "version", 0);
    }

    public void saveSyncVersion(String cSessionId, int version) {

        // Written by updateGroupMembers: the server's maxVersion after a full success, or 0 to
        // force a full member sync next time.
        PreferenceHelper.getInstance(BassApp.getAppContext()).putInt(cSessionId + "version", version);
    }


}
