/*
 * Turns incoming chat SDK messages into stored chat records, session rows and follow-up actions.
 * The three batch entry points parse each message on a single-thread executor into a
 * ChatMessageBundle, routing by object name. The bundle collects chat records, one session entity
 * per session, recall beans, transfer and red-packet status updates, refresh instructions and
 * messages that produced no record. The records are then bulk-inserted and their ids are dropped
 * from MsgCacheManager. The subscriber then clears unhandled messages from the cache, writes
 * session rows, and hands recalls, status updates and refresh instructions to their own pipelines
 * on dedicated single-thread executors. The session-creation methods fill a session entity from a
 * stored group, a friend row or the network before inserting it, with IMStatesManager and
 * preferences as shared state.
 */
package com.belvelor.android.us.receiver.persent;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.addressbook.bean.PersonalFriendReleBean;
import com.belvelor.android.us.im.logic.entity.CustomMessage;
import com.belvelor.android.us.im.logic.entity.RCIMMessage;
import com.belvelor.android.us.im.mgr.MsgCacheManager;
import com.belvelor.android.us.message.bean.BaseTransferInfo;
import com.belvelor.android.us.message.bean.CreateJsonBean;
import com.belvelor.android.us.message.bean.SubscribeLastMsgBean;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.observer.BaseDisposableObserver;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.receiver.bean.ChatMessageBundle;
import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.bean.RCIMWithdrawMsgBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.receiver.persent.handler.GroupRedPacketHandler;
import com.belvelor.android.us.receiver.persent.handler.GroupQuitHandler;
import com.belvelor.android.us.receiver.persent.handler.PrivateRedPacketReceiveHandler;
import com.belvelor.android.us.receiver.persent.handler.RecallHandler;
import com.belvelor.android.us.receiver.persent.handler.RedPacketClaimHandler;
import com.belvelor.android.us.receiver.persent.handler.RedPacketExpiredPresenter;
import com.belvelor.android.us.receiver.persent.handler.RedPacketExpiryHandler;
import com.belvelor.android.us.receiver.persent.handler.RedPacketGrabHandler;
import com.belvelor.android.us.receiver.persent.handler.RedPacketReceivePresenter;
import com.belvelor.android.us.receiver.persent.handler.RedPacketRefundHandler;
import com.belvelor.android.us.receiver.persent.handler.TransferCancelHandler;
import com.belvelor.android.us.receiver.persent.handler.TransferConfirmConverter;
import com.belvelor.android.us.receiver.persent.handler.TransferExpiredHandler;
import com.belvelor.android.us.receiver.persent.handler.TransferExpiredPresenter;
import com.belvelor.android.us.receiver.persent.handler.TransferExpiryHandler;
import com.belvelor.android.us.receiver.persent.handler.TransferReceivedHandler;
import com.belvelor.android.us.receiver.persent.handler.TransferReceivedMessageHandler;
import com.belvelor.android.us.receiver.persent.handler.TransferRefundHandler;
import com.belvelor.android.us.receiver.persent.handler.TransferRefundHandler2;
import com.belvelor.android.us.receiver.persent.handler.TransferRejectHandler;
import com.belvelor.android.us.receiver.persent.handler.TransferReturnHandler;
import com.belvelor.android.us.receiver.persent.handler.TransferRevokeHandler;
import com.belvelor.android.us.receiver.persent.handler.TransferTimeoutHandler;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.GroupChatEntity;
import com.belvelor.android.us.room.entity.MessageEntity;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.core.AppConfig;
import com.belvelor.core.LogUtils;
import com.belvelor.core.PreferenceHelper;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

/**
 * Singleton holding the receive pipelines. Its executors are shared by every caller in the
 * process, so work submitted to the same executor from different call sites queues up rather than
 * overlapping.
 */
public class MessageReceivePresenter {

    private static final String TAG = "RCIMReceiveHandlePresent";

    /**
     * Created lazily by getInstance. The private constructor keeps every caller on this one
     * object.
     */
    private static MessageReceivePresenter instance;
    /**
     * Looked up with buildCacheKey(uid, sessionId). A session with no entry makes
     * updateGroupSession and createPrivateSession push the local user's nickname, avatar and VIP
     * level to that session before the row is written.
     */
    Map<String, Integer> sessionVersions = new HashMap<>();
    /**
     * All three batch pipelines (new, history and single message) subscribe on this one thread, so
     * the parsing of one batch never overlaps the parsing of another.
     */
    private ExecutorService messageExecutor = Executors.newSingleThreadExecutor();
    /**
     * Thread for insertSessionInfo, so session-row writes from different batches queue behind one
     * another.
     */
    private ExecutorService insertExecutor = Executors.newSingleThreadExecutor();
    /**
     * Shared by handleRedEnvelopeStatus and handleWithdrawMessages, so subscriptions for transfer
     * statuses and recalls start one at a time on the same thread.
     */
    private ExecutorService redEnvelopeExecutor = Executors.newSingleThreadExecutor();
    /**
     * Thread on which handleStatusUpdates receives its list and sends every broadcast.
     */
    private ExecutorService statusExecutor = Executors.newSingleThreadExecutor();
    /**
     * Parses a group's createTime text as year-month-day, a literal T, then hour:minute:second.
     * Text that does not match makes parse throw, which fails the Single returned by
     * updateGroupSession.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.CHINESE);
    private final Gson gson = new Gson();

    private MessageReceivePresenter() {

    }

    /**
     * Double-checked creation: the class lock is taken only while instance is still null, and the
     * second check stops two racing callers from both constructing it.
     */
    public static MessageReceivePresenter getInstance() {
        if (instance == null) {
            synchronized (MessageReceivePresenter.class) {
                if (instance == null) {
                    instance = new MessageReceivePresenter();
                }
            }
        }
        return instance;
    }


    /**
     * 解析自定义消息，按 msgCode 分发给对应的处理器
     */
    public void handleCustomMessage(
            String sessionId,
            Message message,
            List<ChatRecordEntity> chatList,
            Map<String, MessageEntity> sessionMap,
            List<MessageBean> messageBeanList,
            List<BaseTransferInfo> redPackageIds,
            List<DataRefreshBean> refreshBeanList,
            List<Message> deleteMessages,
            boolean isRefreshView
    ) throws Exception {

        // The content bytes become text with the platform default charset. Most branches below ask
        // the chosen data source for a chat record and a session entity. Records go to chatList,
        // and a session entity replaces any earlier one for the same session in sessionMap.
        // Messages that yield no record go to deleteMessages. Recalls are the exception: they are
        // only queued for handleWithdrawMessages. Any exception thrown here is caught by the
        // calling pipeline for this one message.
        CustomMessage customMessage = ((CustomMessage) message.getContent());
        String jsonStr = new String(customMessage.getContent());
        // Payloads without the msgCode text are taken to be Base64 and decoded without padding
        // before parsing. A payload that is neither Base64 nor JSON makes the decode or the
        // JSONObject constructor throw.
        if (!jsonStr.contains("msgCode")) {
            jsonStr = new String(Base64.decode(jsonStr, Base64.NO_PADDING));
        }
        // The pattern strips whitespace only for the log line. The JSON is still parsed from the
        // unmodified jsonStr.
        Pattern r = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = r.matcher(jsonStr);
        LogUtils.info(TAG, "handleCustomMessage json = " + m.replaceAll(""));
        JSONObject jsonObject = new JSONObject(jsonStr);
        String msgCode = jsonObject.optString("msgCode");
        // msgCode selects the MessageDataSource registered in IMStatesManager. A code with no
        // registration falls back to the source stored under unknown.
        MessageDataSource messageDataSource = IMStatesManager.getInstance().getDataSource(msgCode);
        if (messageDataSource == null) {
            messageDataSource = IMStatesManager.getInstance().getDataSource("unknown");
            // In the fallback path, the unknown source may still produce a record and a session
            // entity, so unregistered codes can still be stored. When it yields no record, the
            // message is queued for cache removal.
            ChatRecordEntity chatRecordBean = messageDataSource.queryChatRecord(sessionId, new MessageBean(message, jsonObject));
            if (chatRecordBean != null) {
                chatList.add(chatRecordBean);
                // The data source is told about the new record only when the caller asked for a
                // view refresh and AppConfig.isSharedFlag() is false. The session's notify state
                // and the record's force-ring flag are passed along. The same guard recurs in
                // every handler.
                if (isRefreshView && !AppConfig.isSharedFlag()) {
                    messageDataSource.updateChatRecord(
                            sessionId,
                            chatRecordBean.getSessionId(),
                            chatRecordBean.getSenderUid(),
                            IMStatesManager.getInstance().getSessionNotifyState(chatRecordBean.getSessionId()),
                            chatRecordBean.isForceRing());
                }
            } else {
                addUnhandledMessage(message, deleteMessages);
            }
            MessageEntity messageEntity = messageDataSource.queryMessage(sessionId, new MessageBean(message, jsonObject));
            if (messageEntity != null) {
                sessionMap.put(messageEntity.getSessionId(), messageEntity);
            }

        } else if (messageDataSource instanceof RecallHandler) {
            // Recalls produce no record here. The bean is collected so that handleWithdrawMessages
            // runs from the subscriber after this batch's records are inserted. That lets a recall
            // find an original stored earlier in the same batch.
            messageBeanList.add(new MessageBean(message, jsonObject));
        } else if (messageDataSource instanceof GroupQuitHandler) {
            // A group-quit message changes the session list only when it produced a chat record.
            // With no record, no session entity is queried, so the session row is left untouched.
            ChatRecordEntity chatRecordBean = messageDataSource.queryChatRecord(sessionId, new MessageBean(message, jsonObject));
            if (chatRecordBean != null) {
                chatList.add(chatRecordBean);
                if (isRefreshView && !AppConfig.isSharedFlag()) {
                    messageDataSource.updateChatRecord(
                            sessionId,
                            chatRecordBean.getSessionId(),
                            chatRecordBean.getSenderUid(),
                            IMStatesManager.getInstance().getSessionNotifyState(chatRecordBean.getSessionId()),
                            chatRecordBean.isForceRing());
                }
                MessageEntity messageEntity = messageDataSource.queryMessage(sessionId, new MessageBean(message, jsonObject));
                if (messageEntity != null) {
                    sessionMap.put(messageEntity.getSessionId(), messageEntity);
                }
            } else {
                addUnhandledMessage(message, deleteMessages);
            }
        } else if (messageDataSource instanceof PrivateRedPacketReceiveHandler ||
                messageDataSource instanceof TransferExpiredPresenter ||
                messageDataSource instanceof RedPacketClaimHandler ||
                messageDataSource instanceof RedPacketExpiryHandler ||
                messageDataSource instanceof TransferExpiryHandler ||
                messageDataSource instanceof TransferReceivedMessageHandler ||
                messageDataSource instanceof TransferReturnHandler ||
                messageDataSource instanceof TransferExpiredHandler ||
                messageDataSource instanceof TransferReceivedHandler ||
                messageDataSource instanceof TransferRefundHandler ||
                messageDataSource instanceof TransferTimeoutHandler ||
                messageDataSource instanceof TransferRefundHandler2 ||
                messageDataSource instanceof TransferCancelHandler ||
                messageDataSource instanceof TransferRejectHandler ||
                messageDataSource instanceof TransferRevokeHandler ||
                messageDataSource instanceof TransferConfirmConverter ||
                messageDataSource instanceof RedPacketReceivePresenter ||
                messageDataSource instanceof RedPacketExpiredPresenter ||
                messageDataSource instanceof RedPacketGrabHandler ||
                messageDataSource instanceof GroupRedPacketHandler ||
                messageDataSource instanceof RedPacketRefundHandler) {
            // Transfer and red-packet sources can return a record that only carries a status
            // change. An empty msgId keeps it out of chatList, while a BaseTransferInfo in obj2 is
            // queued for handleRedEnvelopeStatus either way.
            ChatRecordEntity chatRecordBean = messageDataSource.queryChatRecord(sessionId, new MessageBean(message, jsonObject));
            if (chatRecordBean != null) {
                if (!TextUtils.isEmpty(chatRecordBean.getMsgId())) {
                    chatList.add(chatRecordBean);
                    if (isRefreshView && !AppConfig.isSharedFlag()) {
                        messageDataSource.updateChatRecord(
                                sessionId,
                                chatRecordBean.getSessionId(),
                                chatRecordBean.getSenderUid(),
                                IMStatesManager.getInstance().getSessionNotifyState(chatRecordBean.getSessionId()),
                                chatRecordBean.isForceRing());
                    }
                }
                // obj2 is cast without a type check, so these sources must put a BaseTransferInfo
                // or null there.
                if (chatRecordBean.getObj2() != null) {
                    redPackageIds.add((BaseTransferInfo) chatRecordBean.getObj2());
                }
            } else {
                addUnhandledMessage(message, deleteMessages);
            }
            // Unlike the group-quit branch, the session entity is queried even when no record came
            // back.
            MessageEntity messageEntity = messageDataSource.queryMessage(sessionId, new MessageBean(message, jsonObject));
            if (messageEntity != null) {
                sessionMap.put(messageEntity.getSessionId(), messageEntity);
            }
        } else {
            ChatRecordEntity chatRecordBean = messageDataSource.queryChatRecord(sessionId, new MessageBean(message, jsonObject));
            if (chatRecordBean != null) {
                chatList.add(chatRecordBean);
                if (isRefreshView && !AppConfig.isSharedFlag()) {
                    messageDataSource.updateChatRecord(
                            sessionId,
                            chatRecordBean.getSessionId(),
                            chatRecordBean.getSenderUid(),
                            IMStatesManager.getInstance().getSessionNotifyState(chatRecordBean.getSessionId()),
                            chatRecordBean.isForceRing());
                }
            } else {
                addUnhandledMessage(message, deleteMessages);
            }
            MessageEntity messageEntity = messageDataSource.queryMessage(sessionId, new MessageBean(message, jsonObject));
            if (messageEntity != null) {
                sessionMap.put(messageEntity.getSessionId(), messageEntity);
            }
        }

        // Runs after every branch, recalls and the fallback included. Any refresh instructions the
        // source returns are appended, and their type number later selects a broadcast in
        // handleStatusUpdates.
        List<DataRefreshBean> dataRefreshBeans = messageDataSource.queryMessageList(sessionId, new MessageBean(message, jsonObject));
        if (dataRefreshBeans != null && dataRefreshBeans.size() > 0) {
            refreshBeanList.addAll(dataRefreshBeans);
        }
    }

