/*
 * Loads the home screen's conversation list from the local database, fills in member and friend
 * display data and a readable last-message preview for each conversation, and hands the result to
 * the fragment. getAllMessageList does a one-shot load, and in both its success and error
 * callbacks it calls startMonitorAllMessageList. That method cancels any earlier subscription and
 * runs the same enrichment, handleSessionInfos, on every database emission, then delivers rows to
 * the view one at a time. Both paths write into the shared mMap, keyed by session ID, publish it
 * to IMStatesManager, and send unread-count and login-state broadcasts. The remaining methods send
 * top-chat and subscribe settings to the server and, on status code 0, mirror them locally through
 * updateDBData, or write group and session state rows.
 */
package com.belvelor.android.us.message.present;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.room.dao.GroupChatDao;
import com.belvelor.android.us.room.dao.MessageDao;
import com.belvelor.android.us.message.fragment.HomeMsgFragment;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.observer.BaseDisposableObserver;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.room.bean.MessageAndChatRecordInfo;
import com.belvelor.android.us.room.bean.SenderInfoBean;
import com.belvelor.android.us.room.bean.SenderInfoList;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.ListSplitUtils;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.core.LogUtils;
import com.belvelor.core.PreferenceHelper;
import com.trello.rxlifecycle2.android.FragmentEvent;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view is reached through getV(). Server calls are bound with bindLifecycle, and the image
 * download and the monitor with bindUntilEvent(DESTROY). The database writes in updateDBData,
 * updateGroupState and updateSessionState are not bound to the fragment, so they finish even after
 * it is gone.
 */
public class HomeMsgPresent extends BasePresenter2<HomeMsgFragment> {

    private static final String TAG = "HomeMsgPresent";
    /**
     * Serializes each enriched conversation into the per-session last-message cache in
     * handleSessionInfos, and parses cached entries back when a type-2 preview falls back to the
     * cache.
     */
    private final Gson gson = new Gson();
    /**
     * Session ID to latest enriched conversation. getAllMessageList clears and refills it, while
     * the monitor only adds or overwrites entries, so a session removed later stays here until the
     * next full load. It is written from io-thread stages and read by IMStatesManager.
     * ConcurrentHashMap rejects null keys, so a row with a null session ID makes put throw and
     * fails that chain.
     */
    private ConcurrentHashMap<String, MessageAndChatRecordInfo> mMap = new ConcurrentHashMap<>();

