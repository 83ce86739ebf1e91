/*
 * Sends every kind of outgoing chat message handled here through the shared RCIMMsgSendHandler and
 * reports most outcomes by local broadcasts that insert or update chat records. The usual send
 * path builds a JSON body, fills a record Bundle, asks getForbiddenTip whether to refuse, and then
 * either writes a failed record and returns, or queues a PreSendMsgBean in a static pending list
 * and calls the IM client, whose callbacks broadcast the final state. The rest writes call records
 * and conversation rows through DatabaseManager DAOs on RxJava's io scheduler, with retryCounts
 * bounding, per conversation, the lookups of a missing contact or group.
 */
package com.belvelor.android.us.message.send;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.addressbook.bean.PersonalFriendReleBean;
import com.belvelor.android.us.room.dao.ChatRecordDao;
import com.belvelor.android.us.room.dao.MessageDao;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.im.impl.RongCloudIMResultCallback;
import com.belvelor.android.us.im.logic.entity.CustomVideoMessage;
import com.belvelor.android.us.im.logic.entity.PreSendMsgBean;
import com.belvelor.android.us.im.logic.msg.RCIMMsgSendHandler;
import com.belvelor.android.us.message.RCVideoCaptActivity;
import com.belvelor.android.us.message.bean.CreateJsonBean;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.GroupChatEntity;
import com.belvelor.android.us.room.entity.MessageEntity;
import com.belvelor.android.us.share.ShareCallback;
import com.belvelor.android.us.share.ShareMessageModel;
import com.belvelor.android.us.share.ShareModel;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.NetworkUtils;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.rong.calllib.RongCallCommon;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.MediaMessageContent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

/**
 * Every field and method here is static, so all callers share one set of pending queues and
 * current* values, and a send started from one screen can change what another send's callbacks or
 * tip texts read.
 */
public class MessageSender {
    /**
     * Tag passed to Logger by the read-receipt, forward and database paths; it starts empty and
     * nothing in this class assigns it.
     */
    public static String logTag = "";

    /**
     * Retry counters per conversation, keyed by buildSessionKey; for example uid u1 and session s9
     * give "Message-u1-s9". The retry handlers in addFriendAndSync and addGroupSession raise the
     * count on each failed lookup and give up once it is above 3. Their flatMap steps treat a
     * missing key as a lookup that never failed and only then send a user-info update.
     * insertSessionInfo removes the key when its create or update finishes, so the next attempt
     * counts from scratch.
     */
    public static Map<String, Integer> retryCounts = new HashMap<>();