    /**
     * 处理 RC:ImgMsg、RC:HQVCMsg、RC:FileMsg、LDIM:VideoMsg 消息
     */
    public void handleMediaMessage(
            String sessionId,
            Message message,
            List<ChatRecordEntity> chatList,
            Map<String, MessageEntity> sessionMap,
            List<Message> deleteMessages,
            boolean isRefreshView) throws Exception {
        // Image, HQVC, file and video messages share one data source registered under a fixed key.
        // The MessageBean is built from the message alone because these carry no custom JSON. A
        // record is queued for insert, otherwise the message is queued for cache removal. The
        // session entity, if any, replaces the batch's earlier one for that session.
        MessageDataSource messageDataSource = IMStatesManager.getInstance().getDataSource("媒体文件");
        ChatRecordEntity chatRecordBean = messageDataSource.queryChatRecord(sessionId, new MessageBean(message));
        if (chatRecordBean != null) {
            chatList.add(chatRecordBean);
            if (isRefreshView && !AppConfig.isSharedFlag()) {
                messageDataSource.updateChatRecord(
                        sessionId,
                        chatRecordBean.getSessionId(),
                        chatRecordBean.getSenderUid(),
                        IMStatesManager.getInstance().getSessionNotifyState(chatRecordBean.getSessionId()),
                        chatRecordBean.isForceRing());
            }
        } else {
            addUnhandledMessage(message, deleteMessages);
        }
        MessageEntity messageEntity = messageDataSource.queryMessage(sessionId, new MessageBean(message));
        if (messageEntity != null) {
            sessionMap.put(messageEntity.getSessionId(), messageEntity);
        }
    }

    /**
     * 处理 RC:TxtMsg 文本消息，含敏感词时按间隔追加一条提示
     */
    public void handleTextMessage(
            String sessionId,
            Message message,
            List<ChatRecordEntity> chatList,
            Map<String, MessageEntity> sessionMap,
            List<Message> deleteMessages,
            boolean isRefreshView) throws Exception {
        MessageDataSource messageDataSource = IMStatesManager.getInstance().getDataSource("文本");
        // The text source receives a MessageBean with a null JSON object, because text content is
        // not parsed into JSON at this point.
        ChatRecordEntity chatRecordBean = messageDataSource.queryChatRecord(sessionId, new MessageBean(message, null));
        if (chatRecordBean != null) {
            chatList.add(chatRecordBean);
            // The cast holds because the batch pipelines route only RC:TxtMsg here.
            TextMessage txtMsg = (TextMessage) message.getContent();
            // A substring test comes first, and only content mentioning the sensitive-words key is
            // parsed for the boolean flag.
            if (txtMsg.getContent().contains("msg_sensitive_words")) {
                boolean isSentive = MsgJsonUtils.getJsonBoolean(txtMsg.getContent(), MsgJsonUtils.msgSensitiveWordsKey);
                // The last tip time is stored app-wide, not per session. A default of 0 means no
                // tip has been shown yet.
                long msgSensitiveLastTime = PreferenceHelper.getInstance(BassApp.getAppContext()).getLong("msg_sensitive_time", 0L);
                // At most one tip is added per 21600000 ms (six hours) across all sessions.
                // Example: after a tip at time T, a flagged message at T plus five hours fails the
                // test and adds nothing. One at T plus seven hours passes, stores the new time and
                // adds the tip.
                if ((msgSensitiveLastTime + 21600000L) < System.currentTimeMillis() && isSentive) {
                    // The time is written before the tip is built or inserted. Even if the batch
                    // insert later fails, the next tip still waits six hours.
                    PreferenceHelper.getInstance(BassApp.getAppContext()).putLong("msg_sensitive_time", System.currentTimeMillis());

                    // The synthetic tip record copies session, sender, owner, state, chat type and
                    // red state from the triggering record.
                    ChatRecordEntity newChatRecord = new ChatRecordEntity();
                    newChatRecord.setSessionId(chatRecordBean.getSessionId());
                    // The suffix gives the tip its own msgId and msgIdPre, so it never reuses the
                    // ids of the message that triggered it.
                    newChatRecord.setMsgId(chatRecordBean.getMsgId() + "-LDCY");
                    newChatRecord.setMsgIdPre(chatRecordBean.getMsgIdPre() + "-LDCY");
                    newChatRecord.setMsgType(11);
                    newChatRecord.setSenderUid(chatRecordBean.getSenderUid());
                    newChatRecord.setMsgJsonDody("");
                    // The tip text comes from preferences, and the literal is the fallback when
                    // that key is unset.
                    newChatRecord.setMsgDody(PreferenceHelper.getInstance(BassApp.getAppContext()).getString("msg_inscriptions_tips", "在聊天过程中，涉及汇款、转账、资金、中奖、兼职等信息，请仔细核实对方身份，以避免被骗导致钱款损失"));
                    // The tip is one millisecond later than the original, so ordering by time puts
                    // it right after the message that triggered it.
                    newChatRecord.setMsgTime(chatRecordBean.getMsgTime() + 1);
                    newChatRecord.setUid(chatRecordBean.getUid());
                    newChatRecord.setMsgState(chatRecordBean.getMsgState());
                    newChatRecord.setChatType(chatRecordBean.getChatType());
                    newChatRecord.setMsgRedState(chatRecordBean.getMsgRedState());
                    chatList.add(newChatRecord);
                }
            }


            // The refresh call runs once, for the original record, after the optional tip has been
            // queued.
            if (isRefreshView && !AppConfig.isSharedFlag()) {
                messageDataSource.updateChatRecord(
                        sessionId,
                        chatRecordBean.getSessionId(),
                        chatRecordBean.getSenderUid(),
                        IMStatesManager.getInstance().getSessionNotifyState(chatRecordBean.getSessionId()),
                        chatRecordBean.isForceRing());
            }
        } else {
            addUnhandledMessage(message, deleteMessages);
        }
        MessageEntity messageEntity = messageDataSource.queryMessage(sessionId, new MessageBean(message, null));
        if (messageEntity != null) {
            sessionMap.put(messageEntity.getSessionId(), messageEntity);
        }
    }

