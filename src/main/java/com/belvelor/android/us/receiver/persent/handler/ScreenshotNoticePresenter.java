/*
 * Handles a screenshot or screen-recording notice. queryMessage and queryChatRecord both branch on
 * whether the conversation is private: a private notice gets chat type 1, any other gets chat type
 * 2. queryChatRecord throws when the payload lacks "data", even though neither branch reads from
 * that object, and builds a type-11 record. queryMessageList returns null and updateChatRecord
 * does nothing.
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

/**
 * 截屏通知
 */
public class ScreenshotNoticePresenter implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String uid, MessageBean bean) throws Exception {
        Message message = bean.getMessage();

        // Any conversation type other than PRIVATE takes the group branch; both branches use the
        // message's target id as the session.
        if (message.getConversationType() != Conversation.ConversationType.PRIVATE) {
            //群聊截屏
            MessageEntity messageEntity = new MessageEntity();
            messageEntity.setUid(uid);
            messageEntity.setSessionId(message.getTargetId());
            messageEntity.setChatType(2);
            messageEntity.setSessionState(1);
            return messageEntity;
        } else {
            MessageEntity messageEntity = new MessageEntity();
            messageEntity.setUid(uid);
            messageEntity.setSessionId(message.getTargetId());
            messageEntity.setChatType(1);
            messageEntity.setSessionState(1);
            return messageEntity;
        }
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean bean) throws Exception {
        return null;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean bean) throws Exception {
        Message message = bean.getMessage();
        JSONObject json = bean.getJson();
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            throw new Exception("解析该控制消息异常 JSONObject = " + json.toString());
        }
        if (message.getConversationType() != Conversation.ConversationType.PRIVATE) {
            //群截屏
            JSONObject content = new JSONObject();
            JSONObject ids = new JSONObject();
            StringBuilder builder = new StringBuilder(" ");
            builder.append(message.getSenderUserId()).append(" ").append("在聊天中进行了截/录屏");
            ids.put(message.getSenderUserId(), message.getSenderUserId());
            content.put("content", builder);
            content.put("type", 2);
            content.put("ids", ids);

            ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
            chatRecordEntity.setMsgDody(content.toString());
            chatRecordEntity.setMsgType(11);
            chatRecordEntity.setSessionId(message.getTargetId());
            chatRecordEntity.setSenderUid(message.getSenderUserId());
            // msgId and msgIdPre both take the message UID in string form.
            chatRecordEntity.setMsgId(message.getUId()+"");
            chatRecordEntity.setMsgIdPre(message.getUId()+"");
            chatRecordEntity.setMsgTime(message.getSentTime());
            // Red state is 1 while IMStatesManager reports idle and 4 otherwise; the private
            // branch uses the same rule.
            chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
            chatRecordEntity.setUid(uid);
            chatRecordEntity.setChatType(2);
            chatRecordEntity.setMessageId(message.getMessageId());
            return chatRecordEntity;
        } else {
            //个人截屏
            StringBuilder builder = new StringBuilder("对方").append("在聊天中进行了截/录屏");
            ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
            chatRecordEntity.setMsgDody(builder.toString());
            chatRecordEntity.setMsgType(11);
            // Here the session id comes from the sender id, whereas queryMessage uses the target
            // id for the same message.
            chatRecordEntity.setSessionId(message.getSenderUserId());
            chatRecordEntity.setSenderUid(message.getSenderUserId());
            chatRecordEntity.setMsgId(message.getUId()+"");
            chatRecordEntity.setMsgIdPre(message.getUId()+"");
            chatRecordEntity.setMsgTime(message.getSentTime());
            chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
            chatRecordEntity.setUid(uid);
            chatRecordEntity.setChatType(1);
            chatRecordEntity.setMessageId(message.getMessageId());

            return chatRecordEntity;
        }
    }

    @Override
    public void updateChatRecord(String uid, String chatId, String senderUid, boolean isRevoke, boolean isAt) {

    }
}