    /**
     * Posts an empty JSON object to the clear-subscribe endpoint. The result is only logged,
     * whatever status code comes back.
     */
    public void clearSubscribeMsg() {
        JSONObject jsonObject = new JSONObject();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonObject.toString());
        // Same request shape as the top-chat and subscribe calls below: JSON body, the project's
        // API and scheduler transformers, then binding to the fragment lifecycle so the callback
        // is dropped once the view goes away.
        XFriendsApiManagers.getxFriendsApiManagers()
                .clearSubscribeMsg(body)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        LogUtils.info(TAG, error.getClass() + ", error = " + error.getMessage());
                    }

                    @Override
                    public void onNext(BaseSuccessModel value) {
                        if (value.statusCode == 0) {
                            LogUtils.debug(TAG, value.statusCode + ", Msg = " + value.statusMsg);
                        } else {
                            LogUtils.debug(TAG, value.statusCode + ", Msg = " + value.statusMsg);
                        }
                    }
                });
    }

    /**
     * Public entry point that allows exactly one retry. The first attempt passes retry=true. If it
     * fails, onDownloadImgError is called and a second attempt runs with retry=false. The view can
     * therefore see onDownloadImgError at most twice for one call.
     */
    public void downloadImg(String imgUrl) {
        downloadImg(imgUrl, true);
    }

    private void downloadImg(final String imgUrl, final boolean retry) {
        // The image URL is passed straight to the download endpoint. The response body is turned
        // into a Bitmap in onNext.
        XApiManagers.getxApiServices()
                .downloadImg(imgUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .compose(getV().<ResponseBody>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new DisposableObserver<ResponseBody>() {

                    @Override
                    public void onComplete() {
                        LogUtils.debug("talk", "开始下载图片");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reported to the view on every failure, before the retry decision, so a
                        // failed retry reports a second time.
                        getV().onDownloadImgError();
                        if (retry) downloadImg(imgUrl, false);
                    }

                    @Override
                    public void onNext(ResponseBody bean) {
                        Bitmap bmp = null;
                        try {
                            // bytes() reads the whole response into memory at once. An IOException
                            // here is only printed, and shareBitmap is not called.
                            byte[] buffer = bean.bytes();
                            LogUtils.debug("talk", buffer.length + "");
                            // decodeByteArray returns null for bytes it cannot decode as an image,
                            // and the share step is then skipped.
                            bmp = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                            if (bmp != null)
                                getV().shareBitmap(bmp);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The bitmap is recycled as soon as shareBitmap returns. The view must
                        // finish with it synchronously inside that call and must not keep a
                        // reference.
                        if (bmp != null)
                            bmp.recycle();
                    }
                });
    }

    /**
     * Set in the monitor's doOnSubscribe and cancelled by endMonitorAllMessageList. It is volatile
     * so a value written on the subscribing thread is seen by whichever thread next calls end or
     * start.
     */
    private volatile Subscription mAllMessagesSubscription;

    /**
     * Cancels the live database observation, if any, and clears the field, so repeated calls do
     * nothing. startMonitorAllMessageList calls this first, which keeps at most one observation
     * alive per presenter.
     */
    public void endMonitorAllMessageList() {
        if (mAllMessagesSubscription != null) {
            mAllMessagesSubscription.cancel();
            mAllMessagesSubscription = null;
        }
    }

    /**
     * 获取所有会话消息
     */
    public void getAllMessageList() {
        final String uid = getUid();
        if (uid == null) {
            LogUtils.debug(TAG, "getAllMessageList uid is null");
            return;
        }
        // The conversation DAO comes from getGroupChatInfoDao. When it is null, nothing loads, and
        // the monitor is not started either, because only the subscriber's callbacks start it.
        MessageDao messageDao = DatabaseManager.getInstance().getGroupChatInfoDao();
        if (messageDao != null) {
            messageDao.findAllMessages(uid)
                    .flatMap(new Function<List<MessageAndChatRecordInfo>, SingleSource<List<MessageAndChatRecordInfo>>>() {
                        @Override
                        public SingleSource<List<MessageAndChatRecordInfo>> apply(List<MessageAndChatRecordInfo> messageAndChatRecordInfos) throws Exception {
                            // 补全会话中的成员信息
                            if (messageAndChatRecordInfos.size() > 0) {
                                return handleSessionInfos(uid, messageAndChatRecordInfos, "getAllMessageList");
                            }
                            return Single.just(messageAndChatRecordInfos);
                        }
                    })
                    .doOnSuccess(new Consumer<List<MessageAndChatRecordInfo>>() {
                        // Runs on the io thread before the switch to the main thread. The map is
                        // cleared first so it reflects exactly this load. If two rows share a
                        // session ID, the later one in the list replaces the earlier.
                        @Override
                        public void accept(List<MessageAndChatRecordInfo> messageAndChatRecordInfos) throws Exception {
                            // 存储所有的会话信息
                            mMap.clear();
                            for (int i = 0; i < messageAndChatRecordInfos.size(); i++) {
                                mMap.put(messageAndChatRecordInfos.get(i).getSessionId(), messageAndChatRecordInfos.get(i));
                            }
                        }
                    })
                    .flatMap(new Function<List<MessageAndChatRecordInfo>, SingleSource<List<MessageAndChatRecordInfo>>>() {
                        @Override
                        public SingleSource<List<MessageAndChatRecordInfo>> apply(final List<MessageAndChatRecordInfo> messageAndChatRecordInfos) throws Exception {
                            // Looks up chat records with uid and "@" + uid as arguments. Only
                            // conversations whose session ID matches a returned record are
                            // touched, and the inner loop stops at the first match for each
                            // record.
                            return DatabaseManager.getInstance().getChatRecordDao().findAllByConversation(uid, "@" + uid)
                                    .map(new Function<List<ChatRecordEntity>, List<MessageAndChatRecordInfo>>() {
                                        @Override
                                        public List<MessageAndChatRecordInfo> apply(List<ChatRecordEntity> chatRecordEntities) throws Exception {
                                            for (int i = 0; i < chatRecordEntities.size(); i++) {
                                                for (int j = 0; j < messageAndChatRecordInfos.size(); j++) {
                                                    if (TextUtils.equals(chatRecordEntities.get(i).getSessionId(), messageAndChatRecordInfos.get(j).getSessionId())) {
                                                        messageAndChatRecordInfos.get(j).setLastMessageBody(messageAndChatRecordInfos.get(j).getLastMessageBody() + "");
                                                        break;
                                                    }
                                                }
                                            }
                                            return messageAndChatRecordInfos;
                                        }
                                    })
                                    .onErrorReturnItem(messageAndChatRecordInfos);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(getV().bindLifecycle())
                    .subscribe(new BaseObserver<List<MessageAndChatRecordInfo>>() {
                        @Override
                        public void onError(Throwable e) {
                            // Even when the load fails, the monitor is started so later database
                            // changes can still fill the list.
                            LogUtils.info(TAG, "getAllMessageList class = " + e.getClass() + ", error = " + e.getMessage());
                            startMonitorAllMessageList();
                        }

                        @Override
                        public void onSuccess(List<MessageAndChatRecordInfo> value) {
                            LogUtils.debug(TAG, "getAllMessageList，获取会话列表成功 list size = " + value.size());
                            if (value.size() > 0)
                                LogUtils.debug(TAG, "getAllMessageList，获取会话列表成功 list item = " + value.get(0).toString());
                            // Order matters here. The view gets the full list first, then the
                            // monitor starts; its first emission re-sends rows one at a time
                            // through insertTopMessage or addMessage. Only after that are the map
                            // and the two broadcasts published.
                            getV().updateMessageList(value);
                            startMonitorAllMessageList();
                            // 保存会话数据
                            IMStatesManager.getInstance().setChatMap(mMap);
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.RECEIVER_MSG_UNREAD_COUNT_ACTION", null);
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.RECEIVER_IM_LOGIN_STATE_ACTION", null);
                        }
                    });
        }

    }

    /**
     * Reads the logged-in user's uid from preferences. It returns an empty string, not null, when
     * the key is unset.
     */
    public String getUid() {
        PreferenceHelper sp = PreferenceHelper.getInstance(BassApp.getAppContext());
        return sp.getString("user_login_uid", "");
    }

    // 根据会话ID分组查询成员信息，并据此补全会话的显示内容
    public Single<List<MessageAndChatRecordInfo>> handleSessionInfos(final String uid, final List<MessageAndChatRecordInfo> data, final String tag) {
        // Splits the conversations into chunks with ListSplitUtils.partition, using 100 as the
        // chunk size. One sender-info query is built per chunk, and all of them are zipped below.
        List<List<MessageAndChatRecordInfo>> list = ListSplitUtils.partition(data, 100);
        List<Single<SenderInfoList>> result = new ArrayList<>();
        List<String> list_id;
        for (int i = 0; i < list.size(); i++) {
            list_id = new ArrayList<>();
            for (int j = 0; j < list.get(i).size(); j++) {
                // A conversation with an empty session ID is looked up by its sender uid instead.
                // Both kinds of ID go into the same query list.
                if ("".equals(list.get(i).get(j).getSessionId())) {
                    list_id.add(list.get(i).get(j).getSenderUid());
                } else {
                    list_id.add(list.get(i).get(j).getSessionId());
                }
            }
            LogUtils.info(TAG, tag + "，分组查询会话包含的群成员或好友数据，sessionIds = " + list_id.toString());
            // The queries are only built here, not run. They execute when the returned Single is
            // subscribed, on the caller's scheduler: io in getAllMessageList, and the monitor's io
            // observeOn thread.
            result.add(
                    DatabaseManager.getInstance().getGroupChatInfoDao().querySenderInfos(uid, list_id)
                            .map(new Function<List<SenderInfoBean>, SenderInfoList>() {
                                @Override
                                public SenderInfoList apply(List<SenderInfoBean> senderInfoBeanList) throws Exception {
                                    return new SenderInfoList(senderInfoBeanList);
                                }
                            })
            );
        }
        LogUtils.info(TAG, tag + "，本次查询共分" + result.size() + "");
        // Single.zip waits for every chunk query and passes their results as an Object[] in chunk
        // order. If any query fails, the zip fails and the trailing onErrorReturnItem returns data
        // without enrichment.
        return Single.zip(result, new Function<Object[], List<MessageAndChatRecordInfo>>() {
            @Override
            public List<MessageAndChatRecordInfo> apply(Object[] senderInfoLists) throws Exception {
                // Merges all chunk results into one flat bean list that every conversation is
                // matched against. A result that cannot be cast is printed and skipped.
                List<SenderInfoBean> senderInfoBeans = new ArrayList<>();
                for (int i = 0; i < senderInfoLists.length; i++) {
                    try {
                        senderInfoBeans.addAll(((SenderInfoList) senderInfoLists[i]).getSenderInfos());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LogUtils.debug(TAG, tag + "，会话相关成员信息 = " + senderInfoBeans.toString());
                String name1 = "";
                for (int i = 0; i < data.size(); i++) {
                    MessageAndChatRecordInfo info = data.get(i);
                    // Each conversation is processed in its own try. Any exception, such as a null
                    // session ID, a null sender uid in the type-2 check, or a body that looks like
                    // JSON but fails to parse, leaves that item as far as it got and skips its
                    // caching and final formatting. The other items are unaffected.
                    try {
                        // 查找会话对应的成员，补全会话信息，找到发送者后即停止查找
                        for (int k = 0; k < senderInfoBeans.size(); k++) {
                            if (info
                                    .getSessionId()
                                    .equals(senderInfoBeans.get(k).getSessionId()) ||
                                    (!TextUtils.isEmpty(info.getSenderUid()) && info.getSenderUid()
                                            .equals(senderInfoBeans.get(k).getSessionId())
                                    )) {
                                if (!"".equals(info
                                        .getSessionId())) {
                                    info.setAvatar(senderInfoBeans.get(k).getAvatar());
                                    info.setDisplayName(senderInfoBeans.get(k).getDisplayName());
                                    info.setSubscribe(senderInfoBeans.get(k).getSubscribe());
                                }
                                // The search stops at the first matching bean whose friendsUid is
                                // the sender. The sender label falls back from remark to aremark,
                                // ausername, username and finally "". For example, an empty remark
                                // and an aremark of "Ann" give "Ann".
                                if (!TextUtils.isEmpty(info.getSenderUid()) && info.getSenderUid()
                                        .equals(senderInfoBeans.get(k).getFriendsUid())) {
                                    name1 = senderInfoBeans.get(k).getRemark();
                                    if (TextUtils.isEmpty(name1))
                                        name1 = senderInfoBeans.get(k).getAremark();
                                    if (TextUtils.isEmpty(name1))
                                        name1 = senderInfoBeans.get(k).getAusername();
                                    if (TextUtils.isEmpty(name1))
                                        name1 = !TextUtils.isEmpty(senderInfoBeans.get(k).getUsername()) ? senderInfoBeans.get(k).getUsername() : "";
                                    info.setSenderRemark(name1);
                                    break;
                                }
                            }
                        }
                        // Only bodies containing both the substrings "content" and "ids" are
                        // treated as structured JSON previews. Any other body keeps its text,
                        // apart from the chat-type formatting further down.
                        if (!TextUtils.isEmpty(info.getLastMessageBody()) && info.getLastMessageBody().contains("content") && info.getLastMessageBody().contains("ids")) {
                            // 对消息文本内容的解析
                            JSONObject messageData = new JSONObject(info.getLastMessageBody());
                            // Type 1: the text comes from ids.data.receive_text. Each bracketed
                            // "[uid]" is replaced with that member's display name, but only for
                            // members of this same session. For example, "[u1] joined" with u1's
                            // remark "Ann" becomes "Ann joined".
                            if (messageData.has("type") && messageData.optInt("type") == 1) {
                                JSONObject ids1 = messageData.optJSONObject("ids");
                                String content = messageData.optString("content");
                                if (ids1 != null) {
                                    try {
                                        JSONObject data1 = ids1.optJSONObject("data");
                                        String receive_text = data1.optString("receive_text");
                                        JSONArray ids2 = data1.optJSONArray("");
                                        for (int m = 0; m < ids2.length(); m++) {
                                            for (int n = 0; n < senderInfoBeans.size(); n++) {
                                                if (info.getSessionId().equals(senderInfoBeans.get(n).getSessionId()) && ids2.getString(m).equals(senderInfoBeans.get(n).getFriendsUid())) {
                                                    name1 = senderInfoBeans.get(n).getRemark();
                                                    if (TextUtils.isEmpty(name1))
                                                        name1 = senderInfoBeans.get(n).getAremark();
                                                    if (TextUtils.isEmpty(name1))
                                                        name1 = senderInfoBeans.get(n).getAusername();
                                                    if (TextUtils.isEmpty(name1))
                                                        name1 = !TextUtils.isEmpty(senderInfoBeans.get(n).getUsername()) ? senderInfoBeans.get(n).getUsername() : "";
                                                    receive_text = receive_text.replace("[" + ids2.getString(m) + "]", name1);
                                                    break;
                                                }
                                            }
                                        }
                                        info.setLastMessageBody(receive_text);
                                    } catch (Exception e) {
                                        LogUtils.info(TAG, tag + "" + ids1.toString());
                                        info.setLastMessageBody(content);
                                    }
                                }
                            } else if (messageData.has("type") && messageData.optInt("type") == 2) {
                                JSONObject idsJSONObject = messageData.optJSONObject("ids");
                                String content = messageData.optString("content");
                                Iterator<String> keyIterator = idsJSONObject.keys();
                                boolean isSave = false;
                                // isSave is true when the current user sent the message, or when
                                // some bean of this session has the current user as friendsUid
                                // with a non-zero category. The test sits inside the bean loop, so
                                // with no beans at all isSave stays false, even for the user's own
                                // message.
                                for (int l = 0; l < senderInfoBeans.size(); l++) {
                                    if (info.getSenderUid().equals(uid) || (info.getSessionId().equals(senderInfoBeans.get(l).getSessionId()) && uid.equals(senderInfoBeans.get(l).getFriendsUid()) && senderInfoBeans.get(l).getCategory() != 0)) {
                                        isSave = true;
                                        break;
                                    }
                                }
                                // For each ids entry whose key is a member of this session,
                                // "[value]" is removed and the space-padded " value " is replaced
                                // with the member's display name. For example, "hi Bob there" with
                                // value "Bob" and name "Robert" becomes "hiRoberthere", because
                                // the surrounding spaces are consumed.
                                if (isSave) {
                                    try {
                                        while (keyIterator.hasNext()) {
                                            String key = keyIterator.next();
                                            String value = idsJSONObject.optString(key);
                                            for (int n = 0; n < senderInfoBeans.size(); n++) {
                                                if (info.getSessionId().equals(senderInfoBeans.get(n).getSessionId()) && key.equals(senderInfoBeans.get(n).getFriendsUid())) {
                                                    name1 = senderInfoBeans.get(n).getRemark();
                                                    if (TextUtils.isEmpty(name1))
                                                        name1 = senderInfoBeans.get(n).getAremark();
                                                    if (TextUtils.isEmpty(name1))
                                                        name1 = senderInfoBeans.get(n).getAusername();
                                                    if (TextUtils.isEmpty(name1))
                                                        name1 = !TextUtils.isEmpty(senderInfoBeans.get(n).getUsername()) ? senderInfoBeans.get(n).getUsername() : "";
                                                    content = content.replace("[" + value + "]", senderInfoBeans.get(n).getCategory() == 2 ? "" : "");
                                                    content = content.replace(" " + value + " ", name1);
                                                    break;
                                                }
                                            }
                                        }
                                        info.setLastMessageBody(content);
                                    } catch (Exception e) {
                                        LogUtils.info(TAG, tag + "" + e.getClass() + "，message = " + e.getMessage() + "，idsJSONObject = " + idsJSONObject.toString());
                                        // If rewriting fails, bracketed content is cut to begin at
                                        // its first "]" character (inclusive). Otherwise the raw
                                        // content is used as is.
                                        if (content.contains("[") && content.contains("]")) {
                                            content = content.substring(content.indexOf("]"));
                                            info.setLastMessageBody(content);
                                        } else {
                                            info.setLastMessageBody(content);
                                        }
                                    }
                                } else {
                                    // 从缓存中获取该会话最新的一条消息
                                    try {
                                        String cachedSessionLastMsgInfo = PreferenceHelper.getInstance(BassApp.getAppContext()).get(CacheKeys.cachedLastMsgInfo);
                                        if (!TextUtils.isEmpty(cachedSessionLastMsgInfo)) {
                                            JSONObject jsonObject = new JSONObject(cachedSessionLastMsgInfo);
                                            String sessionLastMsgInfo = jsonObject.optString(info.getSessionId());
                                            if (!TextUtils.isEmpty(sessionLastMsgInfo)) {
                                                MessageAndChatRecordInfo cachedInfo = gson.fromJson(sessionLastMsgInfo, MessageAndChatRecordInfo.class);
                                                info.setLastMessageId(cachedInfo.getLastMessageId());
                                                info.setLastMessageRedState(cachedInfo.getLastMessageRedState());
                                                info.setLastMessageInclude(cachedInfo.getLastMessageInclude());
                                                info.setLastMessageState(cachedInfo.getLastMessageState());
                                                info.setLastMessageType(cachedInfo.getLastMessageType());
                                                info.setLastMessageBody(cachedInfo.getLastMessageBody());
                                                info.setLastMessageBodyJson(cachedInfo.getLastMessageBodyJson());
                                                info.setLastMessageTime(cachedInfo.getLastMessageTime());
                                                info.setSenderUid(cachedInfo.getSenderUid());
                                                info.setSenderRemark(cachedInfo.getSenderRemark());
                                                // The retention time restored here feeds the
                                                // auto-clean label applied later for chat types
                                                // other than 2.
                                                info.setLastMsgRetentionTime(cachedInfo.getLastMsgRetentionTime());
                                            } else {
                                                info.setLastMessageBody("");
                                            }
                                        } else {
                                            info.setLastMessageBody("");
                                        }
                                    } catch (Exception e) {
                                        LogUtils.info(TAG, tag + "" + e.getClass() + "，message = " + e.getMessage() + "，idsJSONObject = " + idsJSONObject.toString());
                                        info.setLastMessageBody("");
                                    }
                                }
                            } else {
                                JSONObject idsJSONObject = messageData.optJSONObject("ids");
                                String content = messageData.optString("content");
                                try {
                                    Iterator<String> keyIterator = idsJSONObject.keys();
                                    while (keyIterator.hasNext()) {
                                        String key = keyIterator.next();
                                        String value = idsJSONObject.optString(key);
                                        if (!key.equals("") && !key.equals("")) {
                                            for (int n = 0; n < senderInfoBeans.size(); n++) {
                                                if (info.getSessionId().equals(senderInfoBeans.get(n).getSessionId()) && key.equals(senderInfoBeans.get(n).getFriendsUid())) {
                                                    name1 = senderInfoBeans.get(n).getRemark();
                                                    if (TextUtils.isEmpty(name1))
                                                        name1 = senderInfoBeans.get(n).getAremark();
                                                    if (TextUtils.isEmpty(name1))
                                                        name1 = senderInfoBeans.get(n).getAusername();
                                                    if (TextUtils.isEmpty(name1))
                                                        name1 = !TextUtils.isEmpty(senderInfoBeans.get(n).getUsername()) ? senderInfoBeans.get(n).getUsername() : "";
                                                    content = content.replace("[" + value + "]", senderInfoBeans.get(n).getCategory() == 2 ? "" : "");
                                                    content = content.replace(" " + value + " ", name1);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    info.setLastMessageBody(content);
                                } catch (Exception e) {
                                    // On failure the same bracket trimming as in the type-2 branch
                                    // applies. A null ids object lands here, since keys() is
                                    // called inside this try.
                                    LogUtils.info(TAG, tag + "" + e.getClass() + "，message = " + e.getMessage() + "，idsJSONObject = " + idsJSONObject.toString());
                                    if (content.contains("[") && content.contains("]")) {
                                        content = content.substring(content.indexOf("]"));
                                        info.setLastMessageBody(content);
                                    } else {
                                        info.setLastMessageBody(content);
                                    }
                                }
                            }
                        }
                        // 缓存该会话最新的一条数据
                        PreferenceHelper sp = PreferenceHelper.getInstance(BassApp.getAppContext());
                        String cachedSessionLastMsgInfo = sp.get(CacheKeys.cachedLastMsgInfo);
                        JSONObject cachedJSONObject = null;
                        if (!TextUtils.isEmpty(cachedSessionLastMsgInfo)) {
                            cachedJSONObject = new JSONObject(cachedSessionLastMsgInfo);
                        } else {
                            cachedJSONObject = new JSONObject();
                        }
                        cachedJSONObject.put(info.getSessionId(), gson.toJson(info));
                        PreferenceHelper.getInstance(BassApp.getAppContext()).putString(CacheKeys.cachedLastMsgInfo, cachedJSONObject.toString());

                        // 处理一些特殊的默认信息
                        if (info.getChatType() == 2) {
                            if (info.getLastMessageType() == 20) {
                                info.setLastMessageBody((!TextUtils.isEmpty(info.getSenderRemark()) ? info.getSenderRemark() : MsgJsonUtils.optJsonString(info.getLastMessageBodyJson(), MsgJsonUtils.friendUserNameKey))
                                        + ": " + (!TextUtils.isEmpty(data.get(i).getLastMessageBody()) ? data.get(i).getLastMessageBody() : ""));
                            } else {
                                // Other type-2 messages get the prefix only when another user sent
                                // them and their type is neither 11 nor 12. Messages from the
                                // current user keep the bare body.
                                if (!TextUtils.isEmpty(info.getSenderUid()) && !TextUtils.equals(uid, info.getSenderUid()) && (info.getLastMessageType() != 11 && info.getLastMessageType() != 12)) {
                                    name1 = !TextUtils.isEmpty(info.getSenderRemark()) ? info.getSenderRemark() : "";
                                    String s = !TextUtils.isEmpty(data.get(i).getLastMessageBody()) ? data.get(i).getLastMessageBody() : "";
                                    info.setLastMessageBody(name1 + ": " + s);
                                }
                            }
                        } else {
                            // For other chat types, a positive retention time on a message from
                            // someone else replaces the preview with the auto-clean label and sets
                            // the type to -1.
                            if (info.getLastMsgRetentionTime() > 0 && !TextUtils.isEmpty(info.getSenderUid()) && !info.getSenderUid().equals(uid)) {
                                info.setLastMessageBody("[消息自动清理]");
                                info.setLastMessageType(-1);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtils.debug(TAG, tag + "，单条会话信息 = " + info.toString());
                }
                // Returns the same list instance it was given, mutated in place. That is why
                // getAllMessageList and the monitor can keep passing the list along.
                return data;
            }

        })
                .onErrorReturnItem(data);
    }

    /**
     * Sends the group's top state to the server and, on status code 0, updates the local top flag
     * and broadcasts the group ID so listeners refresh. Empty uid or session ID stops the call
     * before any request. A non-zero status code changes nothing locally.
     */
    public void setGroupTopChat(final boolean isChecked, final String sessionId) {
        final String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            LogUtils.debug(TAG, "error uid is null ");
            return;
        }
        if (TextUtils.isEmpty(sessionId)) {
            LogUtils.debug(TAG, "error groupId is null ");
            return;
        }
        // 群组置顶设置
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("uid", uid);
            jsonObject.putOpt("groupId", sessionId);
            // The checkbox state is sent as 1 for checked and 0 for unchecked. The same encoding
            // is used by the personal and subscribe top-chat calls.
            jsonObject.putOpt("status", isChecked ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonObject.toString());
        XFriendsApiManagers.getxFriendsApiManagers()
                .updateTopChat(body)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        LogUtils.info(TAG, error.getClass() + ", error = " + error.getMessage());
                    }

                    @Override
                    public void onNext(BaseSuccessModel value) {
                        if (value.statusCode == 0) {
                            LogUtils.info(TAG, "");
                            // The local update runs asynchronously, so the broadcast below can
                            // arrive before the database row changes.
                            updateDBData(uid, sessionId, "top", isChecked);
                            Bundle args = new Bundle();
                            args.putString("groupId", sessionId);
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_G_C_I_AND_M_ACTION", args);
                        }
                    }
                });
    }

    /**
     * The one-to-one version of setGroupTopChat. Only the friend's uid and status are sent. On
     * success a friends-list sync is broadcast first, and then the local top flag is updated.
     */
    public void setPersonalTopChat(boolean isChecked, final String sessionId) {
        final String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            LogUtils.debug(TAG, "error uid is null ");
            return;
        }
        if (TextUtils.isEmpty(sessionId)) {
            LogUtils.debug(TAG, "error friendsUid is null ");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("friendsUid", sessionId);
            jsonObject.putOpt("status", isChecked ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonObject.toString());
        XFriendsApiManagers.getxFriendsApiManagers()
                .updatePersonalTopChat(body)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        LogUtils.info(TAG, error.getClass() + ", error = " + error.getMessage());
                    }

                    @Override
                    public void onNext(BaseSuccessModel value) {
                        if (value.statusCode == 0) {
                            LogUtils.info(TAG, "");
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.SYNC_FRIENDS_LIST_ACTION", null);
                            updateDBData(uid, sessionId, "top", isChecked);
                        }
                    }
                });
    }

    /**
     * Maps the requested status to the server's type field: 0 becomes 2, and any other value
     * becomes 1. For example, status 1 gives type 1 and status 5 also gives type 1. No uid check
     * is done before sending.
     */
    public void setSubscribeStatus(final String friendsUid, final int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("subscribeUid", friendsUid);
            jsonObject.put("type", status == 0 ? 2 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonObject.toString());
        XFriendsApiManagers.getxFriendsApiManagers()
                .setSubscribeStatus(body)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        LogUtils.info(TAG, error.getClass() + ", error = " + error.getMessage());
                    }

                    @Override
                    public void onNext(BaseSuccessModel value) {
                        int statusCode = value.statusCode;
                        // On success, listeners get the friend's uid and the requested status, so
                        // they apply the same value that was asked for.
                        if (statusCode == 0) {
                            if (status == 0) {
                                ToastUtils.show(getV().getContext(), "");
                            } else {
                                ToastUtils.show(getV().getContext(), "");
                            }
                            Bundle args = new Bundle();
                            args.putString("session_id", friendsUid);
                            args.putInt("subscribe", status);
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_FRIENDS_SUBSCRIBE_ACTION", args);
                        } else if (statusCode == 4113) {
                            ToastUtils.show(getV().getContext(), value.statusMsg);
                        } else if (status == 0) {
                            ToastUtils.show(getV().getContext(), "");
                            LogUtils.debug(TAG, value.statusCode + ", Msg = " + value.statusMsg);
                        } else {
                            ToastUtils.show(getV().getContext(), "");
                            LogUtils.debug(TAG, value.statusCode + ", Msg = " + value.statusMsg);
                        }
                    }
                });
    }

    /**
     * 公众号订阅会话的置顶
     */
    public void setSubscribeTopChat(final boolean isChecked) {
        final String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            LogUtils.debug(TAG, "error uid is null ");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("status", isChecked ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonObject.toString());
        XFriendsApiManagers.getxFriendsApiManagers()
                .updateSubscribeTopChat(body)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        LogUtils.info(TAG, error.getClass() + ", error = " + error.getMessage());
                    }

                    @Override
                    public void onNext(BaseSuccessModel value) {
                        if (value.statusCode == 0) {
                            LogUtils.info(TAG, value.statusCode + ", Msg = " + value.statusMsg);
                            updateDBData(uid, "", "top", isChecked);
                        } else {
                            LogUtils.info(TAG, value.statusCode + ", Msg = " + value.statusMsg);
                        }
                    }
                });
    }

    /**
     * 实时监听最近的会话列表中的所有数据
     */
    public void startMonitorAllMessageList() {
        final String uid = getUid();
        if (uid == null) {
            LogUtils.debug(TAG, "startMonitorAllMessageList uid is null");
            return;
        }
        // 先结束之前的监听
        endMonitorAllMessageList();
        MessageDao messageDao = DatabaseManager.getInstance().getGroupChatInfoDao();
        if (messageDao != null) {
            messageDao.observeAllMessages(uid)
                    .observeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Subscription>() {
                        @Override
                        public void accept(Subscription subscription) throws Exception {
                            // Captures the subscription so endMonitorAllMessageList can cancel
                            // this exact observation.
                            mAllMessagesSubscription = subscription;
                        }
                    })
                    .filter(new Predicate<List<MessageAndChatRecordInfo>>() {
                        @Override
                        public boolean test(List<MessageAndChatRecordInfo> messageAndChatRecordInfos) throws Exception {
                            // Empty emissions are dropped. If every conversation disappears, this
                            // path sends the view nothing, and the list keeps what it last showed.
                            return messageAndChatRecordInfos.size() > 0;
                        }
                    })
                    .flatMap(new Function<List<MessageAndChatRecordInfo>, Publisher<List<MessageAndChatRecordInfo>>>() {
                        @Override
                        public Publisher<List<MessageAndChatRecordInfo>> apply(List<MessageAndChatRecordInfo> messageAndChatRecordInfos) throws Exception {
                            if (messageAndChatRecordInfos.size() > 0) {
                                return handleSessionInfos(uid, messageAndChatRecordInfos, "startMonitorAllMessageList").toFlowable();
                            }
                            return Flowable.just(messageAndChatRecordInfos);
                        }
                    })
                    .map(new Function<List<MessageAndChatRecordInfo>, List<MessageAndChatRecordInfo>>() {
                        @Override
                        public List<MessageAndChatRecordInfo> apply(List<MessageAndChatRecordInfo> messageAndChatRecordInfos) throws Exception {
                            // 存储所有的会话信息
                            for (int i = 0; i < messageAndChatRecordInfos.size(); i++) {
                                // Merges into mMap without clearing it, so the monitor can add or
                                // replace sessions but never remove them.
                                mMap.put(messageAndChatRecordInfos.get(i).getSessionId(), messageAndChatRecordInfos.get(i));
                            }
                            return messageAndChatRecordInfos;
                        }
                    })
                    .flatMap(new Function<List<MessageAndChatRecordInfo>, Publisher<MessageAndChatRecordInfo>>() {
                        @Override
                        public Publisher<MessageAndChatRecordInfo> apply(List<MessageAndChatRecordInfo> messageAndChatRecordInfos) throws Exception {
                            // Flattens the list so the view is updated one conversation at a time
                            // instead of being given a whole new list.
                            return Flowable.fromIterable(messageAndChatRecordInfos);
                        }
                    })
                    .flatMap(new Function<MessageAndChatRecordInfo, Publisher<MessageAndChatRecordInfo>>() {
                        @Override
                        public Publisher<MessageAndChatRecordInfo> apply(final MessageAndChatRecordInfo entity) throws Exception {
                            // Only chat-type 2 rows in session state 1 or 2 do the extra
                            // chat-record lookup. A failed lookup passes the row through
                            // unchanged. Because flatMap does not keep order, these rows can reach
                            // the view after rows that came later in the list.
                            if ((entity.getSessionState() == 1 || entity.getSessionState() == 2) && entity.getChatType() == 2) {
                                return DatabaseManager.getInstance().getChatRecordDao().findByMsgId(entity.getUid(), entity.getSessionId(), "@" + entity.getUid())
                                        .map(new Function<ChatRecordEntity, MessageAndChatRecordInfo>() {
                                            @Override
                                            public MessageAndChatRecordInfo apply(ChatRecordEntity chatRecordEntities) throws Exception {
                                                entity.setLastMessageBody(entity.getLastMessageBody() + "");
                                                return entity;
                                            }
                                        })
                                        .onErrorReturnItem(entity)
                                        .toFlowable();
                            } else {
                                return Flowable.just(entity);
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(getV().bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new BaseDisposableObserver<MessageAndChatRecordInfo>() {
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            LogUtils.info(TAG, "monitorAllMessageList class = " + e.getClass() + ", error = " + e.getMessage());
                        }

                        @Override
                        public void onNext(MessageAndChatRecordInfo value) {
                            // Session state 3 goes to addMessage and is written back as state 5.
                            // Every other state goes to insertTopMessage and is written back as 0.
                            // These writes run on the serial executor.
                            if (value.getSessionState() == 3) {
                                LogUtils.info(TAG, "收到来自数据库的一条新消息，更新界面，执行删除一条会话, data = " + value.toString());
                                getV().addMessage(value);

                                updateSessionState(value, 5);
                            } else {
                                LogUtils.info(TAG, "收到来自数据库的一条新消息，更新界面，执行插入/更新一条会话 data = " + value.toString());
                                getV().insertTopMessage(value);

                                updateSessionState(value, 0);
                            }
                            // The map and both broadcasts are sent once per conversation, not once
                            // per emission. An emission of 20 conversations sends 40 broadcasts.
                            IMStatesManager.getInstance().setChatMap(mMap);
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.RECEIVER_MSG_UNREAD_COUNT_ACTION", null);
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.RECEIVER_IM_LOGIN_STATE_ACTION", null);
                        }
                    });
        }
    }


    /**
     * 更新会话中的数据
     *
     * @param uid       当前用户ID
     * @param sessionId 更新会话的会话ID
     * @param key       更新会话的键
     * @param update    更新会话的值
     */
    public void updateDBData(final String uid, final String sessionId, final String key, Object update) {
        MessageDao messageDao = DatabaseManager.getInstance().getGroupChatInfoDao();
        Single<Integer> result = null;
        if (messageDao != null) {
            if ("mute".equals(key)) {
                result = messageDao.updateMute(uid, (Boolean) update, sessionId);
            } else if ("top".equals(key)) {
                // Setting top stores the current time in milliseconds, and clearing it stores 0,
                // passed next to the flag to updateTop.
                result = messageDao.updateTop(uid, (Boolean) update, (boolean) update ? System.currentTimeMillis() : 0, sessionId);
            }
            if (result != null)
                result
                        .subscribeOn(Schedulers.io())
                        .subscribe(new BaseObserver<Integer>() {
                            @Override
                            public void onError(Throwable e) {
                                LogUtils.info(TAG, "updateDBData class = " + e.getClass() + ",error = " + e.getMessage());
                            }

                            @Override
                            public void onSuccess(Integer value) {
                                // Success means at least one row changed. An update matching no
                                // row is logged as a failure but not reported anywhere else. Only
                                // the mute key sends the item-update broadcast with the session
                                // ID.
                                if (value > 0) {
                                    LogUtils.info(TAG, "updateDBData " + key + "数据库同步成功");
                                    if ("mute".equals(key)) {
                                        Bundle args = new Bundle();
                                        args.putString("session_id", sessionId);
                                        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_MESSAGE_ITEM_ACTION", args);
                                    }
                                } else {
                                    LogUtils.info(TAG, "updateDBData " + key + "数据库同步失败");
                                }
                            }
                        });
        }
    }


    /**
     * 更新群会话的状态
     *
     * @param sessionId 会话ID
     * @param status    会话的状态
     */
    public void updateGroupState(String sessionId, int status) {
        String uid = getUid();
        if (uid == null) {
            LogUtils.debug(TAG, "getAllMessageList uid is null");
            return;
        }
        GroupChatDao groupChatDao = DatabaseManager.getInstance().getGroupChatDao();
        if (groupChatDao != null) {
            groupChatDao.updateGroupStatus(sessionId, uid, status)
                    .subscribeOn(Schedulers.single())
                    .subscribe(new BaseObserver<Integer>() {
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.info(TAG, "class = " + e.getClass() + ", error = " + e.getMessage());
                        }

                        @Override
                        public void onSuccess(Integer integer) {
                            LogUtils.debug(TAG, "更新会话的状态为正常状态 = " + integer);
                        }
                    });
        }
    }

    /**
     * One core thread, a maximum of three, and an unbounded queue. Since ThreadPoolExecutor adds
     * threads beyond the core size only when the queue is full, work always runs on one thread, in
     * the order it was submitted.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 3, 60, TimeUnit.SECONDS, new LinkedBlockingQueue());

    /**
     * 更新单条会话的状态
     *
     * @param info  会话
     * @param state 会话的状态
     */
    public void updateSessionState(MessageAndChatRecordInfo info, int state) {
        MessageDao messageDao = DatabaseManager.getInstance().getGroupChatInfoDao();
        if (messageDao != null) {
            messageDao.updateStatusByMsgId(info.getUid(), info.getSessionId(), state)
                    .subscribeOn(Schedulers.from(executor))
                    .subscribe(new BaseObserver<Integer>() {
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.info(TAG, "updateSessionState class = " + e.getClass() + ", error = " + e.getMessage());
                        }

                        @Override
                        public void onSuccess(Integer integer) {
                            LogUtils.debug(TAG, "更新会话的状态为正常状态 = " + integer);
                        }
                    });
        }
    }



}
