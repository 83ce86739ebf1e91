/*
 * Turns a group-quit control message into local data. queryMessage yields a session row for the
 * message's target, and queryMessageList asks for a type-2 refresh of that same session.
 * queryChatRecord builds a type-11 notice "<name> 已退出群聊", but only when the payload's target uid
 * matches the current user. All three read the Rong Message carried by the MessageBean;
 * queryChatRecord also needs the JSON payload to hold a "data" object containing an "actor"
 * object. updateChatRecord does nothing, so this message type plays no alert.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;

public class GroupQuitHandler implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String uid, MessageBean messageBean) throws Exception {

        Message message = messageBean.getMessage();

        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUid(uid);
        messageEntity.setSessionId(message.getTargetId());
        // Private conversations map to chat type 1; any other conversation type, such as a group,
        // maps to 2.
        messageEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ?
                1 : 2);
        messageEntity.setSessionState(1);
        return messageEntity;

    }

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean messageBean) throws Exception {

        Message message = messageBean.getMessage();
        List<DataRefreshBean> listRefresh = new ArrayList<>();
        //刷新群聊信息
        DataRefreshBean refreshBeanGroup = new DataRefreshBean();
        refreshBeanGroup.setSessionId(message.getTargetId());
        // The group's target id with type 2 is the only refresh entry this handler emits.
        refreshBeanGroup.setType(2);
        listRefresh.add(refreshBeanGroup);
        return listRefresh;

    }

    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean messageBean) throws Exception {

        Message message = messageBean.getMessage();
        org.json.JSONObject JSONObject = messageBean.getJson();

        // A payload without a "data" object cannot be parsed, so an exception carrying the whole
        // JSON is thrown instead of returning a partial record.
        org.json.JSONObject jsonObject = JSONObject.optJSONObject("data");

        if (jsonObject == null) {
            throw new Exception("解析该控制消息异常 JSONObject = " + JSONObject.toString());
        }
        org.json.JSONObject actor = jsonObject.optJSONObject("actor");
        String actorName = actor.optString("name");
        String uid2 = actor.optString("uid");

        JSONArray targetInfos = jsonObject.optJSONArray("target");

        String uidTarget = "";

        // Each iteration overwrites uidTarget, so only the uid of the last target entry reaches
        // the comparison below; with no target array it stays an empty string.
        if (targetInfos != null) {
            for (int i = 0; i < targetInfos.length(); i++) {
                org.json.JSONObject target = targetInfos.getJSONObject(i);

                String data = target.optString("uid");

                uidTarget = data;
            }
        }


        // Only the user named as target gets a record; anyone else gets null. For example, targets
        // [u1, u2] with uid u2 produce the notice, while uid u1 produces null.
        if (uidTarget.equals(uid)) {

            org.json.JSONObject jsonIds = new org.json.JSONObject();

            StringBuilder msgDody = new StringBuilder();

            msgDody.append(" ").append(actorName).append(" ").append("已退出群聊");

            // ids maps the actor's uid to the name used in content, e.g. {"42":"Ann"} alongside
            // content " Ann 已退出群聊".
            jsonIds.put(uid2, actorName);

            org.json.JSONObject jsonDody = new org.json.JSONObject();

            jsonDody.put("content" , msgDody);

            jsonDody.put("ids" , jsonIds);


            ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
            chatRecordEntity.setMsgType(11);
            chatRecordEntity.setMsgDody(jsonDody.toString());
            chatRecordEntity.setSessionId(message.getTargetId());
            // The sender is recorded as the current user, not the actor.
            chatRecordEntity.setSenderUid(uid);
            // msgId and msgIdPre both take the message's UId as a string.
            chatRecordEntity.setMsgId(message.getUId() + "");
            chatRecordEntity.setMsgIdPre(message.getUId() + "");
            chatRecordEntity.setMsgTime(message.getSentTime());
            // Read state defaults to 1 and becomes 4 whenever IMStatesManager reports it is not
            // idle; the other handlers use the same rule.
            int readState = 1;
            if(!IMStatesManager.getInstance().isIdle()){
                readState = 4;
            }

            chatRecordEntity.setMsgRedState(readState);
            chatRecordEntity.setUid(uid);
            chatRecordEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ?
                    1 : 2);
            chatRecordEntity.setMessageId(message.getMessageId());


            return chatRecordEntity;

        }
        return null;
    }

    /**
     * No follow-up work or alert is done for this message type.
     */
    @Override
    public void updateChatRecord(String selfUid, String sessionId, String mUid, boolean ifFront, boolean ifReceiptSuc) {

    }
}
