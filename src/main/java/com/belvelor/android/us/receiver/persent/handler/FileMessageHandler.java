/*
 * Converts an incoming file message into a session row and a stored chat record, and picks the
 * alert to play once the record is handled. queryMessage and queryChatRecord both read the wrapped
 * Rong Message from the MessageBean. queryChatRecord also rebuilds a reduced JSON body from the
 * payload's "data" object, which must be present. updateChatRecord reads only IMStatesManager
 * state and calls TimeUtil.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.message.bean.CreateJsonBean;
import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.TimeUtil;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FileMessageHandler implements MessageDataSource {
    @Override
    public List<DataRefreshBean> queryMessageList(String appId, MessageBean bean) throws Exception {
        return null;
    }

    @Override
    public MessageEntity queryMessage(String appId, MessageBean bean) throws Exception {
        Message message = bean.getMessage();
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setSessionId(message.getTargetId());
        // PRIVATE conversations map to chat type 1, and every other type maps to 2, matching the
        // chat record built below.
        messageEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        messageEntity.setUid(appId);
        messageEntity.setSessionState(1);
        return messageEntity;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String appId, MessageBean bean) throws Exception {
        Message message = bean.getMessage();
        JSONObject json = bean.getJson();
        JSONObject data = json.optJSONObject("data");
        // A missing "data" object aborts with an exception, because every file field below is read
        // from it.
        if (data == null) {
            throw new Exception("解析该控制消息异常 JSONObject = " + json.toString());
        }
        // Only file name, size, URL path, a fixed msgTypeKey of 1002 and an empty local path go
        // into the stored body, so any other payload fields are dropped. optString yields "" for a
        // missing field, and the result is passed through MsgJsonUtils.buildFilteredJson.
        List<CreateJsonBean> values = new ArrayList<>();
        values.add(new CreateJsonBean(MsgJsonUtils.fileNameKey, data.optString(MsgJsonUtils.fileNameKey)));
        values.add(new CreateJsonBean(MsgJsonUtils.fileSizeKey, data.optString(MsgJsonUtils.fileSizeKey)));
        values.add(new CreateJsonBean(MsgJsonUtils.msgTypeKey, 1002));
        values.add(new CreateJsonBean(MsgJsonUtils.urlPathKey, data.optString(MsgJsonUtils.urlPathKey)));
        values.add(new CreateJsonBean(MsgJsonUtils.fileLocalPathKey, ""));
        String content = MsgJsonUtils.buildFilteredJson(values);
        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        String msgDody = "[文件]";
        // Retention time comes from the full original payload, not from the rebuilt body, because
        // msgClearFrequencyKey is not copied into the body.
        int retentionTime = MsgJsonUtils.getJsonIntOrZero(json.toString(), MsgJsonUtils.msgClearFrequencyKey);
        chatRecordEntity.setMsgType(17);
        chatRecordEntity.setMsgJsonDody(content);
        chatRecordEntity.setMsgDody(msgDody);
        chatRecordEntity.setMsgRetentionTime(retentionTime);
        chatRecordEntity.setSenderUid(message.getSenderUserId());
        chatRecordEntity.setIncludeData("");
        chatRecordEntity.setSessionId(message.getTargetId());
        // Concatenating with "" makes msgId and msgIdPre the same string form of the UId.
        chatRecordEntity.setMsgId(message.getUId()+"");
        chatRecordEntity.setMsgIdPre(message.getUId()+"");
        chatRecordEntity.setMsgTime(message.getSentTime());
        chatRecordEntity.setMsgRedState(1);
        chatRecordEntity.setUid(appId);
        chatRecordEntity.setMsgState(1);
        chatRecordEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        chatRecordEntity.setMsgRealReadState(1);
        chatRecordEntity.setMessageId(message.getMessageId());
        return chatRecordEntity;
    }

    @Override
    public void updateChatRecord(String appId, String chatId, String msgId, boolean isMute, boolean isClearConversations) {
        // The alert choice matches the chat-history handler. With isClearConversations set, the
        // call is (true, true). With msgId different from appId and the chat not muted, the call
        // is (false, true) when chatId equals IMStatesManager.getChatId() and (true, true)
        // otherwise. Every other case is (false, false). Nothing plays when the manager is not
        // idle.
        if (IMStatesManager.getInstance().isIdle()) {
            if (isClearConversations) {
                TimeUtil.playAlertThrottled(true, true);
            } else if (!msgId.equals(appId) && !isMute) {
                if (IMStatesManager.getInstance().getChatId().equals(chatId)) {
                    TimeUtil.playAlertThrottled(false, true);
                } else {
                    TimeUtil.playAlertThrottled(true, true);
                }
            } else {
                TimeUtil.playAlertThrottled(false, false);
            }
        }
    }
}