    /**
     * Catch-all for object names the pipelines do not route elsewhere. It uses the same unknown
     * data source that handleCustomMessage falls back to, with a MessageBean built from the
     * message alone.
     */
    public void handleUnknownMessage(
            String sessionId,
            Message message,
            List<ChatRecordEntity> chatList,
            Map<String, MessageEntity> sessionMap,
            List<Message> deleteMessages,
            boolean isRefreshView) throws Exception {
        MessageDataSource messageDataSource = IMStatesManager.getInstance().getDataSource("unknown");
        ChatRecordEntity chatRecordBean = messageDataSource.queryChatRecord(sessionId, new MessageBean(message));
        if (chatRecordBean != null) {
            chatList.add(chatRecordBean);
            if (isRefreshView && !AppConfig.isSharedFlag()) {
                messageDataSource.updateChatRecord(
                        sessionId,
                        chatRecordBean.getSessionId(),
                        chatRecordBean.getSenderUid(),
                        IMStatesManager.getInstance().getSessionNotifyState(chatRecordBean.getSessionId()),
                        chatRecordBean.isForceRing());
            }
        } else {
            addUnhandledMessage(message, deleteMessages);
        }
        MessageEntity messageEntity = messageDataSource.queryMessage(sessionId, new MessageBean(message));
        if (messageEntity != null) {
            sessionMap.put(messageEntity.getSessionId(), messageEntity);
        }
    }


    /**
     * Key for sessionVersions. Callers pass the owner uid first and the session id second.
     * Example: uid u1 and session g7 give Message-u1-g7.
     */
    public String buildCacheKey(String sessionId, String receiveId) {
        return "Message-" + sessionId + "-" + receiveId;
    }


    /**
     * Returns a Single that loads the group row for the entity's uid and session id, with failures
     * handed to InsertGroupRetryHandler. It then copies group details onto the entity and inserts
     * it through the group-chat-info DAO. The Long emitted is that insert's result.
     */
    public Single<Long> updateGroupSession(MessageEntity seesionEntity) throws Exception {
        return DatabaseManager.getInstance().getGroupChatDao()
                .findByUidAndGroup(seesionEntity.getUid(), seesionEntity.getSessionId())
                .retryWhen(new InsertGroupRetryHandler(this, seesionEntity))
                .flatMap(new Function<GroupChatEntity, SingleSource<Long>>() {

                    @Override
                    public SingleSource<Long> apply(GroupChatEntity groupChatEntity) throws Exception {
                        // The key is built from the uid and the session id, matching
                        // createPrivateSession.
                        String cacheKey = buildCacheKey(seesionEntity.getUid(), seesionEntity.getSessionId());
                        // When there is no entry, the nickname, avatar and VIP level from
                        // preferences are sent to this session with code 10900. A null name or
                        // avatar is passed through as read.
                        if (sessionVersions.get(cacheKey) == null) {
                            String name = PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_nickname", null);
                            String header = PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_avatar", null);
                            int vipLavel = PreferenceHelper.getInstance(BassApp.getAppContext()).getInt("open_user_vip_level", 0);
                            MessageSender.sendUpdateUserInfo(seesionEntity.getSessionId(), seesionEntity.getChatType(), name, seesionEntity.getUid(), header, vipLavel, "10900");
                        }
                        // Per-user message version from preferences, defaulting to 0, stamped on
                        // the session row.
                        int version = PreferenceHelper.getInstance(BassApp.getAppContext()).getInt(seesionEntity.getUid() + "_message_version", 0);
                        seesionEntity.setTop(groupChatEntity.getHasTopGroup());
                        seesionEntity.setMute(groupChatEntity.getHasMuteGroup());
                        seesionEntity.setChatTitle(groupChatEntity.getGroupName());
                        // createTime is optional. When present, it must match dateFormat, or parse
                        // throws and the insert is skipped because the Single fails.
                        if (groupChatEntity.getCreateTime() != null) {
                            Date createTime = dateFormat.parse(groupChatEntity.getCreateTime());
                            if (createTime != null) {
                                seesionEntity.setSessionCreateTime(createTime.getTime());
                            }
                        }
                        seesionEntity.setChatIcon(groupChatEntity.getProfilePhoto());
                        seesionEntity.setVersion(version);

                        // While the initial sync is not complete, the row is forced to session
                        // state 4. Otherwise the state the entity already had is kept.
                        if (!IMStatesManager.getInstance().isSyncCompleted()) {
                            seesionEntity.setSessionState(4);
                        }
                        return DatabaseManager.getInstance().getGroupChatInfoDao().insert(seesionEntity);
                    }
                });
    }


