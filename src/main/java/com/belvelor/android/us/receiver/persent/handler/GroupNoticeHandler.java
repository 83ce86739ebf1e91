/*
 * Turns a group-notice control message into three results: a session entity for the message's
 * target, a type-2 refresh bean for that session, and a type-11 chat record. The record's body is
 * a JSON object holding display text and an "ids" map. The text depends on whether the current
 * user is the actor named in the payload's "data" object. updateChatRecord is empty, so this event
 * triggers no alert.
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

public class GroupNoticeHandler implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String userId, MessageBean bean) throws Exception {
        Message message = bean.getMessage();

        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUid(userId);
        messageEntity.setSessionId(message.getTargetId());
        // Chat type is 1 for a PRIVATE conversation and 2 for every other conversation type.
        messageEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        messageEntity.setSessionState(1);
        return messageEntity;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String userId, MessageBean bean) throws Exception {
        Message message = bean.getMessage();

        List<DataRefreshBean> dataRefresh = new ArrayList<>();
        DataRefreshBean dataRefreshBean = new DataRefreshBean();
        // Unlike the id-less type-1 beans of the receipt handlers, this bean carries the target id
        // with type 2.
        dataRefreshBean.setSessionId(message.getTargetId());
        dataRefreshBean.setType(2);
        dataRefresh.add(dataRefreshBean);
        return dataRefresh;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String userId, MessageBean bean) throws Exception {
        Message message = bean.getMessage();

        JSONObject json = bean.getJson();
        // optJSONObject gives null when "data" is missing or is not an object. In that case the
        // method throws with the whole payload in the message, and no record is built.
        JSONObject jsonObject = json.optJSONObject("data");
        if (jsonObject == null) {
            throw new Exception("解析该控制消息异常 JSONObject = " + json.toString());
        }

        // When "actor" is absent, senderId, senderName and content all stay empty, so the record
        // is still saved, with empty text and an empty ids map.
        JSONObject actorObject = jsonObject.optJSONObject("actor");

        String senderId = "";
        String senderName = "";

        JSONObject ids = new JSONObject();
        StringBuilder content = new StringBuilder();

        if (actorObject != null) {
            senderId = actorObject.optString("uid");
            senderName = actorObject.optString("name");

            // For the actor's own view, the text names nobody and ids holds only the "查看" key
            // mapped to itself. For anyone else, the name appears both bracketed and plain, and
            // ids also maps the uid to the name. For example, actor {uid:"u2", name:"Ann"} seen by
            // "u1" gives ids {"u2":"Ann", "查看":"查看"}.
            if (userId.equals(senderId)) {
                content.append("你发布了群公告，点击").append(" ")
                        .append("查看").append(" ");

                ids.put("查看", "查看");
            } else {
                content.append("[").append(senderName).append("]").append(" ").append(senderName).append(" ")
                        .append("发布了群公告，点此").append(" ")
                        .append("查看").append(" ");
                ids.put(senderId, senderName);
                ids.put("查看", "查看");
            }
        }


        JSONObject jsonObject1 = new JSONObject();
        // The StringBuilder is stored as a value and is written out as its text when toString runs
        // below.
        jsonObject1.put("content", content);
        jsonObject1.put("ids", ids);

        ChatRecordEntity entity = new ChatRecordEntity();
        entity.setMsgType(11);//消息类型
        entity.setSessionId(message.getTargetId());//会话ID
        entity.setSenderUid(senderId);//消息发送者ID
        // Both msgId and msgIdPre take the SDK message's UId, turned into a String by
        // concatenation.
        entity.setMsgId(message.getUId() + "");//消息ID
        entity.setMsgIdPre(message.getUId() + "");//消息预先ID
        entity.setMsgTime(message.getSentTime());//消息时间
        // Red state is 1 when IMStatesManager reports idle and 4 otherwise.
        entity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);//消息红色状态
        entity.setUid(userId);//当前用户ID
        entity.setMsgDody(jsonObject1.toString());//实体类，消息本地显示Body
        entity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        // messageId comes from getMessageId, separate from the UId used for msgId above.
        entity.setMessageId(message.getMessageId());
        return entity;
    }

    @Override
    public void updateChatRecord(String userId, String chantId, String sendUid, boolean isMentionedMsg, boolean isGlobalSign) {
    }


}
