/*
 * Stores incoming and outgoing chat messages and keeps the conversation list up to date. Each save
 * method builds a ChatRecordEntity from the messaging SDK message and passes it to
 * insertChatRecord, which inserts it in the background and then sends outgoing text and card
 * records. The save method then starts upsertSession, which updates the conversation row or
 * creates it through updateFriendSession or updateGroupSession. Creation retries a failed friend
 * or group lookup through the retry handler classes, which count attempts in retryCounts under the
 * key from buildSendingKey; the success mappers remove that key when the chain ends. One lazily
 * created shared instance holds that map for every flow.
 */
package com.belvelor.android.us.receiver.persent;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.addressbook.bean.PersonalFriendReleBean;
import com.belvelor.android.us.room.dao.ChatRecordDao;
import com.belvelor.android.us.room.dao.MessageDao;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.im.logic.entity.CustomMessage;
import com.belvelor.android.us.im.logic.entity.CustomVideoMessage;
import com.belvelor.android.us.im.logic.entity.RCIMMessage;
import com.belvelor.android.us.message.bean.CreateJsonBean;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.GroupChatEntity;
import com.belvelor.android.us.room.entity.MessageEntity;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.core.LogUtils;
import com.belvelor.core.PreferenceHelper;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.rong.imlib.model.Conversation;
import io.rong.message.FileMessage;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMSendHandlePresenter {

    /**
     * Holds the retry attempts for each key from buildSendingKey. The retry delay classes
     * increment it, the create paths read it to decide whether to send user info, and the success
     * mappers remove it. An absent key means no retry has happened since the key was last cleared.
     */
    public Map<String, Integer> retryCounts = new HashMap<>();

    private static IMSendHandlePresenter instance;

    /**
     * Lazily creates the one shared instance. The second null check inside the lock stops two
     * racing callers from each constructing an instance.
     */
    public static IMSendHandlePresenter getInstance() {
        if (instance == null) {
            synchronized (IMSendHandlePresenter.class) {
                if (instance == null) {
                    instance = new IMSendHandlePresenter();
                }
            }
        }
        return instance;
    }

    private IMSendHandlePresenter() {
    }

    /**
     * Parses group creation times of the form year-month-day, a literal T, then the time. A string
     * that does not match makes parse throw, which fails the group creation chain; upsertSession
     * then ends with -1.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.CHINESE);

    /**
     * 保存接收到的语音、文件、图片、视频消息
     * @param state 消息状态
     */
    public void saveReceivedMessage(RCIMMessage acceptMessage, int state) {
        // Saves received voice, file, image and video messages. A null message is logged and
        // dropped. An empty login uid is only logged, and the record and session are still written
        // with it.
        if (acceptMessage == null) {
            LogUtils.print("IMSendHandlePresent","error acceptMessage is null");
            return;
        }
        final String uid = getLoginUid();
        if (TextUtils.isEmpty(uid)) {
            LogUtils.print("IMSendHandlePresent","error uid is null");
        }
        ChatRecordEntity entity = new ChatRecordEntity();
        entity.setMsgState(state);
        // The SDK object name sets the local type and preview text: RC:HQVCMsg gives 4, RC:FileMsg
        // 17, RC:ImgMsg 2 and LDIM:VideoMsg 3. Retention time comes from the content's extra JSON.
        // Any other name leaves type, body and retention unset.
        if (acceptMessage.getMessage().getObjectName().equals("RC:HQVCMsg")) {
            HQVoiceMessage hqVoiceMessage = (HQVoiceMessage) acceptMessage.getMessage().getContent();
            entity.setMsgType(4);
            entity.setMsgDody("[语音]");
            entity.setVoiceListenStatus(2);
            entity.setMsgJsonDody(hqVoiceMessage.getExtra());
            entity.setMsgRetentionTime(MsgJsonUtils.getJsonIntOrZero(hqVoiceMessage.getExtra(), MsgJsonUtils.msgClearFrequencyKey));
        } else if (acceptMessage.getMessage().getObjectName().equals("RC:FileMsg")) {
            FileMessage imageMessage = (FileMessage) acceptMessage.getMessage().getContent();
            entity.setMsgType(17);
            entity.setMsgDody("[文件]");
            entity.setMsgJsonDody(imageMessage.getExtra());
            entity.setMsgRetentionTime(MsgJsonUtils.getJsonIntOrZero(imageMessage.getExtra(), MsgJsonUtils.msgClearFrequencyKey));
        } else if (acceptMessage.getMessage().getObjectName().equals("RC:ImgMsg")) {
            ImageMessage imageMessage = (ImageMessage) acceptMessage.getMessage().getContent();
            entity.setMsgType(2);
            entity.setMsgDody("[图片]");
            entity.setMsgJsonDody(imageMessage.getExtra());
            entity.setMsgRetentionTime(MsgJsonUtils.getJsonIntOrZero(imageMessage.getExtra(), MsgJsonUtils.msgClearFrequencyKey));
        } else if (acceptMessage.getMessage().getObjectName().equals("LDIM:VideoMsg")) {
            CustomVideoMessage imageMessage = (CustomVideoMessage) acceptMessage.getMessage().getContent();
            entity.setMsgType(3);
            entity.setMsgDody("[视频]");
            entity.setMsgJsonDody(imageMessage.getExtra());
            entity.setMsgRetentionTime(MsgJsonUtils.getJsonIntOrZero(imageMessage.getExtra(), MsgJsonUtils.msgClearFrequencyKey));
        }
        // The target id is the session for both chat kinds, and the SDK UID fills all three
        // message id fields. Concatenating with an empty string turns a null UID into the text
        // null.
        entity.setSessionId(acceptMessage.getMessage().getTargetId());
        entity.setSenderUid(acceptMessage.getMessage().getSenderUserId());
        entity.setMsgId(acceptMessage.getMessage().getUId() + "");
        entity.setMsgIdPre(acceptMessage.getMessage().getUId() + "");
        entity.setMsgIdClup(acceptMessage.getMessage().getUId() + "");
        // Received media are stamped with the local clock, unlike saveCustomMessage, which uses
        // the caller's timestamp.
        entity.setMsgTime(TimeUtil.getCurrentMillis());
        // Read state 3 marks the user's own messages and 1 marks messages from others.
        if (acceptMessage.getMessage().getSenderUserId().equals(uid)) {
            entity.setMsgRedState(3);
        } else {
            entity.setMsgRedState(1);//消息未读
        }
        entity.setUid(uid);
        // PRIVATE maps to chat type 1 and every other conversation type maps to 2.
        // insertChatRecord and SessionUpdateHandler use this value to choose the private or group
        // path.
        entity.setChatType(acceptMessage.getMessage().getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        entity.setMsgRealReadState(1);//未读
        // Media records carry no extra, so an empty chatExtra is passed. Types 4, 17, 2 and 3
        // never match the text or card send branches in insertChatRecord, so records saved here
        // are only stored.
        insertChatRecord(entity, "");

        // Only uid, session, chat type and state 1 are set. An existing row keeps its title and
        // icon because both are empty here; a new row gets them from the friend or group lookup.
        MessageEntity messageModel = new MessageEntity();
        messageModel.setUid(uid);
        messageModel.setSessionId(acceptMessage.getMessage().getTargetId());
        messageModel.setChatType(acceptMessage.getMessage().getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        messageModel.setSessionState(1);
        // upsertSession starts while the record insert may still be pending on its own thread, so
        // the two writes are not ordered with respect to each other.
        upsertSession(messageModel);

    }

    /**
     * 保存发送后的自定义消息状态更新
     */
    public void saveCustomMessage(RCIMMessage acceptMessage, long timestamp, String chatExtra, int msgRedState, int otherMessageType) {
        // Builds the record for location, file, chat history and text messages. otherMessageType
        // chooses the branch, and the msgRedState parameter becomes the record's msgState. A null
        // message is dropped and an empty uid is only logged.
        if (acceptMessage == null) {
            LogUtils.print("IMSendHandlePresent", "error acceptMessage is null");
            return;
        }
        final String uid = getLoginUid();
        if (TextUtils.isEmpty(uid)) {
            LogUtils.print("IMSendHandlePresent", "error uid is null");
        }
        ChatRecordEntity entity = new ChatRecordEntity();
        String msgJson = "";
        // Types 16 and 18 store only the JSON data object as the body JSON, while type 17 keeps
        // the whole extra.
        if (otherMessageType == 16) {
            String locationMsg = ((CustomMessage) acceptMessage.getMessage().getContent()).getContent();
            try {
                // Content without msgCode is treated as Base64 without padding and decoded. Any
                // exception thrown there is swallowed, and the string is kept as it was.
                if (!locationMsg.contains("msgCode")) {
                    byte[] decode = Base64.decode(locationMsg, Base64.NO_PADDING);
                    locationMsg = new String(decode);
                }
            } catch (Exception e) {
            }

            entity.setMsgRetentionTime(MsgJsonUtils.getJsonInt(locationMsg, MsgJsonUtils.msgClearFrequencyKey));
            entity.setMsgType(16);
            //location类型时，取data中的数据当做msgJson
            try {
                // If the text is not JSON or has no data object, the exception is only printed.
                // Body JSON and preview stay unset, the record is still inserted, and the sender
                // is filled in after the branches.
                JSONObject dataJson = new JSONObject(locationMsg).getJSONObject("data");
                entity.setSenderUid(acceptMessage.getMessage().getSenderUserId());
                entity.setMsgJsonDody(dataJson.toString());
                entity.setMsgDody("[位置]");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (otherMessageType == 17) {
            // Type 17 reads the extra rather than the content, then decodes it by the same msgCode
            // rule.
            msgJson = ((CustomMessage) acceptMessage.getMessage().getContent()).getExtra();
            try {
                if (!msgJson.contains("msgCode")) {
                    byte[] decode = Base64.decode(msgJson, Base64.NO_PADDING);
                    msgJson = new String(decode);
                }
            } catch (Exception e) {
            }
            entity.setMsgRetentionTime(MsgJsonUtils.getJsonIntOrZero(msgJson, MsgJsonUtils.msgClearFrequencyKey));
            entity.setMsgType(17);
            entity.setSenderUid(acceptMessage.getMessage().getSenderUserId());
            entity.setMsgJsonDody(msgJson);
            entity.setMsgDody("[文件]");
        } else if (otherMessageType == 18) {
            msgJson = ((CustomMessage) acceptMessage.getMessage().getContent()).getExtra();
            try {
                if (!msgJson.contains("msgCode")) {
                    byte[] decode = Base64.decode(msgJson, Base64.NO_PADDING);
                    msgJson = new String(decode);
                }
            } catch (Exception e) {
            }
            //chat类型时，取data中的数据当做msgJson
            entity.setMsgRetentionTime(MsgJsonUtils.getJsonInt(msgJson, MsgJsonUtils.msgClearFrequencyKey));
            // As with location, only the data object is kept, and a parse failure leaves body and
            // preview unset.
            entity.setMsgType(18);
            try {
                JSONObject dataJson = new JSONObject(msgJson).getJSONObject("data");
                entity.setSenderUid(acceptMessage.getMessage().getSenderUserId());
                entity.setMsgJsonDody(dataJson.toString());
                entity.setMsgDody("[聊天记录]");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Every other type is treated as a TextMessage. The msgType key in its extra selects
            // card (5) or type 6; otherwise the record is text, or type 11 when the caller passes
            // 11.
            TextMessage textMessage = (TextMessage) acceptMessage.getMessage().getContent();
            String textMsgJson = textMessage.getExtra();
            entity.setMsgRetentionTime(MsgJsonUtils.getJsonIntOrZero(textMsgJson, MsgJsonUtils.msgClearFrequencyKey));
            if (MsgJsonUtils.optJsonString(textMsgJson, MsgJsonUtils.msgTypeKey).equals("5")) {
                entity.setMsgType(5);
                entity.setSenderUid(acceptMessage.getMessage().getSenderUserId());
                entity.setMsgJsonDody(textMsgJson);
                entity.setMsgDody("[名片]");
            } else if (MsgJsonUtils.optJsonString(textMsgJson, MsgJsonUtils.msgTypeKey).equals("6")) {
                // Type 6 keeps the extra as body JSON and the plain text as preview.
                entity.setMsgType(6);
                entity.setMsgJsonDody(textMsgJson);
                entity.setSenderUid(acceptMessage.getMessage().getSenderUserId());
                entity.setMsgDody(textMessage.getContent());
            } else {
                // Plain text starts with an empty body JSON; only the 20303 branch below replaces
                // it with the extra.
                entity.setMsgJsonDody("");
                entity.setSenderUid(acceptMessage.getMessage().getSenderUserId());
                entity.setMsgDody(textMessage.getContent());
                if (otherMessageType == 11) {
                    entity.setMsgType(11);
                } else {
                    // An extra that contains both msgCode and 20303 is kept whole. If it also has
                    // the relation message id key, includeData gets a small JSON holding just the
                    // related message id and sender id, taken from its data object.
                    if (textMsgJson.contains("msgCode") && textMsgJson.contains("20303")) {
                        entity.setMsgJsonDody(textMsgJson);
                        //包含引用消息时，保存引用信息
                        if (textMsgJson.contains(MsgJsonUtils.relationMsgIdKey)) {
                            try {
                                JSONObject dataJson = new JSONObject(textMsgJson).optJSONObject("data");
                                List<CreateJsonBean> createJsonBeanList = new ArrayList<>();
                                createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.relationMsgIdKey, MsgJsonUtils.optJsonString(dataJson.toString(), MsgJsonUtils.relationMsgIdKey)));
                                createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.relationMsgSenderIdKey, MsgJsonUtils.optJsonString(dataJson.toString(), MsgJsonUtils.relationMsgSenderIdKey)));
                                entity.setIncludeData(MsgJsonUtils.buildFilteredJson(createJsonBeanList));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (!textMsgJson.contains("msgCode") && !textMsgJson.contains("20303") && textMsgJson.contains(MsgJsonUtils.relationMsgIdKey)) {
                        // An extra with neither msgCode nor 20303 but with the relation key is
                        // stored whole as includeData.
                        entity.setIncludeData(TextUtils.isEmpty(textMsgJson) ? "" : textMsgJson);
                    }
                    // Both sub-branches end as type 1, which is the type insertChatRecord sends
                    // when the state is 3.
                    entity.setMsgType(1);
                }
            }
        }
        // The sender uid is set again here for every branch, so branches whose JSON parse failed
        // still get it.
        entity.setSessionId(acceptMessage.getMessage().getTargetId());
        entity.setSenderUid(acceptMessage.getMessage().getSenderUserId());
        entity.setMsgId(acceptMessage.getMessage().getUId() + "");
        entity.setMsgIdPre(acceptMessage.getMessage().getUId() + "");
        entity.setMsgIdClup(acceptMessage.getMessage().getUId() + "");
        // State 3 is the value for which insertChatRecord sends text and card records once they
        // are inserted.
        entity.setMsgState(msgRedState);
        // The caller's timestamp is used here instead of the local clock.
        entity.setMsgTime(timestamp);
        if (acceptMessage.getMessage().getSenderUserId().equals(uid)) {
            entity.setMsgRedState(3);
        } else {
            entity.setMsgRedState(1);//消息未读
        }
        entity.setUid(uid);
        entity.setChatType(acceptMessage.getMessage().getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        entity.setMsgRealReadState(1);//未读
        // chatExtra is used only by insertChatRecord, as the extra of a plain text message it
        // sends after the insert.
        insertChatRecord(entity, chatExtra);

        //添加并更新会话列表
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setSessionId(acceptMessage.getMessage().getTargetId());
        messageEntity.setChatType(acceptMessage.getMessage().getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        messageEntity.setUid(uid);
        messageEntity.setSessionState(1);
        upsertSession(messageEntity);
    }

    /**
     * 拼接唯一标识
     *
     * @param senderUid 主账号
     * @param sessionId 会话id
     */
    public String buildSendingKey(String senderUid, String sessionId) {
        // Joins fixed text and the two ids with dashes; for example, uid u1 and session g9 give
        // Message-u1-g9. The retry delays and success mappers build the same key, so they all work
        // on one retryCounts entry.
        return "Message" + "-" + senderUid + "-" + sessionId;
    }

    /**
     * 获取登录uid
     */
    public String getLoginUid() {
        // Reads the stored login uid with null as the default, which is why callers check for
        // empty before going on.
        return PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid", null);
    }

    /**
     * Builds a new group conversation row. It looks up the group for the user, retrying through
     * GroupChatRetryHandler, copies top, mute, name, create time and photo onto the message
     * entity, and inserts it into the conversation table.
     */
    public Single<Long> updateGroupSession(MessageEntity messageEntity) throws Exception {
        // When retries run out the error passes to the caller, and SessionUpdateHandler turns it
        // into -1 with GroupSessionCreateErrorMapper.
        return DatabaseManager.getInstance().getGroupChatDao().findByUidAndGroup(messageEntity.getUid(), messageEntity.getSessionId())
                .retryWhen(new GroupChatRetryHandler(this, messageEntity))
                .flatMap(new Function<GroupChatEntity, SingleSource<Long>>() {
                    @Override
                    public SingleSource<Long> apply(GroupChatEntity groupChat) throws Exception {
                        String key = buildSendingKey(messageEntity.getUid(), messageEntity.getSessionId());
                        // No count for the key means the lookup succeeded without any retry. Only
                        // then are the user's nickname, avatar and VIP level sent to the session;
                        // after a retry the count is set and this step is skipped.
                        if (retryCounts.get(key) == null) {
                            //第一次请求时发送当前用户信息
                            String userLoginNickname = PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_nickname", null);
                            String userLoginAvatar = PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_avatar", null);
                            int vipLevel = PreferenceHelper.getInstance(BassApp.getAppContext()).getInt("open_user_vip_level", 0);
                            MessageSender.sendUpdateUserInfo(messageEntity.getSessionId(), messageEntity.getChatType(),
                                    userLoginNickname, messageEntity.getUid(), userLoginAvatar, vipLevel, "10900");
                        }
                        // The per-user message version, 0 when unset, is stored on the new row.
                        int version = PreferenceHelper.getInstance(BassApp.getAppContext()).getInt(messageEntity.getUid() + "_message_version", 0);
                        messageEntity.setTop(groupChat.getHasTopGroup());
                        messageEntity.setMute(groupChat.getHasMuteGroup());
                        messageEntity.setChatTitle(groupChat.getGroupName());
                        // Create time is optional. When it is present it must match dateFormat,
                        // and a mismatch throws a ParseException out of this flatMap and fails the
                        // chain.
                        if (groupChat.getCreateTime() != null) {
                            Date date = dateFormat.parse(groupChat.getCreateTime());
                            if (date != null) {
                                messageEntity.setSessionCreateTime(date.getTime());
                            }
                        }
                        messageEntity.setChatIcon(groupChat.getProfilePhoto());
                        messageEntity.setVersion(version);
                        // GroupSessionCreateSuccessMapper maps the Long emitted here to 1, or to
                        // -1 when it is -1.
                        return DatabaseManager.getInstance().getGroupChatInfoDao().insert(messageEntity);
                    }
                });
    }

    /**
     * Inserts a record asynchronously and, once it is stored, sends outgoing text and card
     * records. Chat type 1 takes the private path and any other value takes the group path. Both
     * paths broadcast for type 11 before the insert, run on Schedulers.single(), and send only
     * when the insert result is not -1 and the state is 3.
     */
    public void insertChatRecord(ChatRecordEntity entity, final String chatExtra) {
        if (entity.getChatType() != 1) {
            //群聊
            Single.just(entity).doOnSuccess(new Consumer<ChatRecordEntity>() {
                @Override
                public void accept(ChatRecordEntity item) throws Exception {
                    // In a group, type 11 asks for a refresh of that group's info by local
                    // broadcast, using the session id as groupId.
                    if (item.getMsgType() == 11) {
                        //更新群信息广播
                        Bundle bundle = new Bundle();
                        bundle.putString("groupId", item.getSessionId());
                        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_G_C_I_AND_M_ACTION", bundle);
                    }
                }
            }).flatMap(new Function<ChatRecordEntity, SingleSource<Long>>() {
                @Override
                public SingleSource<Long> apply(ChatRecordEntity chatRecordEntity) throws Exception {
                    // Fetching the DAO inside the chain turns a null DAO into an error that
                    // onError logs, instead of an exception at the call site.
                    ChatRecordDao chatRecordDao = DatabaseManager.getInstance().getChatRecordDao();
                    if (chatRecordDao == null) {
                        throw new Exception("数据库初始化失败！");
                    }
                    return chatRecordDao.insertChatRecord(entity);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.single()).subscribe(new BaseObserver<Long>() {
                @Override
                public void onSuccess(Long value) {
                    if (value != -1) {
                        LogUtils.print("IMSendHandlePresent", "插入一条群聊聊天消息成功 aLong = " + value);
                        if (entity.getMsgState() == 3 && entity.getMsgType() == 1) {
                            // A group text whose body JSON is empty or lacks 20303 is sent as
                            // plain text with chatExtra. Otherwise the text, the @ uid and
                            // nickname lists, the at-all flag and the related message id are read
                            // from the JSON and sent as a custom 20303 text.
                            if (TextUtils.isEmpty(entity.getMsgJsonDody()) || !entity.getMsgJsonDody().contains("20303")) {
                                MessageSender.sendTextMessage(entity.getSessionId(), entity.getChatType(), entity.getMsgDody(), chatExtra, 0, entity.getMsgId(), 0, 22,entity.getMsgRetentionTime());
                            } else {
                                String content = new String(MsgJsonUtils.getDataString(entity.getMsgJsonDody(), MsgJsonUtils.receiveTextKey));
                                try {
                                    JSONArray atUids = MsgJsonUtils.getJsonArray(entity.getMsgJsonDody(), MsgJsonUtils.emptyString);
                                    JSONArray atNickNames = MsgJsonUtils.getJsonArray(entity.getMsgJsonDody(), MsgJsonUtils.atNameKey);
                                    MessageSender.sendCustomTextMessage(entity.getSessionId(), MsgJsonUtils.getDataString(entity.getMsgJsonDody(), MsgJsonUtils.textKey),
                                            content, atUids, atNickNames, MsgJsonUtils.getDataBoolean(entity.getMsgJsonDody(), MsgJsonUtils.isAtAllKey),
                                            MsgJsonUtils.getDataString(entity.getMsgJsonDody(), MsgJsonUtils.relationMsgIdKey), "20303", entity.getMsgRetentionTime(), entity.getMsgId(), 22, 0, 0);
                                } catch (Exception e) {
                                    // If building the custom text fails, the error is printed and
                                    // nothing is sent; the record stays stored.
                                    e.printStackTrace();
                                }
                            }
                        } else if (entity.getMsgState() == 3 && entity.getMsgType() == 5) {
                            // Card records are sent using the friend header, name, id and code
                            // stored in the body JSON.
                            MessageSender.sendCardMessage(entity.getSessionId(), entity.getChatType(), MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.friendUserHeaderKey), MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.friendUserNameKey), MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.friendUserIdKey), MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.friendUserCodeKey), "", 5, entity.getMsgId(), 0, 0, 22, 0);
                        }
                    } else {
                        LogUtils.print("IMSendHandlePresent", "插入一条群聊聊天消息失败 aLong = " + value);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    LogUtils.print("IMSendHandlePresent", "insertChatRecord 群聊 class = " + throwable.getClass() + ", error = " + throwable.getMessage());
                }
            });
        } else {
            //单聊
            Single.just(entity).doOnSuccess(new Consumer<ChatRecordEntity>() {
                @Override
                public void accept(ChatRecordEntity chatRecordEntity) throws Exception {
                    // In a private chat, type 11 triggers a friends list sync broadcast instead of
                    // a group refresh.
                    if (chatRecordEntity.getMsgType() == 11) {
                        //同步好友列表广播
                        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.SYNC_FRIENDS_LIST_ACTION", null);
                    }
                }
            }).flatMap(new Function<ChatRecordEntity, SingleSource<Long>>() {
                @Override
                public SingleSource<Long> apply(ChatRecordEntity chatRecordEntity) throws Exception {
                    ChatRecordDao chatRecordDao = DatabaseManager.getInstance().getChatRecordDao();
                    if (chatRecordDao == null) {
                        throw new Exception("数据库初始化失败！");
                    }
                    return chatRecordDao.insertChatRecord(entity);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.single()).subscribe(new BaseObserver<Long>() {
                @Override
                public void onSuccess(Long value) {
                    if (value != -1) {
                        LogUtils.print("IMSendHandlePresent", "插入一条单聊聊天消息成功 aLong = " + value);
                        // Private text is sent as plain text with chatExtra; this path has no
                        // 20303 custom branch.
                        if (entity.getMsgState() == 3 && entity.getMsgType() == 1) {
                            MessageSender.sendTextMessage(entity.getSessionId(), entity.getChatType(), entity.getMsgDody(), chatExtra, 0, entity.getMsgId(), 0, 22,entity.getMsgRetentionTime());
                        } else if (entity.getMsgState() == 3 && entity.getMsgType() == 5) {
                            MessageSender.sendCardMessage(entity.getSessionId(), entity.getChatType(), MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.friendUserHeaderKey), MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.friendUserNameKey), MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.friendUserIdKey), MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.friendUserCodeKey), "", 5, entity.getMsgId(), 0, 0, 22, 0);
                        }
                    } else {
                        LogUtils.print("IMSendHandlePresent", "插入一条单聊聊天消息失败 aLong = " + value);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    LogUtils.print("IMSendHandlePresent", "insertChatRecord 单聊 class = " + throwable.getClass() + ", error = " + throwable.getMessage());
                }
            });
        }
    }

    public void upsertSession(MessageEntity messageEntity) {
        // If the DAO is missing, nothing happens, not even a log.
        MessageDao dao = DatabaseManager.getInstance().getGroupChatInfoDao();
        if (dao != null) {
            // Looks up the conversation row for the user and session. A failed lookup is replaced
            // by the incoming entity marked not local, so SessionUpdateHandler creates a new row
            // instead of updating one.
            dao.findByMsgId(messageEntity.getUid(), messageEntity.getSessionId())
                    .onErrorReturn(new Function<Throwable, MessageEntity>() {
                        @Override
                        public MessageEntity apply(Throwable throwable) throws Exception {
                            messageEntity.setSourceLocal(false);
                            return messageEntity;
                        }
                    })
                    .flatMap(new SessionUpdateHandler(this, messageEntity))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new BaseObserver<Integer>() {
                        @Override
                        public void onError(Throwable e) {
                            // The lookup and each save branch already turn their failures into
                            // values, so this sees only failures outside them, such as an
                            // exception from SessionUpdateHandler itself.
                            LogUtils.print("IMSendHandlePresent", "instertSessionInfo class = " + e.getClass() + ",error = " + e.getMessage());
                        }

                        @Override
                        public void onSuccess(Integer updateSession) {
                            // 1 means the update or insert succeeded; the mappers give -1 for
                            // every failure they catch.
                            if (updateSession == 1) {
                                LogUtils.print("IMSendHandlePresent", "增删改会话数据任务成功");
                            } else {
                                LogUtils.print("IMSendHandlePresent", "增删改会话数据任务失败");
                            }
                        }
                    });
        }
    }

    /**
     * Builds a new private conversation row. It looks up the friend locally with retries, falls
     * back to fetching the relation from the server, then fills title, icon, flags and time and
     * inserts the row.
     */
    public Single<Long> updateFriendSession(MessageEntity messageEntity) throws Exception {

        // PrivateChatRetryHandler sends a friends sync broadcast before each one-second wait. When
        // retries run out, onErrorResumeNext fetches the relation from the network instead.
        return DatabaseManager.getInstance().getAddressBookDao().findByUidAndNumber(messageEntity.getUid(), messageEntity.getSessionId())
                .retryWhen(new PrivateChatRetryHandler(this, messageEntity))
                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends AddressBookEntity>>() {
                    @Override
                    public SingleSource<? extends AddressBookEntity> apply(Throwable throwable) throws Exception {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // The request body carries the session id as friendsUid; if the put
                            // fails, the error is only printed and an empty object is sent.
                            jsonObject.put("friendsUid", messageEntity.getSessionId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                        // singleOrError takes the one response and turns an empty stream or more
                        // than one item into an error.
                        return XFriendsApiManagers.getxFriendsApiManagers().getPersonalRele(body)
                                .compose(RxSchedulers.getScheduler())
                                .map(new Function<PersonalFriendReleBean, AddressBookEntity>() {
                                    @Override
                                    public AddressBookEntity apply(PersonalFriendReleBean personalFriendReleBean) throws Exception {
                                        // A non-zero status code throws, so the chain fails and
                                        // SessionUpdateHandler maps the failure to -1.
                                        if (personalFriendReleBean.statusCode != 0) {
                                            String msg = "单聊创建会话，网络获取失败，Message sessionid = " + messageEntity.getSessionId();
                                            LogUtils.print("IMSendHandlePresent", msg);
                                            throw new Exception(new Exception(msg));
                                        }
                                        PersonalFriendReleBean.PersonalFriendReleInfo data = personalFriendReleBean.getData();
                                        // Top, mute and remark are not set on this entity, so the
                                        // steps below read them unset, and with no remark the
                                        // title falls back to the username.
                                        AddressBookEntity entity = new AddressBookEntity();
                                        entity.setUid(messageEntity.getUid());
                                        entity.setFriendsUid(data.getFriendsUid());
                                        entity.setUsername(data.getUsername());
                                        entity.setProfilePhoto(data.getProfilePhoto());
                                        entity.setAppcode(data.getAccountCode());
                                        entity.setRelationTypes(data.getRelationTypes());
                                        entity.setGender(data.getGender());
                                        entity.setRegion(data.getRegion());
                                        entity.setSubscribe(data.getSubscribe());
                                        return entity;
                                    }
                                }).singleOrError();
                    }
                })
                .flatMap(new Function<AddressBookEntity, SingleSource<Long>>() {
                    @Override
                    public SingleSource<Long> apply(AddressBookEntity addressBookEntity) throws Exception {

                        String key = buildSendingKey(messageEntity.getUid(), messageEntity.getSessionId());
                        // Same rule as the group path: user info is sent only if the lookup needed
                        // no retry. After the network fallback the count is already 4, so nothing
                        // is sent.
                        if (retryCounts.get(key) == null) {
                            //第一次请求时发送当前用户信息
                            String userLoginNickname = PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_nickname", null);
                            String userLoginAvatar = PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_avatar", null);
                            int vipLevel = PreferenceHelper.getInstance(BassApp.getAppContext()).getInt("open_user_vip_level", 0);
                            MessageSender.sendUpdateUserInfo(messageEntity.getSessionId(), messageEntity.getChatType(),
                                    userLoginNickname, messageEntity.getUid(), userLoginAvatar, vipLevel, "10900");
                        }
                        int version = PreferenceHelper.getInstance(BassApp.getAppContext()).getInt(messageEntity.getUid() + "_message_version", 0);

                        messageEntity.setTop(addressBookEntity.isHasTopFriends());
                        messageEntity.setMute(addressBookEntity.isHasMuteFriends());
                        // The title is the user's remark, or the username when the remark is
                        // empty.
                        messageEntity.setChatTitle(TextUtils.isEmpty(addressBookEntity.getRemark()) ? addressBookEntity.getUsername() : addressBookEntity.getRemark());
                        // Private rows take the current time as creation time, while group rows
                        // use the server's creation time.
                        messageEntity.setSessionCreateTime(System.currentTimeMillis());
                        messageEntity.setChatIcon(addressBookEntity.getProfilePhoto());
                        messageEntity.setVersion(version);
                        return DatabaseManager.getInstance().getGroupChatInfoDao().insert(messageEntity);
                    }
                });
    }

    /**
     * 下载网络图片视频成功后，更新本地路径
     */
    public void updateLocalResourcePath(String msgId, String path) {
        // Writes the downloaded file path onto the logged-in user's record with this msgId, on the
        // io scheduler, and logs the DAO result. Without a uid it only logs.
        LogUtils.print("IMSendHandlePresent", "---------" + msgId + "------------" + path);
        if (TextUtils.isEmpty(getLoginUid())) {
            LogUtils.print("IMSendHandlePresent", "error uid is null");
            return;
        }
        ChatRecordDao chatRecordDao = DatabaseManager.getInstance().getChatRecordDao();
        if (chatRecordDao != null) {
            chatRecordDao.updateLocalPath(getLoginUid(), msgId, path).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new BaseObserver<Object>() {
                @Override
                public void onError(Throwable e) {
                    LogUtils.print("IMSendHandlePresent", "class = " + e.getClass() + ",error = " + e.getMessage());
                }

                @Override
                public void onSuccess(Object result) {
                    LogUtils.printInfo("IMSendHandlePresent", "下载一条网络图片视频，数据库更新本地资源路径，" + "sessionid = " + ", code = " + result);
                }
            });

        }
    }

    /**
     * 接收到一条新消息，更新相应会话
     */
    public void updateSessionFromNewMessage(String sessionId, String msgId, String message, int time) {
        // Passes the login uid, time, session, message id and text to updateStateByUid on the io
        // scheduler. Without a uid it only logs.
        LogUtils.print("IMSendHandlePresent", sessionId + "---------" + msgId + "------------" + message + "-------------" + time);
        if (TextUtils.isEmpty(getLoginUid())) {
            LogUtils.print("IMSendHandlePresent", "error uid is null");
            return;
        }
        ChatRecordDao chatRecordDao = DatabaseManager.getInstance().getChatRecordDao();
        if (chatRecordDao != null) {
            chatRecordDao.updateStateByUid(getLoginUid(),time, sessionId, msgId, message).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new BaseObserver<Object>() {
                @Override
                public void onError(Throwable e) {
                    LogUtils.print("IMSendHandlePresent", "class = " + e.getClass() + ",error = " + e.getMessage());
                }

                @Override
                public void onSuccess(Object result) {
                    // An Integer result is logged as an update and any other result as an insert.
                    if (result instanceof Integer) {
                        LogUtils.printInfo("IMSendHandlePresent", "收到一条新消息，数据库更新会话，" + "sessionid = " + ", code = " + result);
                    } else {
                        LogUtils.printInfo("IMSendHandlePresent", "收到一条新消息，数据库插入会话，" + "sessionid = " + ", code = " + result);
                    }
                }
            });

        }
    }
}
