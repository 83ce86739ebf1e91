/*
 * Stores any message type the receiver cannot render as a placeholder. The session comes from the
 * message target and conversation type. The chat record has type 100 and a fixed text asking the
 * user to update, along with the sender, id, time and state fields. No list is built and no alert
 * is played.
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

/**
 * 不支持的消息
 */
public class UnsupportedMessageConverter implements MessageDataSource {
    @Override
    public MessageEntity queryMessage(String uid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setSessionId(message.getTargetId());
        messageEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        messageEntity.setUid(uid);
        messageEntity.setSessionState(1);
        return messageEntity;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        // Only the fixed placeholder text is stored; the message content itself is never read.
        chatRecordEntity.setMsgDody("[此消息当前版本不支持显示，请更新后查看]");
        chatRecordEntity.setSessionId(message.getTargetId());
        chatRecordEntity.setMsgType(100);
        chatRecordEntity.setSenderUid(message.getSenderUserId());
        chatRecordEntity.setMsgId(String.valueOf(message.getUId()));
        chatRecordEntity.setMsgIdPre(String.valueOf(message.getUId()));
        chatRecordEntity.setMsgTime(message.getSentTime());
        // Red state is 1 when IMStatesManager is idle, otherwise 4, as in the other converters.
        chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
        chatRecordEntity.setUid(uid);
        // Chat type is 1 for private conversations and 2 for any other conversation type.
        chatRecordEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        chatRecordEntity.setMsgRealReadState(1);
        chatRecordEntity.setMessageId(message.getMessageId());

        return chatRecordEntity;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean messageBean) throws Exception {
        return null;
    }

    @Override
    public void updateChatRecord(String uid, String sessionId, String senderId, boolean isSendSelf, boolean isShield) {
    }
}
