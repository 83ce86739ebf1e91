/*
 * Converts a link-notice control message into a type-14 chat record. The record's body is the
 * payload's "describe" text and its JSON body is the payload's "jumpUrl". queryMessage gives a
 * session row for the message's target. queryChatRecord requires a "data" object and returns a
 * record whenever that object exists, while queryMessageList and updateChatRecord contribute
 * nothing.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

import org.json.JSONObject;

import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;

public class LinkNoticeHandler implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String uid, MessageBean messageBean) throws Exception {

        Message message = messageBean.getMessage();

        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUid(uid);
        messageEntity.setSessionId(message.getTargetId());
        messageEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ?
                1 : 2);
        messageEntity.setSessionState(1);
        return messageEntity;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean messageBean) throws Exception {

        Message message = messageBean.getMessage();

        org.json.JSONObject jsonObject = messageBean.getJson();

        org.json.JSONObject jsonObject2 = jsonObject.optJSONObject("data");

        // Without a "data" object there is nothing to show, so an exception with the full JSON is
        // thrown.
        if (jsonObject2 == null) {
            throw new Exception("解析该控制消息异常 JSONObject = " + jsonObject.toString());
        }

        // A missing describe or jumpUrl falls back to an empty string rather than failing.
        String describe = jsonObject2.optString("describe", "");
        String jumpUrl = jsonObject2.optString("jumpUrl", "");

        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        chatRecordEntity.setMsgType(14);
        chatRecordEntity.setSessionId(message.getTargetId());
        // Unlike the group notices, the sender here is the message's own sender id.
        chatRecordEntity.setSenderUid(message.getSenderUserId());
        chatRecordEntity.setMsgId(message.getUId() + "");
        chatRecordEntity.setMsgIdPre(message.getUId() + "");
        chatRecordEntity.setMsgTime(message.getSentTime());
        // Read state is 1, or 4 when IMStatesManager is not idle.
        int readState = 1;
        if(!IMStatesManager.getInstance().isIdle()){
            readState = 4;
        }

        chatRecordEntity.setMsgRedState(readState);

        chatRecordEntity.setUid(uid);
        chatRecordEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ?
                1 : 2);
        chatRecordEntity.setMsgDody(describe);
        // The jump URL is stored in the JSON body field as a plain string.
        chatRecordEntity.setMsgJsonDody(jumpUrl);
        chatRecordEntity.setMessageId(message.getMessageId());

        return chatRecordEntity;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean messageBean) throws Exception {
        return null;
    }

    @Override
    public void updateChatRecord(String selfUid, String sessionId, String mUid, boolean ifFront, boolean ifReceiptSuc) {

    }
}
