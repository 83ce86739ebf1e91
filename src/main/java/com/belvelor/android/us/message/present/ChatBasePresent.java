/*
 * Drives a chat screen: it loads pages of one conversation from the local database DAOs, removes
 * read messages whose retention has run out (announcing their deletion by local broadcast),
 * attaches referenced records and hands the result to the ChatBaseActivity view. After each
 * successful page load it starts a one-second retention timer and a read-state update, and that
 * update's callbacks restart a monitor that watches the conversation for new or changed rows. The
 * loaders, the monitor and the timer share two concurrent maps: a msgId-to-toString snapshot of
 * what the screen holds, and the read messages still counting down to expiry. The remaining
 * methods wrap network calls for favourites, payment authorisation, exchange rates, merged
 * forwards, red packets, transfers, subscriptions and blacklists, each reporting back through view
 * callbacks.
 */
package com.belvelor.android.us.message.present;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.addressbook.bean.GroupRedPacketBlacklistBean;
import com.belvelor.android.us.message.ChatBaseActivity;
import com.belvelor.android.us.message.bean.BaseAuthAlipayModel;
import com.belvelor.android.us.message.bean.BaseFileBean;
import com.belvelor.android.us.message.bean.ChatRecordEntityList;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.money.bean.BaseItemModel;
import com.belvelor.android.us.money.bean.BaseReceiveRedPacketModel;
import com.belvelor.android.us.money.bean.BaseUserRoteModel;
import com.belvelor.android.us.money.bean.OneKeyToGetMoneyModel;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.android.us.room.dao.AddressBookDao;
import com.belvelor.android.us.room.dao.ChatRecordDao;
import com.belvelor.android.us.room.dao.GroupChatDao;
import com.belvelor.android.us.room.dao.GroupChatMembersDao;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.GroupChatEntity;
import com.belvelor.android.us.observer.BaseDisposableObserver;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.observer.BaseSubscriber;
import com.belvelor.android.us.utils.AddMergeMsgModel;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.android.us.widget.message.emoji.CommonUtils;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.reactivestreams.Subscription;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for ChatBaseActivity, reached through getV(). Most database pipelines subscribe on a
 * background scheduler and observe on the Android main thread before calling the view. downloadImg
 * is the exception: it calls the view from a worker thread.
 */
public class ChatBasePresent extends BasePresenter2<ChatBaseActivity> {
    private static final String TAG = "ChatBasePresent";
    /**
     * Handle of the address-book observation started by getSingleChatInfo, kept so the next call
     * can cancel the previous one. It is volatile so that a value written inside the stream's
     * subscribe callback is visible to the next caller.
     */
    private volatile Subscription addressBookDaoSubscription;
    /**
     * Handle of the running one-second retention timer. startMsgReadStateTimer declines to start a
     * second timer while this handle exists and is not disposed.
     */
    private Disposable msgReadStateTimerDisposable;
    //已加载消息的 msgId -> 内容快照，用于去重和判断消息是否有变化
    private ConcurrentHashMap<String, String> mMap = new ConcurrentHashMap<>();
    //保存已读还没过期或存活期没到的(在此也要去重)
    private ConcurrentHashMap<String, ChatRecordEntity> unMsgClearMap = new ConcurrentHashMap<>();

    //是否正在刷新数据
    private boolean isRefreshing = false;

    /**
     * Pool used only by updateSingleReadState. With an unbounded LinkedBlockingQueue,
     * ThreadPoolExecutor never creates threads beyond its single core thread. Those read-state
     * writes therefore run one at a time, in submission order, and the maximum of 3 and the
     * 60-second keep-alive never take effect.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 3, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * Preference key for the leader-subscription record, unique per logged-in user and
     * conversation. If getUid returns null, Java string concatenation puts the text "null" in its
     * place.
     */
    private String getSubScribeSaveKeyName(String sessionId) {
        return getUid() + sessionId + "subScribeLeader";
    }

