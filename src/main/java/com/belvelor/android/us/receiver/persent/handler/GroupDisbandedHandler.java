/*
 * Turns a group-disbanded control message into three results, each built on its own from the same
 * MessageBean: a session entity for the message's target, one refresh entry of type 6 for that
 * target, and a chat record with fixed text. Only queryChatRecord reads the JSON payload. It
 * requires a "data" object to exist even though it uses none of that object's fields. The other
 * two methods use only the wrapped Message.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GroupDisbandedHandler implements MessageDataSource {
    @Override
    public MessageEntity queryMessage(String localUid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUid(localUid);
        messageEntity.setSessionId(message.getTargetId());
        // Any conversation type other than PRIVATE maps to 2, so group chats and every other type
        // share the same value.
        messageEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        messageEntity.setSessionState(1);
        return messageEntity;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String localUid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        List<DataRefreshBean> dataRefreshBeans = new ArrayList<>();
        DataRefreshBean dataRefreshBean = new DataRefreshBean();
        dataRefreshBean.setSessionId(message.getTargetId());
        dataRefreshBean.setType(6);
        dataRefreshBeans.add(dataRefreshBean);
        return dataRefreshBeans;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String localUid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        JSONObject data = messageBean.getJson();
        JSONObject txDataJson = data.optJSONObject("data");
        // The payload's "data" object must be present. Without it, the method throws an exception
        // carrying the full JSON text instead of returning a default record.
        if (txDataJson == null)
            throw new Exception("解析该控制消息异常 JSONObject = " + data.toString());


        StringBuilder stringBuilder = new StringBuilder();
        // The body is fixed plain text ("this group has been disbanded for violating platform
        // rules"), not the JSON content/ids form that the join and removal handlers store.
        stringBuilder.append("该群因违反平台规定，已被解散");

        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        chatRecordEntity.setMsgType(12);
        chatRecordEntity.setMsgDody(stringBuilder.toString());
        chatRecordEntity.setSessionId(message.getTargetId());
        // The notice names no actor, so the sender uid is stored as an empty string.
        chatRecordEntity.setSenderUid("");
        chatRecordEntity.setMsgId(message.getUId() + "");
        // Both the message id and the preceding message id are the Message UId turned into a
        // String.
        chatRecordEntity.setMsgIdPre(message.getUId() + "");
        chatRecordEntity.setMsgTime(message.getSentTime());
        // The read state depends on IMStatesManager at the moment the record is built: 1 when it
        // reports idle, otherwise 4.
        chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
        chatRecordEntity.setUid(localUid);
        chatRecordEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        chatRecordEntity.setMessageId(message.getMessageId());
        return chatRecordEntity;
    }

    @Override
    public void updateChatRecord(String uid, String messageId, String errorMsg, boolean isPurgeIdRef, boolean warnTipsValue) {

    }
}
