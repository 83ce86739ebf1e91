/*
 * Maps a recall notice into a session entry and a chat-record entry whose body is a fixed
 * "recalled a message" text. Both query methods read sendUid, recvUid and msgId from the JSON
 * "data" object, and read conversation type, target id and send time from the Rong IM Message.
 * getJSONObject throws JSONException when "data" is absent, and that error propagates through the
 * methods' throws clause.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

import org.json.JSONObject;

// 撤回消息
public class RecallHandler implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String loginUid, MessageBean mBean) throws Exception {
        Message message = mBean.getMessage();
        JSONObject data = mBean.getJson().getJSONObject("data");
        String sendUid = data.optString("sendUid");
        String recvUid = data.optString("recvUid");
        MessageEntity messageEntity = new MessageEntity();

        // Every non-private type, not just group, takes the recvUid branch; a private chat is
        // keyed by sendUid.
        if (message.getConversationType() != Conversation.ConversationType.PRIVATE) {// 群
            messageEntity.setSessionId(recvUid);
        } else {// 私聊
            messageEntity.setSessionId(sendUid);
        }
        // Chat type is 1 for private and 2 for every other conversation type.
        messageEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        messageEntity.setUid(loginUid);
        messageEntity.setSessionState(1);
        return messageEntity;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String loginUid, MessageBean mBean) throws Exception {
        Message message = mBean.getMessage();
        JSONObject data = mBean.getJson().getJSONObject("data");
        String sendUid = data.optString("sendUid");
        String recvUid = data.optString("recvUid");
        // The payload's msgId, not the IM message's own id, is stored below as both msgId and
        // msgIdPre.
        String msgId = data.optString("msgId");

        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        // Type 11 is the same notice type the transfer handlers use.
        chatRecordEntity.setMsgType(11);
        chatRecordEntity.setSenderUid(sendUid);
        chatRecordEntity.setIncludeData("");
        chatRecordEntity.setMsgDody("撤回了一条消息");
        // The session comes from the IM target id here, not from sendUid or recvUid as in
        // queryMessage.
        chatRecordEntity.setSessionId(message.getTargetId());
        chatRecordEntity.setMsgId(msgId);
        chatRecordEntity.setMsgIdPre(msgId);
        // The record takes the IM message's send time, not the local receipt time.
        chatRecordEntity.setMsgTime(message.getSentTime());
        chatRecordEntity.setMsgRedState(2);
        chatRecordEntity.setMsgState(6);
        chatRecordEntity.setUid(loginUid);
        chatRecordEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        chatRecordEntity.setMessageId(message.getMessageId());
        return chatRecordEntity;
    }

    /**
     * Recalls carry no transfer state, so there is nothing to update.
     */
    @Override
    public void updateChatRecord(String loginUid, String msgId, String transId, boolean isSuccess, boolean isAccept) {

    }

    /**
     * No extra list refresh is requested for a recall.
     */
    @Override
    public List<DataRefreshBean> queryMessageList(String loginUid, MessageBean mBean) throws Exception {
        return null;
    }
}