    /**
     * Posts one message to the favourites endpoint as an ordered JSON body. name and dataSize are
     * added only when non-empty, so callers may pass null for either. Only status 0 and 4113 reach
     * the view; other statuses and network failures are only logged.
     */
    public void addMarkChatContont(String msgId, final String origin, final String type, final String content, final String name, final String dataSize) {
        try {
            OrderedJsonObject obj1 = new OrderedJsonObject();
            obj1.put("msgId", msgId);
            obj1.put("origin", origin);
            obj1.put("type", type);
            obj1.put("content", content);
            if (!TextUtils.isEmpty(name)) {
                obj1.put("name", name);
            }
            if (!TextUtils.isEmpty(dataSize)) {
                obj1.put("dataSize", dataSize);
            }
            Logger.debug("talk", "" + obj1.toString());
            RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), obj1.toString());
            // Follows the pattern of the other API calls here: the API transformer, then the
            // scheduler transformer, then bindToLifecycle. The last one ends the stream at the
            // lifecycle event that matches the one it was subscribed in, so a late reply is
            // dropped.
            XFriendsApiManagers.getxFriendsApiManagers().addMarkChatContont(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                        @Override
                        protected void onFail(NetError e) {
                            Logger.debug("talk", "" + e.getMessage());
                        }

                        @Override
                        public void onNext(BaseSuccessModel result) {
                            Logger.debug("talk", "收藏内容成功 ：" + result.toString());
                            int statusCode = result.statusCode;
                            // Status 0 gives a toast. Status 4113 opens the tip dialog saying the
                            // favourites space is full at 1000 items. Any other status is silently
                            // ignored.
                            if (statusCode == 0) {
                                getV().showToast(getV(), "");
                            } else if (statusCode == 4113) {
                                getV().showTipDialog("你的收藏空间已满，最多收藏1000条！");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付宝授权绑定
     */
    public void alipayAuthBindData(String authCode) {
        // Sends the authorisation code supplied by the caller to the bind endpoint. Only a
        // non-null model with status 0 opens the success dialog. This call composes no lifecycle
        // binding, unlike most network calls in this class.
        try {
            JSONObject paramsObject = new JSONObject();
            paramsObject.putOpt("authCode", authCode);
            RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), paramsObject.toString());
            XApiManagers.getxApiServices().aliPayAuthBindData(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .compose(RxSchedulers.getScheduler())
                    .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                        @Override
                        protected void onFail(NetError e) {
                            Logger.debug("talk", "" + e.getMessage().toString());
                        }

                        @Override
                        public void onNext(BaseSuccessModel model) {
                            if (model != null) {
                                Logger.debug("talk", "授权绑定成功 ：" + model.toString());
                                if (model.statusCode == 0) {
                                    getV().showBindAlipaySuccessDialog();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除数据库中的草稿记录
    public void deleteDraftData(final String sessionId) {
        // Removes the stored draft of this conversation for the logged-in user, and does nothing
        // when no uid is stored. The view is never touched, so no switch to the main thread is
        // made. Both completion and error are only logged.
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null");
            return;
        }
        DatabaseManager.getInstance().getChatRecordDao()
                .deleteDraft(uid, sessionId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(getV().bindToLifecycle())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onComplete() {
                        Logger.info(TAG, "聊天记录数据库删除一条草稿消息!");
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.info(TAG, "insertChatRecord class = " + t.getClass() + ", message = " + t.getMessage());
                    }
                });
    }

    public void downloadImg(final ChatRecordEntity bean, final String url) {
        // Fetches the image at url, decodes it into a Bitmap and hands it, with its chat record,
        // to the view's saveImageToAlbum. Results are observed on a new worker thread, so
        // saveImageToAlbum runs off the main thread.
        XApiManagers.getxApiServices().downloadImg(url)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.newThread())
                .compose(getV().bindToLifecycle())
                .subscribe(new io.reactivex.observers.DisposableObserver<ResponseBody>() {

                    @Override
                    public void onComplete() {
                        Logger.debug("talk", "开始下载图片");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.info(TAG, "downloadImg = " + e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Declared outside the try so that the bitmap can be recycled after a
                        // successful save.
                        Bitmap bitmap = null;
                        try {
                            // The whole body is read into memory before decoding. An IOException
                            // here is printed, no bitmap is produced and the view is not told.
                            byte[] bt = responseBody.bytes();
                            Logger.debug("talk", "" + bt.length);
                            // decodeByteArray returns null for bytes it cannot decode as an image.
                            // In that case nothing is saved and the view gets no call.
                            bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length);
                            if (bitmap != null) {
                                getV().saveImageToAlbum(bean, bitmap);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The bitmap is recycled as soon as saveImageToAlbum returns. That method
                        // must therefore finish using the pixels, or copy them, before it returns.
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                });
    }

    /**
     * 结束对消息已读状态的监听
     **/
    public void endMonitorReadState() {
        // Cancels the conversation observation started by startMonitorReadState and clears the
        // handle. With no observation running this does nothing. startMonitorReadState calls it
        // first, so at most one monitor is kept through this field.
        if (chatRecordDaoSubscription != null) {
            chatRecordDaoSubscription.cancel();
            chatRecordDaoSubscription = null;
        }
    }

    /**
     * Set in startMonitorReadState's doOnSubscribe and cleared by endMonitorReadState. It is
     * volatile because the write happens inside the reactive chain while cancellation can come
     * from another thread.
     */
    private volatile Subscription chatRecordDaoSubscription;

    /**
     * 从数据库查询两个时间戳之间的聊天记录，不足一页时再向前补齐
     *
     * @param startMsgTime 开始时间戳
     * @param endMsgTime   结束时间戳
     * @param msgId        需要定位的消息id
     * @param limit        查询条数（单页查询条数）
     */
    public void findByTimeChatRecord(final String sessionId, final long startMsgTime, final long endMsgTime, final String msgId, final int limit) {
        // Loads a page that contains msgId so the view can jump to it. Records between the two
        // timestamps are topped up with older ones, expired messages are filtered out, referenced
        // records are attached, and the shared maps are rebuilt. Without a uid, or while
        // isRefreshing is true, it returns at once and the view gets no callback.
        final String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null");
            return;
        }
        // isRefreshing is reset to false only in this method's callbacks and in
        // findChatRecordList's callbacks. While it is true, both loaders skip their work.
        if (isRefreshing) {
            Logger.info(TAG, "Data refreshing");
            return;
        }
        try {
            // Three database steps run in sequence: the between-times query, the top-up query,
            // then the included-records query. A failure in any of the first two ends in onError.
            // A failure in the last is absorbed further down.
            DatabaseManager.getInstance().getChatRecordDao()
                    .findBetweenTimes(uid, sessionId, startMsgTime, endMsgTime)
                    .flatMap(new Function<List<ChatRecordEntity>, SingleSource<List<ChatRecordEntity>>>() {
                        @Override
                        public SingleSource<List<ChatRecordEntity>> apply(final List<ChatRecordEntity> list) throws Exception {
                            // Sized so the combined total is a multiple of limit. With limit 20
                            // and 45 records found, 45 % 20 = 5, so 15 more are read, giving 60.
                            // With 40 found, 40 % 20 = 0, so a full 20 are read, giving 60. With
                            // none found, 20 are read from endMsgTime. limit must be positive, or
                            // the modulo throws and the error reaches onError.
                            final int availableEntries = limit - (list.size() % limit);
                            // The page goes on before the oldest found record, whose time's records the list already holds
                            return DatabaseManager.getInstance().getChatRecordDao()
                                    .findBeforePage(uid, sessionId, availableEntries, list.isEmpty() ? endMsgTime : list.get(list.size() - 1).getMsgTime() - 1)
                                    .map(new Function<List<ChatRecordEntity>, List<ChatRecordEntity>>() {
                                        @Override
                                        public List<ChatRecordEntity> apply(List<ChatRecordEntity> after) throws Exception {
                                            // The older page is appended to the list from the
                                            // first query. The between-times records therefore
                                            // come first, followed by the earlier ones.
                                            list.addAll(after);
                                            return list;
                                        }
                                    });
                        }
                    })
                    .map(new Function<List<ChatRecordEntity>, ChatRecordEntityList>() {
                        @Override
                        public ChatRecordEntityList apply(List<ChatRecordEntity> chatRecordEntities) throws Exception {
                            ChatRecordEntityList model = new ChatRecordEntityList();
                            // Computed on the combined list before expired records are filtered
                            // out. With limit 20, a total of 60 shows the refresh control, 53 does
                            // not, and 0 does not. A short older page means the database ran out.
                            model.setShowRefresh(chatRecordEntities.size() > 0 && chatRecordEntities.size() % limit == 0);
                            ArrayList<ChatRecordEntity> list1 = new ArrayList<>();
                            ArrayList<String> deleteList = new ArrayList<>();
                            long currentTime = System.currentTimeMillis();
                            for (int i = 0; i < chatRecordEntities.size(); i++) {
                                // A record is dropped when all of these hold: its chat type is 1,
                                // another user sent it, it is read (read state 2 or any read
                                // time), and its retention has run out. Retention counts in
                                // seconds from the millisecond read time. With retention 30 and
                                // read time T, it is dropped once now exceeds T + 30000. Retention
                                // 1 drops it as soon as it is read. Retention 0 never drops it.
                                if (chatRecordEntities.get(i).getChatType() == 1
                                        && !TextUtils.equals(uid, chatRecordEntities.get(i).getSenderUid())
                                        && (chatRecordEntities.get(i).getMsgRealReadState() == 2 || chatRecordEntities.get(i).getMsgRealReadTime() > 0L)
                                        && (chatRecordEntities.get(i).getMsgRetentionTime() > 1 && currentTime > chatRecordEntities.get(i).getMsgRetentionTime() * 1000L + chatRecordEntities.get(i).getMsgRealReadTime() || chatRecordEntities.get(i).getMsgRetentionTime() == 1)) {
                                    deleteList.add(chatRecordEntities.get(i).getMsgId());
                                } else {
                                    list1.add(chatRecordEntities.get(i));
                                }
                            }
                            //已读且过了保留期的消息通知删除
                            if (deleteList.size() > 0) {
                                // Dropped records are not deleted here. Their ids go out in one
                                // local broadcast with the session id and msg_state 7, and the
                                // receiver of DELETE_CHAT_RECORD_ACTION does the deleting.
                                Bundle bundle = new Bundle();
                                bundle.putString("session_id", sessionId);
                                bundle.putStringArrayList("data", deleteList);
                                bundle.putInt("msg_state", 7);
                                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(),
                                        "com.room.receiver.intent.DELETE_CHAT_RECORD_ACTION", bundle);
                            }
                            model.setRecords(list1);
                            return model;
                        }
                    })
                    .flatMap(new Function<ChatRecordEntityList, SingleSource<ChatRecordEntityList>>() {
                        @Override
                        public SingleSource<ChatRecordEntityList> apply(final ChatRecordEntityList bean) throws Exception {
                            // Each kept record with includeData adds the relation msgId stored in
                            // that data. All of these ids are fetched in one findByMsgIds query
                            // and attached as includedRecords.
                            List<ChatRecordEntity> chatRecordEntities = bean.getRecords();
                            List<String> msgIds = new ArrayList<>();
                            for (int i = 0; i < chatRecordEntities.size(); i++) {
                                if (chatRecordEntities.get(i).getIncludeData() != null) {
                                    msgIds.add(MsgJsonUtils.optJsonString(chatRecordEntities.get(i).getIncludeData(), MsgJsonUtils.relationMsgIdKey));
                                }
                            }
                            // If the included-records lookup fails, the bean is returned without
                            // includedRecords rather than failing the whole page. With no ids to
                            // fetch, the bean passes straight through.
                            if (msgIds.size() > 0) {
                                //接着查询包含的数据
                                return DatabaseManager.getInstance().getChatRecordDao().findByMsgIds(uid, sessionId, msgIds)
                                        .map(new Function<List<ChatRecordEntity>, ChatRecordEntityList>() {
                                            @Override
                                            public ChatRecordEntityList apply(List<ChatRecordEntity> chatRecordEntities) throws Exception {
                                                bean.setIncludedRecords(chatRecordEntities);
                                                return bean;
                                            }
                                        })
                                        .onErrorReturnItem(bean);
                            } else {
                                return Single.just(bean);
                            }
                        }
                    })
                    .doOnSuccess(new Consumer<ChatRecordEntityList>() {
                        @Override
                        public void accept(ChatRecordEntityList bean) throws Exception {
                            // Runs on the io thread, before the switch to the main thread. Both
                            // shared maps are cleared and rebuilt from the kept records only, so
                            // dropped expired records never enter the snapshot or the countdown
                            // map.
                            List<ChatRecordEntity> list1 = bean.getRecords();
                            mMap.clear();
                            unMsgClearMap.clear();
                            long currentTime = System.currentTimeMillis();
                            for (int i = 0; i < list1.size(); i++) {
                                ChatRecordEntity chatRecordEntity = list1.get(i);
                                // The snapshot value is the entity's toString text.
                                // startMonitorReadState detects a change only when that text
                                // differs, so fields left out of toString never count as changes.
                                mMap.put(chatRecordEntity.getMsgId(), chatRecordEntity.toString());
                                putMsgClear(chatRecordEntity, currentTime);
                            }
                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new BaseObserver<ChatRecordEntityList>() {
                        @Override
                        public void onSuccess(ChatRecordEntityList bean) {
                            // Clears the guard first, so that a view callback can start another
                            // load.
                            isRefreshing = false;
                            List<ChatRecordEntity> list1 = bean.getRecords();
                            List<ChatRecordEntity> list2 = bean.getIncludedRecords();
                            Logger.info(TAG, "findByTimeChatRecord startMsgTime = " + startMsgTime + ", endMsgTime = " + endMsgTime + ", msgId = " + msgId + ", limit = " + limit + ", list1 size = " + list1.size());
                            // currentIndex stays -1 when msgId is not among the kept records, for
                            // example when that message was just dropped as expired. msgId must
                            // not be null, or equals throws here.
                            int currentIndex = -1;
                            for (int i = 0; i < list1.size(); i++) {
                                if (msgId.equals(list1.get(i).getMsgId())) {
                                    currentIndex = i;
                                    break;
                                }
                            }
                            // The view gets the records, the included records, the index and the
                            // refresh flag. The timer then starts if any read message is still
                            // counting down. The read-state update runs last, and its callbacks
                            // restart the change monitor against the snapshot just built.
                            getV().setMessages(list1, list2, currentIndex, bean.isShowRefresh());
                            //接收到列表数据后再进行计时
                            startMsgReadStateTimer(sessionId);
                            //更新消息已读状态
                            updateMultipleReadState(sessionId, startMsgTime);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the view is given null lists, index -1 and no refresh
                            // control. The read-state update still runs, so the monitor is
                            // restarted either way.
                            isRefreshing = false;
                            getV().setMessages(null, null, -1, false);
                            Logger.info(TAG, "findByTimeChatRecord class = " + e.getClass() + ", message = " + e.getMessage());
                            //更新消息已读状态
                            updateMultipleReadState(sessionId, startMsgTime);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从数据库聊天记录分页查询startMsgTime之前的limit条记录列表
     *
     * @param startMsgTime 开始时间戳
     * @param limit        查询条数（单页查询条数）
     * @param isClear      是否是清空重载（刷新true,否则false）
     */
    public void findChatRecordList(final String sessionId, final long startMsgTime, final int limit, final boolean isClear, final int count, final int source) {
        // Pages backwards from startMsgTime, limit records at a time. isClear rebuilds the shared
        // maps and the list; otherwise only records not yet on screen are passed on. count is used
        // only for the refresh flag of incremental pages, and source is only logged. The uid and
        // isRefreshing guards work as in findByTimeChatRecord.
        final String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null");
            return;
        }
        if (isRefreshing) {
            Logger.info(TAG, "Data refreshing");
            return;
        }
        Logger.info(TAG, "开始查询历史消息 source = " + source);
        try {
            // Filtering and included-record lookup match findByTimeChatRecord. This stream ends
            // only at activity destroy, not at the lifecycle event matching its subscription, so a
            // page requested just before onPause still arrives.
            DatabaseManager.getInstance().getChatRecordDao()
                    .findBeforePage(uid, sessionId, limit, startMsgTime)
                    .map(new Function<List<ChatRecordEntity>, ChatRecordEntityList>() {
                        @Override
                        public ChatRecordEntityList apply(List<ChatRecordEntity> chatRecordEntities) throws Exception {
                            Logger.info(TAG, "");
                            ChatRecordEntityList model = new ChatRecordEntityList();
                            // Like the check in findByTimeChatRecord, this is computed before
                            // expired records are removed. With isClear and limit 20, 20 records
                            // show the refresh control and 19 do not. Without isClear and with
                            // count 20, 21 records show it and 20 do not.
                            model.setShowRefresh(isClear ? chatRecordEntities.size() >= limit : chatRecordEntities.size() > count);
                            ArrayList<ChatRecordEntity> list1 = new ArrayList<>();
                            ArrayList<String> deleteList = new ArrayList<>();
                            long currentTime = System.currentTimeMillis();
                            for (int i = 0; i < chatRecordEntities.size(); i++) {
                                // This is the same expiry rule as in findByTimeChatRecord: another
                                // user's read chat-type-1 message whose seconds-based retention
                                // has passed, or whose retention is 1, is dropped and announced.
                                if (chatRecordEntities.get(i).getChatType() == 1
                                        && !TextUtils.equals(uid, chatRecordEntities.get(i).getSenderUid())
                                        && (chatRecordEntities.get(i).getMsgRealReadState() == 2 || chatRecordEntities.get(i).getMsgRealReadTime() > 0L)
                                        && (chatRecordEntities.get(i).getMsgRetentionTime() > 1 && currentTime > chatRecordEntities.get(i).getMsgRetentionTime() * 1000L + chatRecordEntities.get(i).getMsgRealReadTime() || chatRecordEntities.get(i).getMsgRetentionTime() == 1)) {
                                    deleteList.add(chatRecordEntities.get(i).getMsgId());
                                } else {
                                    list1.add(chatRecordEntities.get(i));
                                }
                            }
                            //已读且过了保留期的消息通知删除
                            if (deleteList.size() > 0) {
                                // The ids go out in one DELETE_CHAT_RECORD_ACTION broadcast with
                                // msg_state 7. The database delete is left to the broadcast's
                                // receiver.
                                Bundle bundle = new Bundle();
                                bundle.putString("session_id", sessionId);
                                bundle.putStringArrayList("data", deleteList);
                                bundle.putInt("msg_state", 7);
                                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(),
                                        "com.room.receiver.intent.DELETE_CHAT_RECORD_ACTION", bundle);
                            }
                            model.setRecords(list1);
                            return model;
                        }
                    })
                    .flatMap(new Function<ChatRecordEntityList, SingleSource<ChatRecordEntityList>>() {
                        @Override
                        public SingleSource<ChatRecordEntityList> apply(final ChatRecordEntityList bean) throws Exception {
                            // All referenced msgIds go into one findByMsgIds query. A lookup
                            // failure keeps the page without includedRecords.
                            List<ChatRecordEntity> chatRecordEntities = bean.getRecords();
                            List<String> msgIds = new ArrayList<>();
                            for (int i = 0; i < chatRecordEntities.size(); i++) {
                                if (chatRecordEntities.get(i).getIncludeData() != null) {
                                    msgIds.add(MsgJsonUtils.optJsonString(chatRecordEntities.get(i).getIncludeData(), MsgJsonUtils.relationMsgIdKey));
                                }
                            }
                            if (msgIds.size() > 0) {
                                //接着查询包含的数据
                                return DatabaseManager.getInstance().getChatRecordDao().findByMsgIds(uid, sessionId, msgIds)
                                        .map(new Function<List<ChatRecordEntity>, ChatRecordEntityList>() {
                                            @Override
                                            public ChatRecordEntityList apply(List<ChatRecordEntity> chatRecordEntities) throws Exception {
                                                bean.setIncludedRecords(chatRecordEntities);
                                                return bean;
                                            }
                                        })
                                        .onErrorReturnItem(bean);
                            } else {
                                return Single.just(bean);
                            }
                        }
                    })
                    .map(new Function<ChatRecordEntityList, ChatRecordEntityList>() {
                        @Override
                        public ChatRecordEntityList apply(ChatRecordEntityList bean) throws Exception {
                            // Runs on the io thread before the hand-off to the main thread, so the
                            // maps are filled before the view sees the page.
                            List<ChatRecordEntity> list1 = new ArrayList<>();
                            // A cleared load resets both maps and keeps every record. Without
                            // isClear, a msgId already in the snapshot is skipped, so overlapping
                            // pages or monitor-added records are not shown twice.
                            if (isClear) {
                                mMap.clear();
                                unMsgClearMap.clear();
                                long currentTime = System.currentTimeMillis();
                                for (int i = 0; i < bean.getRecords().size(); i++) {
                                    ChatRecordEntity chatRecordEntity = bean.getRecords().get(i);
                                    list1.add(chatRecordEntity);
                                    mMap.put(chatRecordEntity.getMsgId(), chatRecordEntity.toString());
                                    putMsgClear(chatRecordEntity, currentTime);
                                }
                            } else {
                                long currentTime = System.currentTimeMillis();
                                for (int i = 0; i < bean.getRecords().size(); i++) {
                                    ChatRecordEntity chatRecordEntity = bean.getRecords().get(i);
                                    // A skipped duplicate keeps its older snapshot text. Any
                                    // change to it is left for startMonitorReadState to report.
                                    if (!mMap.containsKey(chatRecordEntity.getMsgId())) {
                                        list1.add(chatRecordEntity);
                                        mMap.put(chatRecordEntity.getMsgId(), chatRecordEntity.toString());
                                        putMsgClear(chatRecordEntity, currentTime);
                                    }
                                }
                            }
                            // The filtered list replaces the records. includedRecords may still
                            // hold entries for records skipped as duplicates.
                            bean.setRecords(list1);
                            return bean;
                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(getV().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new BaseObserver<ChatRecordEntityList>() {
                        @Override
                        public void onSuccess(ChatRecordEntityList bean) {
                            // The view receives the page through setMessagesIncremental together
                            // with isClear. Then, as in findByTimeChatRecord, the timer and the
                            // read-state update run, and the update restarts the monitor.
                            isRefreshing = false;
                            List<ChatRecordEntity> list1 = bean.getRecords();
                            List<ChatRecordEntity> list2 = bean.getIncludedRecords();
                            Logger.info(TAG, "findChatRecordList startMsgTime = " + startMsgTime + ", limit = " + limit + ", list1 size = " + list1.size());
                            getV().setMessagesIncremental(list1, list2, isClear, bean.isShowRefresh());
                            startMsgReadStateTimer(sessionId);
                            //更新消息已读状态
                            updateMultipleReadState(sessionId, startMsgTime);
                        }

                        @Override
                        public void onError(Throwable e) {
                            isRefreshing = false;
                            // On failure the view gets null lists, the original isClear and no
                            // refresh control, so setMessagesIncremental must accept nulls.
                            getV().setMessagesIncremental(null, null, isClear, false);
                            Logger.info(TAG, "findChatRecordList class = " + e.getClass() + ", message = " + e.getMessage());
                            //更新消息已读状态
                            updateMultipleReadState(sessionId, startMsgTime);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从数据库查询单一联系人对象
     */
    public void findSingleChatInfo(String keywords, final int searchType) {
        // Looks up one address-book entry by uid and keyword and opens the friend detail screen
        // with it. searchType is passed through unchanged. Any error opens the screen with a null
        // entry.
        final String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null");
            return;
        }
        AddressBookDao dao = DatabaseManager.getInstance().getAddressBookDao();
        // If the DAO is not available, nothing runs and the view gets no callback.
        if (dao != null) {
            dao.findByUidAndNumber(uid, keywords).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(getV().bindToLifecycle()).subscribe(new BaseObserver<AddressBookEntity>() {
                @Override
                public void onError(Throwable e) {
                    Logger.info(TAG, "findSingleChatInfo class = " + e.getClass() + "，error = " + e.getMessage());
                    getV().openFriendDetail(null, searchType);
                }

                @Override
                public void onSuccess(AddressBookEntity bean) {
                    getV().openFriendDetail(bean, searchType);
                }
            });
        }
    }

    /**
     * 调接口查询当前汇率
     */
    public void findUserRateInfoData() {
        try {
            // On status 0 the returned rate bean is handed to the view to save. Other statuses are
            // only logged.
            XApiManagers.getxApiServices().findUserRateInfoData()
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseUserRoteModel>() {
                        @Override
                        protected void onFail(NetError e) {
                            // Only the failure path hides the loading indicator.
                            getV().hideLoading();
                            Logger.debug("talk", "查询当前最新汇率失败 ：" + e.getMessage());
                        }

                        @Override
                        public void onNext(BaseUserRoteModel model) {
                            if (model != null) {
                                if (model.statusCode == 0) {
                                    getV().saveExchangeRate(model.rateModelBean);
                                }
                                Logger.debug("talk", "查询当前最新汇率成功 ：" + model.toString());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取支付宝授权信息
     */
    public void getAlipayAuthInfo() {
        // Asks the server for an authorisation string and passes it to the view's alipayAuth. All
        // of these must hold: a non-null model, field code equal to 0 (this reply type uses code,
        // not statusCode), a non-null child bean and a non-empty authInfo. Anything else is only
        // logged. No lifecycle binding is composed.
        XApiManagers.getxApiServices().getAlipayAuthInfo()
                .compose(RxSchedulers.getApiTransformer())
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .compose(RxSchedulers.getScheduler())
                .subscribe(new ApiSubscriber<BaseAuthAlipayModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        Logger.debug("talk", "" + e.getMessage().toString());
                    }

                    @Override
                    public void onNext(BaseAuthAlipayModel model) {
                        if (model != null) {
                            Logger.debug("talk", "" + model.toString());
                            if (model.code == 0) {
                                if (model.childBean != null) {
                                    if (!TextUtils.isEmpty(model.childBean.authInfo)) {
                                        getV().alipayAuth(model.childBean.authInfo);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    //根据消息id查询聊天记录
    public void getByMIdMessage(final BaseFileBean model) {
        // Passes the file bean's id to findFirstByConversation and opens the file message with the
        // record found. On any error it opens with a null record and the same bean, so
        // openFileMessage must accept a null entity.
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug(TAG, "error uid is null ");
            return;
        }
        DatabaseManager.getInstance().getChatRecordDao()
                .findFirstByConversation(uid, model.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(getV().bindToLifecycle())
                .subscribe(new BaseObserver<ChatRecordEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        getV().openFileMessage(null, model);
                    }

                    @Override
                    public void onSuccess(ChatRecordEntity entity) {
                        getV().openFileMessage(entity, model);
                    }
                });
    }

    //查询会话的草稿内容并回填输入框
    public void getDraftValue(final String sessionId) {
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null");
            return;
        }
        // Reads the latest record of the conversation and turns it into JSON for the input box. A
        // failed or empty lookup is only logged, so the input keeps its current content.
        ChatRecordDao dao = DatabaseManager.getInstance().getChatRecordDao();
        if (dao != null) {
            dao.findLatestByConversation(uid, sessionId).map(new Function<ChatRecordEntity, JSONObject>() {
                @Override
                public JSONObject apply(ChatRecordEntity entity) throws Exception {
                    JSONObject itemObject = new JSONObject();
                    // value is the parsed message text and is present only when the body is
                    // non-empty.
                    if (!TextUtils.isEmpty(entity.getMsgDody())) {
                        itemObject.put("value", CommonUtils.parseMessage(entity.getMsgDody()));
                    }
                    if (!TextUtils.isEmpty(entity.getMsgJsonDody())) {
                        // tag holds the JSON body parsed by Gson into a LinkedHashMap, which keeps
                        // the stored key order.
                        itemObject.put("tag", new Gson().fromJson(entity.getMsgJsonDody(), LinkedHashMap.class));
                    }
                    // includeData is always present, as an empty string when the record has none,
                    // so fillEditTextFromJson can read it without checking that the key exists.
                    if(!TextUtils.isEmpty(entity.getIncludeData())) {
                        itemObject.put("includeData", entity.getIncludeData());
                    }else {
                        itemObject.put("includeData", "");
                    }
                    return itemObject;
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(getV().bindToLifecycle()).subscribe(new BaseObserver<JSONObject>() {
                @Override
                public void onError(Throwable e) {
                    Logger.info(TAG, "getDraftValue class = " + e.getClass() + ", error = " + e.getMessage());
                }

                @Override
                public void onSuccess(JSONObject bean) {
                    getV().fillEditTextFromJson(bean);
                }
            });
        }
    }

    /**
     * 从本地通讯录查询好友信息
     *
     * @param friendsUid
     * @param isChangeLeader 是否更换了领航员
     */
    public void getFriendsInfo(final String friendsUid, final boolean isChangeLeader) {
        // Observes the address book for friendsUid and passes the first match to
        // showSubscribeForFriend, together with the leader-change flag from subscribeLeaderClub.
        // Unlike getSingleChatInfo, it keeps no handle, so each call adds another observation that
        // lasts until its lifecycle binding ends. An empty result is only logged.
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug(TAG, "error uid is null ");
            return;
        }
        if (TextUtils.isEmpty(friendsUid)) {
            Logger.debug(TAG, "error friendsUid is null ");
            return;
        }
        AddressBookDao dao = DatabaseManager.getInstance().getAddressBookDao();
        if (dao != null) {
            dao.observeByUidAndKeyword(uid, friendsUid)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new BaseDisposableObserver<List<AddressBookEntity>>() {
                        @Override
                        public void onError(Throwable t) {
                            Logger.info(TAG, "class = " + t.getClass() + ", error = " + t.getMessage());
                        }

                        @Override
                        public void onNext(List<AddressBookEntity> beanList) {
                            // Only the first entry of a multi-row result is used, and an empty
                            // emission leaves the view as it was.
                            if (beanList != null && beanList.size() > 0) {
                                Logger.info(TAG, "getFriendsInfo list = " + beanList.toString());
                                getV().showSubscribeForFriend(beanList.get(0), isChangeLeader);
                            } else {
                                Logger.info(TAG, "getFriendsInfo data is null");
                            }
                        }
                    });
        }
    }

    //监听本地数据库中的单聊好友信息
    public void getSingleChatInfo(final String friendsUid) {
        // Observes the address-book row for this friend and rebinds the friend header on each
        // emission.
        final String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null");
            return;
        }
        // The previous observation is cancelled before a new one starts, so only one is kept alive
        // at a time. The field is then overwritten by doOnSubscribe.
        if (addressBookDaoSubscription != null) {
            addressBookDaoSubscription.cancel();
        }
        AddressBookDao dao = DatabaseManager.getInstance().getAddressBookDao();
        if (dao != null) {
            dao.observeByUidAndKeyword(uid, friendsUid)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .doOnSubscribe(new Consumer<Subscription>() {
                        @Override
                        public void accept(Subscription s) throws Exception {
                            addressBookDaoSubscription = s;
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new BaseDisposableObserver<List<AddressBookEntity>>() {
                        @Override
                        public void onError(Throwable t) {
                            Logger.info(TAG, "getSingleChatInfo class = " + t.getClass() + "，error = " + t.getMessage());
                        }

                        @Override
                        public void onNext(List<AddressBookEntity> beanList) {
                            // Unlike getFriendsInfo, an empty result is passed to bindFriendInfo
                            // as null, so the view can clear stale friend data.
                            if (beanList != null && beanList.size() > 0) {
                                getV().bindFriendInfo(beanList.get(0));
                            } else {
                                getV().bindFriendInfo(null);
                                Logger.info(TAG, "getSingleChatInfo 本地数据库没有该好友信息");
                            }
                        }
                    });
        }
    }

    /**
     * The logged-in uid comes from preferences, read through the view's context, and is null when
     * none is stored. Most database methods here return early when it is null or empty.
     */
    public String getUid() {
        return PreferenceHelper.getInstance(getV()).getString("user_login_uid", null);
    }

    /**
     * Uses the same preference source as getUid and returns null when no avatar is stored.
     */
    public String getUserHeader() {
        return PreferenceHelper.getInstance(getV()).getString("user_login_avatar", null);
    }

    /**
     * Uses the same preference source and returns null when no nickname is stored.
     */
    public String getUserName() {
        return PreferenceHelper.getInstance(getV()).getString("user_login_nickname", null);
    }

    /**
     * Fetches the content of a merged forward and passes it to handleRecordAction. On success the
     * view gets the possibly rewritten content and true. Failure, or a status other than 0, passes
     * an empty string and false. Status 0 with empty content makes no call to handleRecordAction.
     * The loading indicator is hidden on every path that ends the request.
     */
    public void msgMergeForwardData(final String action, final String mergeId, final ChatRecordEntity chatRecord, final int httpType) {
        try {
            getV().showLoading(0, "");
            OrderedJsonObject paramsObject = new OrderedJsonObject();
            paramsObject.put("action", action);
            paramsObject.put("mergeId", mergeId);
            Logger.debug(TAG, "合并转发查询 json ：" + paramsObject.toString());
            RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), paramsObject.toString());
            XApiManagers.getxApiServices().msgMergeForwardData(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<AddMergeMsgModel>() {
                        @Override
                        protected void onFail(NetError e) {
                            getV().hideLoading();
                            getV().handleRecordAction("", chatRecord, httpType, false);
                            Logger.debug(TAG, "" + e.getMessage().toString());
                        }

                        @Override
                        public void onNext(AddMergeMsgModel model) {
                            getV().hideLoading();
                            Logger.debug(TAG, "合并转发查询成功 ：" + model.toString());
                            // The reply content is itself a JSON message. When it has a data
                            // object, the mergeId from the local record's JSON body is copied into
                            // it and the message is re-serialised before being passed on.
                            if (model.statusCode == 0) {
                                if (!TextUtils.isEmpty(model.dataModel.content)) {
                                    String msgDody = model.dataModel.content;
                                    try {
                                        JSONObject objMsg = new JSONObject(model.dataModel.content);
                                        JSONObject objMsgData = objMsg.optJSONObject("data");
                                        if (objMsgData != null) {
                                            // The local record's mergeId overwrites any mergeId
                                            // already present in the server's data object.
                                            objMsgData.put(MsgJsonUtils.mergeIdKey, MsgJsonUtils.getDataString(chatRecord.getMsgJsonDody(), MsgJsonUtils.mergeIdKey));
                                            objMsg.put("data", objMsgData);
                                            msgDody = objMsg.toString();
                                            // buildFileMessageJson is called with the rewritten
                                            // message, an empty second argument, the record's
                                            // msgId, type 18 and true. Its return value is not
                                            // used here.
                                            MessageSender.buildFileMessageJson(msgDody, "", chatRecord.getMsgId()
                                                    , 18, true);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // If the content is not valid JSON or has no data object, the
                                    // unmodified server content is passed on.
                                    getV().handleRecordAction(msgDody, chatRecord, httpType, true);
                                }
                            } else {
                                getV().handleRecordAction("", chatRecord, httpType, false);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            getV().hideLoading();
        }
    }

    /**
     * 1.查询5分钟内的红包、转账记录
     * 2.请求处理一键领取接口
     */
    public void oneKeyToGetTranfersToEvenolpeInfo(final String sessionId) {
        // One-tap collection: finds red packets and transfers in this conversation from the last
        // five minutes that the current user may claim, then submits them in batches of at most
        // 20. Without a uid it returns at once.
        final String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug(TAG, "error uid is null ");
            return;
        }
        // 1000 * 60 * 5 = 300000 milliseconds. The query starts at the current time minus this
        // amount.
        long timeHour = 1000 * 60 * 5; //五分钟
        final long currentTimes = System.currentTimeMillis() - timeHour;
        DatabaseManager.getInstance()
                .getChatRecordDao()
                .findAfterPage(uid, sessionId, 2, currentTimes)
                .map(new Function<List<ChatRecordEntity>, List<ChatRecordEntity>>() {
                    @Override
                    public List<ChatRecordEntity> apply(List<ChatRecordEntity> list) throws Exception {
                        List<ChatRecordEntity> messages = new ArrayList<>();
                        // Runs on the io thread. Only records the current user may claim are kept,
                        // and the others are ignored without notice.
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                ChatRecordEntity msgBody = list.get(i);
                                String msgJsonBody = msgBody.getMsgJsonDody();
                                // Message type 9 is kept when its stored user-id list contains the
                                // uid or is empty. contains is a substring test on that text, not
                                // a parse of the list.
                                if (msgBody.getMsgType() == 9) {
                                    String redEnvelUserId = MsgJsonUtils.optJsonString(msgJsonBody, MsgJsonUtils.redEnvelUserIdsKey);
                                    if (redEnvelUserId.contains(uid) || TextUtils.isEmpty(redEnvelUserId)) {
                                        messages.add(list.get(i));
                                    }
                                } else {
                                    // Every other type is kept only when the stored recipient id
                                    // equals the uid exactly.
                                    if (MsgJsonUtils.optJsonString(msgJsonBody, MsgJsonUtils.transferRecvIdKey).equals(uid)) {
                                        messages.add(list.get(i));
                                    }
                                }
                            }
                        }
                        return messages;
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(getV().bindToLifecycle())
                .subscribe(new BaseObserver<List<ChatRecordEntity>>() {
                    @Override
                    public void onError(Throwable e) {
                        getV().hideLoading();
                        Logger.info(TAG, "oneKeyToGetTranfersToEvenolpeInfo class = " + e.getClass() + ", error = " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<ChatRecordEntity> list) {
                        // An empty result shows the toast and hides the loading indicator. On the
                        // non-empty path the indicator is left for the request callbacks to hide.
                        if (list.isEmpty()) {
                            getV().showToast(getV(), "您当前暂无可领取的红包/转账！");
                            getV().hideLoading();
                        } else {
                            if (list.size() > 0) {
                                // With 45 claimable records, indexes 0 to 19 are submitted now and
                                // the other 25 are passed as remainingList. That list reaches the
                                // view through onOneKeyGetSuccess.
                                if (list.size() > 20) {
                                    ArrayList<ChatRecordEntity> list1 = new ArrayList<>(list.subList(0, 20));
                                    ArrayList<ChatRecordEntity> list2 = new ArrayList<>(list.subList(20, list.size()));
                                    oneKeyToGetTranfersToEvenolpeQuest(sessionId, list1, list2);
                                } else {
                                    oneKeyToGetTranfersToEvenolpeQuest(sessionId, list, null);
                                }
                                Logger.info(TAG, "一键领取 oneKeyToGetTranfersToEvenolpeInfo list size = " + list.size());
                            }
                        }
                    }
                });
    }

    /**
     * 一键领取请求
     *
     * @param sessionId
     * @param remainingList 本次未提交的剩余记录
     */
    public void oneKeyToGetTranfersToEvenolpeQuest(String sessionId, List<ChatRecordEntity> list, final List<ChatRecordEntity> remainingList) {
        try {
            // Builds one batch request: the group id and one entry per record carrying its
            // transId, a type and a subType. It asks for merged chat messages. Network failure
            // shows the failure dialog, while a non-zero status or an empty item list only hides
            // the loading indicator.
            OrderedJsonObject paramsObject = new OrderedJsonObject();
            paramsObject.put("groupId", sessionId);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0, size = list.size(); i < size; i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("transId", list.get(i).getTransId());
                // Message type 9 is sent as type 2, with its stored red-packet type as subType (0
                // when that is absent or not a number). Every other record is sent as type 1 with
                // subType 2.
                if (list.get(i).getMsgType() == 9) {
                    jsonObject.put("type", 2);
                    jsonObject.put("subType", MsgJsonUtils.getJsonIntOrZero(list.get(i).getMsgJsonDody(), MsgJsonUtils.redEnvelTypeKey));
                } else {
                    jsonObject.put("type", 1);
                    jsonObject.put("subType", 2);
                }
                jsonArray.put(jsonObject);
            }
            paramsObject.put("reqBatchRecvRedTransfer", jsonArray);
            paramsObject.put("mergeImMsg", "1");
            Logger.debug("talk", "" + paramsObject.toString());
            Logger.debug("talk", "一键领取 用户 ID ：" + getUid());
            RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), paramsObject.toString());
            XApiManagers.getxApiServices().oneKeyToGetMoneyData(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<OneKeyToGetMoneyModel>() {
                        @Override
                        protected void onFail(NetError e) {
                            Logger.debug("talk", "" + e.getMessage());
                            getV().hideLoading();
                            getV().showNetworkFailureDialog("");
                        }

                        @Override
                        public void onNext(OneKeyToGetMoneyModel model) {
                            Logger.debug("talk", "一键领取成功 ：" + model.toString());
                            getV().hideLoading();
                            // Only status 0 with a non-empty item list reaches the view.
                            // remainingList is passed along, null when the whole set fit into one
                            // batch.
                            if (model.statusCode == 0) {
                                List<BaseItemModel> itemModels = model.itemModels;
                                if (itemModels != null && itemModels.size() > 0) {
                                    getV().onOneKeyGetSuccess(model.itemModels, remainingList);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //记录已读且尚未到保留期的群聊消息
    public void putMsgClear(ChatRecordEntity chatRecordEntity, long currentTime) {
        // A message is tracked for the countdown when it has chat type 1, is read, has retention
        // above 1 second and has not yet expired. With retention 10 and read time 1000000, it
        // stays tracked until 1010000. The sender is not checked, so the user's own messages are
        // tracked too. Retention 1 is never tracked.
        if (chatRecordEntity.getChatType() == 1
                && (chatRecordEntity.getMsgRealReadState() == 2 || chatRecordEntity.getMsgRealReadTime() > 0L)
                && chatRecordEntity.getMsgRetentionTime() > 1
                && currentTime < chatRecordEntity.getMsgRetentionTime() * 1000L + chatRecordEntity.getMsgRealReadTime()) {
            // put replaces any entry with the same msgId, so a re-emitted record updates its copy
            // instead of duplicating it.
            unMsgClearMap.put(chatRecordEntity.getMsgId(), chatRecordEntity);
        }
    }

    /**
     * 领取群聊支付宝红包
     */
    public void receiveGroupAlipayRedPacket(final String transId, final ChatRecordEntity item) {
        try {
            // Claims a group red packet through the payment-service endpoint, sending the transId,
            // the red-packet type from the record's JSON and the merged-message flag. Results are
            // mapped as in the other three claim methods: status 0 gives the claimed text and the
            // model, 11003 and 11004 give their fixed texts, and anything else or a failure gives
            // null text and null model.
            OrderedJsonObject paramsObject = new OrderedJsonObject();
            paramsObject.put("transId", transId);
            paramsObject.put("redPacketType", MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.redEnvelTypeKey));
            paramsObject.put("mergeImMsg", "1");
            Logger.debug("talk", "" + paramsObject.toString());
            RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), paramsObject.toString());
            XApiManagers.getxApiServices().receiveGroupAlipayRedPacket(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .subscribe(new ApiSubscriber<BaseReceiveRedPacketModel>() {
                        @Override
                        protected void onFail(NetError e) {
                            Logger.info("talk", "" + e.getMessage());
                            getV().handleRedPacketResult(transId, item, null, null);
                        }

                        @Override
                        public void onNext(BaseReceiveRedPacketModel model) {
                            Logger.info("talk", "" + model.toString());
                            // The view always receives transId and item back, so it can find which
                            // bubble to update.
                            if (model.statusCode == 0) {
                                getV().handleRedPacketResult(transId, item, "已领取", model);
                            } else if (model.statusCode == 11003) {
                                getV()
                                        .handleRedPacketResult(transId, item, "红包已抢光", null);
                            } else if (model.statusCode == 11004) {
                                getV()
                                        .handleRedPacketResult(transId, item, "红包已失效", null);
                            } else {
                                getV().handleRedPacketResult(transId, item, null, null);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 领取群聊红包
     */
    public void receiveGroupRedPacket(final String transId, final ChatRecordEntity item) {
        try {
            // Same request as receiveGroupAlipayRedPacket, sent to the plain group red-packet
            // endpoint. Results reach handleRedPacketResult through the same status mapping.
            OrderedJsonObject paramsObject = new OrderedJsonObject();
            paramsObject.put("transId", transId);
            paramsObject.put("redPacketType", MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.redEnvelTypeKey));
            paramsObject.put("mergeImMsg", "1");
            Logger.debug("talk", "" + paramsObject.toString());
            RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), paramsObject.toString());
            XApiManagers.getxApiServices().receiveGroupRedPacket(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .subscribe(new ApiSubscriber<BaseReceiveRedPacketModel>() {
                        @Override
                        protected void onFail(NetError e) {
                            Logger.info("talk", "" + e.getMessage());
                            getV().handleRedPacketResult(transId, item, null, null);
                        }

                        @Override
                        public void onNext(BaseReceiveRedPacketModel model) {
                            if (model.statusCode == 0) {
                                getV().handleRedPacketResult(transId, item, "已领取", model);
                            } else if (model.statusCode == 11003) {
                                getV()
                                        .handleRedPacketResult(transId, item, "红包已抢光", null);
                            } else if (model.statusCode == 11004) {
                                getV()
                                        .handleRedPacketResult(transId, item, "红包已失效", null);
                            } else {
                                getV().handleRedPacketResult(transId, item, null, null);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 领取单聊支付宝红包
     */
    public void receiveSingleAlipayRedPacket(final String transId, final ChatRecordEntity item) {
        try {
            // The single-chat variant sends only the transId, with no red-packet type or merge
            // flag. Result handling matches the other claim methods.
            OrderedJsonObject paramsObject = new OrderedJsonObject();
            paramsObject.put("transId", transId);
            Logger.debug("talk", "" + paramsObject.toString());
            RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), paramsObject.toString());
            XApiManagers.getxApiServices().receiveAlipayRedPacket(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .subscribe(new ApiSubscriber<BaseReceiveRedPacketModel>() {
                        @Override
                        protected void onFail(NetError e) {
                            Logger.info("talk", "" + e.getMessage());
                            getV().handleRedPacketResult(transId, item, null, null);
                        }

                        @Override
                        public void onNext(BaseReceiveRedPacketModel model) {
                            if (model.statusCode == 0) {
                                getV().handleRedPacketResult(transId, item, "已领取", model);
                            } else if (model.statusCode == 11003) {
                                getV()
                                        .handleRedPacketResult(transId, item, "红包已抢光", null);
                            } else if (model.statusCode == 11004) {
                                getV()
                                        .handleRedPacketResult(transId, item, "红包已失效", null);
                            } else {
                                getV().handleRedPacketResult(transId, item, null, null);
                            }
                            Logger.info("talk", "" + model.toString());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 领取单聊红包
     */
    public void receiveSingleRedPacket(final String transId, final ChatRecordEntity item) {
        try {
            // Plain single-chat claim. The request holds only the transId, and the status mapping
            // is the same as in the other three claim methods.
            OrderedJsonObject paramsObject = new OrderedJsonObject();
            paramsObject.put("transId", transId);
            Logger.debug("talk", "" + paramsObject.toString());
            RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), paramsObject.toString());
            XApiManagers.getxApiServices().receiveSingleRedPacket(requestBody)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .subscribe(new ApiSubscriber<BaseReceiveRedPacketModel>() {
                        @Override
                        protected void onFail(NetError e) {
                            Logger.info("talk", "" + e.getMessage());
                            getV().handleRedPacketResult(transId, item, null, null);
                        }

                        @Override
                        public void onNext(BaseReceiveRedPacketModel model) {
                            if (model.statusCode == 0) {
                                getV().handleRedPacketResult(transId, item, "已领取", model);
                            } else if (model.statusCode == 11003) {
                                getV()
                                        .handleRedPacketResult(transId, item, "红包已抢光", null);
                            } else if (model.statusCode == 11004) {
                                getV()
                                        .handleRedPacketResult(transId, item, "红包已失效", null);
                            } else {
                                getV().handleRedPacketResult(transId, item, null, null);
                            }
                            Logger.info("talk", "" + model.toString());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //根据红包类型和消息类型领取红包
    public void redPacketRecord(ChatRecordEntity item) {
        // Chooses one of the four claim methods. A stored red-packet type equal to "1" selects the
        // single-chat pair, and any other value selects the group pair. Within each pair, message
        // type 19 selects the payment-service variant. For example, type "1" with message type 19
        // goes to receiveSingleAlipayRedPacket.
        String transId = MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.redEnvelIdKey);
        if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.redEnvelTypeKey).equals("1")) {
            if (item.getMsgType() == 19) {
                receiveSingleAlipayRedPacket(transId, item);
            } else {
                receiveSingleRedPacket(transId, item);
            }
        } else {
            if (item.getMsgType() == 19) {
                receiveGroupAlipayRedPacket(transId, item);
            } else {
                receiveGroupRedPacket(transId, item);
            }
        }
    }

    /**
     * 设置订阅状态
     *
     * @param type 订阅状态，0 表示取消订阅
     */
    public void setSubscribeStatus(final String friendsUid, final int type) {
        // Sets the subscription state for friendsUid, where type 0 unsubscribes. A JSON error is
        // only printed, and the request is still sent with whatever the object already holds.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("subscribeUid", friendsUid);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        XFriendsApiManagers.getxFriendsApiManagers().setSubscribeStatus(body)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        Logger.info(TAG, "" + e.getClass() + ", error = " + e.getMessage());
                    }

                    @Override
                    public void onNext(BaseSuccessModel result) {
                        // On success the new state is broadcast with the friend uid as session_id,
                        // so that other screens holding the old state can update it.
                        if (result.statusCode == 0) {
                            if (type == 0) {
                                ToastUtils.show(getV(), "");
                            } else {
                                ToastUtils.show(getV(), "");
                            }
                            //发广播改变原来的订阅号
                            Bundle bundle = new Bundle();
                            bundle.putString("session_id", friendsUid);
                            bundle.putInt("subscribe", type);
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(),
                                    "com.room.receiver.intent.UPDATE_FRIENDS_SUBSCRIBE_ACTION", bundle);
                        } else if (result.statusCode == 4113) {
                            // For status 4113 the server's own message is shown. For other
                            // failures the status and message are only logged.
                            ToastUtils.show(getV(), result.statusMsg);
                        } else {
                            if (type == 0) {
                                ToastUtils.show(getV(), "");
                                Logger.debug(TAG, "" + result.statusCode + ", Msg = " + result.statusMsg);
                            } else {
                                ToastUtils.show(getV(), "");
                                Logger.debug(TAG, "" + result.statusCode + ", Msg = " + result.statusMsg);
                            }
                        }
                    }
                });
    }

    /**
     * 监听当前会话消息数据库的变化，把新增或有改动的消息刷新到界面
     */
    public void startMonitorReadState(final String sessionId) {
        // Watches every record of the conversation and delivers each new or changed one to the
        // view on the main thread, together with one referenced record. Each delivered record is
        // also marked read and the retention timer is checked. Without a uid it returns at once.
        final String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null");
            return;
        }
        // Any earlier monitor is cancelled first, since each load restarts this method through
        // updateMultipleReadState.
        endMonitorReadState();
        ChatRecordDao dao = DatabaseManager.getInstance().getChatRecordDao();
        if (dao != null) {
            // Every emission is compared on the shared single-thread scheduler, so batches are
            // compared with mMap one after another.
            dao.observeByConversation(uid, sessionId)
                    .observeOn(io.reactivex.schedulers.Schedulers.single())
                    .doOnSubscribe(new Consumer<Subscription>() {
                        @Override
                        public void accept(Subscription s) throws Exception {
                            chatRecordDaoSubscription = s;
                        }
                    })
                    .map(new Function<List<ChatRecordEntity>, List<ChatRecordEntity>>() {
                        @Override
                        public List<ChatRecordEntity> apply(List<ChatRecordEntity> list) throws Exception {
                            // Each emission is the whole current conversation. Only records whose
                            // msgId is missing from the snapshot, or whose toString text differs
                            // from it, move on.
                            Logger.info(TAG, "监听到一批消息 = " + list.toString());
                            List<ChatRecordEntity> changedList = new ArrayList<>();
                            long currentTime = System.currentTimeMillis();
                            for (int i = 0; i < list.size(); i++) {
                                ChatRecordEntity chatRecordEntity = list.get(i);
                                // A record moves on when its msgId is new or its text differs. The
                                // snapshot and the countdown map are then updated at once, so an
                                // unchanged re-emission of the same record is dropped.
                                if (!mMap.containsKey(chatRecordEntity.getMsgId())
                                        || !TextUtils.equals(mMap.get(chatRecordEntity.getMsgId()).toString(), chatRecordEntity.toString())) {
                                    changedList.add(chatRecordEntity);
                                    mMap.put(chatRecordEntity.getMsgId(), chatRecordEntity.toString());
                                    putMsgClear(chatRecordEntity, currentTime);
                                }
                            }
                            return changedList;
                        }
                    })
                    .filter(new Predicate<List<ChatRecordEntity>>() {
                        @Override
                        public boolean test(List<ChatRecordEntity> list) throws Exception {
                            // Emissions with nothing new are dropped here, so an unchanged
                            // re-emission causes no view work.
                            return list.size() > 0;
                        }
                    })
                    .flatMap(new Function<List<ChatRecordEntity>, org.reactivestreams.Publisher<ChatRecordEntity>>() {
                        @Override
                        public org.reactivestreams.Publisher<ChatRecordEntity> apply(List<ChatRecordEntity> list) throws Exception {
                            // distinct removes repeated entities within one batch only, judged by
                            // their equals and hashCode.
                            return io.reactivex.Flowable.fromIterable(list).distinct();
                        }
                    })
                    .flatMap(new Function<ChatRecordEntity, org.reactivestreams.Publisher<List<ChatRecordEntity>>>() {
                        @Override
                        public org.reactivestreams.Publisher<List<ChatRecordEntity>> apply(ChatRecordEntity bean) throws Exception {
                            // Element 0 of each list is the changed record itself; any records
                            // after it are the records it references.
                            final List<ChatRecordEntity> newList = new ArrayList<>();
                            newList.add(bean);
                            List<String> msgIds = new ArrayList<>();
                            if (bean.getIncludeData() != null) {
                                msgIds.add(MsgJsonUtils.optJsonString(bean.getIncludeData(), MsgJsonUtils.relationMsgIdKey));
                            }
                            // A failed lookup of the referenced record still delivers the record
                            // on its own.
                            if (msgIds.size() > 0) {
                                //附带查询被引用的消息
                                return DatabaseManager.getInstance().getChatRecordDao().findByMsgIds(uid, sessionId, msgIds)
                                        .map(new Function<List<ChatRecordEntity>, List<ChatRecordEntity>>() {
                                            @Override
                                            public List<ChatRecordEntity> apply(List<ChatRecordEntity> list) throws Exception {
                                                newList.addAll(list);
                                                return newList;
                                            }
                                        })
                                        .onErrorReturnItem(newList)
                                        .toFlowable();
                            }
                            return io.reactivex.Flowable.just(newList);
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(getV().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new BaseDisposableObserver<List<ChatRecordEntity>>() {
                        @Override
                        public void onError(Throwable t) {
                            Logger.info(TAG, "monitorReadState class = " + t.getClass() + ", error = " + t.getMessage());
                        }

                        @Override
                        public void onNext(List<ChatRecordEntity> list) {
                            // Only the first referenced record, if any, is passed to the view.
                            if (list.size() > 0 && list.get(0) != null) {
                                ChatRecordEntity entity = list.get(0);
                                ChatRecordEntity includeEntity = list.size() > 1 ? list.get(1) : null;
                                Logger.info(TAG, "monitorReadState 气泡页收到一条消息更新 into = " + entity.toString());
                                // Marks the record read in the database as it reaches the screen.
                                // The write runs on the presenter's one-thread executor.
                                updateSingleReadState(entity.getSessionId(), entity.getMsgId());
                                getV().updateOrAddMessage(entity, includeEntity, true);
                                // A read message that has just been added can start the countdown.
                                // If a timer is already running, this call returns at once.
                                startMsgReadStateTimer(sessionId);
                            }
                        }
                    });
        }
    }

    /**
     * 每秒检查一次已读消息的保留时间，对方的消息到期后通知删除，自己的消息到期后刷新界面
     */
    public void startMsgReadStateTimer(final String sessionId) {
        // Runs only when some read message is counting down, a uid is stored and no timer is
        // running. Each tick, other users' expired messages are marked for deletion and the user's
        // own expired ones are refreshed.
        if (unMsgClearMap.size() == 0) {
            Logger.info(TAG, "unMsgClearMap size is 0");
            return;
        }
        final String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null");
            return;
        }
        // The handle is read once into a local so that the null check and the isDisposed check
        // test the same object.
        Disposable timerDisposable = this.msgReadStateTimerDisposable;
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            Logger.info(TAG, "消息计时器已开启");
            return;
        }
        // The first tick fires one second after subscription and then every second. The timer
        // lasts until the map empties or the activity is destroyed.
        io.reactivex.Observable.interval(1000L, 1000L, TimeUnit.MILLISECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The handle is stored before the first tick, so a second call made
                        // meanwhile sees it and returns.
                        msgReadStateTimerDisposable = disposable;
                    }
                })
                .takeWhile(new Predicate<Long>() {
                    @Override
                    public boolean test(Long tick) throws Exception {
                        // The stream completes at the first tick that finds the map empty.
                        // Completion disposes the stored handle, so a later call can start a fresh
                        // timer.
                        return unMsgClearMap.size() > 0;
                    }
                })
                .flatMap(new Function<Long, ObservableSource<Map<String, List<ChatRecordEntity>>>>() {
                    @Override
                    public ObservableSource<Map<String, List<ChatRecordEntity>>> apply(Long tick) throws Exception {
                        Map<String, List<ChatRecordEntity>> map = new HashMap<>();
                        List<ChatRecordEntity> deleteList = new ArrayList<>();
                        List<ChatRecordEntity> updateList = new ArrayList<>();
                        List<ChatRecordEntity> ownList = new ArrayList<>();
                        long currentTime = System.currentTimeMillis();
                        for (Iterator<Map.Entry<String, ChatRecordEntity>> iterator = unMsgClearMap.entrySet().iterator(); iterator.hasNext(); ) {
                            Map.Entry<String, ChatRecordEntity> entry = iterator.next();
                            ChatRecordEntity value = entry.getValue();
                            // Entries are split by sender: the user's own into ownList, everyone
                            // else's into updateList.
                            if (TextUtils.equals(uid, value.getSenderUid())) {
                                ownList.add(value);
                                continue;
                            }
                            updateList.add(value);
                        }
                        for (int i = 0; i < updateList.size(); i++) {
                            // Expiry is retention seconds times 1000 plus the read time. For
                            // example, retention 5 read at 2000000 expires once the clock passes
                            // 2005000. Expired entries leave the countdown map and are also put in
                            // deleteList.
                            if (currentTime > updateList.get(i).getMsgRetentionTime() * 1000L + updateList.get(i).getMsgRealReadTime()) {
                                unMsgClearMap.remove(updateList.get(i).getMsgId());
                                // This sets the state on the shared entity object itself, so every
                                // holder of that object sees state 7.
                                updateList.get(i).setMsgState(7);
                                deleteList.add(updateList.get(i));
                            }
                        }
                        // The user's own expired messages leave the countdown map and are appended
                        // to updateList for a refresh, but are never deleted.
                        for (int i = 0; i < ownList.size(); i++) {
                            if (currentTime > ownList.get(i).getMsgRetentionTime() * 1000L + ownList.get(i).getMsgRealReadTime()) {
                                unMsgClearMap.remove(ownList.get(i).getMsgId());
                                updateList.add(ownList.get(i));
                            }
                        }
                        // updateList keeps every other-sender entry gathered this tick, expired or
                        // not, plus the user's own expired ones. deleteList holds only other
                        // senders' expired entries.
                        map.put("delete", deleteList);
                        map.put("update", updateList);
                        return io.reactivex.Observable.just(map);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(getV().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new io.reactivex.observers.TestObserver<Map<String, List<ChatRecordEntity>>>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.info(TAG, "startMsgReadStateTimer class = " + e.getClass() + "，error = " + e.getMessage());
                    }

                    @Override
                    public void onNext(Map<String, List<ChatRecordEntity>> map) {
                        List<ChatRecordEntity> deleteList = map.get("delete");
                        List<ChatRecordEntity> updateList = map.get("update");
                        // Each entry in updateList is pushed to the view without a referenced
                        // record.
                        if (updateList.size() > 0) {
                            for (int i = 0; i < updateList.size(); i++) {
                                getV().updateOrAddMessage(updateList.get(i), null, false);
                            }
                        }
                        // Each deleted message gets its own cancel broadcast with its source
                        // msgId. The whole set then goes out once in the DELETE_CHAT_RECORD_ACTION
                        // broadcast with msg_state 7.
                        if (deleteList.size() > 0) {
                            ArrayList<String> msgIds = new ArrayList<>();
                            for (int i = 0; i < deleteList.size(); i++) {
                                msgIds.add(deleteList.get(i).getMsgId());
                                Bundle bundle = new Bundle();
                                bundle.putString("session_id", sessionId);
                                bundle.putString("source_msg_id", deleteList.get(i).getMsgId());
                                bundle.putString("forType", "");
                                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(),
                                        "cn.im.intent.REFRESH_TO_CHAT_MSG_CANCEL_INCLIENT_ACTION", bundle);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("session_id", sessionId);
                            bundle.putStringArrayList("data", msgIds);
                            bundle.putInt("msg_state", 7);
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(),
                                    "com.room.receiver.intent.DELETE_CHAT_RECORD_ACTION", bundle);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 记录订阅领航员的次数，第二次或领航员变更时查询领航员信息
     *
     * @param leaderId            领航员uid
     * @param sessionId           会话号
     * @param subscribeLeaderOnIn 是否处于订阅状态中
     */
    public void subscribeLeaderClub(String leaderId, final String sessionId, boolean subscribeLeaderOnIn) {
        try {
            // The stored record is JSON holding count and currentLeaderId. When nothing is stored,
            // count starts at 0 and the leader counts as unchanged.
            String subScribeLeaderContent = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(getSubScribeSaveKeyName(sessionId), "");
            int count = 0;
            boolean isChangeLeader = false;
            JSONObject jsonObject;
            if (!TextUtils.isEmpty(subScribeLeaderContent)) {
                jsonObject = new JSONObject(subScribeLeaderContent);
                count = jsonObject.optInt("count", 0);
                String currentLeaderId = jsonObject.optString("currentLeaderId", "");
                // A leader change means the stored leader id differs from leaderId, including any
                // id compared with a blank stored value.
                isChangeLeader = !currentLeaderId.equals(leaderId);
            } else {
                jsonObject = new JSONObject();
            }
            Logger.debug("", "count = " + count + "  isChangeLeader=" + isChangeLeader + "  subscribeLeaderIsOnIn=" + subscribeLeaderOnIn);
            // Nothing is written unless the user is subscribed or the leader changed. Each
            // qualifying call raises count by one and stores the current leader. count is never
            // reset, even when the leader changes.
            if (subscribeLeaderOnIn || isChangeLeader) {
                count++;
                jsonObject.put("count", count);
                jsonObject.put("currentLeaderId", leaderId);
                //保存起来
                PreferenceHelper.getInstance(BassApp.getAppContext()).putString(getSubScribeSaveKeyName(sessionId), jsonObject.toString());
                // Subscribed calls with the same leader run as follows: the first stores count 1,
                // the second stores 2 and fetches the friend info, and the third and later only
                // increase count. Any leader change fetches the info with the change flag set.
                if (count == 2 || isChangeLeader) {
                    getFriendsInfo(leaderId, isChangeLeader);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes sType through updateExtra for this transId and msgId, for the current uid. The
     * parameters are ordered transId then msgId, the reverse of updateEnvelopState. The result is
     * only logged.
     */
    public void updateAllEnvelStates(int sType, String sessionId, String transId, String msgId) {
        ChatRecordDao dao = DatabaseManager.getInstance().getChatRecordDao();
        if (dao != null) {
            dao.updateExtra(sType, sessionId, transId, msgId, getUid())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new BaseObserver<Integer>() {
                        @Override
                        public void onError(Throwable e) {
                            Logger.info(TAG, "class = " + e.getClass() + ", error = " + e.getMessage());
                        }

                        @Override
                        public void onSuccess(Integer integers) {
                            Logger.info(TAG, "更新了一条会话的状态 = " + integers);
                        }
                    });
        }
    }

    /*
     * 更新红包/转账消息的状态
     */
    public void updateEnvelopState(int sType, String sessionId, String msgId, String transId) {
        // Writes sType through updateLocalStatus. The parameters are ordered msgId then transId,
        // the reverse of updateAllEnvelStates, so callers must match each method's order.
        ChatRecordDao dao = DatabaseManager.getInstance().getChatRecordDao();
        if (dao != null) {
            dao.updateLocalStatus(sType, sessionId, msgId, transId, getUid())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new BaseObserver<Integer>() {
                        @Override
                        public void onError(Throwable e) {
                            Logger.info(TAG, "class = " + e.getClass() + ", error = " + e.getMessage());
                        }

                        @Override
                        public void onSuccess(Integer integers) {
                            Logger.info(TAG, "更新了一条会话的状态 = " + integers);
                        }
                    });
        }
    }

    /**
     * 更新当前会话消息的已读状态，完成后开启新消息监听
     */
    public void updateMultipleReadState(final String sessionId, long startMsgTime) {
        // Updates the read state for the conversation from startMsgTime, then the conversation's
        // state in the group-chat info table. It returns at once without a uid.
        final String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null");
            return;
        }
        Logger.info(TAG, "更新所有消息的读取状态并更新对应会话的列表数据" +
                " sessionId = " + sessionId + ", " +
                "startMsgTime = " + startMsgTime);
        // The group-chat info update runs only after updateTimestamp succeeds. A failure in either
        // step goes to onError.
        DatabaseManager.getInstance()
                .getChatRecordDao()
                .updateTimestamp(uid, sessionId, startMsgTime)
                .flatMap(new Function<Integer, SingleSource<Integer>>() {
                    @Override
                    public SingleSource<Integer> apply(Integer integer) throws Exception {
                        return DatabaseManager.getInstance().getGroupChatInfoDao().updateLocalState(uid, sessionId, 2, 3);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(getV().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    public void onError(Throwable e) {
                        // Both callbacks call startMonitorReadState, so a failed write never
                        // leaves the conversation unwatched after a load.
                        Logger.info(TAG, "updateAllReadState 开启监听新消息 class = " + e.getClass() + ",error = " + e.getMessage());
                        //更新聊天记录状态成功或者失败都开启新消息监听
                        startMonitorReadState(sessionId);
                    }

                    @Override
                    public void onSuccess(Integer integers) {
                        Logger.debug(TAG, "updateAllReadState 开启监听新消息 integers = " + integers);
                        startMonitorReadState(sessionId);
                    }
                });

    }

    public void updatePreSendState(String sessionId, String msgId, String msgTime) {
        // Writes state 1 with the given msgTime for this message of the current uid. The outcome
        // is only logged.
        if (TextUtils.isEmpty(getUid())) {
            Logger.info(TAG, "error uid is null");
            return;
        }
        ChatRecordDao dao = DatabaseManager.getInstance().getChatRecordDao();
        if (dao != null) {
            dao.updateStateByUid(getUid(), 1, sessionId, msgId, msgTime)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new BaseObserver<Integer>() {
                        @Override
                        public void onError(Throwable e) {
                            Logger.info(TAG, "class = " + e.getClass() + ",error = " + e.getMessage());
                        }

                        @Override
                        public void onSuccess(Integer integers) {
                            Logger.info(TAG, "更新发送状态成功");
                        }
                    });
        }
    }

    public void updateSingleReadState(final String sessionId, String msgId) {
        // Marks one message read, then updates the conversation's group-chat info state. Both
        // steps run on the presenter's executor, which keeps these writes one at a time. Errors
        // are only logged.
        final String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null");
            return;
        }
        Logger.info(TAG, "更新单条消息的读取状态并更新对应会话的列表数据 sessionId = "
                + sessionId + ", msgId = " + msgId);
        DatabaseManager.getInstance()
                .getChatRecordDao()
                .updateReadStateByMsgId(uid, sessionId, msgId)
                .flatMap(new Function<Integer, SingleSource<Integer>>() {
                    @Override
                    public SingleSource<Integer> apply(Integer integer) throws Exception {
                        return DatabaseManager.getInstance().getGroupChatInfoDao().updateLocalState(uid, sessionId, 2, 3);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(executor))
                .compose(getV().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.info(TAG, "updateSingleReadState class = " + e.getClass() + ",error = " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Integer integers) {
                        Logger.info(TAG, "updateSingleReadState Integer = " + integers);
                    }
                });
    }

    public void updateSingleVoiceListenState(String sessionId, String msgId) {
        // Records that the voice message was played. The write runs on the shared single-thread
        // scheduler and is only logged.
        if (TextUtils.isEmpty(getUid())) {
            Logger.info(TAG, "error uid is null");
            return;
        }
        ChatRecordDao dao = DatabaseManager.getInstance().getChatRecordDao();
        if (dao != null) {
            dao.updateVoiceListenState(getUid(), sessionId, msgId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.single())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new BaseObserver<Integer>() {
                        @Override
                        public void onError(Throwable e) {
                            Logger.info(TAG, "class = " + e.getClass() + ",error = " + e.getMessage());
                        }

                        @Override
                        public void onSuccess(Integer integers) {
                            Logger.info(TAG, "更改语音已读状态成功");
                        }
                    });
        }
    }

    /**
     * Handle of the group-member observation, cancelled when getFromDBGCMembers is called again.
     */
    private volatile Subscription groupChatMembersDaoSubscription;

    /**
     * 监听群成员数据变化
     */
    public void getFromDBGCMembers(final String sessionId) {
        // A group id and a uid are both required, and nothing runs without either. The member list
        // comes from getMessageListDao, which returns the members DAO, and every emission is
        // passed to bindGroupMembers as it is.
        if (TextUtils.isEmpty(sessionId)) {
            Logger.debug(TAG, "error groupId is null ");
            return;
        }
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null");
            return;
        }
        // The previous observation is cancelled so that only one member watcher is kept alive.
        if (groupChatMembersDaoSubscription != null) {
            groupChatMembersDaoSubscription.cancel();
        }
        GroupChatMembersDao dao = DatabaseManager.getInstance().getMessageListDao();
        if (dao != null) {
            dao.observeMembers(uid, sessionId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .doOnSubscribe(new Consumer<Subscription>() {
                        @Override
                        public void accept(Subscription s) throws Exception {
                            groupChatMembersDaoSubscription = s;
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new BaseDisposableObserver<List<GroupChatMembersBean>>() {
                        @Override
                        public void onError(Throwable t) {
                            Logger.debug(TAG, "getFromDBGCMembers = " + t.getMessage());
                        }

                        @Override
                        public void onNext(List<GroupChatMembersBean> list) {
                            Logger.info(TAG, "getFromDBGCMembers list size = " + list.toString());
                            getV().bindGroupMembers(list);
                        }
                    });
        }
    }

    /**
     * Handle of the group-info observation, cancelled when getFromDBGCInfo is called again.
     */
    private volatile Subscription groupChatDaoSubscription;

    /**
     * 监听群聊信息数据变化
     */
    public void getFromDBGCInfo(final String sessionId) {
        // Watches the group's row and rebinds the group header on each change. An error binds
        // null, so the view can clear group data.
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.debug(TAG, "error uid is null ");
            return;
        }
        if (TextUtils.isEmpty(sessionId)) {
            Logger.debug(TAG, "error sessionId is null ");
            return;
        }
        if (groupChatDaoSubscription != null) {
            groupChatDaoSubscription.cancel();
        }
        GroupChatDao dao = DatabaseManager.getInstance().getGroupChatDao();
        if (dao != null) {
            dao.observeByUidAndGroup(uid, sessionId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .doOnSubscribe(new Consumer<Subscription>() {
                        @Override
                        public void accept(Subscription s) throws Exception {
                            groupChatDaoSubscription = s;
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new BaseDisposableObserver<GroupChatEntity>() {
                        @Override
                        public void onError(Throwable t) {
                            Logger.info(TAG, "getFromDBGCInfo = " + t.getMessage());
                            getV().bindGroupInfo(null);
                        }

                        @Override
                        public void onNext(GroupChatEntity groupChatEntity) {
                            Logger.info(TAG, "getFromDBGCInfo data = " + groupChatEntity.toString());
                            getV().bindGroupInfo(groupChatEntity);
                        }
                    });
        }
    }

    /**
     * 查询获取群聊红包领取黑名单
     *
     * @param sessionId 会话ID
     */
    public void getRedPacketBlackList(String sessionId, final boolean isShowDialog, final ChatRecordEntity item,final int showType,final boolean isZSRedEnvel) {
        // Fetches the red-packet blacklist for the group, then forwards the click to
        // handleRedPacketClick. A JSON error only prints, and the request still goes out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupId", sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        XFriendsApiManagers.getxFriendsApiManagers().getRedPacketBlackListData(body)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<GroupRedPacketBlacklistBean>() {
                    @Override
                    protected void onFail(NetError e) {
                        Logger.info(TAG, "getGroupBlacklist class = " + e.getClass() + ", message = " + e.getMessage());
                        getV().handleRedPacketClick("", isShowDialog, item,showType,isZSRedEnvel);
                    }

                    @Override
                    public void onNext(GroupRedPacketBlacklistBean bean) {
                        if (bean.statusCode == 0) {
                            GroupRedPacketBlacklistBean.GroupBlacklistInfo groupBlacklistInfo = bean.getData();
                            // Only status 0 with a non-empty id list passes the list, as its
                            // toString text. A failure, another status or an empty list passes an
                            // empty string with the same click arguments, so the click is always
                            // handled.
                            if (groupBlacklistInfo != null && groupBlacklistInfo.getBlackIds().size() > 0) {
                                Logger.debug("", groupBlacklistInfo.getBlackIds().toString());
                                getV().handleRedPacketClick(groupBlacklistInfo.getBlackIds().toString(), isShowDialog, item,showType,isZSRedEnvel);
                            } else {
                                getV().handleRedPacketClick("", isShowDialog, item,showType,isZSRedEnvel);
                            }
                        } else {
                            getV().handleRedPacketClick("", isShowDialog, item,showType,isZSRedEnvel);
                        }
                    }
                });
    }
}