    /**
     * Queue of in-flight media sends. Video and image entries are added in onAttached together
     * with the IM client's local message id, and their onSuccess and onError handlers scan for the
     * entry whose getAttachedMessageId matches, so completion order does not matter for them.
     * sendFileMessage also adds to this list, before sending and without an attached id, and its
     * callbacks report from captured values instead.
     */
    public static List<PreSendMsgBean> pendingVideoMessages = new ArrayList<>();
    /**
     * FIFO of text sends from sendTextMessage: an entry is added before sendTextMessageRC, and
     * each callback reads get(0) and then calls remove(0). The pairing of result and entry
     * therefore relies on callbacks arriving in the order the sends were made.
     */
    public static List<PreSendMsgBean> pendingTextMessages = new ArrayList<>();
    /**
     * FIFO of card sends, filled by sendCardMessage unless msgSubType is 22 and drained head-first
     * by its callbacks, with the same ordering rule as pendingTextMessages.
     */
    public static List<PreSendMsgBean> pendingCardMessages = new ArrayList<>();
    /**
     * FIFO shared by sendCustomTextMessage and sendMultiForward. A callback from either method
     * reads and removes the head entry whichever method queued it, so the two kinds of send must
     * complete in the order they were queued across both methods.
     */
    public static List<PreSendMsgBean> pendingForwardMessages = new ArrayList<>();
    /**
     * FIFO of map sends, added just before sendCustomerMessageRC in sendMapMessage and removed
     * head-first by its onSuccess and onError.
     */
    public static List<PreSendMsgBean> pendingMapMessages = new ArrayList<>();
    /**
     * Audio entries queued by sendAudioMessage before sending; the audio callbacks build their
     * broadcasts from the method's captured parameters and do not read this list.
     */
    public static List<PreSendMsgBean> pendingAudioMessages = new ArrayList<>();
    /**
     * Used by addGroupSession to turn a group's createTime string into millis for
     * sessionCreateTime. A string that does not fit the pattern makes parse throw ParseException,
     * which inside the Rx flatMap becomes an error of the returned Single.
     */
    public static SimpleDateFormat createTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.CHINESE);

    /**
     * The single IM send helper used by every send method here; each call passes its own
     * RongCloudIMResultCallback, so per-send data travels in the callback's captured variables and
     * in the pending lists.
     */
    public static RCIMMsgSendHandler rongSender = new RCIMMsgSendHandler();

    /**
     * Text and JSON of the latest card, map or share send. sendCardMessage sets both,
     * sendMapMessage sets lastMsgJson, and shareMessages sets both on each text pass. The share
     * callbacks read these fields when they fire, so they see the values current at that moment,
     * not the values from when their own send began.
     */
    public static String textContent = "";
    public static String lastMsgJson = "";
    /**
     * Target of the latest card or screenshot send, set by sendCardMessage and
     * sendScreenshotMessage. getForbiddenTip embeds it in the tip for main types 1 and 5, and the
     * screenshot onSuccess uses it as session_id, so a later call with another target changes what
     * both of those read.
     */
    public static String currentSessionId = "";
    /**
     * sendCardMessage copies its card arguments here as they come: cardName from cardHeaderOfMy,
     * cardPhone from cardTitleOfMy, cardAvatar from cardIdOfMy, cardUid from cardInfoOfMyShare,
     * and shareText (below) from cardContentOfMy. Nothing in this class reads them back.
     */
    public static String cardName = "";
    public static String cardPhone = "";
    public static String shareText = "";
    public static String cardAvatar = "";
    public static String cardUid = "";
    /**
     * Chat type shared across calls, starting at 1. sendCustomTextMessage forces it to 2 and
     * sendCardMessage sets it to its type argument; both put it into their record bundles, and
     * shareMessages reads it when it starts.
     */
    public static int currentChatType = 1;
    /**
     * This field and currentShareType are set only by sendCardMessage, from its forbidTypeOfChat
     * and cardTypeOfShare arguments; nothing in this class reads either.
     */
    public static int currentBookListType = 1;
    public static int currentShareType = 1;
    /**
     * Counts completed text-share callbacks and picks which ShareMessageModel a finished share is
     * recorded against. It starts at 0 and is only ever incremented, in shareMessages' onSuccess
     * and onError.
     */
    public static int shareIndex = 0;

    /**
     * Sends a custom message, always as a GROUP conversation. Its JSON body is built here from
     * sender uid, @ lists, name, textV, the @-all flag, quoted-message ids and the clear setting,
     * unless checkEnable is 2, in which case relationMsg is sent as the body unchanged.
     * checkEnable also decides the outcome: 1 only inserts a local record with sendStatus 3 and
     * never reaches the IM client, 22 skips queuing in pendingForwardMessages, and other values
     * send with sendCustomerMessageRC. getForbiddenTip(forbidTypeOfChat, forbidSubTypeOfChat) can
     * stop the send before any of this.
     */
    public static void sendCustomTextMessage(String targetID, String name, String textV, JSONArray atTextArray, JSONArray atArray, boolean isAtAll, String relationMsg, String wrapCode, int userSetMsgClearValue, String messageId, int checkEnable, int forbidTypeOfChat, int forbidSubTypeOfChat) {

        Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;

        // Read from preferences on each call rather than cached, so uid and nickname follow
        // whichever account is logged in at send time; a missing key puts "" into the body and the
        // records.
        String sendUid = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                "user_login_uid", "");
        String sendName = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                "user_login_nickname", "");

        // 推送文本：自己的昵称加上被@的成员
        StringBuilder builder = new StringBuilder(sendName + "");
        // The push text starts with the sender's nickname. For an @-all message nothing is added
        // after it; otherwise each atArray entry is appended, so atArray must be non-null whenever
        // isAtAll is false.
        if (isAtAll) {
            builder.append("");
        } else {
            for (int i = 0; i < atArray.length(); i++) {
                // A JSONException for one index is printed and that entry is left out of the push
                // text; the loop carries on with the remaining entries.
                try {
                    String atUid = atArray.getString(i);
                    builder.append(atUid);
                    builder.append(i == atArray.length() - 1 ? "" : "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        PreSendMsgBean preSendMsgBean = new PreSendMsgBean();

        List<CreateJsonBean> createJsonBeans = new ArrayList<>();
        // Builds the body in this key order: sender uid, atTextArray (under
        // MsgJsonUtils.emptyString), atArray, name, textV, isAtAll, the two quoted-message ids
        // when present, then userSetMsgClearValue. buildKeyValueJson wraps the list with wrapCode.
        // With checkEnable 2 this whole step is skipped.
        if (checkEnable != 2) {
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.sendUidKey, sendUid));
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.emptyString, atTextArray));
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.atNameKey, atArray));
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.textKey, name));
            // textV must be non-null here, because toString() is called on it.
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.receiveTextKey, textV.toString()));
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.isAtAllKey, isAtAll));
            if (!TextUtils.isEmpty(relationMsg)) {
                // Quoted-message ids are copied only when relationMsg is non-empty and holds a
                // non-empty message id. The sender id is copied alongside it without a check of
                // its own, so a quote with an id but no sender still adds both keys.
                if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(relationMsg, MsgJsonUtils.relationMsgIdKey))) {
                    //目标消息的messageId
                    createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.relationMsgIdKey, MsgJsonUtils.optJsonString(relationMsg, MsgJsonUtils.relationMsgIdKey)));
                    //目标消息发送人的uId
                    createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.relationMsgSenderIdKey, MsgJsonUtils.optJsonString(relationMsg, MsgJsonUtils.relationMsgSenderIdKey)));
                }
            }

            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.msgClearFrequencyKey, userSetMsgClearValue));

            // relationMsg is reused to carry the built body, so from here on tiJsonBody is the new
            // JSON. With checkEnable 2 it is still the caller's string, which must then be
            // non-null for getBytes below.
            relationMsg = MsgJsonUtils.buildKeyValueJson(createJsonBeans, wrapCode);
        }

        String tiJsonBody = relationMsg;
        // String.getBytes() uses the platform default charset, which is UTF-8 on Android, so
        // content is the UTF-8 form of the body.
        byte[] content = tiJsonBody.getBytes();

        // Writes the shared field: the records below get chat type 2, and a later shareMessages
        // call also sees 2 until another method changes it.
        currentChatType = 2;


        // Fields for an INSERT_CHAT_RECORD_TEXT broadcast: msgType 1, the body, the caller's
        // messageId as the local key, msgTime from TimeUtil, and name as the displayed text.
        // sendStatus is added only once the branches below decide on it (2 or 3).
        Bundle bundleTip = new Bundle();
        bundleTip.putString("session_id", targetID);
        bundleTip.putInt("chatType", currentChatType);
        bundleTip.putInt("msgType", 1);
        bundleTip.putString("msgJsonBody", tiJsonBody);
        bundleTip.putString("msgId", messageId);//消息唯一标识
        bundleTip.putLong("msgTime", TimeUtil.getCurrentMillis());
        bundleTip.putString("msgContextText", name);
        bundleTip.putString("sendId", sendUid);

        // A non-empty tip means the send is refused. With checkEnable 1 the local record is
        // inserted with sendStatus 2 and a tip row follows. Any other checkEnable updates an
        // existing record (source and target id both messageId) to msg_state 102 with messageId
        // -1, since no IM message exists. Either way the method returns before queuing or sending,
        // so the pending list is left untouched.
        if (!TextUtils.isEmpty(getForbiddenTip(forbidTypeOfChat, forbidSubTypeOfChat))) {

            if (checkEnable == 1) {
                bundleTip.putInt("sendStatus", 2);
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_CHAT_RECORD_TEXT_ACTION", bundleTip);
                // insertTipRecord takes the sub type before the main type and swaps them back for
                // getForbiddenTip, so the tip row shows the same text this check found.
                insertTipRecord(targetID, currentChatType, forbidSubTypeOfChat, forbidTypeOfChat);

            } else {
                Bundle bundle = new Bundle();
                bundle.putString("session_id", targetID);
                bundle.putString("actorId", sendUid);
                bundle.putString("source_msg_id", messageId);
                bundle.putString("target_msg_id", messageId);
                bundle.putString("msg_json_body", tiJsonBody);
                // getServerTime reads the same TimeUtil clock that sets msgTime in the insert
                // bundle.
                bundle.putLong("msgTime", getServerTime());
                bundle.putInt("messageId", -1);
                bundle.putInt("msg_state", 102);
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundle);

            }
            return;
        }

        // Queued before the IM call so that onSuccess or onError finds this entry at the head of
        // pendingForwardMessages.
        if (checkEnable != 22) {
            preSendMsgBean.setMessageId(messageId);
            preSendMsgBean.setSessionId(targetID);
            preSendMsgBean.setChatType(currentChatType);
            preSendMsgBean.setSendMsgValue(name);
            preSendMsgBean.setJsonStr(tiJsonBody);
            preSendMsgBean.setSendType(1);

            pendingForwardMessages.add(preSendMsgBean);
        }


        // checkEnable 1 ends here with a local record in sendStatus 3 and no call to the IM
        // client.
        if (checkEnable == 1) {
            bundleTip.putInt("sendStatus", 3);
            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_CHAT_RECORD_TEXT_ACTION", bundleTip);

        } else {
            // For type 2 the identity JSON has chatId = targetID and chatType 1; see
            // buildChatIdentity.
            String identity = buildChatIdentity(targetID, 2);
            // builder's text (nickname plus the @ uids) goes as the push content, and content
            // carries the JSON body bytes.
            rongSender.sendCustomerMessageRC(targetID, content, conversationType, builder.toString(), identity, new RongCloudIMResultCallback<Message>() {
                @Override
                public void onAttached(Message message) {
                }

                @Override
                public void onSuccess(Message message) {
                    Logger.debug("Rong", "发送消息撤回-onSuccess 原始数据 ：发送内容= " + message.toString());
                    Bundle bundle = new Bundle();
                    // Pairs this result with the oldest pendingForwardMessages entry, records the
                    // IM UId as target_msg_id with msg_state 101 and the stored body, then removes
                    // that entry.
                    bundle.putString("session_id", pendingForwardMessages.get(0).getSessionId());
                    bundle.putString("actorId", sendUid);
                    bundle.putString("source_msg_id", pendingForwardMessages.get(0).getMessageId());
                    bundle.putString("target_msg_id", message.getUId() + "");
                    bundle.putString("msg_json_body", pendingForwardMessages.get(0).getJsonStr());
                    bundle.putInt("messageId", message.getMessageId());
                    bundle.putLong("msgTime", message.getSentTime());
                    bundle.putInt("msg_state", 101);
                    LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundle);

                    //移除数组元素
                    pendingForwardMessages.remove(0);
                }


                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    Logger.debug("Rong", errorCode.code + errorCode.getMessage() + message.toString());
                    Bundle bundle = new Bundle();
                    // On failure there is no server UId, so both source and target ids stay the
                    // local messageId and msg_state is 102; the head entry is removed just as on
                    // success.
                    bundle.putString("session_id", pendingForwardMessages.get(0).getSessionId());
                    bundle.putString("actorId", sendUid);
                    bundle.putString("source_msg_id", pendingForwardMessages.get(0).getMessageId());
                    bundle.putString("target_msg_id", pendingForwardMessages.get(0).getMessageId());
                    bundle.putString("msg_json_body", pendingForwardMessages.get(0).getJsonStr());
                    bundle.putInt("messageId", message.getMessageId());
                    bundle.putLong("msgTime", message.getSentTime());
                    bundle.putInt("msg_state", 102);
                    LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundle);
                    pendingForwardMessages.remove(0);


                }

                @Override
                public void onCanceled(Message message) {

                }


                @Override
                public void onProgress(Message message, int i) {

                }
            });
        }

    }

    /**
     * 撤回消息
     */
    public static void sendRecallMessage(String origMsgSendUser, String targetId, String msgId, String wrapCode, int type) {
        // type 2 selects GROUP and any other value PRIVATE, the same mapping most send methods
        // here use.
        Conversation.ConversationType conversationType = (type == 2 ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE);

        String sendUid = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                "user_login_uid", "");


        // The recall body carries the sender uid, the target, the original sender and the msgId to
        // withdraw, wrapped with wrapCode. Nothing is queued: the callbacks capture targetId and
        // msgId directly, so overlapping recalls cannot pick up each other's ids.
        List<CreateJsonBean> createJsonBeans = new ArrayList<>();
        createJsonBeans.add(new CreateJsonBean("sendUid", sendUid));
        createJsonBeans.add(new CreateJsonBean("recvUid", targetId));
        createJsonBeans.add(new CreateJsonBean("origMsgSendUser", origMsgSendUser));
        createJsonBeans.add(new CreateJsonBean("msgId", msgId));
        byte[] content = MsgJsonUtils.buildKeyValueJson(createJsonBeans, wrapCode).getBytes();

        String identity = buildChatIdentity(targetId, type);
        // The fixed text is the push content shown for the recall.
        rongSender.sendCustomerMessageRC(targetId, content, conversationType, "[撤回了一条消息]", identity, new RongCloudIMResultCallback<Message>() {
            @Override
            public void onAttached(Message message) {
                Logger.debug("Rong", "发送消息撤回-onAttached 原始数据 ：发送内容= " + message.toString());
            }

            @Override
            public void onSuccess(Message message) {
                Logger.debug("Rong", "发送消息撤回-onSuccess 原始数据 ：发送内容= " + message.toString());
                // On success the original message's record, keyed by msgId, gets msg_state 106
                // with the IM id and sent time, then a stop-playback broadcast carries msgId, and
                // then the chat refresh broadcast goes out.
                Bundle bundle = new Bundle();
                bundle.putString("session_id", targetId);
                bundle.putString("actorId", sendUid);
                bundle.putString("source_msg_id", msgId);
                bundle.putInt("messageId", message.getMessageId());
                bundle.putLong("msgTime", message.getSentTime());
                bundle.putInt("msg_state", 106);
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundle);

                Bundle bundleStopPlayAudio = new Bundle();
                bundleStopPlayAudio.putString("msgId", msgId);
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.STOP_VIDEO_ACTION", bundleStopPlayAudio);

                Bundle bundleReply = new Bundle();
                bundleReply.putString("session_id", targetId);
                bundleReply.putString("source_msg_id", msgId);
                bundleReply.putString("forType", "");
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.REFRESH_TO_CHAT_MSG_CANCEL_INCLIENT_ACTION", bundle);
            }


            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Logger.debug("Rong", errorCode.code + errorCode.getMessage() + message.toString());
                // On failure the original record is set to msg_state 101 with the IM id and time,
                // and a toast is shown.
                Bundle bundle = new Bundle();
                bundle.putString("session_id", targetId);
                bundle.putString("source_msg_id", msgId);
                bundle.putString("actorId", sendUid);
                bundle.putLong("msgTime", message.getSentTime());
                bundle.putInt("msg_state", 101);
                bundle.putInt("messageId", message.getMessageId());
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundle);
                ToastUtils.show(BassApp.getAppContext(), "");

            }

            @Override
            public void onCanceled(Message message) {


            }

            @Override
            public void onProgress(Message message, int i) {

            }
        });

    }

    /**
     * 发送更新用户信息信令
     */
    public static void sendUpdateUserInfo(String targetId, int type, String userName, String userCode, String avatar,
                                          Integer openUserLevel, String wrapCode) {
        // Signals the sender's current name, code, avatar and VIP level to the target. No local
        // record or queue is touched, and the callbacks only log. addFriendAndSync and
        // addGroupSession call it with wrapCode "10900" and values taken from preferences.
        Conversation.ConversationType conversationType = (type == 2 ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE);

        String sendUid = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                "user_login_uid", "");

        List<CreateJsonBean> createJsonBeans = new ArrayList<>();
        // Key mapping: userName from userName, userId from userCode, header from avatar, vipLevel
        // from openUserLevel.
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.userNameKey, userName));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.userIdKey, userCode));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.userHeaderKey, avatar));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.vipLevelKey, openUserLevel));

        byte[] content = MsgJsonUtils.buildKeyValueJson(createJsonBeans, wrapCode).getBytes();
        String identity = buildChatIdentity(targetId, type);
        rongSender.sendCustomerMessageRC(targetId, content, conversationType, "", identity, new RongCloudIMResultCallback<Message>() {
            @Override
            public void onAttached(Message message) {
                Logger.debug("Rong", "更新用户信息（头像名称）信令-onAttached 原始数据 ：发送内容= " + message.toString());
            }

            @Override
            public void onSuccess(Message message) {
                Logger.debug("Rong", "更新用户信息（头像名称）信令-onSuccess 原始数据 ：发送内容= " + message.toString());

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Logger.debug("Rong", errorCode.code + errorCode.getMessage() + message.toString());

            }

            @Override
            public void onCanceled(Message message) {

            }

            @Override
            public void onProgress(Message message, int i) {

            }

        });

    }

    /**
     * 视频消息
     */
    public static void sendVideoMessage(String targetId, int type, int msgType, String msgJsonBody, int msgTypeS, String msgId, int subFiledType, int sendMode) {

        // Sends a video whose JSON body (msgJsonBody) names the local video path. sendMode 1
        // inserts a FILE record first, and the forbidden check uses msgTypeS and subFiledType.
        // Queuing happens in onAttached rather than before the call, because the callbacks match
        // entries by the IM client's message id, which exists only once the message is attached.
        Conversation.ConversationType conversationType = (type == 2 ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE);

        byte[] content = msgJsonBody.getBytes();
        String sendId = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                "user_login_uid", "");


        // Local file handed to the IM client for upload, read from the body's video path key.
        String localVideoPathKey = MsgJsonUtils.optJsonString(msgJsonBody, MsgJsonUtils.videoPathKey);
        Bundle bundleFile = new Bundle();
        bundleFile.putString("session_id", targetId);
        bundleFile.putInt("chatType", type);
        bundleFile.putInt("msgType", msgType);
        bundleFile.putString("msgJsonBody", msgJsonBody);
        bundleFile.putString("msgId", msgId);//消息唯一标识
        bundleFile.putLong("msgTime", TimeUtil.getCurrentMillis());
        bundleFile.putString("msgContextText", "");
        bundleFile.putString("sendId", sendId);


        // Refused sends: with sendMode 1 a FILE record with sendStatus 2 is inserted, while other
        // modes update the existing record to msg_state 102 with messageId -1; then the method
        // returns without sending.
        if (!TextUtils.isEmpty(getForbiddenTip(msgTypeS, subFiledType))) {

            if (sendMode == 1) {
                bundleFile.putInt("sendStatus", 2);
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_CHAT_RECORD_FILE_ACTION", bundleFile);
                // new Handler() binds to the calling thread's Looper, so this branch must run on a
                // thread that has one, such as the main thread; the tip row is inserted 800 ms
                // after the FILE record broadcast.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        insertTipRecord(targetId, type, subFiledType, msgTypeS);
                    }

                }, 800);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("session_id", targetId);
                bundle.putString("actorId", sendId);
                bundle.putString("source_msg_id", msgId);
                bundle.putString("target_msg_id", msgId);
                bundle.putString("msg_json_body", msgJsonBody);
                bundle.putLong("msgTime", getServerTime());
                bundle.putInt("msg_state", 102);
                bundle.putInt("messageId", -1);
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundle);
            }
            return;
        }

        // Unlike the text paths, sendMode 1 here inserts the record with sendStatus 3 and still
        // goes on to send.
        if (sendMode == 1) {
            bundleFile.putInt("sendStatus", 3);
            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_CHAT_RECORD_FILE_ACTION", bundleFile);
        }

        String identity = buildChatIdentity(targetId, type);

        rongSender.sendVideoMediaMessageRC(targetId, localVideoPathKey, msgJsonBody, identity, conversationType, getUserUid(), getUserNickname(), getUserAvatar(),
                new RongCloudIMResultCallback<Message>() {

                    // Queues the entry with attachedMessageId set to the IM message id, which
                    // onSuccess and onError compare against to find it; thumbnail and video paths
                    // are copied from the body.
                    @Override
                    public void onAttached(Message message) {
                        Logger.debug("Rong", "发送视频消息-onAttached 原始数据 ：, 发送内容= " + message.toString());
                        PreSendMsgBean preSendMsgBean = new PreSendMsgBean();
                        preSendMsgBean.setMsgType(msgType);
                        preSendMsgBean.setImgPath(MsgJsonUtils.optJsonString(msgJsonBody, MsgJsonUtils.thumbnailPathKey));
                        preSendMsgBean.setVideoPath(MsgJsonUtils.optJsonString(msgJsonBody, MsgJsonUtils.videoPathKey));
                        preSendMsgBean.setMessageId(msgId);
                        preSendMsgBean.setAttachedMessageId(message.getMessageId());//消息id
                        preSendMsgBean.setSessionId(targetId);
                        preSendMsgBean.setSendMsgValue("");
                        preSendMsgBean.setChatType(type);
                        preSendMsgBean.setJsonStr(msgJsonBody);
                        preSendMsgBean.setSendType(msgType);
                        pendingVideoMessages.add(preSendMsgBean);
                    }

                    @Override
                    public void onSuccess(Message message) {
                        Logger.debug("Rong", "发送视频消息回执-onSuccess 发送内容 ：" + message.toString());

                        // Remote URI of the uploaded video, read from the CustomVideoMessage
                        // content and used as the url for the rebuilt body.
                        String url = ((CustomVideoMessage) message.getContent()).getRemoteUri().toString();
                        Bundle bundle;
                        for (int i = 0; i < pendingVideoMessages.size(); i++) {

                            // Scans for the entry attached to this IM message. remove(i) is
                            // followed by break, so the index shift from the removal never affects
                            // the loop. If no entry matches, no broadcast is sent.
                            if (message.getMessageId() == pendingVideoMessages.get(i).getAttachedMessageId()) {

                                // Type 3 rebuild: when the url contains "http", the old local
                                // video path is kept and urlPath becomes the url, and mini url,
                                // length, size, thumbnail size and clear setting are copied from
                                // the stored body. The IM UId is passed as messageId, but with
                                // isSaveDate false it only reaches the log.
                                String jsonBody = buildFileMessageJson(pendingVideoMessages.get(i).getJsonStr(), url, message.getUId(), 3, false);


                                bundle = new Bundle();
                                bundle.putString("session_id", pendingVideoMessages.get(i).getSessionId());
                                bundle.putString("actorId", sendId);
                                bundle.putString("source_msg_id", pendingVideoMessages.get(i).getMessageId());
                                bundle.putString("target_msg_id", message.getUId() + "");
                                bundle.putString("msg_json_body", jsonBody);
                                bundle.putInt("msg_state", 101);
                                bundle.putLong("msgTime", message.getSentTime());
                                bundle.putInt("messageId", message.getMessageId());
                                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundle);

                                pendingVideoMessages.remove(i);

                                break;
                            }


                        }

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        Logger.debug("Rong", errorCode.code + errorCode.getMessage() + message.toString());
                        CustomVideoMessage videoMessage = (CustomVideoMessage) message.getContent();
                        Bundle bundle;
                        for (int i = 0; i < pendingVideoMessages.size(); i++) {
                            // Failure uses the same match by attached id; target_msg_id stays the
                            // local msgId, the body is the one stored before sending, msg_state is
                            // 102, and the entry is removed.
                            if (message.getMessageId() == pendingVideoMessages.get(i).getAttachedMessageId()) {
                                bundle = new Bundle();
                                bundle.putString("session_id", pendingVideoMessages.get(i).getSessionId());
                                bundle.putString("actorId", sendId);
                                bundle.putString("source_msg_id", pendingVideoMessages.get(i).getMessageId());
                                bundle.putString("target_msg_id", msgId);
                                bundle.putString("msg_json_body", pendingVideoMessages.get(i).getJsonStr());
                                bundle.putInt("msg_state", 102);
                                bundle.putLong("msgTime", message.getSentTime());
                                bundle.putInt("messageId", message.getMessageId());//消息id
                                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundle);

                                pendingVideoMessages.remove(i);

                                break;
                            }

                        }

                    }

                    @Override
                    public void onProgress(Message message, int iss) {
                        Logger.debug("Rong", "发送视频消息-onProgress 原始数据 ：发送进度=  " + iss + "" + message.toString());
                    }


                    @Override
                    public void onCanceled(Message message) {
                        Logger.debug("Rong", "发送视频消息-onCanceled 原始数据 ：, 发送内容= " + message.toString());
                    }
                });

    }

    /**
     * Sends a voice message from audioLocalPath with audioDuration. The record is a FILE insert
     * with msgType 4, getForbiddenTip(msgType, subType) can refuse it, and checkEnable 1 inserts
     * the record with sendStatus 3 before sending. type 2 picks GROUP, any other value PRIVATE.
     */
    public static void sendAudioMessage(String targetId, int type, String localJson, String messageId, String audioLocalPath, int audioDuration, int msgType, int subType, int checkEnable) {

        String sendUid = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                "user_login_uid", "");

        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;

        if (type == 2) {
            conversationType = Conversation.ConversationType.GROUP;
        }

        PreSendMsgBean preSendMsgBean = new PreSendMsgBean();
        Bundle bundleAudio = new Bundle();
        bundleAudio.putString("session_id", targetId);
        bundleAudio.putInt("chatType", type);
        bundleAudio.putInt("msgType", 4);
        bundleAudio.putString("msgJsonBody", localJson);
        bundleAudio.putString("msgId", messageId);//消息唯一标识
        bundleAudio.putLong("msgTime", TimeUtil.getCurrentMillis());
        bundleAudio.putString("msgContextText", "");
        bundleAudio.putString("sendId", sendUid);
        if (!TextUtils.isEmpty(getForbiddenTip(msgType, subType))) {

            if (checkEnable == 1) {
                bundleAudio.putInt("sendStatus", 2);
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_CHAT_RECORD_FILE_ACTION", bundleAudio);
                // Unlike the video, file and image paths, the tip row here is inserted at once
                // rather than after a delay.
                insertTipRecord(targetId, type, subType, msgType);

            } else {
                Bundle bundle = new Bundle();
                bundle.putString("session_id", targetId);
                bundle.putString("actorId", sendUid);
                bundle.putString("source_msg_id", messageId);
                bundle.putString("target_msg_id", messageId);
                bundle.putLong("msgTime", getServerTime());
                bundle.putString("msg_json_body", localJson);
                bundle.putInt("messageId", -1);
                bundle.putInt("msg_state", 102);
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundle);
            }
            return;
        }


        if (checkEnable == 1) {
            bundleAudio.putInt("sendStatus", 3);
            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_CHAT_RECORD_FILE_ACTION", bundleAudio);
        }
        // The audio path is stored in the bean's videoPath field, with sendType 4.
        preSendMsgBean.setSessionId(targetId);
        preSendMsgBean.setMessageId(messageId);
        preSendMsgBean.setChatType(type);
        preSendMsgBean.setVideoPath(audioLocalPath);
        preSendMsgBean.setSendType(4);
        preSendMsgBean.setJsonStr(localJson);
        pendingAudioMessages.add(preSendMsgBean);

        String identity = buildChatIdentity(targetId, type);

        // audioDuration goes to the IM client with the path and the local JSON; sender uid,
        // nickname and avatar are read again from preferences for the message.
        rongSender.sendAudioMediaMessageRC(targetId, audioLocalPath, localJson, identity, conversationType, audioDuration, getUserUid(), getUserNickname(), getUserAvatar(), new RongCloudIMResultCallback<Message>() {
            @Override
            public void onAttached(Message message) {
                Logger.debug("Rong", "发送语音消息-onAttached 原始数据 ：, 发送内容= " + message.toString());
            }

            @Override
            public void onSuccess(Message message) {
                Logger.debug("Rong", "发送语音消息回执-onSuccess 发送内容 ：" + message.toString());
                // Callbacks build the update from the method's own targetId, messageId and
                // localJson rather than from pendingAudioMessages, with the IM UId as
                // target_msg_id and msg_state 101.
                Bundle bundle = new Bundle();
                bundle.putString("session_id", targetId);
                bundle.putString("actorId", sendUid);
                bundle.putString("source_msg_id", messageId);
                bundle.putLong("msgTime", message.getSentTime());
                bundle.putInt("messageId", message.getMessageId());//消息id
                bundle.putString("target_msg_id", message.getUId() + "");
                bundle.putString("msg_json_body", localJson);
                bundle.putInt("msg_state", 101);
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundle);
            }


            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Logger.debug("Rong", errorCode.code + errorCode.getMessage() + message.toString());
                // Failure sends the IM UId as target_msg_id and msg_state 102, keeping the local
                // messageId as source and localJson as body.
                Bundle bundle = new Bundle();
                bundle.putString("session_id", targetId);
                bundle.putString("actorId", sendUid);
                bundle.putString("source_msg_id", messageId);
                bundle.putString("target_msg_id", message.getUId() + "");
                bundle.putString("msg_json_body", localJson);
                bundle.putLong("msgTime", message.getSentTime());
                bundle.putInt("messageId", message.getMessageId());//消息id
                bundle.putInt("msg_state", 102);
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundle);
            }

            @Override
            public void onCanceled(Message message) {
                Logger.debug("Rong", "发送语音消息-onCanceled 原始数据 ：, 发送内容= " + message.toString());
            }


            @Override
            public void onProgress(Message message, int i) {
                Logger.debug("Rong", "发送语音消息-onProgress 原始数据 ：发送进度=  " + i + "" + message.toString());
            }
        });


    }

    /**
     * Sends a location. A non-empty msgJsonBody is wrapped with code "110400" and sent; otherwise
     * a body is built from sender uid, title, address, latitude and longitude under the same code.
     * The record is a TEXT insert with msgType 16, and getForbiddenTip(forbiddenAllType,
     * forbiddenType) can refuse it.
     */
    public static void sendMapMessage(String targetId, String title, String msgJsonBody, String address, String latitude, String longitude, String messageId, int type, int forbiddenAllType, int forbiddenType, int checkEnable) {

        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;

        if (type == 2) {
            conversationType = Conversation.ConversationType.GROUP;
        }

        String sendUid = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                "user_login_uid", "");


        byte[] content;
        PreSendMsgBean preSendMsgBean = new PreSendMsgBean();
        List<CreateJsonBean> createJsonBeans = new ArrayList<>();

        // Both branches leave content and msgJsonBody holding the same wrapped JSON, so the record
        // and the sent bytes match.
        if (!TextUtils.isEmpty(msgJsonBody)) {
            msgJsonBody = MsgJsonUtils.wrapJsonWithCode(msgJsonBody, "110400");
            content = msgJsonBody.getBytes();
        } else {
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.sendUidAltKey, sendUid));

            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.titleKey, title));
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.addressKey, address));
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.latitudeKey, latitude));//纬度
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.longitudeKey, longitude));//经度

            String tempJson = MsgJsonUtils.buildKeyValueJson(createJsonBeans, "110400");

            content = tempJson.getBytes();
            msgJsonBody = tempJson;
        }

        // The final body is also stored in the shared lastMsgJson.
        lastMsgJson = msgJsonBody;

        Bundle bundleMap = new Bundle();
        bundleMap.putString("session_id", targetId);
        bundleMap.putInt("chatType", type);
        bundleMap.putInt("msgType", 16);
        bundleMap.putString("msgJsonBody", msgJsonBody);
        bundleMap.putString("msgId", messageId);//消息唯一标识
        bundleMap.putLong("msgTime", TimeUtil.getCurrentMillis());
        bundleMap.putString("msgContextText", "");
        bundleMap.putString("sendId", sendUid);

        if (!TextUtils.isEmpty(getForbiddenTip(forbiddenAllType, forbiddenType))) {

            if (checkEnable == 1) {
                bundleMap.putInt("sendStatus", 2);
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_CHAT_RECORD_TEXT_ACTION", bundleMap);
                // insertTipRecord gets forbiddenType before forbiddenAllType, matching its
                // parameter order.
                insertTipRecord(targetId, type, forbiddenType, forbiddenAllType);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("session_id", targetId);
                bundle.putString("actorId", sendUid);
                bundle.putString("source_msg_id", messageId);
                bundle.putString("target_msg_id", messageId);
                bundle.putLong("msgTime", getServerTime());
                bundle.putInt("msg_state", 102);
                bundle.putInt("messageId", -1);
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundle);
            }
            return;
        }

        // checkEnable 1 inserts the record with sendStatus 3 and, unlike the text paths, still
        // sends.
        if (checkEnable == 1) {
            bundleMap.putInt("sendStatus", 3);
            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_CHAT_RECORD_TEXT_ACTION", bundleMap);
        }

        // Queued right before the IM call so the callbacks find it at the head of
        // pendingMapMessages; sendType is 1.
        preSendMsgBean.setMessageId(messageId);
        preSendMsgBean.setSessionId(targetId);
        preSendMsgBean.setChatType(type);
        preSendMsgBean.setSendMsgValue("");
        preSendMsgBean.setJsonStr(msgJsonBody);
        preSendMsgBean.setSendType(1);
        pendingMapMessages.add(preSendMsgBean);

        String identity = buildChatIdentity(targetId, type);

        rongSender.sendCustomerMessageRC(targetId, content, conversationType, "", identity, new RongCloudIMResultCallback<Message>() {
            @Override
            public void onAttached(Message message) {
                Logger.debug("Rong", "发送已读消息回执-onAttached 原始数据 ：发送内容= " + message.toString());

            }

            @Override
            public void onSuccess(Message message) {
                Logger.debug("Rong", "发送地图-onSuccess 原始数据 ：发送内容= " + message.toString());

                // Pairs the result with the oldest map entry, sets msg_state 101 with the IM UId
                // as target id, and removes the entry.
                Bundle bundle = new Bundle();
                bundle.putString("session_id", pendingMapMessages.get(0).getSessionId());
                bundle.putString("source_msg_id", pendingMapMessages.get(0).getMessageId());
                bundle.putString("target_msg_id", message.getUId() + "");
                bundle.putString("actorId", sendUid);
                bundle.putInt("msg_state", 101);
                bundle.putLong("msgTime", message.getSentTime());
                bundle.putInt("messageId", message.getMessageId());//消息id
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundle);

                pendingMapMessages.remove(0);

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Logger.debug("Rong", "发送地图-onError 原始数据 ：失败状态=  " + errorCode.code + errorCode.getMessage() + message.toString());
                // Failure sets msg_state 102 on the oldest map entry's record, keyed by its local
                // id, and removes it.
                Bundle bundle = new Bundle();
                bundle.putString("session_id", pendingMapMessages.get(0).getSessionId());
                bundle.putString("source_msg_id", pendingMapMessages.get(0).getMessageId());
                bundle.putString("actorId", sendUid);
                bundle.putInt("msg_state", 102);
                bundle.putLong("msgTime", message.getSentTime());
                bundle.putInt("messageId", message.getMessageId());//消息id
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundle);
                pendingMapMessages.remove(0);
            }


            @Override
            public void onCanceled(Message message) {

            }

            @Override
            public void onProgress(Message message, int i) {

            }
        });


    }

    /**
     * Sends a multi-forward bundle as a custom message. Values go where the code puts them:
     * dysatrRJson becomes the title, wrapCode becomes the merge id, forbidTypeOfChat becomes the
     * clear setting, and the body is always wrapped with "110200". The forbidden check uses
     * forbidTypeOfChatS and forbidSubTypeOfChat, and the record is a TEXT insert with msgType 18.
     */
    public static void sendMultiForward(String targetId, String dysatrRJson, String wrapCode, int type,
                                        int forbidTypeOfChat, String messageId, String relationJson, int checkEnable, int forbidTypeOfChatS, int forbidSubTypeOfChat) {

        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;

        if (type == 2) {
            conversationType = Conversation.ConversationType.GROUP;
        }

        String sendUid = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                "user_login_uid", "");

        PreSendMsgBean preSendMsgBean = new PreSendMsgBean();
        List<CreateJsonBean> createJsonBeans = new ArrayList<>();
        // Chat id and from both carry the sender's own uid.
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.titleAltKey, dysatrRJson));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.chatIdAltKey, sendUid));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.fromKey, sendUid));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.mergeIdKey, wrapCode));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.msgClearFrequencyKey, forbidTypeOfChat));

        String tempJson = MsgJsonUtils.buildKeyValueJson(createJsonBeans, "110200");
        Logger.debug(logTag, tempJson + "");

        byte[] content = tempJson.getBytes();
        String msgJsonBody = tempJson;
        // A non-empty relationJson replaces the body used for the local record and the queued
        // entry, but the bytes sent (content) stay the built JSON.
        if (!TextUtils.isEmpty(relationJson)) {
            msgJsonBody = relationJson;
        }


        Bundle bundleTip = new Bundle();
        bundleTip.putString("session_id", targetId);
        bundleTip.putInt("chatType", type);
        bundleTip.putInt("msgType", 18);
        bundleTip.putString("msgJsonBody", msgJsonBody);
        bundleTip.putString("msgId", messageId);//消息唯一标识
        bundleTip.putLong("msgTime", TimeUtil.getCurrentMillis());
        bundleTip.putString("msgContextText", "");
        bundleTip.putString("sendId", sendUid);

        // Refusal: checkEnable 1 inserts a TEXT record with sendStatus 2 plus a tip row, while
        // other values update the record to msg_state 102 with messageId -1; then the method
        // returns.
        if (!TextUtils.isEmpty(getForbiddenTip(forbidTypeOfChatS, forbidSubTypeOfChat))) {

            if (checkEnable == 1) {
                bundleTip.putInt("sendStatus", 2);

                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_CHAT_RECORD_TEXT_ACTION", bundleTip);
                insertTipRecord(targetId, type, forbidSubTypeOfChat, forbidTypeOfChatS);

            } else {
                Bundle bundle = new Bundle();
                bundle.putString("session_id", targetId);
                bundle.putString("actorId", sendUid);
                bundle.putString("source_msg_id", messageId);
                bundle.putString("target_msg_id", messageId);
                bundle.putString("msg_json_body", msgJsonBody);
                bundle.putLong("msgTime", getServerTime());
                bundle.putInt("msg_state", 102);
                bundle.putInt("messageId", -1);
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundle);
            }
            return;
        }

        // checkEnable 1 inserts the record with sendStatus 3 and still sends.
        if (checkEnable == 1) {
            bundleTip.putInt("sendStatus", 3);

            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_CHAT_RECORD_TEXT_ACTION", bundleTip);

        }

        preSendMsgBean.setMessageId(messageId);
        preSendMsgBean.setSessionId(targetId);
        preSendMsgBean.setChatType(type);
        preSendMsgBean.setSendMsgValue("");
        preSendMsgBean.setJsonStr(msgJsonBody);
        preSendMsgBean.setSendType(1);

        // Shares pendingForwardMessages with sendCustomTextMessage, so the ordering rule of that
        // queue holds across both methods.
        pendingForwardMessages.add(preSendMsgBean);

        String identity = buildChatIdentity(targetId, type);
        rongSender.sendCustomerMessageRC(targetId, content, conversationType, "", identity, new RongCloudIMResultCallback<Message>() {

            @Override
            public void onAttached(Message message) {
                Logger.debug("Rong", "多选转发-onAttached 原始数据 ：发送内容= " + message.toString());
            }

            @Override
            public void onSuccess(Message message) {
                Logger.debug("Rong", "多选转发-onSuccess 原始数据 ：发送内容= " + message.toString());

                // Pairs with the head entry and sets msg_state 101 with the IM UId and the stored
                // body, which is relationJson when one was given.
                Bundle bundle = new Bundle();
                bundle.putString("session_id", pendingForwardMessages.get(0).getSessionId());
                bundle.putString("actorId", sendUid);
                bundle.putString("source_msg_id", pendingForwardMessages.get(0).getMessageId());
                bundle.putString("target_msg_id", message.getUId() + "");
                bundle.putString("msg_json_body", pendingForwardMessages.get(0).getJsonStr());
                bundle.putInt("msg_state", 101);
                bundle.putLong("msgTime", message.getSentTime());
                bundle.putInt("messageId", message.getMessageId());
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundle);


                //移除数组元素
                pendingForwardMessages.remove(0);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Logger.debug("Rong", "多选转发-onError 原始数据 ：失败状态=  " + errorCode.code + errorCode.getMessage() + message.toString());
                // Failure: msg_state 102, both ids the local one, the stored body, and the head
                // entry removed.
                Bundle bundle = new Bundle();
                bundle.putString("session_id", pendingForwardMessages.get(0).getSessionId());
                bundle.putString("actorId", sendUid);
                bundle.putString("source_msg_id", pendingForwardMessages.get(0).getMessageId());
                bundle.putString("target_msg_id", pendingForwardMessages.get(0).getMessageId());
                bundle.putString("msg_json_body", pendingForwardMessages.get(0).getJsonStr());
                bundle.putInt("msg_state", 102);
                bundle.putLong("msgTime", message.getSentTime());
                bundle.putInt("messageId", message.getMessageId());
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundle);
                pendingForwardMessages.remove(0);
            }

            @Override
            public void onCanceled(Message message) {

            }


            @Override
            public void onProgress(Message message, int i) {

            }

        });


    }


    /**
     * 文件消息
     */
    public static void sendFileMessage(String targetId, int type, int msgTypeU, String wrapCode, int msgType
            , String messageId, int msgSubType, int checkEnable) {

        // Sends a local file described by wrapCode (name, url, size, local path). msgTypeU is the
        // record's msgType and the bean's type, while msgType and msgSubType drive the forbidden
        // check. The record is a FILE insert, and checkEnable 1 inserts it with sendStatus 3 and
        // still sends.
        Conversation.ConversationType conversationType = (type == 2 ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE);
        PreSendMsgBean preSendMsgBean = new PreSendMsgBean();

        String sendId = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                "user_login_uid", "");

        // The url read here is stored as the bean's file path.
        String title = MsgJsonUtils.optJsonString(wrapCode, MsgJsonUtils.fileNameKey);
        String url = MsgJsonUtils.optJsonString(wrapCode, MsgJsonUtils.urlPathKey);
        Long fileSize = MsgJsonUtils.getJsonLong(wrapCode, MsgJsonUtils.fileSizeKey);
        int msgClearType = MsgJsonUtils.getJsonIntOrZero(wrapCode, MsgJsonUtils.msgClearFrequencyKey);

        preSendMsgBean.setMsgType(msgTypeU);
        preSendMsgBean.setFilePath(url);
        preSendMsgBean.setImgPath("");
        preSendMsgBean.setVideoPath("");

        preSendMsgBean.setMessageId(messageId);

        Bundle bundle = new Bundle();
        bundle.putString("session_id", targetId);
        bundle.putInt("chatType", type);
        bundle.putInt("msgType", msgTypeU);
        bundle.putString("msgJsonBody", wrapCode);
        bundle.putString("msgId", preSendMsgBean.getMessageId());
        bundle.putLong("msgTime", TimeUtil.getCurrentMillis());
        bundle.putString("msgContextText", "");
        bundle.putString("sendId", sendId);

        // Refused: checkEnable 1 inserts sendStatus 2 and posts the tip row 800 ms later on a
        // Handler, which needs a Looper on the calling thread; other values update the record to
        // msg_state 102 with messageId -1.
        if (!TextUtils.isEmpty(getForbiddenTip(msgType, msgSubType))) {

            if (checkEnable == 1) {
                bundle.putInt("sendStatus", 2);

                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_CHAT_RECORD_FILE_ACTION", bundle);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        insertTipRecord(targetId, type, msgSubType, msgType);

                    }

                }, 800);
            } else {
                Bundle bundleS = new Bundle();
                bundleS.putString("session_id", targetId);
                bundleS.putString("actorId", sendId);
                bundleS.putString("source_msg_id", messageId);
                bundleS.putString("target_msg_id", messageId);
                bundleS.putString("msg_json_body", wrapCode);
                bundleS.putLong("msgTime", getServerTime());
                bundleS.putInt("msg_state", 102);
                bundleS.putInt("messageId", -1);
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundleS);
            }
            return;
        }

        if (checkEnable == 1) {
            bundle.putInt("sendStatus", 3);
            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_CHAT_RECORD_FILE_ACTION", bundle);
        }


        preSendMsgBean.setSessionId(targetId);
        preSendMsgBean.setChatType(type);
        preSendMsgBean.setSendMsgValue("");
        preSendMsgBean.setJsonStr(wrapCode);
        preSendMsgBean.setSendType(msgTypeU);
        // Queued in pendingVideoMessages before sending and without an attached id; the file
        // callbacks below report from their captured targetId, messageId and wrapCode.
        pendingVideoMessages.add(preSendMsgBean);

        // The file to upload comes from the body's local file path key.
        String localFilePath = MsgJsonUtils.optJsonString(wrapCode, MsgJsonUtils.fileLocalPathKey);
        String convertJson = wrapCode;

        String identity = buildChatIdentity(targetId, type);

        rongSender.sendFileMediaMessageRC(targetId, localFilePath, convertJson, identity, conversationType, getUserUid(), getUserNickname(), getUserAvatar(),
                new RongCloudIMResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        // Rebuilds the body with buildFileMessageJson type 17. When the file url
                        // contains "http", the old local path is kept and urlPath becomes the url,
                        // and file size, file name, msgType 1002 and the clear setting come along.
                        // The local messageId is passed, and isSaveDate is false, so nothing extra
                        // is broadcast.
                        String url = ((FileMessage) message.getContent()).getFileUrl().toString();
                        String newJoson = buildFileMessageJson(wrapCode, url, messageId, 17, false);

                        Bundle bundleS = new Bundle();
                        bundleS.putString("session_id", targetId);
                        bundleS.putString("actorId", sendId);
                        bundleS.putString("source_msg_id", messageId);
                        bundleS.putString("target_msg_id", message.getUId() + "");
                        bundleS.putString("msg_json_body", newJoson);
                        bundleS.putLong("msgTime", message.getSentTime());
                        bundleS.putInt("msg_state", 101);
                        bundleS.putInt("messageId", message.getMessageId());
                        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundleS);
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                        // On failure the record keeps the original wrapCode body and the local id,
                        // with msg_state 102.
                        Bundle bundleS = new Bundle();
                        bundleS.putString("session_id", targetId);
                        bundleS.putString("actorId", sendId);
                        bundleS.putString("source_msg_id", messageId);
                        bundleS.putString("target_msg_id", messageId);
                        bundleS.putString("msg_json_body", wrapCode);

                        bundleS.putInt("msg_state", 102);
                        bundleS.putLong("msgTime", message.getSentTime());
                        bundleS.putInt("messageId", message.getMessageId());
                        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundleS);
                    }

                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onCanceled(Message message) {

                    }


                    @Override
                    public void onProgress(Message message, int i) {

                    }
                });
    }

    /**
     * 图片消息
     */

    public static void sendImageMessage(String targetId, int type, int msgType, String wrapCode, int msgTypeS
            , String messageId, int msgSubType, int checkEnable) {

        // Sends an image described by wrapCode. msgType is the record type, msgTypeS and
        // msgSubType drive the forbidden check, and checkEnable 1 inserts the FILE record with
        // sendStatus 3 and still sends. Queuing happens in onAttached, keyed by the IM message id,
        // as for video.
        Conversation.ConversationType conversationType = (type == 2 ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE);

        String sendId = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                "user_login_uid", "");

        Bundle bundleImg = new Bundle();
        bundleImg.putString("session_id", targetId);
        bundleImg.putInt("chatType", type);
        bundleImg.putInt("msgType", msgType);
        bundleImg.putString("msgJsonBody", wrapCode);
        bundleImg.putString("msgId", messageId);//消息唯一标识
        bundleImg.putLong("msgTime", TimeUtil.getCurrentMillis());
        bundleImg.putString("msgContextText", "");
        bundleImg.putString("sendId", sendId);

        if (!TextUtils.isEmpty(getForbiddenTip(msgTypeS, msgSubType))) {

            if (checkEnable == 1) {
                bundleImg.putInt("sendStatus", 2);
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_CHAT_RECORD_FILE_ACTION", bundleImg);
                // Delayed tip row, with the same Looper rule and 800 ms gap as the video path.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        insertTipRecord(targetId, type, msgSubType, msgTypeS);
                    }
                }, 800);

            } else {
                Bundle bundle = new Bundle();
                bundle.putString("session_id", targetId);
                bundle.putString("actorId", sendId);
                bundle.putString("source_msg_id", messageId);
                bundle.putString("target_msg_id", messageId);
                bundle.putString("msg_json_body", wrapCode);
                bundle.putLong("msgTime", getServerTime());
                bundle.putInt("msg_state", 102);
                bundle.putInt("messageId", -1);
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundle);
            }
            return;
        }

        if (checkEnable == 1) {
            bundleImg.putInt("sendStatus", 3);
            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_CHAT_RECORD_FILE_ACTION", bundleImg);
        }

        // Local image path to upload, from the body's localPath key.
        String localFilePath = MsgJsonUtils.optJsonString(wrapCode, MsgJsonUtils.localPathKey);
        String convertJson = wrapCode;
        String identity = buildChatIdentity(targetId, type);


        rongSender.sendImgMediaMessageRC(targetId, localFilePath, convertJson, identity, conversationType, getUserUid(), getUserNickname(), getUserAvatar(), new RongCloudIMResultCallback<Message>() {
            @Override
            public void onAttached(Message message) {
                Logger.debug("Rong", "发送图片消息-onAttached 原始数据 ：, 发送内容= " + message.toString());
                // Queued with attachedMessageId set to the IM message id so the callbacks can find
                // it; the local image path is copied from the body.
                PreSendMsgBean preSendMsgBean = new PreSendMsgBean();
                preSendMsgBean.setMsgType(msgType);
                preSendMsgBean.setImgPath(MsgJsonUtils.optJsonString(wrapCode, MsgJsonUtils.localPathKey));
                preSendMsgBean.setVideoPath("");
                preSendMsgBean.setMessageId(messageId);
                preSendMsgBean.setAttachedMessageId(message.getMessageId());//消息id
                preSendMsgBean.setSessionId(targetId);
                preSendMsgBean.setSendMsgValue("");
                preSendMsgBean.setChatType(type);
                preSendMsgBean.setJsonStr(wrapCode);
                preSendMsgBean.setSendType(msgType);
                pendingVideoMessages.add(preSendMsgBean);
            }

            @Override
            public void onSuccess(Message message) {
                Logger.debug("Rong", "发送图片消息回执-onSuccess 发送内容 ：" + message.toString());
                // Casts the content to ImageMessage to read its media url. buildFileMessageJson
                // type 2 then sets urlPath to that url when it contains "http" and keeps the old
                // local path, adding original size, mini url, width, height and clear setting from
                // the stored body.
                MediaMessageContent imageContent = (ImageMessage) message.getContent();
                String loString = imageContent.getMediaUrl().toString();
                imageContent.getLocalPath().toString();
                Bundle bundle;
                for (int i = 0; i < pendingVideoMessages.size(); i++) {
                    if (message.getMessageId() == pendingVideoMessages.get(i).getAttachedMessageId()) {
                        String jsonBody = buildFileMessageJson(pendingVideoMessages.get(i).getJsonStr(), loString, message.getUId(), 2, false);

                        bundle = new Bundle();
                        bundle.putString("session_id", pendingVideoMessages.get(i).getSessionId());
                        bundle.putString("actorId", sendId);
                        bundle.putString("source_msg_id", pendingVideoMessages.get(i).getMessageId());
                        bundle.putString("target_msg_id", message.getUId() + "");
                        bundle.putString("msg_json_body", jsonBody);
                        bundle.putLong("msgTime", message.getSentTime());
                        bundle.putInt("msg_state", 101);
                        bundle.putInt("messageId", message.getMessageId());
                        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundle);

                        pendingVideoMessages.remove(i);
                        break;
                    }

                }


            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Logger.debug("Rong", errorCode.code + errorCode.getMessage() + message.toString());
                ImageMessage imageMessage = (ImageMessage) message.getContent();
                // Failure marks the matched entry's record msg_state 102, with the local messageId
                // as target id and the stored body.
                for (int i = 0; i < pendingVideoMessages.size(); i++) {
                    if (message.getMessageId() == pendingVideoMessages.get(i).getAttachedMessageId()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("session_id", pendingVideoMessages.get(i).getSessionId());
                        bundle.putString("actorId", sendId);
                        bundle.putString("source_msg_id", pendingVideoMessages.get(i).getMessageId());
                        bundle.putString("target_msg_id", messageId + "");
                        bundle.putString("msg_json_body", pendingVideoMessages.get(i).getJsonStr());
                        bundle.putInt("msg_state", 102);
                        bundle.putLong("msgTime", message.getSentTime());
                        bundle.putInt("messageId", message.getMessageId());
                        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundle);
                    }
                }
            }

            @Override
            public void onCanceled(Message message) {
                Logger.debug("Rong", "发送图片消息-onCanceled 原始数据 ：, 发送内容= " + message.toString());
            }


            @Override
            public void onProgress(Message message, int i) {
                Logger.debug("Rong", "发送图片消息-onProgress 原始数据 ：发送进度=  " + i + "" + message.toString());
            }
        });

    }

    /**
     * 网盘文件
     */

    public static void sendNetFileMessage(String targetId, int type, String wrapCode, String messageId, int msgType, int msgSubType, int checkEnable) {

        // Sends a file message from a name, url and size read out of wrapCode, passed straight to
        // sendNetFileMessageRC without a local path. The record is a TEXT insert with msgType 17,
        // and msgType and msgSubType drive the forbidden check. Nothing is queued; the callbacks
        // use the captured targetId and messageId.
        Conversation.ConversationType conversationType = (type == 2 ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE);


        String sendId = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                "user_login_uid", "");

        String fileName = MsgJsonUtils.optJsonString(wrapCode, MsgJsonUtils.fileNameKey);
        String url = MsgJsonUtils.optJsonString(wrapCode, MsgJsonUtils.urlPathKey);
        long size = MsgJsonUtils.getJsonLong(wrapCode, MsgJsonUtils.fileSizeKey);

        Bundle bundle = new Bundle();
        bundle.putString("session_id", targetId);
        bundle.putInt("chatType", type);
        bundle.putInt("msgType", 17);
        bundle.putString("msgJsonBody", wrapCode);
        bundle.putString("msgId", messageId);//消息唯一标识
        bundle.putLong("msgTime", TimeUtil.getCurrentMillis());
        bundle.putString("msgContextText", "");
        bundle.putString("sendId", sendId);


        if (!TextUtils.isEmpty(getForbiddenTip(msgType, msgSubType))) {

            if (checkEnable == 1) {
                bundle.putInt("sendStatus", 2);
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_CHAT_RECORD_TEXT_ACTION", bundle);
                // The tip row is inserted at once, with no delay.
                insertTipRecord(targetId, type, msgSubType, msgType);

            } else {
                Bundle bundleS = new Bundle();
                bundleS.putString("session_id", targetId);
                bundleS.putString("actorId", sendId);
                bundleS.putString("source_msg_id", messageId);
                bundleS.putString("target_msg_id", messageId);
                bundleS.putLong("msgTime", getServerTime());
                bundleS.putInt("msg_state", 102);
                bundleS.putInt("messageId", -1);
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundleS);
            }
            return;
        }

        // checkEnable 1 inserts the record with sendStatus 3 and still sends.
        if (checkEnable == 1) {
            bundle.putInt("sendStatus", 3);
            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_CHAT_RECORD_TEXT_ACTION", bundle);
        }


        String identity = buildChatIdentity(targetId, type);
        String convertJson = wrapCode;
        rongSender.sendNetFileMessageRC(targetId, fileName, url, size, convertJson, identity, conversationType, getUserUid(), getUserNickname(), getUserAvatar(), new RongCloudIMResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                // The success update carries the IM UId as target id with msg_state 101; neither
                // callback puts a msg_json_body key.
                Bundle bundleS = new Bundle();
                bundleS.putString("session_id", targetId);
                bundleS.putString("actorId", sendId);
                bundleS.putString("source_msg_id", messageId);
                bundleS.putString("target_msg_id", message.getUId() + "");
                bundleS.putInt("msg_state", 101);
                bundleS.putLong("msgTime", message.getSentTime());
                bundleS.putInt("messageId", message.getMessageId());
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundleS);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                Bundle bundleS = new Bundle();
                bundleS.putString("session_id", targetId);
                bundleS.putString("source_msg_id", messageId);
                bundleS.putString("actorId", sendId);
                bundleS.putInt("msg_state", 102);
                bundleS.putLong("msgTime", message.getSentTime());
                bundleS.putInt("messageId", message.getMessageId());
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundleS);
            }

            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onCanceled(Message message) {

            }


            @Override
            public void onProgress(Message message, int i) {

            }
        });


    }


    /**
     * 发送名片消息
     */
    public static void sendCardMessage(String targetId, int type, String cardHeaderOfMy
            , String cardTitleOfMy, String cardContentOfMy, String cardIdOfMy, String cardInfoOfMyShare
            , int cardTypeOfShare, String messageId, int forbidTypeOfChat, int textMsgTypeS, int msgSubType, int sendMode) {
        // Sends a contact card as a text message with empty text and a JSON extra. It overwrites
        // the shared card fields, currentSessionId, currentChatType, currentBookListType,
        // currentShareType, textContent and lastMsgJson. getForbiddenTip(forbidTypeOfChat,
        // textMsgTypeS) can refuse the send; otherwise msgSubType decides the rest: 1 only inserts
        // a local record, 22 skips queuing, and other values send.
        Conversation.ConversationType conversationType = (type == 2 ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE);

        currentBookListType = forbidTypeOfChat;

        String sendId = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                "user_login_uid", "");

        cardName = cardHeaderOfMy;
        cardPhone = cardTitleOfMy;
        cardUid = cardInfoOfMyShare;
        shareText = cardContentOfMy;
        cardAvatar = cardIdOfMy;


        currentSessionId = targetId;
        currentChatType = type;

        List<CreateJsonBean> createJsonBeans = new ArrayList<>();
        // Body keys: friend code from cardIdOfMy, header from cardHeaderOfMy, name from
        // cardTitleOfMy, friend id from cardContentOfMy, clear setting 0 and msgType 5; built with
        // buildFilteredJson and no wrap code.
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.friendUserCodeKey, cardIdOfMy));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.friendUserHeaderKey, cardHeaderOfMy));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.friendUserNameKey, cardTitleOfMy));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.friendUserIdKey, cardContentOfMy));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.msgClearFrequencyKey, 0));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.msgTypeKey, 5));

        currentShareType = cardTypeOfShare;
        textContent = cardInfoOfMyShare;
        lastMsgJson = MsgJsonUtils.buildFilteredJson(createJsonBeans);
        PreSendMsgBean preSendMsgBean = new PreSendMsgBean();
        // The tip is computed once here for the record text; the check below calls getForbiddenTip
        // again with the same arguments.
        String tipContentS = getForbiddenTip(forbidTypeOfChat, textMsgTypeS);
        Bundle bundle = new Bundle();
        bundle.putString("session_id", currentSessionId);
        bundle.putInt("chatType", currentChatType);
        bundle.putInt("msgType", 1);
        // The record bundle puts msgType 1 twice and adds bookListNow with the chat type.
        bundle.putInt("bookListNow", currentChatType);
        bundle.putString("msgJsonBody", lastMsgJson);
        bundle.putString("msgId", messageId);//消息唯一标识
        bundle.putLong("msgTime", TimeUtil.getCurrentMillis());
        bundle.putString("msgContextText", "");
        bundle.putString("sendId", sendId);
        bundle.putInt("msgType", 1);


        // Refusal inserts a TEXT record with sendStatus 2 and the tip as its text whatever
        // msgSubType is, then returns; only msgSubType 1 adds the tip row.
        if (!TextUtils.isEmpty(getForbiddenTip(forbidTypeOfChat, textMsgTypeS))) {

            bundle.putString("msgContextText", tipContentS);
            bundle.putInt("sendStatus", 2);
            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_CHAT_RECORD_TEXT_ACTION", bundle);
            if (msgSubType == 1) {
                // With msgSubType 1, 600 ms later the same Bundle object is changed to msgType 11,
                // an empty body, sendStatus 1 and a new millis id, and is broadcast again as the
                // tip row; new Handler() needs a Looper on the calling thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        bundle.putInt("msgType", 11);
                        bundle.putString("msgJsonBody", "");
                        bundle.putInt("sendStatus", 1);
                        bundle.putString("msgId", TimeUtil.getCurrentMillis() + "");//消息唯一标识
                        bundle.putString("msgContextText", tipContentS);
                        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_CHAT_RECORD_TEXT_ACTION", bundle);

                    }

                }, 600);
            }
            return;
        }

        // Queued at the tail of pendingCardMessages unless msgSubType is 22.
        if (msgSubType != 22) {
            Logger.debug("Rong", messageId + "");
            preSendMsgBean.setMessageId(messageId + "");
            preSendMsgBean.setSessionId(currentSessionId);
            preSendMsgBean.setChatType(type);
            preSendMsgBean.setSendMsgValue("");
            preSendMsgBean.setJsonStr(lastMsgJson);
            preSendMsgBean.setSendType(5);
            pendingCardMessages.add(preSendMsgBean);
        }

        // msgSubType 1 inserts a local record with sendStatus 3 and does not send.
        if (msgSubType == 1) {
            bundle.putInt("sendStatus", 3);

            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_CHAT_RECORD_TEXT_ACTION", bundle);

        } else {

            String identity = buildChatIdentity(targetId, type);
            // Sent as a text message with empty text and the card JSON as the extra; the identity
            // marks group or private chat.
            rongSender.sendTextMessageRC(targetId, "", lastMsgJson, identity, conversationType, getUserUid(), getUserNickname(), getUserAvatar(), new RongCloudIMResultCallback<Message>() {

                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {
                    Logger.debug("Rong", "开始发送名片消息 发送成功：" + message.toString());
                    Bundle bundle = new Bundle();
                    // Pairs the result with the oldest card entry: msg_state 101, IM UId as target
                    // id, stored body, entry removed.
                    bundle.putString("session_id", pendingCardMessages.get(0).getSessionId());
                    bundle.putString("actorId", sendId);
                    bundle.putString("source_msg_id", pendingCardMessages.get(0).getMessageId());
                    bundle.putString("target_msg_id", message.getUId() + "");
                    bundle.putString("msg_json_body", pendingCardMessages.get(0).getJsonStr());
                    bundle.putInt("msg_state", 101);
                    bundle.putLong("msgTime", message.getSentTime());
                    bundle.putInt("messageId", message.getMessageId());
                    LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundle);


                    //移除数组元素
                    pendingCardMessages.remove(0);
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    // Failure: msg_state 102 with the local id, entry removed, then a toast whose
                    // text is getForbiddenTip recomputed now, with the network state and
                    // currentSessionId at callback time, so the toast text may be empty.
                    Bundle bundleS = new Bundle();
                    bundleS.putString("session_id", pendingCardMessages.get(0).getSessionId());
                    bundleS.putString("actorId", sendId);
                    bundleS.putString("source_msg_id", pendingCardMessages.get(0).getMessageId());
                    bundleS.putString("target_msg_id", pendingCardMessages.get(0).getMessageId());
                    bundleS.putString("msg_json_body", pendingCardMessages.get(0).getJsonStr());
                    bundleS.putInt("msg_state", 102);
                    bundleS.putLong("msgTime", message.getSentTime());
                    bundleS.putInt("messageId", message.getMessageId());
                    LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundleS);
                    pendingCardMessages.remove(0);
                    String textStr = getForbiddenTip(forbidTypeOfChat, textMsgTypeS);
                    ToastUtils.show(BassApp.getAppContext(), textStr);
                }

                @Override
                public void onCanceled(Message message) {


                }


                @Override
                public void onProgress(Message message, int i) {

                }
            });
        }

    }

    /**
     * Returns the text that refuses a send, or "" to let it go on; each send method that calls it
     * stops when it is non-empty. With no network it returns "" for any input. forbiddenAllType is
     * checked first: 1 and 5 give the friend-verification text naming currentSessionId, 6 and 7
     * the removed-from-group and group-dissolved texts, 10 a forward-failed text, and 2 and 4 give
     * "". Only when forbiddenAllType is none of these is forbiddenType (1 to 5) consulted.
     */
    public static String getForbiddenTip(int forbiddenAllType, int forbiddenType) {
        String tipContent = "";

        boolean isNetworked = NetworkUtils.isNetworkAvailable(BassApp.getAppContext());
        if (isNetworked) {
            // Examples while online: (2, 1) returns "", because type 2 matches first and
            // forbiddenType is never read; (3, 1) falls through to forbiddenType 1 and returns the
            // whole-group mute text; (0, 3) returns the clear-timer-on text, which callers also
            // treat as a refusal.
            if (forbiddenAllType == 1) {
                tipContent = " " + currentSessionId + " 开启了好友验证，你还不是他（她）的好友。请先发送朋友验证请求对方验证通过后，才能聊天。 发送朋友验证 ";
            } else if (forbiddenAllType == 2) {
                // 不提示
            } else if (forbiddenAllType == 4) {
                // 不提示
            } else if (forbiddenAllType == 5) {
                tipContent = " " + currentSessionId + " 开启了好友验证，你还不是他（她）的好友。请先发送朋友验证请求对方验证通过后，才能聊天。 发送朋友验证 ";
            } else if (forbiddenAllType == 6) {
                tipContent = "你已被移除群聊，暂不能发送消息";
            } else if (forbiddenAllType == 7) {
                tipContent = "群已被解散，暂不能发送消息";
            } else if (forbiddenAllType == 10) {
                tipContent = "转发失败，请稍后重新转发";
            } else if (forbiddenType == 1) {
                tipContent = "本群已设置全员禁言，暂不能发送消息";
            } else if (forbiddenType == 2) {
                tipContent = "本群已设置普通成员禁言，暂不能发送消息";
            } else if (forbiddenType == 3) {
                tipContent = "你已开启消息定时清理";
            } else if (forbiddenType == 4) {
                tipContent = "你已关闭消息定时清理";
            } else if (forbiddenType == 5) {
                tipContent = "你在聊天中进行了截/录屏";
            }
        }

        return tipContent;
    }


    /**
     * Sends plain text with a JSON extra holding quoted-message ids and the clear setting. The
     * textContent parameter hides the static field of the same name, so this method reads only the
     * parameter and leaves the field alone. checkEnable 1 only inserts a local record with
     * sendStatus 3, 22 skips queuing, and other values send; getForbiddenTip(forbidTypeOfChat,
     * forbidTypeOfChatS) can refuse first.
     */
    public static void sendTextMessage(String targetId, int type, String textContent, String relationMsg
            , int forbidTypeOfChat, String messageId, int forbidTypeOfChatS, int checkEnable, int userSetMsgClearValue) {

        String sendId = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                "user_login_uid", "");

        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;

        if (type == 2) {
            conversationType = Conversation.ConversationType.GROUP;
        }

        PreSendMsgBean preSendMsgBean = new PreSendMsgBean();
        preSendMsgBean.setMessageId(messageId);
        List<CreateJsonBean> createJsonBeans = new ArrayList<>();
        if (!TextUtils.isEmpty(relationMsg)) {
            if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(relationMsg, MsgJsonUtils.relationMsgIdKey))) {
                //目标消息的messageId
                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.relationMsgIdKey, MsgJsonUtils.optJsonString(relationMsg, MsgJsonUtils.relationMsgIdKey)));
                //目标消息发送人的uId
                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.relationMsgSenderIdKey, MsgJsonUtils.optJsonString(relationMsg, MsgJsonUtils.relationMsgSenderIdKey)));
            }
        }
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.msgClearFrequencyKey, userSetMsgClearValue));

        // 含敏感词时推送内容改为过滤后的 json
        String contentPush = textContent;
        // Sensitive-word check for the push content only: the stored msg_inscriptions string is
        // split, spaces are removed from the text, and the first piece found in it switches
        // contentPush to a small JSON with the sensitive flag and the original text. msgJson and
        // the local record keep the plain text. An empty preference or a null text leaves
        // contentPush as the text.
        if (textContent != null) {
            String textS = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                    "msg_inscriptions", "");
            if (!TextUtils.isEmpty(textS)) {
                String[] words = textS.split("");
                String textAll = textContent.replaceAll(" ", "");
                for (int i = 0; i < words.length; i++) {
                    if (textAll.contains(words[i])) {
                        List<CreateJsonBean> createJsonBeansTest = new ArrayList<>();
                        createJsonBeansTest.add(new CreateJsonBean(MsgJsonUtils.msgSensitiveWordsKey, true));
                        createJsonBeansTest.add(new CreateJsonBean(MsgJsonUtils.textAltKey, textContent));
                        String filterJsonString = MsgJsonUtils.buildFilteredJson(createJsonBeansTest);
                        contentPush = filterJsonString;
                        break;
                    }
                }

            }
        }
        String msgJson = MsgJsonUtils.buildFilteredJson(createJsonBeans);

        Bundle bundleT = new Bundle();
        bundleT.putString("session_id", targetId);
        bundleT.putInt("chatType", type);
        bundleT.putInt("msgType", 1);
        bundleT.putString("msgJsonBody", msgJson);
        bundleT.putString("msgId", messageId);//消息唯一标识
        bundleT.putLong("msgTime", TimeUtil.getCurrentMillis());
        bundleT.putString("msgContextText", textContent);
        bundleT.putString("sendId", sendId);

        // Refused: checkEnable 1 inserts a TEXT record with sendStatus 2 and a tip row, while
        // other values update the record to msg_state 102 with messageId -1. Nothing is queued or
        // sent.
        if (!TextUtils.isEmpty(getForbiddenTip(forbidTypeOfChat, forbidTypeOfChatS))) {

            if (checkEnable == 1) {
                bundleT.putInt("sendStatus", 2);
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_CHAT_RECORD_TEXT_ACTION", bundleT);
                insertTipRecord(targetId, type, forbidTypeOfChatS, forbidTypeOfChat);

            } else {
                Bundle bundle = new Bundle();
                bundle.putString("session_id", targetId);
                bundle.putString("actorId", sendId);
                bundle.putInt("messageId", -1);
                bundle.putLong("msgTime", getServerTime());
                bundle.putString("source_msg_id", messageId);
                bundle.putString("target_msg_id", messageId);
                bundle.putString("msg_json_body", msgJson);
                bundle.putInt("msg_state", 102);
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundle);
            }

            return;
        }

        // Queued before the IM call so its callbacks find this entry at the head of
        // pendingTextMessages.
        if (checkEnable != 22) {
            preSendMsgBean.setSessionId(targetId);
            preSendMsgBean.setChatType(type);
            preSendMsgBean.setSendMsgValue(textContent);
            preSendMsgBean.setJsonStr(msgJson);
            preSendMsgBean.setSendType(1);
            pendingTextMessages.add(preSendMsgBean);
        }
        // checkEnable 1 stops at a local record with sendStatus 3, also carrying the JSON under
        // sendMessageJson, and does not send.
        if (checkEnable == 1) {
            bundleT.putInt("sendStatus", 3);
            bundleT.putString("sendMessageJson", msgJson);
            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_CHAT_RECORD_TEXT_ACTION", bundleT);
        } else {

            String identity = buildChatIdentity(targetId, type);
            // contentPush (the plain text or the sensitive-word JSON) goes as the text, and
            // msgJson as the extra.
            rongSender.sendTextMessageRC(targetId, contentPush, msgJson, identity, conversationType, getUserUid(), getUserNickname(), getUserAvatar(), new RongCloudIMResultCallback<Message>() {
                @Override
                public void onAttached(Message message) {
                    Logger.debug("Rong", "消息发送前：onAttached 消息内容：" + message.toString());
                }

                @Override
                public void onSuccess(Message message) {
                    Logger.debug("Rong", "发送文本消息-onSuccess 发送内容 ：" + message.toString());
                    Bundle bundle = new Bundle();
                    // Pairs with the oldest text entry: msg_state 101, IM UId as target id, stored
                    // body, entry removed.
                    bundle.putString("session_id", pendingTextMessages.get(0).getSessionId());
                    bundle.putString("actorId", sendId);
                    bundle.putString("source_msg_id", pendingTextMessages.get(0).getMessageId());
                    bundle.putString("target_msg_id", message.getUId() + "");
                    bundle.putInt("messageId", message.getMessageId());
                    bundle.putLong("msgTime", message.getSentTime());
                    bundle.putString("msg_json_body", pendingTextMessages.get(0).getJsonStr());
                    bundle.putInt("msg_state", 101);
                    LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundle);
                    pendingTextMessages.remove(0);
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    Logger.debug("Rong", "发送文本消息回执-onFailed 原始数据 ：失败状态=  " + errorCode.code + errorCode.getMessage() + message.toString());
                    Bundle bundle = new Bundle();
                    bundle.putString("session_id", pendingTextMessages.get(0).getSessionId());
                    bundle.putString("actorId", sendId);

                    bundle.putInt("messageId", message.getMessageId());//消息id
                    bundle.putLong("msgTime", message.getSentTime());
                    bundle.putString("source_msg_id", pendingTextMessages.get(0).getMessageId());//源id 和 目标id 为消息唯一标识
                    bundle.putString("target_msg_id", pendingTextMessages.get(0).getMessageId());
                    bundle.putString("msg_json_body", pendingTextMessages.get(0).getJsonStr());//消息体内容
                    bundle.putInt("msg_state", 102);//错误状态
                    LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION", bundle);
                    pendingTextMessages.remove(0);

                }

                @Override
                public void onCanceled(Message message) {

                }


                @Override
                public void onProgress(Message message, int i) {

                }
            });
        }

    }

    /**
     * Shares one app link or image to each ShareMessageModel in the list. shareType 1 sends an
     * image per recipient through sendImageMessage; other types send text per recipient, where
     * shareType 0 sends the description as plain text and other types the app name with the share
     * JSON. Text callbacks record the result against the recipient at shareIndex and call
     * shareCallback once shareIndex reaches the list size; image shares do not report to
     * shareCallback.
     */
    public static void shareMessages(final ShareModel shareModel, final List<ShareMessageModel> shareMessageModels, final int forbidSubType, final ShareCallback shareCallback) {
        Conversation.ConversationType conversationType = (currentChatType == 2 ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE);

        String sendId = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                "user_login_uid", "");


        // Base share fields are added once, with shareType stored as a string; each pass below
        // appends recipient fields to this same list.
        List<CreateJsonBean> createJsonBeans = new ArrayList<>();
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.shareAppHeaderKey, shareModel.getAppHeader()));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.shareAppNameKey, shareModel.getAppName()));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.shareTitleKey, shareModel.getTitle()));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.shareDescribeKey, shareModel.getDescribe()));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.openShareUrlKey, shareModel.getOpenShareUrl()));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.shareImgUrlKey, shareModel.getShareImgUrl()));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.shareTypeKey, shareModel.getShareType() + ""));
        // msgType 1 for shareType 0, otherwise 6.
        if (shareModel.getShareType() == 0) {
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.msgTypeKey, 1));
        } else {
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.msgTypeKey, 6));
        }

        for (int i = 0; i < shareMessageModels.size(); i++) {
            if (shareModel.getShareType() == 1) {

                // Image shares reuse the share image url as both local path and thumbnail path,
                // with the model's width and height.
                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.widthKey, shareModel.getImgW()));
                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.heightKey, shareModel.getImgH()));
                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.localPathKey, shareModel.getShareImgUrl()));
                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.thumbPathKey, shareModel.getShareImgUrl()));

                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.msgClearFrequencyKey, shareMessageModels.get(i).getMsgClearValue()));

                String jsonStr = MsgJsonUtils.buildFilteredJson(createJsonBeans);
                // Each image gets a millis-based id, msgType 2 for the record, msgTypeS 0 with
                // forbidSubType for the forbidden check, and checkEnable 1, so sendImageMessage
                // inserts a local record with sendStatus 3 and then sends.
                sendImageMessage(shareMessageModels.get(i).getChatID(), shareMessageModels.get(i).getChatType(), 2, jsonStr, 0, "" + TimeUtil.getCurrentMillis(), forbidSubType, 1);

            } else {
                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.msgClearFrequencyKey, shareMessageModels.get(i).getMsgClearValue()));

                // Text shares write the shared lastMsgJson and textContent fields; for shareType 0
                // the text is the description and the extra JSON is empty.
                lastMsgJson = MsgJsonUtils.buildFilteredJson(createJsonBeans);
                textContent = shareModel.getAppName() + "";
                if (shareModel.getShareType() == 0) {
                    textContent = shareModel.getDescribe();
                    lastMsgJson = "";
                }

                // each share goes to its own recipient, as the image branch above and the callbacks below take it
                ShareMessageModel target = shareMessageModels.get(i);
                String identity = buildChatIdentity(target.getChatID(), target.getChatType());
                rongSender.sendTextMessageRC(target.getChatID(), textContent, lastMsgJson, identity,
                        target.getChatType() == 2 ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE, getUserUid(), getUserNickname(), getUserAvatar(), new RongCloudIMResultCallback<Message>() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {
                        // The record is inserted only now, after sending, with the IM UId as its
                        // id. Example, starting from shareIndex 0 with two recipients: the first
                        // callback records against model 0 and sets shareIndex to 1, the second
                        // records against model 1 and sets it to 2, which equals the size, so
                        // shareCallback.onSuccess fires.
                        Bundle bundle = new Bundle();
                        bundle.putString("session_id", shareMessageModels.get(shareIndex).getChatID());
                        bundle.putInt("chatType", shareMessageModels.get(shareIndex).getChatType());
                        bundle.putInt("msgType", 1);
                        bundle.putString("msgJsonBody", lastMsgJson);
                        bundle.putString("msgId", message.getUId());//消息唯一标识
                        bundle.putLong("msgTime", message.getSentTime());
                        bundle.putString("msgContextText", textContent);
                        bundle.putString("sendId", sendId);

                        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_CHAT_RECORD_TEXT_ACTION", bundle);
                        shareIndex++;

                        if (shareIndex == shareMessageModels.size() && shareCallback != null) {
                            shareCallback.onSuccess(message);

                        }
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        // Failure inserts the record with sendStatus 2 and advances shareIndex the
                        // same way; if the callback that reaches the list size is an error,
                        // shareCallback.onError fires instead.
                        Bundle bundle = new Bundle();
                        bundle.putString("session_id", shareMessageModels.get(shareIndex).getChatID());
                        bundle.putInt("chatType", shareMessageModels.get(shareIndex).getChatType());
                        bundle.putInt("msgType", 1);
                        bundle.putString("msgJsonBody", lastMsgJson);
                        bundle.putString("msgId", message.getUId());//消息唯一标识
                        bundle.putLong("msgTime", message.getSentTime());
                        bundle.putString("msgContextText", textContent);
                        bundle.putString("sendId", sendId);
                        bundle.putInt("sendStatus", 2);
                        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_CHAT_RECORD_TEXT_ACTION", bundle);

                        shareIndex++;

                        if (shareIndex == shareMessageModels.size() && shareCallback != null) {
                            shareCallback.onError(message);
                        }
                    }

                    @Override
                    public void onCanceled(Message message) {


                    }


                    @Override
                    public void onProgress(Message message, int i) {

                    }
                });
            }
        }


    }

    /**
     * 插入提示性文字
     */
    public static void insertTipRecord(String targetId, int type, int forbidTypeOfChatS, int forbidTypeOfChat) {

        // Inserts a system tip row (msgType 11, empty body) whose text is getForbiddenTip for the
        // given types, computed when this runs, so a delayed call sees the network state and
        // currentSessionId of that later moment. Callers pass the sub type before the main type.
        String sendId = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                "user_login_uid", "");


        // The arguments are swapped back here, so getForbiddenTip receives (main, sub).
        String tipContentS = getForbiddenTip(forbidTypeOfChat, forbidTypeOfChatS);

        Bundle bundle = new Bundle();
        bundle.putString("session_id", targetId);
        bundle.putInt("chatType", type);
        bundle.putInt("msgType", 11);
        bundle.putInt("bookListNow", type);
        bundle.putString("msgJsonBody", "");
        // The id is the current millis as a string, taken from the same clock as msgTime.
        bundle.putString("msgId", TimeUtil.getCurrentMillis() + "");//消息唯一标识
        bundle.putLong("msgTime", TimeUtil.getCurrentMillis());
        bundle.putString("msgContextText", tipContentS);
        bundle.putString("sendId", sendId);

        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_CHAT_RECORD_TEXT_ACTION", bundle);

    }

    /**
     * Sends a read receipt listing ids and readedTime as a custom message wrapped with "11000",
     * with empty push text. Nothing local is written, and the callbacks only log. An empty ids
     * list still sends an empty array.
     */
    public static void sendReadReceipt(String targetId, int type, List<String> ids, long readedTime) {

        Conversation.ConversationType conversationType = (type == 2 ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE);

        String sendUid = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                "user_login_uid", "");

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < ids.size(); i++) {
            jsonArray.put(ids.get(i));
        }
        List<CreateJsonBean> createJsonBeans = new ArrayList<>();
        createJsonBeans.add(new CreateJsonBean("receiptReadedMsgids", jsonArray));
        createJsonBeans.add(new CreateJsonBean("receiptReadedTime", readedTime));

        // Body keys receiptReadedMsgids (the JSON array) and receiptReadedTime.
        byte[] content = MsgJsonUtils.buildKeyValueJson(createJsonBeans, "11000").getBytes();
        String identity = buildChatIdentity(targetId, type);
        Logger.info(logTag, "" + ids.toString());
        rongSender.sendCustomerMessageRC(targetId, content, conversationType, "", identity, new RongCloudIMResultCallback<Message>() {
            @Override
            public void onAttached(Message message) {
                Logger.debug(logTag, "发送已读消息回执-onAttached 原始数据 ：发送内容= " + ids.toString());
                Logger.debug(logTag, "发送已读消息回执-onAttached 原始数据 ：发送内容= " + message.toString());
            }

            @Override
            public void onSuccess(Message message) {
                Logger.debug(logTag, "发送已读消息回执-onSuccess 原始数据 ：发送内容= " + ids.toString());
                Logger.debug(logTag, "发送已读消息回执-onSuccess 原始数据 ：发送内容= " + message.toString());
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Logger.debug(logTag, errorCode.code + errorCode.getMessage() + ids.toString());
                Logger.debug(logTag, errorCode.code + errorCode.getMessage() + message.toString());
            }

            @Override
            public void onCanceled(Message message) {
            }

            @Override
            public void onProgress(Message message, int i) {

            }

        });
    }

    /**
     * 插入通话结束的聊天记录并更新会话
     */
    public static void insertCallRecord(String senderUid, String sessionId, String callCode, int callState, boolean connected, long duration) {
        // Writes a finished call as a chat record and then creates or updates its conversation.
        // The record type depends on callCode, and the body on callState and connected; callState
        // 0 writes nothing. callCode must be non-null, since equals is called on it.
        String uid = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                "user_login_uid", "");
        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        MessageEntity messageEntity = new MessageEntity();
        // -10800 到 -10810 的结果码记为类型 8，其余记为类型 7
        boolean isSpecialCode = callCode.equals("-10800") || callCode.equals("-10801") || callCode.equals("-10802")
                || callCode.equals("-10803") || callCode.equals("-10804") || callCode.equals("-10805")
                || callCode.equals("-10806") || callCode.equals("-10807") || callCode.equals("-10808")
                || callCode.equals("-10809") || callCode.equals("-10810");
        if (!isSpecialCode) {
            chatRecordEntity.setMsgType(7);
            // Type 7 bodies: state 2 with connected gets the formatted duration, states 1, 3, 5
            // and unconnected 2 get "", and state 4 sets "" only when not connected, leaving the
            // body unset otherwise. Example: callCode "0", state 2, connected true and duration d
            // give type 7 with TimeUtil.formatDuration(d).
            if (callState == 1) {
                chatRecordEntity.setMsgDody("");
            } else if (callState == 2) {
                if (connected) {
                    chatRecordEntity.setMsgDody("" + TimeUtil.formatDuration(duration));
                } else {
                    chatRecordEntity.setMsgDody("");
                }
            } else if (callState == 3) {
                chatRecordEntity.setMsgDody("");
            } else if (callState == 4) {
                if (!connected) {
                    chatRecordEntity.setMsgDody("");
                }
            } else if (callState == 5) {
                chatRecordEntity.setMsgDody("");
            }
        } else {
            // Type 8 bodies follow the same rule, except that state 4 gets "" whether or not the
            // call connected.
            chatRecordEntity.setMsgType(8);
            if (callState == 1) {
                chatRecordEntity.setMsgDody("");
            } else if (callState == 2) {
                if (connected) {
                    chatRecordEntity.setMsgDody("" + TimeUtil.formatDuration(duration));
                } else {
                    chatRecordEntity.setMsgDody("");
                }
            } else if (callState == 3) {
                chatRecordEntity.setMsgDody("");
            } else if (callState == 4) {
                chatRecordEntity.setMsgDody("");
            } else if (callState == 5) {
                chatRecordEntity.setMsgDody("");
            }
        }
        // States other than 0 outside 1 to 5 are still written, with the type set but no body.
        if (callState != 0) {
            chatRecordEntity.setSessionId(sessionId);
            chatRecordEntity.setSenderUid(senderUid);
            chatRecordEntity.setMsgId(TimeUtil.getCurrentMillis() + "");
            chatRecordEntity.setMsgTime(TimeUtil.getCurrentMillis());
            chatRecordEntity.setMsgRedState(3);
            chatRecordEntity.setUid(uid);
            chatRecordEntity.setChatType(1);
            // insertChatRecord mode 1 is the single-chat path. The conversation is then marked
            // chatType 1 with sessionState 1 and handed to insertSessionInfo, which updates it or
            // creates it via addFriendAndSync.
            insertChatRecord(chatRecordEntity, 1);
            messageEntity.setSessionId(sessionId);
            messageEntity.setChatType(1);
            messageEntity.setUid(uid);
            messageEntity.setSessionState(1);
            insertSessionInfo(messageEntity);
        }
    }

    /**
     * 发送截/录屏提示消息
     */
    public static void sendScreenshotMessage(String targetId, String wrapCode, int type, int mode) {
        // Tells the other side that a screenshot or recording happened, as a custom message
        // wrapped with wrapCode, and on success inserts a local tip row. It sets currentSessionId
        // to targetId, which getForbiddenTip and the onSuccess below read.
        Conversation.ConversationType conversationType = (type == 2 ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE);
        Logger.debug("", "");
        String sendUid = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                "user_login_uid", "");

        List<CreateJsonBean> createJsonBeans = new ArrayList<>();
        // The body's targetId key carries the sender's own uid, not the target.
        createJsonBeans.add(new CreateJsonBean("targetId", sendUid));
        createJsonBeans.add(new CreateJsonBean("text", "你在聊天中进行了截/录屏"));
        byte[] content = MsgJsonUtils.buildKeyValueJson(createJsonBeans, wrapCode).getBytes();
        currentSessionId = targetId;
        String identity = buildChatIdentity(targetId, type);
        rongSender.sendCustomerMessageRC(targetId, content, conversationType, "在聊天中进行了截/录屏", identity, new RongCloudIMResultCallback<Message>() {
            @Override
            public void onAttached(Message message) {
                Logger.debug("Rong", "发送截/录屏消息-onAttached 原始数据 ：发送内容= " + message.toString());
            }

            @Override
            public void onSuccess(Message message) {
                Logger.debug("Rong", "发送截/录屏消息-onSuccess 原始数据 ：发送内容= " + message.toString());
                // session_id is read from currentSessionId when the callback runs, not from the
                // captured targetId. msgTime is put twice, and Bundle keeps the last value, the IM
                // sent time.
                Bundle bundle = new Bundle();
                bundle.putString("session_id", currentSessionId);
                bundle.putInt("chatType", type);
                bundle.putInt("msgType", 11);
                bundle.putInt("bookListNow", type);
                bundle.putString("msgJsonBody", "");
                bundle.putString("msgId", TimeUtil.getCurrentMillis() + "");//消息唯一标识
                bundle.putLong("msgTime", TimeUtil.getCurrentMillis());
                bundle.putString("msgContextText", "你在聊天中进行了截/录屏");
                bundle.putLong("msgTime", message.getSentTime());
                bundle.putString("sendId", sendUid);
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_CHAT_RECORD_TEXT_ACTION", bundle);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Logger.debug("Rong", errorCode.code + errorCode.getMessage() + message.toString());
            }

            @Override
            public void onCanceled(Message message) {
            }

            @Override
            public void onProgress(Message message, int i) {
            }
        });
    }

    /**
     * 单聊会话不存在时，确认好友关系后创建会话
     */
    public static Single<Long> addFriendAndSync(final MessageEntity messageEntity) throws Exception {

        // Looks up the friend for this conversation in the address book, retries while the lookup
        // fails, falls back to the server's relation API, then inserts the conversation row and
        // emits its row id. The chain runs only when subscribed; insertSessionInfo subscribes it
        // on the io scheduler.
        return DatabaseManager.getInstance().getAddressBookDao().findByUidAndNumber(messageEntity.getUid(), messageEntity.getSessionId())
                .retryWhen(new Function<Flowable<Throwable>, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(final Flowable<Throwable> throwableFlowable) throws Exception {
                        return throwableFlowable
                                .flatMap(new Function<Throwable, Publisher<?>>() {
                                    @Override
                                    public Publisher<?> apply(Throwable throwable) throws Exception {
                                        // Retry counting per conversation: the first failure
                                        // stores 1, later failures 2, 3 and 4, each followed by a
                                        // friend-list sync broadcast and a 1000 ms timer, after
                                        // which the lookup is resubscribed. The fifth failure
                                        // finds 4, which is above 3, and ends retrying with an
                                        // error. Example: five failed lookups mean four retries
                                        // and about four seconds of waiting.
                                        String key = buildSessionKey(messageEntity.getUid(), messageEntity.getSessionId());
                                        Integer retryCount = retryCounts.get(key);
                                        if (retryCount != null && retryCount > 3) {
                                            String errMsg = "" + messageEntity.getSessionId();
                                            Logger.info(logTag, errMsg);
                                            return Flowable.error(new Exception(errMsg));
                                        }
                                        if (retryCount == null) {
                                            retryCount = 1;
                                        } else {
                                            retryCount = retryCount + 1;
                                        }
                                        retryCounts.put(key, retryCount);
                                        //广播更新联系人
                                        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.SYNC_FRIENDS_LIST_ACTION", null);
                                        return Flowable.timer(1000L, TimeUnit.MILLISECONDS);
                                    }
                                });
                    }
                })
                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends AddressBookEntity>>() {
                    @Override
                    public SingleSource<? extends AddressBookEntity> apply(Throwable throwable) throws Exception {

                        // After the retries give up, or on any other lookup error, asks the server
                        // for the relation with the JSON body {"friendsUid": sessionId}.
                        // singleOrError turns the API stream into a Single that fails if the
                        // stream emits nothing or more than one item.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("friendsUid", messageEntity.getSessionId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (jsonObject.toString()));
                        return XFriendsApiManagers.getxFriendsApiManagers().getPersonalRele(requestBody)
                                .compose(RxSchedulers.getScheduler())
                                .map(new Function<PersonalFriendReleBean, AddressBookEntity>() {
                                    @Override
                                    public AddressBookEntity apply(PersonalFriendReleBean mPersonalFriendReleBean) throws Exception {

                                        // A non-zero statusCode becomes an error that ends the
                                        // whole chain; insertSessionInfo turns it into -1.
                                        if (mPersonalFriendReleBean.statusCode != 0) {
                                            String errMsg = "" + messageEntity.getSessionId();
                                            Logger.info(logTag, errMsg);
                                            throw new Exception(new Exception(errMsg));
                                        }
                                        PersonalFriendReleBean.PersonalFriendReleInfo dataBean = mPersonalFriendReleBean.getData();
                                        // Only the fields set below are filled from the server
                                        // data; remark and the top and mute flags are not set
                                        // here.
                                        AddressBookEntity addressBookEntity = new AddressBookEntity();
                                        addressBookEntity.setUid(messageEntity.getUid());
                                        addressBookEntity.setFriendsUid(dataBean.getFriendsUid());
                                        addressBookEntity.setUsername(dataBean.getUsername());
                                        addressBookEntity.setProfilePhoto(dataBean.getProfilePhoto());
                                        addressBookEntity.setAppcode(dataBean.getAccountCode());
                                        addressBookEntity.setRelationTypes(dataBean.getRelationTypes());
                                        //性别
                                        addressBookEntity.setGender(dataBean.getGender());
                                        //地区
                                        addressBookEntity.setRegion(dataBean.getRegion());
                                        addressBookEntity.setSubscribe(dataBean.getSubscribe());

                                        return addressBookEntity;
                                    }
                                })
                                .singleOrError();
                    }
                }).flatMap(new Function<AddressBookEntity, SingleSource<Long>>() {
                    @Override
                    public SingleSource<Long> apply(AddressBookEntity addressBookEntity) throws Exception {
                        String key = buildSessionKey(messageEntity.getUid(), messageEntity.getSessionId());

                        // A null count means the first lookup succeeded without any retry, and
                        // only then is a user-info update sent to the conversation with wrap code
                        // "10900".
                        Integer retryCount = retryCounts.get(key);
                        if (retryCount == null) {
                            //如果没有失败过，给自己的账号更新一下昵称头像等信息
                            sendUpdateUserInfo(messageEntity.getSessionId(), messageEntity.getChatType(),
                                    PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_nickname", null),
                                    messageEntity.getUid(),
                                    PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_avatar", null),
                                    PreferenceHelper.getInstance(BassApp.getAppContext()).getInt(
                                            "open_user_vip_level",
                                            0), "10900");
                        }

                        // The message version comes from the preference "<uid>_message_version",
                        // default 0.
                        int version = PreferenceHelper.getInstance(BassApp.getAppContext()).getInt(messageEntity.getUid() + "_message_version", 0);
                        messageEntity.setTop(addressBookEntity.isHasTopFriends());
                        messageEntity.setMute(addressBookEntity.isHasMuteFriends());
                        // The title is the remark when non-empty, otherwise the username; the
                        // create time is now.
                        messageEntity.setChatTitle(TextUtils.isEmpty(addressBookEntity.getRemark()) ? addressBookEntity.getUsername() : addressBookEntity.getRemark());
                        messageEntity.setSessionCreateTime(System.currentTimeMillis());
                        messageEntity.setChatIcon(addressBookEntity.getProfilePhoto());
                        messageEntity.setVersion(version);
                        // insert emits the new row id, which insertSessionInfo treats as failure
                        // only when it is -1.
                        return DatabaseManager.getInstance().getGroupChatInfoDao().insert(messageEntity);
                    }
                });
    }

    /**
     * Builds the identity JSON passed with every message sent here: for a group (type 2) chatId is
     * the group targetId and chatType is 1; otherwise chatId is the sender's own uid and chatType
     * is 0. Example: type 1, target u2, sender u1 gives chatId u1 and chatType 0.
     */
    public static String buildChatIdentity(String targetId, int type) {
        String sendUid = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                "user_login_uid", "");
        List<CreateJsonBean> createJsonBeans = new ArrayList<>();
        if (type == 2) {
            createJsonBeans.add(new CreateJsonBean("chatId", targetId));

        } else {
            createJsonBeans.add(new CreateJsonBean("chatId", sendUid));
        }
        createJsonBeans.add(new CreateJsonBean("chatType", type == 2 ? 1 : 0));
        return MsgJsonUtils.buildFilteredJson(createJsonBeans);
    }

    /**
     * Key for retryCounts: uid u1 and session g7 give "Message-u1-g7"; a null part appears as
     * "null".
     */
    public static String buildSessionKey(String uid, String strSessionId) {
        return "Message-" + uid + "-" + strSessionId;
    }

    /**
     * Returns TimeUtil.getCurrentMillis(), the same clock the insert bundles use for msgTime.
     */
    public static long getServerTime() {
        return TimeUtil.getCurrentMillis();
    }


    /**
     * Current avatar from preferences, "" if none; like getUserUid and getUserNickname it is read
     * again on each call.
     */
    public static String getUserAvatar() {
        String avatarUrl = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                "user_login_avatar",
                "");
        return avatarUrl;
    }

    public static String getUserUid() {
        return PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                "user_login_uid", "");
    }

    public static String getUserNickname() {
        return PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                "user_login_nickname", "");
    }


    /**
     * Opens RCVideoCaptActivity with the target, the sender's uid as channelId, chatType fixed at
     * 1 and vType as conversationStatus. startActivity runs on the given Activity, so this must be
     * called with a live one.
     */
    public static void startVideoCapture(Activity context, String mTargetId, int vType) {

        Intent intent = new Intent(context, RCVideoCaptActivity.class);
        intent.putExtra("targetId", mTargetId);
        intent.putExtra("channelId", PreferenceHelper.getInstance(
                BassApp.getAppContext()).getString(
                "user_login_uid", ""));
        intent.putExtra("conversationStatus", vType);
        intent.putExtra("chatType", 1);
        // vType 1 selects an audio call and any other value video; the extra carries the enum's
        // int value.
        RongCallCommon.CallMediaType mediaType = (vType == 1 ? RongCallCommon.CallMediaType.AUDIO : RongCallCommon.CallMediaType.VIDEO);
        intent.putExtra("mediaType", mediaType.getValue());
        context.startActivity(intent);
    }

    /**
     * Same pattern as addFriendAndSync for a group conversation: looks the group up, retries with
     * a group refresh broadcast and a 1000 ms wait per failure up to the same count, then inserts
     * the conversation row from the group's data. There is no server fallback, so after the fifth
     * failure the error reaches the caller.
     */
    public static Single<Long> addGroupSession(final MessageEntity messageEntity) throws Exception {
        return DatabaseManager.getInstance().getGroupChatDao().findByUidAndGroup(messageEntity.getUid(), messageEntity.getSessionId())
                .retryWhen(new Function<Flowable<Throwable>, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(final Flowable<Throwable> throwableFlowable) throws Exception {
                        return throwableFlowable
                                .flatMap(new Function<Throwable, Publisher<?>>() {
                                    @Override
                                    public Publisher<?> apply(Throwable throwable) throws Exception {

                                        String key = buildSessionKey(messageEntity.getUid(), messageEntity.getSessionId());
                                        Integer retryCount = retryCounts.get(key);
                                        if (retryCount != null && retryCount > 3) {
                                            String errMsg = "" + messageEntity.getSessionId();
                                            Logger.info(logTag, errMsg);
                                            return Flowable.error(new Exception(errMsg));
                                        }

                                        if (retryCount == null) {
                                            retryCount = 1;
                                        } else {
                                            retryCount = retryCount + 1;
                                        }
                                        retryCounts.put(key, retryCount);
                                        //广播更新群聊
                                        Bundle bundle = new Bundle();
                                        // The refresh broadcast carries the session id under
                                        // groupId.
                                        bundle.putString("groupId", messageEntity.getSessionId());
                                        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_G_C_I_AND_M_ACTION", bundle);
                                        return Flowable.timer(1000L, TimeUnit.MILLISECONDS);
                                    }
                                });
                    }
                })
                .flatMap(new Function<GroupChatEntity, SingleSource<Long>>() {
                    @Override
                    public SingleSource<Long> apply(GroupChatEntity groupChatEntity) throws Exception {

                        String key = buildSessionKey(messageEntity.getUid(), messageEntity.getSessionId());

                        Integer retryCount = retryCounts.get(key);
                        // As with friends, a null count means no lookup failed, and only then is a
                        // user-info update sent.
                        if (retryCount == null) {
                            //如果没有失败过，给自己的账号更新一下昵称头像等信息
                            sendUpdateUserInfo(messageEntity.getSessionId(), messageEntity.getChatType(),
                                    PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                                            "user_login_nickname", null),
                                    messageEntity.getUid(),
                                    PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                                            "user_login_avatar", null),
                                    PreferenceHelper.getInstance(BassApp.getAppContext()).getInt(
                                            "open_user_vip_level",
                                            0), "10900");
                        }

                        int version = PreferenceHelper.getInstance(BassApp.getAppContext()).getInt(messageEntity.getUid() + "_message_version", 0);

                        messageEntity.setTop(groupChatEntity.getHasTopGroup());
                        messageEntity.setMute(groupChatEntity.getHasMuteGroup());
                        messageEntity.setChatTitle(groupChatEntity.getGroupName());
                        // createTime is parsed only when present; a string that does not match
                        // createTimeFormat throws ParseException and fails the Single. When it is
                        // absent, sessionCreateTime keeps whatever value the entity already had.
                        if (groupChatEntity.getCreateTime() != null) {
                            Date date = createTimeFormat.parse(groupChatEntity.getCreateTime());
                            if (date != null) {
                                messageEntity.setSessionCreateTime(date.getTime());
                            }
                        }
                        messageEntity.setChatIcon(groupChatEntity.getProfilePhoto());
                        messageEntity.setVersion(version);
                        return DatabaseManager.getInstance().getGroupChatInfoDao().insert(messageEntity);
                    }
                });
    }

    /**
     * 插入一条聊天记录
     */
    public static void insertChatRecord(final ChatRecordEntity chatRecordEntity, int insertMode) {
        // Inserts one chat record on the io scheduler and only logs the outcome; the caller gets
        // no result. insertMode 1 is the single-chat path and any other value the group path; they
        // differ only in what a msgType 11 record triggers before the insert.
        if (insertMode == 1) {
            Single.just(chatRecordEntity)
                    .doOnSuccess(new Consumer<ChatRecordEntity>() {
                        @Override
                        public void accept(ChatRecordEntity messageEntity) throws Exception {
                            //判断是否需要同步联系人
                            if (messageEntity.getMsgType() == 11) {
                                // Single chat: a system row (msgType 11) also triggers a
                                // friend-list sync broadcast.
                                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.SYNC_FRIENDS_LIST_ACTION", null);

                            }
                        }
                    })
                    .flatMap(new Function<ChatRecordEntity, SingleSource<Long>>() {
                        @Override
                        public SingleSource<Long> apply(ChatRecordEntity messageEntity) throws Exception {
                            ChatRecordDao chatRecordDao = DatabaseManager.getInstance().getChatRecordDao();
                            // A null DAO becomes an error that the observer logs, and nothing is
                            // inserted.
                            if (chatRecordDao == null) {
                                throw new Exception("");
                            }

                            return chatRecordDao.insert(chatRecordEntity);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<Long>() {
                        @Override
                        public void onError(Throwable throwable) {
                            Logger.info(logTag, "insertChatRecord 单聊 class = " + throwable.getClass() + ", error = " + throwable.getMessage());
                        }

                        @Override
                        public void onSuccess(Long aLong) {
                            // The insert emits a row id; -1 is logged as failure.
                            if (aLong != -1) {
                                Logger.info(logTag, "插入一条单聊聊天消息成功 aLong = " + aLong);
                            } else {
                                Logger.info(logTag, "插入一条单聊聊天消息失败 aLong = " + aLong);
                            }
                        }
                    });
        } else {
            Single.just(chatRecordEntity)
                    .doOnSuccess(new Consumer<ChatRecordEntity>() {
                        @Override
                        public void accept(ChatRecordEntity chatRecordEntity) throws Exception {
                            //判断是否群系统消息
                            if (chatRecordEntity.getMsgType() == 11) {
                                // Group path: a system row triggers a group refresh broadcast with
                                // its session id as groupId.
                                Bundle bundle = new Bundle();
                                bundle.putString("groupId", chatRecordEntity.getSessionId());

                                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_G_C_I_AND_M_ACTION", bundle);
                            }
                        }
                    })
                    .flatMap(new Function<ChatRecordEntity, SingleSource<Long>>() {
                        @Override
                        public SingleSource<Long> apply(ChatRecordEntity chatRecordEntity) throws Exception {
                            ChatRecordDao chatRecordDao = DatabaseManager.getInstance().getChatRecordDao();
                            if (chatRecordDao == null) {
                                throw new Exception("");
                            }

                            return chatRecordDao.insert(chatRecordEntity);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<Long>() {
                        @Override
                        public void onError(Throwable throwable) {
                            Logger.info(logTag, "class = " + throwable.getClass() + ", error = " + throwable.getMessage());
                        }

                        @Override
                        public void onSuccess(Long aLong) {
                            if (aLong != -1) {
                                Logger.info(logTag, "插入一条聊天消息成功 aLong = " + aLong);
                            } else {
                                Logger.info(logTag, "插入一条聊天消息失败 aLong = " + aLong);
                            }
                        }

                    });
        }
    }

    /**
     * 新增或更新会话
     */
    public static void insertSessionInfo(final MessageEntity messageEntity) {
        // Creates or updates the conversation for messageEntity on the io scheduler and only logs
        // the result. A null DAO returns at once without doing anything.
        MessageDao messageDao = DatabaseManager.getInstance().getGroupChatInfoDao();
        if (messageDao == null) {
            return;
        }
        // Looks up the stored conversation by uid and session id; if the lookup fails, the given
        // entity is used instead with sourceLocal set to false, which sends it down a create
        // branch below.
        messageDao
                .findByMsgId(messageEntity.getUid(), messageEntity.getSessionId())
                .onErrorReturn(new Function<Throwable, MessageEntity>() {
                    @Override
                    public MessageEntity apply(Throwable throwable) throws Exception {
                        messageEntity.setSourceLocal(false);
                        return messageEntity;
                    }
                })
                .flatMap(new Function<MessageEntity, SingleSource<Integer>>() {
                    @Override
                    public SingleSource<Integer> apply(MessageEntity messageEntityS) throws Exception {

                        // An entity with isSourceLocal true is updated in place; otherwise
                        // chatType 1 goes to addFriendAndSync and any other chat type to
                        // addGroupSession.
                        if (messageEntityS.isSourceLocal()) {
                            //更新会话状态
                            //数据库的标题可能是旧的，直接替换
                            messageEntityS.setSessionState(2);
                            // Title and icon from the caller replace the stored ones only when
                            // non-empty, and the session state is set to 2.
                            if (!TextUtils.isEmpty(messageEntity.getChatTitle())) {
                                messageEntityS.setChatTitle(messageEntity.getChatTitle());
                            }
                            if (!TextUtils.isEmpty(messageEntity.getChatIcon())) {
                                messageEntityS.setChatIcon(messageEntity.getChatIcon());
                            }
                            // An update error becomes -1 rather than failing the chain.
                            return DatabaseManager.getInstance()
                                    .getGroupChatInfoDao()
                                    .update(messageEntityS)
                                    .onErrorReturn(new Function<Throwable, Integer>() {
                                        @Override
                                        public Integer apply(Throwable throwable) throws Exception {
                                            return -1;
                                        }
                                    })
                                    .map(new Function<Integer, Integer>() {
                                        @Override
                                        public Integer apply(Integer integer) throws Exception {
                                            // Each branch clears this conversation's retry counter
                                            // once it finishes, success or not, so the next send
                                            // starts counting retries from zero.
                                            retryCounts.remove(buildSessionKey(messageEntity.getUid(), messageEntity.getSessionId()));
                                            if (integer > 0) {
                                                //更新成功
                                                Logger.debug(logTag, "发送一条消息，数据库更新会话成功，"
                                                        + "sessionid = " + messageEntity.getSessionId()
                                                        + ", chatTitle = " + messageEntity.getChatTitle()
                                                        + ", code = " + integer);
                                            } else {
                                                //更新失败
                                                Logger.debug(logTag, "发送一条消息，数据库更新会话失败，"
                                                        + "sessionid = " + messageEntity.getSessionId()
                                                        + ", chatTitle = " + messageEntity.getChatTitle()
                                                        + ", code = " + integer);
                                            }
                                            // Collapses the updated row count to 1 when positive,
                                            // else -1. Example: 1 row updated gives 1, 0 rows
                                            // gives -1.
                                            return integer > 0 ? 1 : -1;
                                        }
                                    });
                        } else if (messageEntityS.getChatType() == 1) {
                            //单聊会话不存在时先确认好友关系
                            return addFriendAndSync(messageEntityS)
                                    .onErrorReturn(new Function<Throwable, Long>() {
                                        // Any error from addFriendAndSync, including exhausted
                                        // retries or a failed relation call, becomes -1L here, so
                                        // this branch emits a value instead of reaching the
                                        // observer's onError.
                                        @Override
                                        public Long apply(Throwable throwable) throws Exception {
                                            return -1L;
                                        }
                                    })
                                    .map(new Function<Long, Integer>() {
                                        @Override
                                        public Integer apply(Long rowId) throws Exception {
                                            retryCounts.remove(buildSessionKey(messageEntity.getUid(), messageEntity.getSessionId()));
                                            if (rowId != -1) {
                                                //插入成功
                                                Logger.debug(logTag, "发送一条消息，数据库创建会话成功，"
                                                        + "sessionid = " + messageEntity.getSessionId()
                                                        + ", chatTitle = " + messageEntity.getChatTitle()
                                                        + ", code = " + rowId);
                                            } else {
                                                //插入失败
                                                Logger.debug(logTag, "发送一条消息，数据库创建会话失败，"
                                                        + "sessionid = " + messageEntity.getSessionId()
                                                        + ", chatTitle = " + messageEntity.getChatTitle()
                                                        + ", code = " + rowId);
                                            }
                                            // Row id -1 maps to -1, and any other id, such as 42,
                                            // to 1.
                                            return rowId == -1 ? -1 : 1;
                                        }
                                    });
                        } else {
                            // Group conversations use addGroupSession with the same -1 fallback
                            // and mapping.
                            return addGroupSession(messageEntityS)
                                    .onErrorReturn(new Function<Throwable, Long>() {
                                        @Override
                                        public Long apply(Throwable throwable) throws Exception {

                                            return -1L;
                                        }
                                    })
                                    .map(new Function<Long, Integer>() {
                                        @Override
                                        public Integer apply(Long rowId) throws Exception {
                                            retryCounts.remove(buildSessionKey(messageEntity.getUid(), messageEntity.getSessionId()));
                                            if (rowId != -1) {
                                                //插入成功
                                                Logger.debug(logTag, "发送一条消息，数据库创建会话成功，"
                                                        + "sessionid = " + messageEntity.getSessionId()
                                                        + ", chatTitle = " + messageEntity.getChatTitle()
                                                        + ", code = " + rowId);
                                            } else {
                                                //插入失败
                                                Logger.debug(logTag, "发送一条消息，数据库创建会话失败，"
                                                        + "sessionid = " + messageEntity.getSessionId()
                                                        + ", chatTitle = " + messageEntity.getChatTitle()
                                                        + ", code = " + rowId);
                                            }
                                            return rowId == -1 ? -1 : 1;
                                        }
                                    });
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    public void onError(Throwable throwable) {
                        Logger.info(logTag, "instertSessionInfo class = " + throwable.getClass() + ",error = " + throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(Integer result) {
                        // 1 is logged as success, and -1 gets an empty log line.
                        if (result == 1) {
                            Logger.info(logTag, "增删改会话数据任务成功");
                        } else {
                            Logger.info(logTag, "");
                        }
                    }
                });
    }

    /**
     * 距上次上传超过一天时，广播上传本地消息日志
     */
    public static void uploadLocalLog() {
        // Broadcasts a request to upload the message-id log when the last upload time stored under
        // CacheKeys.postRecMsgIdTime is more than a day old; the default 0 makes the first call
        // qualify.
        long preRecMsgIdTime = PreferenceHelper.getInstance(BassApp.getAppContext()).getLong(CacheKeys.postRecMsgIdTime, 0L);
        // 1000 * 60 * 60 * 24 is 86,400,000 ms. Example: a stored time 90,000,000 ms ago passes
        // the check, one 3,600,000 ms ago does not.
        if (System.currentTimeMillis() - preRecMsgIdTime > 1000 * 60 * 60 * 24) {
            Logger.debug(logTag, "");
            String localPath = FileUtils.getMsgIdLogPath();
            String srcPath = FileUtils.getLogsZipPath();
            File zipFile = new File(srcPath);
            // mkdir creates only the last directory level of the zip folder path.
            if (!zipFile.exists()) {
                zipFile.mkdir();
            }
            // Math.random() is in [0, 1), so random is from 0 to 99.
            int random = (int) (Math.random() * 100);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("", Locale.US);
            String currentLog = simpleDateFormat.format(new Date());
            // Zip name: uid, the formatted date string, "android" and the random number, joined
            // with underscores and ending in ".zip".
            String zipNameStr = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                    "user_login_uid", "")
                    + "_" + currentLog + "_android_" + random + ".zip";
            // The receiver gets the source log path, the zip folder and file name, log type 0,
            // type "6" and the remote path prefix.
            Bundle bundle = new Bundle();
            bundle.putInt("logType", 0);
            bundle.putString("localPath", localPath);
            bundle.putString("srcPath", srcPath);
            bundle.putString("srcName", zipNameStr);
            bundle.putString("type", "6");
            bundle.putString("httpPath", "im/client/msg/");
            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.POST_LOCAL_LOG_FILE_ACTION", bundle);
        }
    }

    /**
     * 按文件类型用新的本地路径或网络地址重建消息 json，isSaveDate 时广播更新本地记录
     */

    public static String buildFileMessageJson(String fileJson, String url, String messageId, int type, boolean isSaveDate) {
        // Rebuilds a file message body for type 2 (used by image sends), 3 (video), 4, 17 (file)
        // or 18, placing url as either the remote or the local location; any other type returns
        // "". When isSaveDate is true the result is also broadcast to update the stored record and
        // the chat item.
        String convertJson = "";
        Logger.debug("talk", "sendBroadCastToUpDataFileJson { " + "localPathOrHttpUrl ：" + url
                + ",msgJsonBody :" + fileJson
                + ",msgId:" + messageId
                + ",type:" + type + "}");

        List<CreateJsonBean> createJsonBeans = new ArrayList<>();
        if (type == 2) {
            // A url containing "http" is taken as remote: it becomes urlPath and the local path is
            // kept from fileJson; otherwise url becomes the local path and urlPath is kept. Width,
            // height and clear setting fall back to 0 when missing, through getJsonIntOrZero.
            if (url.contains("http")) {
                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.urlPathKey, url));
                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.localPathKey, MsgJsonUtils.optJsonString(fileJson, MsgJsonUtils.localPathKey)));
            } else {
                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.urlPathKey, MsgJsonUtils.optJsonString(fileJson, MsgJsonUtils.urlPathKey)));
                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.localPathKey, url));
            }
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.originalSizeKey, MsgJsonUtils.getJsonLong(fileJson, MsgJsonUtils.originalSizeKey)));
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.miniUrlPathKey, MsgJsonUtils.optJsonString(fileJson, MsgJsonUtils.miniUrlPathKey)));
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.widthKey, MsgJsonUtils.getJsonIntOrZero(fileJson, MsgJsonUtils.widthKey)));
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.heightKey, MsgJsonUtils.getJsonIntOrZero(fileJson, MsgJsonUtils.heightKey)));
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.msgClearFrequencyKey, MsgJsonUtils.getJsonIntOrZero(fileJson, MsgJsonUtils.msgClearFrequencyKey)));
            convertJson = MsgJsonUtils.buildFilteredJson(createJsonBeans);
        } else if (type == 3) {
            // Video uses the same remote or local split on videoPath and urlPath, then copies mini
            // url, length, size, thumbnail size and clear setting.
            if (url.contains("http")) {
                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.videoPathKey, MsgJsonUtils.optJsonString(fileJson, MsgJsonUtils.videoPathKey)));
                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.urlPathKey, url));
            } else {
                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.videoPathKey, url));
                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.urlPathKey, MsgJsonUtils.optJsonString(fileJson, MsgJsonUtils.urlPathKey)));
            }
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.miniUrlPathKey, MsgJsonUtils.optJsonString(fileJson, MsgJsonUtils.miniUrlPathKey)));
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.lengthKey, MsgJsonUtils.getJsonIntOrZero(fileJson, MsgJsonUtils.lengthKey)));
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.sizeKey, MsgJsonUtils.getJsonIntOrZero(fileJson, MsgJsonUtils.sizeKey)));
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.thumbnailWidthKey, MsgJsonUtils.getJsonIntOrZero(fileJson, MsgJsonUtils.thumbnailWidthKey)));
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.thumbnailHeightKey, MsgJsonUtils.getJsonIntOrZero(fileJson, MsgJsonUtils.thumbnailHeightKey)));
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.msgClearFrequencyKey, MsgJsonUtils.getJsonIntOrZero(fileJson, MsgJsonUtils.msgClearFrequencyKey)));
            convertJson = MsgJsonUtils.buildFilteredJson(createJsonBeans);

        } else if (type == 4) {

            // Type 4 does not test for "http": url always becomes the local path, and urlPath is
            // kept from fileJson.
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.localPathKey, url));
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.urlPathKey, MsgJsonUtils.optJsonString(fileJson, MsgJsonUtils.urlPathKey)));
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.lengthKey, MsgJsonUtils.getJsonIntOrZero(fileJson, MsgJsonUtils.lengthKey)));
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.msgClearFrequencyKey, MsgJsonUtils.getJsonIntOrZero(fileJson, MsgJsonUtils.msgClearFrequencyKey)));
            convertJson = MsgJsonUtils.buildFilteredJson(createJsonBeans);

        } else if (type == 17) {
            // Files split on fileLocalPath and urlPath in the same way and always get msgType
            // 1002, along with size, name and clear setting.
            if (url.contains("http")) {
                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.fileLocalPathKey, MsgJsonUtils.optJsonString(fileJson, MsgJsonUtils.fileLocalPathKey)));
                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.urlPathKey, url));
            } else {
                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.fileLocalPathKey, url));
                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.urlPathKey, MsgJsonUtils.optJsonString(fileJson, MsgJsonUtils.urlPathKey)));
            }

            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.fileSizeKey, MsgJsonUtils.getJsonLong(fileJson, MsgJsonUtils.fileSizeKey)));
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.fileNameKey, MsgJsonUtils.optJsonString(fileJson, MsgJsonUtils.fileNameKey)));
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.msgTypeKey, 1002));
            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.msgClearFrequencyKey, MsgJsonUtils.getJsonIntOrZero(fileJson, MsgJsonUtils.msgClearFrequencyKey)));

            convertJson = MsgJsonUtils.buildFilteredJson(createJsonBeans);

        } else if (type == 18) {
            // 类型 18 保持原 json
            convertJson = fileJson;
        }

        // Both broadcasts share one bundle carrying the new body, messageId and the type as
        // fileType.
        if (isSaveDate) {
            Bundle bundle = new Bundle();
            bundle.putString("msgJsonBody", convertJson);
            bundle.putString("msgId", messageId);
            bundle.putInt("fileType", type);
            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATA_CHAT_RECORD_FILE_LOCAL_PATH_ACTION", bundle);
            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "cn.im.intent.UPDATA_CHAT_ITEM_FILE_LOCAL_PATH_ACTION", bundle);

        }
        // For an unhandled type this is still "", and with isSaveDate that empty body is what was
        // broadcast.
        return convertJson;
    }

    /**
     * Forwards to startVideoCapture with scanResult as the target and dataStatus as the call kind
     * (1 audio, any other value video).
     */
    public static void openVideoCapture(Activity context, String scanResult, int dataStatus) {

        startVideoCapture(context, scanResult, dataStatus);

    }

}