    /**
     * Entry point for freshly received messages. Parsing runs inside Flowable.create on
     * messageExecutor, and each message's exceptions are caught and printed, so one bad message
     * does not stop the rest. Exactly one bundle is emitted even if every message failed.
     */
    public void handleNewMessages(String sessionId, ArrayList<RCIMMessage> messageList, boolean isRefreshView) {
        Flowable.create(new FlowableOnSubscribe<ChatMessageBundle>() {
            @Override
            public void subscribe(FlowableEmitter<ChatMessageBundle> emitter) throws Exception {
                // The bundle is this batch's only shared state: each handler appends to its lists
                // and map, and the subscriber reads them after the insert.
                ChatMessageBundle chatMessageBundle = new ChatMessageBundle();
                // The original wrappers are kept on the bundle so onNext can read each message's
                // offline flags after storage.
                chatMessageBundle.setMessageList(messageList);
                for (int i = 0; i < messageList.size(); i++) {
                    try {
                        Message message = messageList.get(i).getMessage();
                        // Wrappers without an SDK message are skipped without a log line.
                        if (message == null) {
                            continue;
                        }
                        LogUtils.info(TAG, "入库前解析消息 = " + message.toString() + ", hashCode = " + message.hashCode());
                        // Routing by object name sends text, four media kinds, the custom
                        // LDIM:PublicMsg type, and everything else to the unknown handler. The
                        // same table is repeated in handleHistoryMessages and handleSingleMessage,
                        // so a new type has to be added in all three.
                        if ("RC:TxtMsg".equals(message.getObjectName())) {
                            handleTextMessage(sessionId, message, chatMessageBundle.getChatRecords(), chatMessageBundle.getMessageEntityMap(), chatMessageBundle.getMessages(), isRefreshView);
                        } else if ("RC:ImgMsg".equals(message.getObjectName())) {
                            handleMediaMessage(sessionId, message, chatMessageBundle.getChatRecords(), chatMessageBundle.getMessageEntityMap(), chatMessageBundle.getMessages(), isRefreshView);
                        } else if ("RC:HQVCMsg".equals(message.getObjectName())) {
                            handleMediaMessage(sessionId, message, chatMessageBundle.getChatRecords(), chatMessageBundle.getMessageEntityMap(), chatMessageBundle.getMessages(), isRefreshView);
                        } else if ("RC:FileMsg".equals(message.getObjectName())) {
                            /**
                             * 文件消息
                             */
                            handleMediaMessage(sessionId, message, chatMessageBundle.getChatRecords(), chatMessageBundle.getMessageEntityMap(), chatMessageBundle.getMessages(), isRefreshView);
                        } else if ("LDIM:VideoMsg".equals(message.getObjectName())) {
                            /**
                             * 视频消息
                             */
                            handleMediaMessage(sessionId, message, chatMessageBundle.getChatRecords(), chatMessageBundle.getMessageEntityMap(), chatMessageBundle.getMessages(), isRefreshView);
                        } else if ("LDIM:PublicMsg".equals(message.getObjectName())) {
                            /**
                             * 自定义消息
                             */
                            handleCustomMessage(sessionId, message,
                                    chatMessageBundle.getChatRecords(), chatMessageBundle.getMessageEntityMap(), chatMessageBundle.getMessageBeans(), chatMessageBundle.getTransferInfos(), chatMessageBundle.getDataRefreshBeans(),
                                    chatMessageBundle.getMessages(), isRefreshView);
                        } else {
                            handleUnknownMessage(sessionId, message, chatMessageBundle.getChatRecords(), chatMessageBundle.getMessageEntityMap(), chatMessageBundle.getMessages(), isRefreshView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LogUtils.info(TAG, "开始新消息入库，事务ID = " + chatMessageBundle.hashCode());
                // The bundle is emitted once and then completed, so the flatMap below always sees
                // a single bundle.
                emitter.onNext(chatMessageBundle);
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .flatMap(new Function<ChatMessageBundle, Publisher<ChatMessageBundle>>() {
                    @Override
                    public Publisher<ChatMessageBundle> apply(ChatMessageBundle chatMessageBundle) throws Exception {
                        List<ChatRecordEntity> chatRecordList = chatMessageBundle.getChatRecords();
                        // An empty batch skips the DAO and passes the bundle straight on.
                        if (chatRecordList.size() > 0) {
                            // insertAll returns one row id per record. The records' message ids
                            // are then removed from MsgCacheManager, grouped by session. If the
                            // insert errors, onErrorReturnItem forwards the bundle unchanged, so
                            // those cache entries stay while the follow-up steps still run.
                            return DatabaseManager.getInstance().getChatRecordDao()
                                    .insertAll(chatRecordList)
                                    .map(new Function<List<Long>, ChatMessageBundle>() {
                                        @Override
                                        public ChatMessageBundle apply(List<Long> integers) throws Exception {
                                            LogUtils.info(TAG, "结束新消息入库，事务ID = " + chatMessageBundle.hashCode());
                                            // Ids of -1 count as failed inserts. Example: three
                                            // records returning 12, -1 and 13 log two successes
                                            // and one failure.
                                            int success = 0;
                                            for (int i = 0; i < integers.size(); i++) {
                                                if (integers.get(i) != -1) {
                                                    success++;
                                                }
                                            }
                                            // The removal map is built from every queued record,
                                            // whatever id its insert returned.
                                            Map<String, List<Integer>> sendMap = new HashMap<>();
                                            for (int i = 0; i < chatRecordList.size(); i++) {
                                                List<Integer> lists = sendMap.get(chatRecordList.get(i).getSessionId());
                                                if (lists == null) {
                                                    lists = new ArrayList<>();
                                                    sendMap.put(chatRecordList.get(i).getSessionId(), lists);
                                                }
                                                lists.add(chatRecordList.get(i).getMessageId());
                                            }
                                            removeCachedMessages(sendMap);
                                            LogUtils.info(TAG, "新消息入库成功 = " + success + "， 失败 = " + (integers.size() - success));
                                            return chatMessageBundle;
                                        }
                                    }).onErrorReturnItem(chatMessageBundle)
                                    .toFlowable();
                        } else {
                            return Flowable.just(chatMessageBundle);
                        }
                    }
                })
                .subscribeOn(Schedulers.from(messageExecutor))
                .subscribe(new BaseDisposableObserver<ChatMessageBundle>() {
                    @Override
                    public void onNext(ChatMessageBundle chatMessageBundle) {
                        // messageList is the list stored on the bundle when this batch was
                        // created.
                        ArrayList<RCIMMessage> messageList = chatMessageBundle.getMessageList();
                        if (messageList != null) {
                            boolean isRefresh = false;
                            for (int i = 0; i < messageList.size(); i++) {
                                RCIMMessage currEntity = messageList.get(i);
                                // A message counts as offline only when it is marked offline and
                                // either has a package or a non-zero left count. Anything else is
                                // treated as online. Example: offline with left 3 takes the else
                                // branch, while offline with left 0 and no package is online.
                                if (!(currEntity.isHasPackage() || currEntity.getLeft() != 0) || !currEntity.isOffline()) {
                                    // An online message moves any state other than 2 to 2 and
                                    // broadcasts the login state, and coming from a state other
                                    // than 0 also sets isRefresh. Example: state 1 gives isRefresh
                                    // true and state 2. State 0 gives state 2 without isRefresh.
                                    // State 2 only logs.
                                    if (IMStatesManager.getInstance().getImState() != 2) {
                                        if (IMStatesManager.getInstance().getImState() != 0) {
                                            isRefresh = true;
                                            LogUtils.info(TAG, "离线转在线，强制刷新界面 state = " + IMStatesManager.getInstance().getImState());
                                        } else {
                                            LogUtils.info(TAG, "在线消息，刷新界面 state = " + IMStatesManager.getInstance().getImState());
                                        }
                                        IMStatesManager.getInstance().setImState(2);
                                        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.RECEIVER_IM_LOGIN_STATE_ACTION", null);
                                    } else {
                                        LogUtils.info(TAG, "在线消息，刷新界面 state = " + IMStatesManager.getInstance().getImState());
                                    }

                                } else {
                                    // Each offline message resets IM and sync state to 1 and
                                    // rebroadcasts the login state, so a later online message
                                    // takes the isRefresh path.
                                    LogUtils.info(TAG, "离线消息，不刷新界面 state = " + IMStatesManager.getInstance().getImState());
                                    IMStatesManager.getInstance().setImState(1);
                                    IMStatesManager.getInstance().setSyncState(1);
                                    LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.RECEIVER_IM_LOGIN_STATE_ACTION", null);
                                }
                            }
                            // The two refresh broadcasts are sent at most once per batch, after
                            // every message was checked.
                            if (isRefresh) {
                                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.RECEIVER_MSG_OFF_LINE_END_ACTION", null);
                                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_MESSAGE_RED_ENVELOPES_STATE_ACTION", null);
                            }
                        }

                        // Messages that produced no record are removed from the cache, grouped by
                        // target id, even though nothing of theirs was stored.
                        List<Message> deleteMessages = chatMessageBundle.getMessages();
                        if (deleteMessages.size() > 0) {
                            Map<String, List<Integer>> sendMap = new HashMap<>();
                            for (int i = 0; i < deleteMessages.size(); i++) {
                                List<Integer> lists = sendMap.get(deleteMessages.get(i).getTargetId());
                                if (lists == null) {
                                    lists = new ArrayList<>();
                                    sendMap.put(deleteMessages.get(i).getTargetId(), lists);
                                }
                                lists.add(deleteMessages.get(i).getMessageId());
                            }
                            removeCachedMessages(sendMap);
                        }

                        // The map holds at most one entity per session, because handlers keyed it
                        // by session id and later messages replaced earlier ones. The rows are
                        // written by insertSessionInfo on insertExecutor.
                        Map<String, MessageEntity> sessionEntityMap = chatMessageBundle.getMessageEntityMap();
                        if (sessionEntityMap.size() > 0) {
                            List<MessageEntity> sessionEntityList = new ArrayList<>(sessionEntityMap.values());
                            insertSessionInfo(sessionEntityList);
                        }

                        // Recalls start only after the insert, so records from this same batch are
                        // already there to be rewritten.
                        List<MessageBean> messageBeans = chatMessageBundle.getMessageBeans();
                        if (messageBeans.size() > 0) {
                            handleWithdrawMessages(sessionId, messageBeans, isRefreshView);
                        }


                        // Status updates also start after the insert, so they can match records
                        // stored by this batch.
                        List<BaseTransferInfo> redPackageIds = chatMessageBundle.getTransferInfos();
                        if (redPackageIds.size() > 0) {
                            handleRedEnvelopeStatus(sessionId, redPackageIds);
                        }


                        // Refresh instructions come last and only lead to broadcasts.
                        List<DataRefreshBean> refreshBeanList = chatMessageBundle.getDataRefreshBeans();
                        if (refreshBeanList.size() > 0) {
                            handleStatusUpdates(refreshBeanList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors here end the pipeline with a log line only. Per-message and
                        // insert errors were already absorbed earlier.
                        LogUtils.info(TAG, "handleAllMessage class = " + e.getClass() + ",error = " + e.getMessage());
                    }
                });
    }

    /**
     * Same parse-and-insert pipeline as handleNewMessages, for a list of plain SDK messages. Its
     * onNext leaves IM and sync state alone and sends no login-state or refresh broadcasts.
     */
    public void handleHistoryMessages(String sessionId, ArrayList<Message> messageList, boolean isRefreshView) {
        Flowable.create(new FlowableOnSubscribe<ChatMessageBundle>() {
            @Override
            public void subscribe(FlowableEmitter<ChatMessageBundle> emitter) throws Exception {
                // No wrapper list is stored on this bundle, because the history path never
                // inspects offline flags.
                ChatMessageBundle chatMessageBundle = new ChatMessageBundle();
                for (int i = 0; i < messageList.size(); i++) {
                    try {
                        Message message = messageList.get(i);
                        if (message == null) {
                            continue;
                        }
                        LogUtils.info(TAG, "入库前解析消息 = " + message.toString() + ", hashCode = " + message.hashCode());
                        if ("RC:TxtMsg".equals(message.getObjectName())) {
                            handleTextMessage(sessionId, message, chatMessageBundle.getChatRecords(), chatMessageBundle.getMessageEntityMap(), chatMessageBundle.getMessages(), isRefreshView);
                        } else if ("RC:ImgMsg".equals(message.getObjectName())) {
                            handleMediaMessage(sessionId, message, chatMessageBundle.getChatRecords(), chatMessageBundle.getMessageEntityMap(), chatMessageBundle.getMessages(), isRefreshView);
                        } else if ("RC:HQVCMsg".equals(message.getObjectName())) {
                            handleMediaMessage(sessionId, message, chatMessageBundle.getChatRecords(), chatMessageBundle.getMessageEntityMap(), chatMessageBundle.getMessages(), isRefreshView);
                        } else if ("RC:FileMsg".equals(message.getObjectName())) {
                            /**
                             * 文件消息
                             */
                            handleMediaMessage(sessionId, message, chatMessageBundle.getChatRecords(), chatMessageBundle.getMessageEntityMap(), chatMessageBundle.getMessages(), isRefreshView);
                        } else if ("LDIM:VideoMsg".equals(message.getObjectName())) {
                            /**
                             * 视频消息
                             */
                            handleMediaMessage(sessionId, message, chatMessageBundle.getChatRecords(), chatMessageBundle.getMessageEntityMap(), chatMessageBundle.getMessages(), isRefreshView);
                        } else if ("LDIM:PublicMsg".equals(message.getObjectName())) {
                            /**
                             * 自定义消息
                             */
                            handleCustomMessage(sessionId, message,
                                    chatMessageBundle.getChatRecords(), chatMessageBundle.getMessageEntityMap(), chatMessageBundle.getMessageBeans(), chatMessageBundle.getTransferInfos(), chatMessageBundle.getDataRefreshBeans(),
                                    chatMessageBundle.getMessages(), isRefreshView);
                        } else {
                            handleUnknownMessage(sessionId, message, chatMessageBundle.getChatRecords(), chatMessageBundle.getMessageEntityMap(), chatMessageBundle.getMessages(), isRefreshView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LogUtils.info(TAG, "开始历史消息入库，事务ID = " + chatMessageBundle.hashCode());
                emitter.onNext(chatMessageBundle);
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .flatMap(new Function<ChatMessageBundle, Publisher<ChatMessageBundle>>() {
                    @Override
                    public Publisher<ChatMessageBundle> apply(ChatMessageBundle chatMessageBundle) throws Exception {
                        List<ChatRecordEntity> chatRecordList = chatMessageBundle.getChatRecords();
                        if (chatRecordList.size() > 0) {
                            return DatabaseManager.getInstance().getChatRecordDao()
                                    .insertAll(chatRecordList)
                                    .map(new Function<List<Long>, ChatMessageBundle>() {
                                        @Override
                                        public ChatMessageBundle apply(List<Long> integers) throws Exception {
                                            LogUtils.info(TAG, "结束历史消息入库，事务ID = " + chatMessageBundle.hashCode());
                                            int success = 0;
                                            for (int i = 0; i < integers.size(); i++) {
                                                if (integers.get(i) != -1) {
                                                    success++;
                                                }
                                            }
                                            Map<String, List<Integer>> sendMap = new HashMap<>();
                                            for (int i = 0; i < chatRecordList.size(); i++) {
                                                List<Integer> lists = sendMap.get(chatRecordList.get(i).getSessionId());
                                                if (lists == null) {
                                                    lists = new ArrayList<>();
                                                    sendMap.put(chatRecordList.get(i).getSessionId(), lists);
                                                }
                                                lists.add(chatRecordList.get(i).getMessageId());
                                            }
                                            removeCachedMessages(sendMap);
                                            LogUtils.info(TAG, "历史消息入库成功 = " + success + "， 失败 = " + (integers.size() - success));
                                            return chatMessageBundle;
                                        }
                                    }).onErrorReturnItem(chatMessageBundle)
                                    .toFlowable();
                        } else {
                            return Flowable.just(chatMessageBundle);
                        }
                    }
                })
                .subscribeOn(Schedulers.from(messageExecutor))
                .subscribe(new BaseDisposableObserver<ChatMessageBundle>() {
                    @Override
                    public void onNext(ChatMessageBundle chatMessageBundle) {
                        // The follow-up order matches handleNewMessages: cache cleanup, session
                        // rows, recalls, transfer statuses, then refresh broadcasts.
                        List<Message> deleteMessages = chatMessageBundle.getMessages();
                        if (deleteMessages.size() > 0) {
                            Map<String, List<Integer>> sendMap = new HashMap<>();
                            for (int i = 0; i < deleteMessages.size(); i++) {
                                List<Integer> lists = sendMap.get(deleteMessages.get(i).getTargetId());
                                if (lists == null) {
                                    lists = new ArrayList<>();
                                    sendMap.put(deleteMessages.get(i).getTargetId(), lists);
                                }
                                lists.add(deleteMessages.get(i).getMessageId());
                            }
                            removeCachedMessages(sendMap);
                        }

                        Map<String, MessageEntity> sessionEntityMap = chatMessageBundle.getMessageEntityMap();
                        if (sessionEntityMap.size() > 0) {
                            List<MessageEntity> sessionEntityList = new ArrayList<>(sessionEntityMap.values());
                            insertSessionInfo(sessionEntityList);
                        }

                        List<MessageBean> messageEntityList = chatMessageBundle.getMessageBeans();
                        if (messageEntityList.size() > 0) {
                            handleWithdrawMessages(sessionId, messageEntityList, isRefreshView);
                        }


                        List<BaseTransferInfo> redPackageIds = chatMessageBundle.getTransferInfos();
                        if (redPackageIds.size() > 0) {
                            handleRedEnvelopeStatus(sessionId, redPackageIds);
                        }


                        List<DataRefreshBean> refreshBeanList = chatMessageBundle.getDataRefreshBeans();
                        if (refreshBeanList.size() > 0) {
                            handleStatusUpdates(refreshBeanList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.info(TAG, "handleAllMessage class = " + e.getClass() + ",error = " + e.getMessage());
                    }
                });
    }


    /**
     * Applies transfer and red-packet status changes to stored chat records, one DAO update per
     * info. The flag records whether any row changed. Changed items are broadcast to the chat
     * screen, while unchanged ones are appended to a JSON list in preferences. Either way, the
     * item's message is then removed from the cache, and the flags are counted for the log.
     */
    public void handleRedEnvelopeStatus(String sessionId, List<BaseTransferInfo> transferInfos) {
        LogUtils.info(TAG, "执行红包状态更新 = " + transferInfos.toString());
        Flowable.fromIterable(transferInfos)
                .flatMap(new Function<BaseTransferInfo, Publisher<BaseTransferInfo>>() {
                    @Override
                    public Publisher<BaseTransferInfo> apply(BaseTransferInfo infoBean) throws Exception {
                        // Two tests pick the update. With sourceMsgId set: updateRead if bodyText
                        // is empty, updateLocalPath if not. With sourceMsgId empty:
                        // updateRecallStatus by transId if bodyText is empty, updateExtra if not.
                        if (!TextUtils.isEmpty(infoBean.getSourceMsgId())) {
                            if (TextUtils.isEmpty(infoBean.getBodyText())) {
                                return DatabaseManager.getInstance()
                                        .getChatRecordDao()
                                        .updateRead(sessionId, infoBean.getSessionId(), infoBean.getSourceMsgId(), infoBean.getStatus())
                                        .map(new Function<Integer, BaseTransferInfo>() {
                                            @Override
                                            public BaseTransferInfo apply(Integer x) throws Exception {
                                                // The flag is true when at least one row changed. A
                                                // DAO error skips this map, and onErrorReturnItem
                                                // passes the bean on with its earlier flag.
                                                infoBean.setFlag(x > 0);
                                                return infoBean;
                                            }
                                        }).onErrorReturnItem(infoBean)
                                        .toFlowable();
                            } else {
                                return DatabaseManager.getInstance()
                                        .getChatRecordDao()
                                        .updateLocalPath(sessionId, infoBean.getSessionId(), infoBean.getSourceMsgId(), infoBean.getStatus(), infoBean.getBodyText())
                                        .map(new Function<Integer, BaseTransferInfo>() {
                                            @Override
                                            public BaseTransferInfo apply(Integer x) throws Exception {
                                                infoBean.setFlag(x > 0);
                                                return infoBean;
                                            }
                                        }).onErrorReturnItem(infoBean)
                                        .toFlowable();
                            }
                        } else {
                            if (TextUtils.isEmpty(infoBean.getBodyText())) {
                                return DatabaseManager.getInstance()
                                        .getChatRecordDao()
                                        .updateRecallStatus(infoBean.getStatus(), infoBean.getTransId(), infoBean.getSessionId(), sessionId)
                                        .map(new Function<Integer, BaseTransferInfo>() {
                                            @Override
                                            public BaseTransferInfo apply(Integer x) throws Exception {
                                                infoBean.setFlag(x > 0);
                                                return infoBean;
                                            }
                                        }).onErrorReturnItem(infoBean)
                                        .toFlowable();
                            } else {
                                return DatabaseManager.getInstance()
                                        .getChatRecordDao()
                                        .updateExtra(infoBean.getStatus(), infoBean.getBodyText(), infoBean.getTransId(), infoBean.getSessionId(), sessionId)
                                        .map(new Function<Integer, BaseTransferInfo>() {
                                            @Override
                                            public BaseTransferInfo apply(Integer x) throws Exception {
                                                infoBean.setFlag(x > 0);
                                                return infoBean;
                                            }
                                        }).onErrorReturnItem(infoBean)
                                        .toFlowable();
                            }
                        }
                    }
                })
                .map(new Function<BaseTransferInfo, BaseTransferInfo>() {
                    @Override
                    public BaseTransferInfo apply(BaseTransferInfo infoBean) throws Exception {
                        // The broadcast carries status, transId, message id, session id and body
                        // text, so a listener can update that single item.
                        if (infoBean.isFlag()) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("status", infoBean.getStatus());
                            bundle.putString("transId", infoBean.getTransId());
                            bundle.putString("msg_id", infoBean.getSourceMsgId());
                            bundle.putString("session_id", infoBean.getSessionId());
                            bundle.putString("bodyText", infoBean.getBodyText());
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.REFRESH_TO_CHAT_MSG_ONE_UPDATA_ACTION", bundle);

                            LogUtils.debug(TAG, "更新红包状态成功，sessionid = " + infoBean.getSessionId() + ", transId = " + infoBean.getTransId() + ", status = " + infoBean.getStatus() + ", bodyText = " + infoBean.getBodyText() + ", hashCode = " + transferInfos.hashCode());
                        } else {
                            // With no matching row, the info is appended to the list cached under
                            // CacheKeys.cachedRedEnvelopeStatus. A new list is started when that
                            // preference is empty.
                            Gson gson = new Gson();
                            String transString = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(CacheKeys.cachedRedEnvelopeStatus);
                            List<BaseTransferInfo> transferList = null;
                            if (TextUtils.isEmpty(transString)) {
                                transferList = new ArrayList<>();
                            } else {
                                transferList = gson.fromJson(transString, new TypeToken<ArrayList<BaseTransferInfo>>() {
                                }.getType());
                            }

                            // Each unmatched item reads the whole stored list, appends itself and
                            // writes the list back.
                            transferList.add(infoBean);
                            PreferenceHelper.getInstance(BassApp.getAppContext()).putString(CacheKeys.cachedRedEnvelopeStatus, gson.toJson(transferList));

                            LogUtils.debug(TAG, "更新红包状态失败，记录到本地，稍后处理，sessionid = " + infoBean.getSessionId() + ", transId = " + infoBean.getTransId() + ", status = " + infoBean.getStatus() + ", bodyText = " + infoBean.getBodyText() + ", hashCode = " + transferInfos.hashCode());

                        }

                        // Runs for matched and unmatched items alike, since the status is now
                        // either stored in the record or kept in preferences.
                        removeCachedMessage(infoBean.getSessionId(), infoBean.getMessageId());
                        return infoBean;
                    }
                })
                .collectInto(new ArrayList<>(), new BiConsumer<ArrayList<BaseTransferInfo>, BaseTransferInfo>() {
                    @Override
                    public void accept(ArrayList<BaseTransferInfo> baseTransferInfos, BaseTransferInfo infoBean) throws Exception {
                        // The items are collected only so onSuccess can count the flagged ones.
                        baseTransferInfos.add(infoBean);
                    }
                })
                .subscribeOn(Schedulers.from(redEnvelopeExecutor))
                .subscribe(new BaseObserver<ArrayList<BaseTransferInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.info(TAG, "handleRedEnvelopesMessage class = " + e.getClass() + ",error = " + e.getMessage() + ", hashCode = " + transferInfos.hashCode());
                    }

                    @Override
                    public void onSuccess(ArrayList<BaseTransferInfo> redPackageBeanList) {
                        int success = 0;
                        for (int i = 0; i < redPackageBeanList.size(); i++) {
                            if (redPackageBeanList.get(i).isFlag()) {
                                success++;
                            }
                        }
                        // Failures are counted against the input size. Example: five infos with
                        // three flagged log three successes and two failures.
                        LogUtils.info(TAG, "更改红包状态任务，成功 = " + success + "，失败 = " + (transferInfos.size() - success) + ", hashCode = " + transferInfos.hashCode());
                    }
                });
    }

    /**
     * Turns refresh instructions into local broadcasts on statusExecutor, one per instruction,
     * chosen by type. Types other than 1 to 10 send nothing. Broadcasts go out in list order,
     * which is the order the messages were parsed.
     */
    public void handleStatusUpdates(List<DataRefreshBean> dataList) {
        Single.just(dataList)
                .subscribeOn(Schedulers.from(statusExecutor))
                .subscribe(new BaseObserver<List<DataRefreshBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.info(TAG, "handleRefreshMessage class = " + e.getClass() + ",error = " + e.getMessage() + ", hashCode = " + dataList.hashCode());
                    }

                    @Override
                    public void onSuccess(List<DataRefreshBean> objects) {
                        LogUtils.info(TAG, "处理各种状态更新 data = " + objects.toString());
                        for (int i = 0; i < dataList.size(); i++) {
                            switch (dataList.get(i).getType()) {
                                case 1:
                                    // Type 1 sends the friends-list sync broadcast with no extras.
                                    LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.SYNC_FRIENDS_LIST_ACTION", null);
                                    break;
                                case 2:
                                    // Type 2 sends the instruction's session id as groupId.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("groupId", dataList.get(i).getSessionId());
                                    LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_G_C_I_AND_M_ACTION", bundle);
                                    break;
                                case 3:
                                    // Type 3 sends the new-friend-request broadcast with no
                                    // extras.
                                    LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.NEW_FRIEND_REQUEST", null);
                                    break;
                                case 4:
                                    // Type 4 sends the local profile from preferences plus the
                                    // CacheKeys.messageVersion value. That value defaults to 1
                                    // here, unlike the default of 0 used for the per-user version
                                    // in the session paths.
                                    Bundle userInfoBundle = new Bundle();
                                    userInfoBundle.putString("username", PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_nickname", ""));
                                    userInfoBundle.putString("user_header", PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_avatar", ""));
                                    userInfoBundle.putInt("user_vip_level", PreferenceHelper.getInstance(BassApp.getAppContext()).getInt("open_user_vip_level", 0));
                                    userInfoBundle.putInt("version", PreferenceHelper.getInstance(BassApp.getAppContext()).getInt(CacheKeys.messageVersion, 1));
                                    LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.SYNC_INFO_TO_ACTIVE_FRIENDS_ACTION", userInfoBundle);
                                    break;
                                case 5:
                                    // Type 5 sends the same profile fields, addressed to the
                                    // instruction's session id.
                                    Bundle friendsInfoBundle = new Bundle();
                                    friendsInfoBundle.putString("session_id", dataList.get(i).getSessionId());
                                    friendsInfoBundle.putString("username", PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_nickname", ""));
                                    friendsInfoBundle.putString("user_header", PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_avatar", ""));
                                    friendsInfoBundle.putInt("user_vip_level", PreferenceHelper.getInstance(BassApp.getAppContext()).getInt("open_user_vip_level", 0));
                                    LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_FRIENDS_INFO_FROM_IM_ACTION", friendsInfoBundle);
                                    break;
                                case 6:
                                    // Type 6 sends the room group status broadcast with status
                                    // fixed at 1.
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putString("session_id", dataList.get(i).getSessionId());
                                    bundle1.putInt("status", 1);
                                    LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_ROOM_GROUP_STATUS_ACTION", bundle1);
                                    break;
                                case 7:
                                    // Type 7 needs a JSON object with a non-empty
                                    // receiptReadedMsgids array. receiptReadedTime falls back to 0
                                    // when missing.
                                    JSONObject json = dataList.get(i).getJsonObject();
                                    if (json != null) {
                                        JSONArray arrayJson = json.optJSONArray("receiptReadedMsgids");
                                        long receiptReadedTime = json.optLong("receiptReadedTime");
                                        if (arrayJson != null && arrayJson.length() > 0) {
                                            ArrayList<String> ids = new ArrayList<>();
                                            // Entries that cannot be read as strings are skipped.
                                            // If none remain, nothing is sent.
                                            for (int g = 0; g < arrayJson.length(); g++) {
                                                try {
                                                    ids.add(arrayJson.getString(g));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }


                                            if (ids.size() > 0) {
                                                Bundle bundle2 = new Bundle();
                                                bundle2.putString("session_id", dataList.get(i).getSessionId());
                                                bundle2.putStringArrayList("ids", ids);
                                                bundle2.putLong("time", receiptReadedTime);
                                                // read_state is always 2 for these ids.
                                                bundle2.putInt("read_state", 2);
                                                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_READ_STATE_ACTION", bundle2);
                                            }
                                        }
                                    }
                                    break;
                                case 8:
                                    // Type 8 carries another user's profile. A missing or mistyped
                                    // field makes getString or getInt throw, which drops only this
                                    // instruction.
                                    JSONObject jsonObject = dataList.get(i).getJsonObject();
                                    if (jsonObject != null) {
                                        try {
                                            String userName = jsonObject.getString("userName");
                                            String userId = jsonObject.getString("userId");
                                            String userHeader = jsonObject.getString("userHeader");
                                            int vipLeavel = jsonObject.getInt("vipLeavel");

                                            Bundle bundle2 = new Bundle();
                                            bundle2.putString("session_id", userId);
                                            bundle2.putString("username", userName);
                                            bundle2.putString("user_header", userHeader);
                                            bundle2.putInt("user_vip_level", vipLeavel);
                                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_FRIENDS_INFO_FROM_IM_ACTION", bundle2);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case 9:
                                    // Type 9 sends its broadcast with no extras.
                                    LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.RECEIVER_USER_VIP_END_ACTION", null);
                                    break;
                                case 10:
                                    // Type 10 sends the actor's id as a one-element list with
                                    // msg_state 7 and update true. An actor object without an id
                                    // sends nothing.
                                    JSONObject removeJson = dataList.get(i).getJsonObject();
                                    if (removeJson != null) {
                                        try {
                                            JSONObject actorJson = removeJson.optJSONObject("actor");
                                            if (actorJson != null) {
                                                String id = actorJson.optString("id");
                                                if (!TextUtils.isEmpty(id)) {
                                                    ArrayList<String> ids = new ArrayList<>();
                                                    ids.add(id);
                                                    Bundle delBundle = new Bundle();
                                                    delBundle.putString("session_id", dataList.get(i).getSessionId());
                                                    delBundle.putStringArrayList("data", ids);
                                                    delBundle.putInt("msg_state", 7);
                                                    delBundle.putBoolean("update", true);
                                                    LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.DELETE_CHAT_RECORD_ACTION", delBundle);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                            }
                        }

                    }
                });
    }


    /**
     * Single-message form of handleNewMessages. The wrapper is kept as currentMessage for the
     * online and offline check. A parse exception is caught and the bundle is still emitted, so
     * the state check and any queued follow-ups still run.
     */
    public void handleSingleMessage(String sessionId, RCIMMessage messageList, boolean isRefreshView) {
        Flowable.create(new FlowableOnSubscribe<ChatMessageBundle>() {
            @Override
            public void subscribe(FlowableEmitter<ChatMessageBundle> emitter) throws Exception {
                ChatMessageBundle chatMessageBundle = new ChatMessageBundle();
                chatMessageBundle.setCurrentMessage(messageList);
                Message message = null;
                try {
                    message = messageList.getMessage();
                    if (message != null) {
                        LogUtils.info(TAG, "handleSingleMessage 入库前解析消息 = " + message.toString() + ", hashCode = " + message.hashCode());
                        if ("RC:TxtMsg".equals(message.getObjectName())) {
                            handleTextMessage(sessionId, message, chatMessageBundle.getChatRecords(), chatMessageBundle.getMessageEntityMap(), chatMessageBundle.getMessages(), isRefreshView);
                        } else if ("RC:ImgMsg".equals(message.getObjectName())) {
                            handleMediaMessage(sessionId, message, chatMessageBundle.getChatRecords(), chatMessageBundle.getMessageEntityMap(), chatMessageBundle.getMessages(), isRefreshView);
                        } else if ("RC:HQVCMsg".equals(message.getObjectName())) {
                            handleMediaMessage(sessionId, message, chatMessageBundle.getChatRecords(), chatMessageBundle.getMessageEntityMap(), chatMessageBundle.getMessages(), isRefreshView);
                        } else if ("RC:FileMsg".equals(message.getObjectName())) {
                            handleMediaMessage(sessionId, message, chatMessageBundle.getChatRecords(), chatMessageBundle.getMessageEntityMap(), chatMessageBundle.getMessages(), isRefreshView);
                        } else if ("LDIM:VideoMsg".equals(message.getObjectName())) {
                            handleMediaMessage(sessionId, message, chatMessageBundle.getChatRecords(), chatMessageBundle.getMessageEntityMap(), chatMessageBundle.getMessages(), isRefreshView);
                        } else if ("LDIM:PublicMsg".equals(message.getObjectName())) {
                            handleCustomMessage(sessionId, message,
                                    chatMessageBundle.getChatRecords(), chatMessageBundle.getMessageEntityMap(), chatMessageBundle.getMessageBeans(), chatMessageBundle.getTransferInfos(), chatMessageBundle.getDataRefreshBeans(),
                                    chatMessageBundle.getMessages(), isRefreshView);
                        } else {
                            handleUnknownMessage(sessionId, message, chatMessageBundle.getChatRecords(), chatMessageBundle.getMessageEntityMap(), chatMessageBundle.getMessages(), isRefreshView);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                emitter.onNext(chatMessageBundle);
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .flatMap(new Function<ChatMessageBundle, Publisher<ChatMessageBundle>>() {
                    @Override
                    public Publisher<ChatMessageBundle> apply(ChatMessageBundle chatMessageBundle) throws Exception {
                        List<ChatRecordEntity> chatRecordList = chatMessageBundle.getChatRecords();
                        if (chatRecordList.size() > 0) {
                            return DatabaseManager.getInstance().getChatRecordDao()
                                    .insertAll(chatRecordList)
                                    .map(new Function<List<Long>, ChatMessageBundle>() {
                                        @Override
                                        public ChatMessageBundle apply(List<Long> integers) throws Exception {
                                            int success = 0;
                                            for (int i = 0; i < integers.size(); i++) {
                                                if (integers.get(i) != -1) {
                                                    success++;
                                                }
                                            }

                                            Map<String, List<Integer>> sendMap = new HashMap<>();
                                            for (int i = 0; i < chatRecordList.size(); i++) {
                                                List<Integer> lists = sendMap.get(chatRecordList.get(i).getSessionId());
                                                if (lists == null) {
                                                    lists = new ArrayList<>();
                                                    sendMap.put(chatRecordList.get(i).getSessionId(), lists);
                                                }
                                                lists.add(chatRecordList.get(i).getMessageId());
                                            }
                                            removeCachedMessages(sendMap);
                                            LogUtils.info(TAG, "新消息入库成功 = " + success + "， 失败 = " + (integers.size() - success));
                                            return chatMessageBundle;
                                        }
                                    }).onErrorReturnItem(chatMessageBundle)
                                    .toFlowable();
                        } else {
                            return Flowable.just(chatMessageBundle);
                        }
                    }
                })
                .subscribeOn(Schedulers.from(messageExecutor))
                .subscribe(new BaseDisposableObserver<ChatMessageBundle>() {
                    @Override
                    public void onNext(ChatMessageBundle chatMessageBundle) {
                        RCIMMessage rcimMessage = chatMessageBundle.getCurrentMessage();
                        if (rcimMessage != null) {
                            boolean isRefresh = false;
                            // The same online and offline test as handleNewMessages, written the
                            // other way round: offline plus a package or a non-zero left count
                            // means offline.
                            if ((rcimMessage.isHasPackage() || rcimMessage.getLeft() != 0) && rcimMessage.isOffline()) {
                                LogUtils.info(TAG, "离线消息，不刷新界面 state = " + IMStatesManager.getInstance().getImState());
                                IMStatesManager.getInstance().setImState(1);
                                IMStatesManager.getInstance().setSyncState(1);
                                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.RECEIVER_IM_LOGIN_STATE_ACTION", null);
                            } else if (IMStatesManager.getInstance().getImState() != 2) {
                                if (IMStatesManager.getInstance().getImState() != 0) {
                                    isRefresh = true;
                                    LogUtils.info(TAG, "离线转在线，强制刷新界面 state = " + IMStatesManager.getInstance().getImState());
                                } else {
                                    LogUtils.info(TAG, "在线消息，刷新界面 state = " + IMStatesManager.getInstance().getImState());
                                }
                                IMStatesManager.getInstance().setImState(2);
                                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.RECEIVER_IM_LOGIN_STATE_ACTION", null);
                            } else {
                                LogUtils.info(TAG, "在线消息，刷新界面 state = " + IMStatesManager.getInstance().getImState());
                            }
                            if (isRefresh) {
                                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.RECEIVER_MSG_OFF_LINE_END_ACTION", null);
                                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_MESSAGE_RED_ENVELOPES_STATE_ACTION", null);
                            }
                        }

                        List<Message> deleteMessages = chatMessageBundle.getMessages();
                        if (deleteMessages.size() > 0) {
                            Map<String, List<Integer>> sendMap = new HashMap<>();
                            for (int i = 0; i < deleteMessages.size(); i++) {
                                List<Integer> lists = sendMap.get(deleteMessages.get(i).getTargetId());
                                if (lists == null) {
                                    lists = new ArrayList<>();
                                    sendMap.put(deleteMessages.get(i).getTargetId(), lists);
                                }
                                lists.add(deleteMessages.get(i).getMessageId());
                            }
                            removeCachedMessages(sendMap);
                        }

                        Map<String, MessageEntity> sessionEntityMap = chatMessageBundle.getMessageEntityMap();
                        if (sessionEntityMap.size() > 0) {
                            List<MessageEntity> sessionEntityList = new ArrayList<>(sessionEntityMap.values());
                            insertSessionInfo(sessionEntityList);
                        }

                        List<MessageBean> messageEntityList = chatMessageBundle.getMessageBeans();
                        if (messageEntityList.size() > 0) {
                            handleWithdrawMessages(sessionId, messageEntityList, isRefreshView);
                        }


                        List<BaseTransferInfo> redPackageIds = chatMessageBundle.getTransferInfos();
                        if (redPackageIds.size() > 0) {
                            handleRedEnvelopeStatus(sessionId, redPackageIds);
                        }


                        List<DataRefreshBean> refreshBeanList = chatMessageBundle.getDataRefreshBeans();
                        if (refreshBeanList.size() > 0) {
                            handleStatusUpdates(refreshBeanList);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.info(TAG, "handleSingleMessage class = " + e.getClass() + ",error = " + e.getMessage());
                    }
                });
    }


    /**
     * Applies recalls queued by handleCustomMessage. Each bean's data object supplies sender,
     * receiver and the recalled msgId. The stored record with that id is rewritten to state 6 with
     * a JSON body naming actor and target. If no row changes, the recall message itself is
     * inserted as a record from the source registered under 20301. Flagged items refresh their
     * session rows, and unflagged ones are removed from the cache in onSuccess.
     */
    public void handleWithdrawMessages(String sessionId, List<MessageBean> messageList, boolean isRefreshView) {
        Flowable.create(new FlowableOnSubscribe<List<RCIMWithdrawMsgBean>>() {
            @Override
            public void subscribe(FlowableEmitter<List<RCIMWithdrawMsgBean>> emitter) throws Exception {
                List<RCIMWithdrawMsgBean> wMsgList = new ArrayList<>();
                for (int i = 0; i < messageList.size(); i++) {
                    Message message = messageList.get(i).getMessage();
                    try {
                        // A bean without a data object throws here and is left out of the list, so
                        // that recall is never updated or inserted.
                        JSONObject jsonObject = messageList.get(i).getJson().getJSONObject("data");
                        String sendUid = jsonObject.optString("sendUid");
                        String recvUid = jsonObject.optString("recvUid");
                        String msgId = jsonObject.optString("msgId");

                        // Inside this loop, sessionId is the message's own target id, which
                        // shadows the method parameter. The DAO call later still receives the
                        // parameter as its first argument.
                        String sessionId = message.getTargetId();

                        List<CreateJsonBean> dataList = new ArrayList<>();
                        dataList.add(new CreateJsonBean(MsgJsonUtils.withdrawActorIdKey, sendUid));
                        dataList.add(new CreateJsonBean(MsgJsonUtils.withdrawTargetIdKey, recvUid));
                        // The body written to the recalled record holds only the actor and target
                        // ids, built through MsgJsonUtils.
                        String json = MsgJsonUtils.buildFilteredJson(dataList);

                        RCIMWithdrawMsgBean wMessage = new RCIMWithdrawMsgBean();
                        wMessage.setBean(messageList.get(i));
                        wMessage.setId(msgId);
                        wMessage.setRecvUid(recvUid);
                        wMessage.setSessionId(sessionId);
                        wMessage.setSendUid(sendUid);
                        wMessage.setJsonBody(json);
                        wMsgList.add(wMessage);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                emitter.onNext(wMsgList);
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .flatMap(new Function<List<RCIMWithdrawMsgBean>, Publisher<RCIMWithdrawMsgBean>>() {
                    @Override
                    public Publisher<RCIMWithdrawMsgBean> apply(List<RCIMWithdrawMsgBean> wMessages) throws Exception {
                        // Splits the list so each recall gets its own update and, if needed, its
                        // own fallback insert.
                        return Flowable.fromIterable(wMessages);
                    }
                })
                .flatMap(new Function<RCIMWithdrawMsgBean, Publisher<RCIMWithdrawMsgBean>>() {
                    @Override
                    public Publisher<RCIMWithdrawMsgBean> apply(RCIMWithdrawMsgBean wMessage) throws Exception {
                        // Arguments are the caller's session id, the recall's target id, the
                        // recalled message id, state 6 and the new body. The Integer is the
                        // changed-row count.
                        return DatabaseManager.getInstance()
                                .getChatRecordDao()
                                .updateContent(sessionId, wMessage.getSessionId(), wMessage.getId(), 6, wMessage.getJsonBody())
                                .map(new Function<Integer, RCIMWithdrawMsgBean>() {
                                    @Override
                                    public RCIMWithdrawMsgBean apply(Integer integer) throws Exception {
                                        // Only a changed row counts. The chat screen gets a
                                        // success broadcast with type 1 and the bean as data, the
                                        // flag is set, and the recall message leaves the cache.
                                        if (integer > 0) {
                                            MessageDataSource messageDataSource = IMStatesManager.getInstance().getDataSource("20301");
                                            if (isRefreshView && !AppConfig.isSharedFlag()) {
                                                messageDataSource.updateChatRecord(sessionId,
                                                        wMessage.getSessionId(),
                                                        wMessage.getSendUid(),
                                                        IMStatesManager.getInstance().getSessionNotifyState(wMessage.getSessionId()),
                                                        false);
                                            }
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("type", 1);
                                            bundle.putSerializable("data", wMessage);
                                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.REFRESH_TO_CHAT_MSG_SUCCESS_CALLBACK_ACTION", bundle);
                                            wMessage.setFlag(true);

                                            removeCachedMessage(wMessage.getSessionId(), wMessage.getBean().getMessage().getMessageId());
                                        }
                                        return wMessage;
                                    }
                                }).onErrorReturnItem(wMessage)
                                .toFlowable();
                    }
                })
                .flatMap(new Function<RCIMWithdrawMsgBean, Publisher<RCIMWithdrawMsgBean>>() {
                    @Override
                    public Publisher<RCIMWithdrawMsgBean> apply(RCIMWithdrawMsgBean wMessage) throws Exception {
                        // Unflagged recalls, including those whose update errored, fall back to
                        // inserting the source's chat record for the recall message.
                        if (!wMessage.isFlag()) {
                            MessageDataSource messageDataSource = IMStatesManager.getInstance().getDataSource("20301");
                            MessageBean messageBean = wMessage.getBean();
                            ChatRecordEntity chatRecordEntity = messageDataSource.queryChatRecord(sessionId, messageBean);
                            return DatabaseManager.getInstance()
                                    .getChatRecordDao()
                                    .insert(chatRecordEntity)
                                    .map(new Function<Long, RCIMWithdrawMsgBean>() {
                                        @Override
                                        public RCIMWithdrawMsgBean apply(Long aLong) throws Exception {
                                            // Any id above -1 counts as stored, the same -1
                                            // convention the batch inserts use.
                                            if (aLong > -1) {
                                                if (isRefreshView && !AppConfig.isSharedFlag()) {
                                                    messageDataSource.updateChatRecord(sessionId,
                                                            wMessage.getSessionId(),
                                                            wMessage.getSendUid(),
                                                            IMStatesManager.getInstance().getSessionNotifyState(wMessage.getSessionId()),
                                                            false);
                                                }
                                                wMessage.setFlag(true);
                                                removeCachedMessage(wMessage.getSessionId(), wMessage.getBean().getMessage().getMessageId());
                                            }
                                            return wMessage;
                                        }
                                    })
                                    .onErrorReturnItem(wMessage)
                                    .toFlowable();

                        } else {
                            return Flowable.just(wMessage);
                        }
                    }
                })
                .collectInto(new ArrayList<>(), new BiConsumer<ArrayList<RCIMWithdrawMsgBean>, RCIMWithdrawMsgBean>() {
                    @Override
                    public void accept(ArrayList<RCIMWithdrawMsgBean> wMsgMsgEntities, RCIMWithdrawMsgBean wMessage) throws Exception {
                        wMsgMsgEntities.add(wMessage);
                    }
                })
                .subscribeOn(Schedulers.from(redEnvelopeExecutor))
                .subscribe(new BaseObserver<ArrayList<RCIMWithdrawMsgBean>>() {
                    @Override
                    public void onSuccess(ArrayList<RCIMWithdrawMsgBean> wMsgEntityList) {
                        // Collected results are paired with the input beans by position. A flagged
                        // position adds a session entity for insertSessionInfo. An unflagged one
                        // is grouped by session for cache removal. An exception at one position is
                        // printed and the loop continues.
                        MessageDataSource messageDataSource = IMStatesManager.getInstance().getDataSource("20301");
                        Map<String, MessageEntity> map = new HashMap<>();
                        Map<String, List<Integer>> sendMap = new HashMap<>();
                        int success = 0;
                        for (int i = 0; i < messageList.size(); i++) {
                            try {
                                if (wMsgEntityList.get(i).isFlag()) {
                                    success++;
                                    MessageBean bean = messageList.get(i);
                                    MessageEntity messageEntity = messageDataSource.queryMessage(sessionId, bean);
                                    if (messageEntity != null) {
                                        map.put(messageEntity.getSessionId(), messageEntity);
                                    }
                                } else {
                                    List<Integer> lists = sendMap.get(wMsgEntityList.get(i).getSessionId());
                                    if (lists == null) {
                                        lists = new ArrayList<>();
                                        sendMap.put(wMsgEntityList.get(i).getSessionId(), lists);
                                    }
                                    lists.add(wMsgEntityList.get(i).getBean().getMessage().getMessageId());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Called even when the map is empty.
                        removeCachedMessages(sendMap);
                        if (map.size() > 0) {
                            insertSessionInfo(new ArrayList<>(map.values()));
                        }
                        LogUtils.info(TAG, "消息撤回任务，成功 = " + success + "，失败 = " + (messageList.size() - success) + ", hashCode = " + messageList.hashCode());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.info(TAG, "handleWithdrawMessage class = " + e.getClass() + ", message = " + e.getMessage());
                    }
                });
    }


    /**
     * 一次操作，一次入库
     */
    @SuppressLint("CheckResult")
    public void insertSessionInfo(List<MessageEntity> messageList) {
        // Runs every session entity through ProcessMessageMapper on insertExecutor and collects
        // the Integer results, counting results equal to 1 as successes in the log. The mapper
        // also receives this presenter and the whole list.
        Flowable.fromIterable(messageList)
                .flatMap(new ProcessMessageMapper(this, messageList))
                .collectInto(new ArrayList<>(), new BiConsumer<ArrayList<Integer>, Integer>() {
                    @Override
                    public void accept(ArrayList<Integer> messageEntities, Integer o) throws Exception {
                        messageEntities.add(o);
                    }
                })
                .subscribeOn(Schedulers.from(insertExecutor))
                .subscribe(new BaseObserver<ArrayList<Integer>>() {
                    @Override
                    public void onSuccess(ArrayList<Integer> messageEntityList) {
                        int success = 0;
                        for (int i = 0; i < messageEntityList.size(); i++) {
                            if (messageEntityList.get(i) == 1) {
                                success++;
                            }
                        }
                        LogUtils.info(TAG, "增删改会话数据任务，成功 = " + success + "，失败 = " + (messageList.size() - success) + ", hashCode = " + messageList.hashCode());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.info(TAG, "instertSessionInfo class = " + e.getClass() + ",error = " + e.getMessage() + ", hashCode = " + messageList.hashCode());
                    }
                });
    }


    /**
     * Queues a message that produced no chat record. Each batch subscriber later removes every
     * queued message from MsgCacheManager by target id and message id.
     */
    public void addUnhandledMessage(Message message, List<Message> deleteMessages) {
        deleteMessages.add(message);
    }

    /**
     * Removes one message from MsgCacheManager and logs the remaining cache JSON. Any exception is
     * printed and swallowed, so cache trouble never fails the calling pipeline.
     */
    public void removeCachedMessage(String sessionId, Integer messageId) {
        try {
            LogUtils.info(TAG, "removeCacheMessage 单条移除对应的缓存数据 sessionId = " + sessionId + ", id = " + messageId);
            String newMessageJson = MsgCacheManager.getInstance().remove(sessionId, messageId);
            LogUtils.info(TAG, "removeCacheMessage 剩下的缓存数据 newMessageJson = " + newMessageJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Batch form of removeCachedMessage. The map is keyed by session id, each value lists message
     * ids to drop, and errors are printed and swallowed the same way.
     */
    public void removeCachedMessages(Map<String, List<Integer>> sendMap) {
        try {
            LogUtils.info(TAG, "removeCacheMessage 批量移除对应的缓存数据 ids = " + sendMap.toString());
            String newMessageJson = MsgCacheManager.getInstance().removes(sendMap);
            LogUtils.info(TAG, "removeCacheMessage 剩下的缓存数据 newMessageJson = " + newMessageJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 创建私聊会话
     */
    public Single<Long> createPrivateSession(MessageEntity sessionEntity) throws Exception {

        // Looks up the friend row for the entity's uid and session id, with failures handed to
        // SyncFriendsRetryHandler. If the lookup still fails, the relation is fetched from the
        // network and mapped into an AddressBookEntity that is not saved. Either source then fills
        // the session entity, which is inserted through the group-chat-info DAO.
        return DatabaseManager.getInstance()
                .getAddressBookDao()
                .findByUidAndNumber(sessionEntity.getUid(), sessionEntity.getSessionId())
                .retryWhen(new SyncFriendsRetryHandler(this, sessionEntity))
                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends AddressBookEntity>>() {
                    @Override
                    public SingleSource<? extends AddressBookEntity> apply(Throwable t) throws Exception {

                        // The request body carries only friendsUid, set to the session id. A
                        // failed put leaves the object empty.
                        JSONObject jsonBean = new JSONObject();
                        try {
                            jsonBean.put("friendsUid", sessionEntity.getSessionId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBean.toString());

                        // singleOrError requires the network call to emit exactly one response. No
                        // response, or more than one, becomes an error.
                        return XFriendsApiManagers.getxFriendsApiManagers().getPersonalRele(body)
                                .compose(RxSchedulers.getScheduler())
                                .map(new Function<PersonalFriendReleBean, AddressBookEntity>() {
                                    @Override
                                    public AddressBookEntity apply(PersonalFriendReleBean bean) throws Exception {
                                        // A non-zero statusCode is thrown as an error, so the
                                        // returned Single fails and no session row is written.
                                        if (bean.statusCode != 0) {
                                            String errorMessage = "单聊创建会话，网络获取失败，Message sessionid = " + sessionEntity.getSessionId();
                                            LogUtils.info(TAG, errorMessage);
                                            throw new Exception(new Exception(errorMessage));
                                        }
                                        // Only these fields are copied. Top, mute and remark are
                                        // not set on this entity, and the session values below
                                        // read them.
                                        PersonalFriendReleBean.PersonalFriendReleInfo data = bean.getData();
                                        AddressBookEntity entity = new AddressBookEntity();
                                        entity.setUid(sessionEntity.getUid());
                                        entity.setFriendsUid(data.getFriendsUid());
                                        entity.setUsername(data.getUsername());
                                        entity.setProfilePhoto(data.getProfilePhoto());
                                        entity.setAppcode(data.getAccountCode());
                                        entity.setRelationTypes(data.getRelationTypes());
                                        entity.setGender(data.getGender());
                                        entity.setRegion(data.getRegion());
                                        return entity;
                                    }
                                }).singleOrError();
                    }
                })
                .flatMap(new Function<AddressBookEntity, SingleSource<Long>>() {
                    @Override
                    public SingleSource<Long> apply(AddressBookEntity friendsEntity) throws Exception {
                        String cacheKey = buildCacheKey(sessionEntity.getUid(), sessionEntity.getSessionId());

                        if (sessionVersions.get(cacheKey) == null) {
                            //发送消息同步到对方，更新用户信息
                            String name = PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_nickname", null);
                            String header = PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_avatar", null);
                            int vipLavel = PreferenceHelper.getInstance(BassApp.getAppContext()).getInt("open_user_vip_level", 0);
                            MessageSender.sendUpdateUserInfo(sessionEntity.getSessionId(), sessionEntity.getChatType(), name, sessionEntity.getUid(), header, vipLavel, "10900");
                        }

                        int version = PreferenceHelper.getInstance(BassApp.getAppContext()).getInt(sessionEntity.getUid() + "_message_version", 0);
                        sessionEntity.setTop(friendsEntity.isHasTopFriends());
                        sessionEntity.setMute(friendsEntity.isHasMuteFriends());
                        // A non-empty remark wins over the username as the session title.
                        sessionEntity.setChatTitle(TextUtils.isEmpty(friendsEntity.getRemark()) ? friendsEntity.getUsername() : friendsEntity.getRemark());
                        // Private sessions use the current time as their creation time, unlike
                        // groups, which take the stored createTime.
                        sessionEntity.setSessionCreateTime(System.currentTimeMillis());
                        sessionEntity.setChatIcon(friendsEntity.getProfilePhoto());
                        sessionEntity.setVersion(version);
                        if (!IMStatesManager.getInstance().isSyncCompleted()) {
                            sessionEntity.setSessionState(4);
                        }
                        return DatabaseManager.getInstance().getGroupChatInfoDao().insert(sessionEntity);
                    }
                });
    }


    /**
     * 创建订阅会话
     */
    public Single<Long> createSubscribeSession(MessageEntity sessionEntity) throws Exception {
        // Builds a subscription session. It posts the owner uid, hands failures to
        // SubscribeRetryHandler, then inserts a session with a fixed title, mute off and the
        // current time as creation time.
        JSONObject jsonBean = new JSONObject();
        try {
            jsonBean.put("uid", sessionEntity.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBean.toString());
        return XFriendsApiManagers.getxFriendsApiManagers().getSubscribeMsg(body)
                .compose(RxSchedulers.getScheduler())
                .retryWhen(new SubscribeRetryHandler(this, sessionEntity))
                .singleOrError()
                .flatMap(new Function<SubscribeLastMsgBean, SingleSource<Long>>() {
                    @Override
                    public SingleSource<Long> apply(SubscribeLastMsgBean bean) throws Exception {

                        SubscribeLastMsgBean.SubscribeLastMsgInfo data = bean.getData();

                        // Top comes from the response and is true only when top equals 1. Missing
                        // data gives false.
                        if (data != null) {
                            sessionEntity.setTop(data.getTop() == 1);
                        } else {
                            sessionEntity.setTop(false);
                        }
                        sessionEntity.setMute(false);
                        sessionEntity.setChatTitle("订阅消息");
                        sessionEntity.setSessionCreateTime(System.currentTimeMillis());

                        if (!IMStatesManager.getInstance().isSyncCompleted()) {
                            sessionEntity.setSessionState(4);
                        }

                        // Same DAO and the same sync-state rule as the group and private session
                        // paths.
                        return DatabaseManager.getInstance().getGroupChatInfoDao().insert(sessionEntity);
                    }
                });
    }

}
