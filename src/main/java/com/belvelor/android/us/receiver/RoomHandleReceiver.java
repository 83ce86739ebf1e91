/*
 * Routes broadcasts to the RoomHandlePresent singleton. onReceive switches on the intent action,
 * pulls out the extras that action needs and makes one presenter call, so the receiver holds no
 * state and does no storage work itself. Most cases read from the extras Bundle and are skipped
 * when the intent has none. The group list sync, friends list sync and offline refresh need no
 * input, while the red envelope and cached message cases read their input from PreferenceHelper
 * instead. An action that matches no case falls through the switch and does nothing.
 */
package com.belvelor.android.us.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.addressbook.bean.PersonalFriendReleBean;
import com.belvelor.android.us.message.bean.BaseTransferInfo;
import com.belvelor.android.us.receiver.persent.RoomHandlePresent;
import com.belvelor.core.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 广播接收器
 * </pre>
 */
public class RoomHandleReceiver extends BroadcastReceiver {

    /**
     * Runs on each matching broadcast, and each case reads only the keys it needs, so the sender
     * and this switch must agree on key names and value types.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The action must be non-null, because a switch on a null String throws
        // NullPointerException before any case runs.
        String action = intent.getAction();
        // Extras are null when the intent carries none, so every case that reads keys is wrapped
        // in a bundle null check and is silently skipped without extras.
        Bundle bundle = intent.getExtras();
        switch (action) {
            // Needs no extras, so it runs even when bundle is null.
            case "com.room.receiver.intent.SYNC_MY_GROUP_CHAT_LIST_ACTION"://同步我加入的群列表信息
                RoomHandlePresent.getInstance().syncMyGroupChatInfo();
                break;
            case "com.room.receiver.intent.INSERT_G_C_I_AND_M_ACTION":// 插入群组信息及群聊跟成员信息
                if (bundle != null) {
                    // Here the group id comes from the key groupId, while the other group cases
                    // read it from session_id.
                    String groupId = bundle.getString("groupId");
                    RoomHandlePresent.getInstance().syncGroupChatAllInfo(groupId);
                }
                break;
            case "com.room.receiver.intent.UPDATE_ROOM_GROUP_STATUS_ACTION"://更新群聊状态
                if (bundle != null) {
                    String groupId = bundle.getString("session_id");
                    // A missing status key yields 0, the Bundle default for getInt.
                    int groupStatus = bundle.getInt("status");
                    RoomHandlePresent.getInstance().updateGroupState(groupId, groupStatus);
                }
                break;

            case "com.room.receiver.intent.UPDATE_FRIENDS_INFO_FROM_NET_ACTION"://更新好友请求列表信息从网络
                if (bundle != null) {
                    // Passes null when data is absent, and if data holds any other Serializable
                    // type the cast throws ClassCastException.
                    PersonalFriendReleBean.PersonalFriendReleInfo bean = (PersonalFriendReleBean.PersonalFriendReleInfo) bundle.getSerializable("data");
                    RoomHandlePresent.getInstance().updateFriendInfoFromNet(bean);
                }
                break;
            case "com.room.receiver.intent.UPDATE_FRIENDS_INFO_FROM_IM_ACTION"://更新好友请求列表信息从im
                if (bundle != null) {
                    String accountId = bundle.getString("session_id");
                    String desc = bundle.getString("username");
                    String headerUrl = bundle.getString("user_header");
                    int isVip = bundle.getInt("user_vip_level");
                    // Keys are read as id, name, header, level but passed as name, header, level,
                    // id, so keep that order if the presenter signature changes.
                    RoomHandlePresent.getInstance().updateFriendInfoFromIm(desc, headerUrl, isVip, accountId);
                }
                break;
            case "com.room.receiver.intent.UPDATE_FRIENDS_SUBSCRIBE_ACTION"://更新好友状态
                if (bundle != null) {
                    String accountId = bundle.getString("session_id");
                    // The subscribe value is held in a variable named isVip and passed on as the
                    // subscribe status.
                    int isVip = bundle.getInt("subscribe");
                    RoomHandlePresent.getInstance().updateFriendsSubscribeStatus(accountId, isVip);
                }
                break;
            case "com.room.receiver.intent.SYNC_INFO_TO_ACTIVE_FRIENDS_ACTION"://同步信息到好友列表
                if (bundle != null) {
                    String userName = bundle.getString("username");
                    String userIcon = bundle.getString("user_header");
                    int isVip = bundle.getInt("user_vip_level");
                    // Absent level or version keys give 0.
                    int version = bundle.getInt("version");
                    RoomHandlePresent.getInstance().syncToActiveFriends(userName, userIcon, isVip, version);
                }
                break;
            case "com.room.receiver.intent.SYNC_FRIENDS_LIST_ACTION"://同步好友列表
                RoomHandlePresent.getInstance().syncFriendsList();
                break;

            case "com.room.receiver.intent.UPDATE_MESSAGE_READ_STATE_ACTION"://更新消息已读未读状态
                if (bundle != null) {
                    String sessionId = bundle.getString("session_id");
                    int state = bundle.getInt("msg_red_state");
                    int chatType = bundle.getInt("chat_type");
                    RoomHandlePresent.getInstance().updateSessionReadState(sessionId, state, chatType);
                }
                break;
            case "com.room.receiver.intent.CLEAR_CHAT_RECORD_ACTION"://清空聊天记录
                if (bundle != null) {
                    String sessionId = bundle.getString("session_id");
                    int chatType = bundle.getInt("chat_type");
                    // The third argument is always true for this action.
                    RoomHandlePresent.getInstance().clearChatRecord(sessionId, chatType, true);
                }
                break;

            case "com.room.receiver.intent.UPDATE_MESSAGE_RED_ENVELOPES_STATE_ACTION"://更新红包状态
                // Ignores the intent extras entirely and takes its input from the JSON list cached
                // under CacheKeys.cachedRedEnvelopeStatus, so this case runs even when bundle is
                // null.
                Gson gson = new Gson();
                String localCache = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(CacheKeys.cachedRedEnvelopeStatus);
                List<BaseTransferInfo> redPacketEntities = null;
                // An empty or missing cache leaves the list null rather than empty, so the
                // presenter receives null in that case.
                if (!TextUtils.isEmpty(localCache)) {
                    // The anonymous TypeToken subclass keeps the generic
                    // ArrayList<BaseTransferInfo> type for Gson, and malformed JSON makes Gson
                    // throw JsonSyntaxException out of onReceive.
                    redPacketEntities = gson.fromJson(localCache, new TypeToken<ArrayList<BaseTransferInfo>>() {
                    }.getType());
                }
                RoomHandlePresent.getInstance().updateCachedRedEnvelopeStatus(redPacketEntities);
                break;

            case "com.room.receiver.intent.DELETE_GROUP_CHAT_MEMBERS_ACTION"://删除群成员
                if (bundle != null) {
                    String groupId = bundle.getString("session_id");
                    RoomHandlePresent.getInstance().deleteGroupChatMembers(groupId);
                }
                break;
            case "com.room.receiver.intent.DELETE_GROUP_CHAT_INFO_ACTION"://删除群组信息
                if (bundle != null) {
                    String groupId = bundle.getString("session_id");
                    RoomHandlePresent.getInstance().deleteGroupChatInfo(groupId);
                }
                break;
            case "com.room.receiver.intent.DELETE_CHAT_RECORD_DRAFTDATA_ACTION"://删除草稿
                if (bundle != null) {
                    String sessionId = bundle.getString("session_id");
                    RoomHandlePresent.getInstance().deleteDraftData(sessionId);
                }
                break;

            case "com.room.receiver.intent.DELETE_CHAT_RECORD_ACTION"://删除聊天记录
                if (bundle != null) {
                    String sessionId = bundle.getString("session_id");
                    // msgIds is null when the data key is absent, the chat type is read from the
                    // msg_state key, and update defaults to false.
                    ArrayList<String> msgIds = bundle.getStringArrayList("data");
                    int chatType = bundle.getInt("msg_state");
                    boolean updateMsg = bundle.getBoolean("update", false);
                    RoomHandlePresent.getInstance().deleteChatRecord(sessionId, msgIds, chatType, updateMsg);
                }
                break;
            case "com.room.receiver.intent.UPDATE_CHAT_RECORD_ACTION"://更新好友的聊天记录状态
                if (bundle != null) {
                    String sessionId = bundle.getString("session_id");
                    int msgState = bundle.getInt("msg_state");
                    String actorId = bundle.getString("actorId");
                    int messageId = bundle.getInt("messageId");
                    // A missing msgTime gives 0 and a missing messageId gives 0. The arguments go
                    // out in a different order from the reads, with actorId second and messageId
                    // after msgId.
                    long timestamp = bundle.getLong("msgTime", 0);
                    String toMsgId = bundle.getString("source_msg_id");
                    String msgId = bundle.getString("target_msg_id");
                    String extData = bundle.getString("msg_json_body");
                    RoomHandlePresent.getInstance().updateChatRecord(sessionId, actorId, msgState, toMsgId, msgId, messageId, timestamp, extData);
                }
                break;

            case "com.room.receiver.intent.UPDATE_CHAT_RECORD_READ_STATE_ACTION"://更新消息阅读状态
                if (bundle != null) {
                    String sessionId = bundle.getString("session_id");
                    ArrayList<String> msgIds = bundle.getStringArrayList("ids");
                    // Unlike msgTime above, a missing time falls back to the current wall-clock
                    // time in milliseconds.
                    long timestamp = bundle.getLong("time", System.currentTimeMillis());
                    int msgState = bundle.getInt("read_state");
                    RoomHandlePresent.getInstance().updateChatRecordRealReadState(sessionId, msgIds, msgState, timestamp);
                }
                break;

            case "com.room.receiver.intent.POST_LOCAL_LOG_FILE_ACTION"://推送文件至服务器
                if (bundle != null) {
                    // Defaults are logType -1 and type "5" when those keys are absent, and the
                    // path and URL strings pass through as null if missing.
                    int mLogType = bundle.getInt("logType", -1);
                    String mFolder = bundle.getString("localPath");
                    String mLogPath = bundle.getString("srcPath");
                    String mLogName = bundle.getString("srcName");
                    String mUrl = bundle.getString("httpPath");
                    String mState = bundle.getString("type", "5");
                    RoomHandlePresent.getInstance().compressAndUploadLog(mLogType, mFolder, mLogPath, mLogName, mUrl, mState);
                }
                break;
            case "com.room.receiver.intent.SYNC_CACHE_NEW_MESSAGE_ACTION"://处理缓存的新消息
                // Passes the stored string on as returned, unparsed and unchecked for emptiness,
                // unlike the red envelope case, which skips parsing on empty input.
                String cachedMessage = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(CacheKeys.cachedImMessage);
                RoomHandlePresent.getInstance().handleCachedNewMessages(cachedMessage);
                break;
            case "com.room.receiver.intent.UPDATE_MESSAGE_ITEM_ACTION"://更新message item
                if (bundle != null) {
                    String sessionId = bundle.getString("session_id");
                    RoomHandlePresent.getInstance().refreshConversation(sessionId);
                }
                break;
            case "com.room.receiver.intent.UPDATE_MESSAGE_OFF_LINE_ITEM_ACTION"://更新离线消息
                // Like the two sync actions above, needs no extras.
                RoomHandlePresent.getInstance().refreshOfflineMessages();
                break;
            case "com.room.receiver.intent.UPDATE_MULTIPLE_MESSAGE_LIST_ACTION"://更新多个message item
                if (bundle != null) {
                    // Passes null when session_ids is absent.
                    ArrayList<String> list = bundle.getStringArrayList("session_ids");
                    RoomHandlePresent.getInstance().refreshConversations(list);
                }
                break;
            case "com.room.receiver.intent.DELETE_MESSAGE_LIST_ACTION"://删除指定sessionId 的聊天列表
                if (bundle != null) {
                    String sessionId = bundle.getString("session_id");
                    // A missing chat_type gives 0.
                    int chatType = bundle.getInt("chat_type");
                    RoomHandlePresent.getInstance().deleteMessageList(sessionId, chatType);
                }
                break;
        }
    }
}
