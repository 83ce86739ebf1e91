/*
 * Turns an incoming IM message whose JSON carries a data.content string into local rows.
 * queryMessage builds the session entry keyed by the message's target id, and queryChatRecord
 * builds a chat record whose body is that content. queryMessageList returns null and
 * updateChatRecord does nothing, so these two entities are the only output.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

import org.json.JSONObject;

public class ContentMessageHandler implements MessageDataSource {
    @Override
    public MessageEntity queryMessage(String uid, MessageBean msgBean) throws Exception {
        MessageEntity entity = null;
        Message message = msgBean.getMessage();
        entity = new MessageEntity();
        entity.setUid(uid);
        entity.setSessionId(message.getTargetId());
        // PRIVATE conversations map to chat type 1, and every other conversation type maps to 2.
        entity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        entity.setSessionState(1);

        return entity;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean msgBean) throws Exception {
        return null;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String currentUid, MessageBean msgBean) throws Exception {
        Message message = msgBean.getMessage();
        JSONObject json = msgBean.getJson();
        // data is required: without it the method throws, with the whole JSON in the exception
        // message, instead of returning a record with no body.
        JSONObject data = json.optJSONObject("data");

        if (null == data) {
            throw new Exception("解析该控制消息异常 JSONObject = " + json.toString());
        }

        // A missing content key gives an empty body rather than null.
        String content = data.optString("content", "");

        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        // The record type is fixed at 14 for every message handled here.
        chatRecordEntity.setMsgType(14);
        chatRecordEntity.setSessionId(message.getTargetId());
        chatRecordEntity.setSenderUid(message.getSenderUserId());
        // The message's UId is stored as both msgId and msgIdPre, and the local messageId is kept
        // separately at the end.
        chatRecordEntity.setMsgId(message.getUId() + "");
        chatRecordEntity.setMsgIdPre(message.getUId() + "");
        chatRecordEntity.setMsgTime(message.getSentTime());
        // The read state is decided when the record is built: 1 when the IM state manager reports
        // idle, otherwise 4.
        chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
        chatRecordEntity.setUid(currentUid);
        chatRecordEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        chatRecordEntity.setMsgDody(content);
        chatRecordEntity.setMessageId(message.getMessageId());


        return chatRecordEntity;
    }

    @Override
    public void updateChatRecord(String uid, String fromUid, String transId, boolean isRefres, boolean redState) {

    }
}
