/*
 * Turns a group-rename control message into the records the receiver asks of a MessageDataSource.
 * It produces a session row whose title becomes the new group name, one refresh entry for that
 * session, and a chat-record line saying who renamed the group. queryMessage and queryChatRecord
 * both read the actor object under the payload's data key and throw when data is missing.
 * updateChatRecord is empty here.
 */
package com.belvelor.android.us.receiver.persent.handler;

import android.text.TextUtils;

import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GroupNameChangeMessageHandler implements MessageDataSource {

    /**
     * Builds the session row for the group. The title is set only when the actor's extra field
     * yields a non-empty name, so a missing actor leaves the title unset on the returned entity.
     */
    @Override
    public MessageEntity queryMessage(String uid, MessageBean messageBean) throws Exception {
        final Message message = messageBean.getMessage();
        JSONObject jsonObject = messageBean.getJson();
        JSONObject jsonObjectData = jsonObject.optJSONObject("data");
        // A payload without a data object is rejected, with the whole JSON in the exception text
        // so the caller can see what arrived.
        if (jsonObjectData == null)
            throw new Exception("解析该控制消息异常 JSONObject = " + jsonObject.toString());
        JSONObject actorObject = jsonObjectData.optJSONObject("actor");
        String groupName = "";
        if (actorObject != null) {
            String extra = actorObject.optString("extra");
            groupName = CommonUtils2.keepAsIs(extra);
        }
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUid(uid);
        messageEntity.setSessionId(message.getTargetId());
        // Chat type is 1 for a private conversation and 2 for every other conversation type.
        messageEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        if (!TextUtils.isEmpty(groupName)) messageEntity.setChatTitle(groupName);
        messageEntity.setSessionState(1);
        return messageEntity;
    }

    /**
     * Returns exactly one refresh entry of type 2, keyed by the conversation target id; the JSON
     * payload is not read.
     */
    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        List<DataRefreshBean> dataRefreshBeanList = new ArrayList<>();
        DataRefreshBean dataRefreshBean = new DataRefreshBean();
        dataRefreshBean.setSessionId(message.getTargetId());
        dataRefreshBean.setType(2);
        dataRefreshBeanList.add(dataRefreshBean);
        return dataRefreshBeanList;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        JSONObject jsonObject = messageBean.getJson();
        JSONObject jsonObjectData = jsonObject.optJSONObject("data");
        if (jsonObjectData == null)
            throw new Exception("解析该控制消息异常 JSONObject = " + jsonObject.toString());
        JSONObject actorObject = jsonObjectData.optJSONObject("actor");
        JSONObject extra = new JSONObject(); // 查询ids
        StringBuilder stringBuilder = new StringBuilder();
        String actorUid = "";
        String nickname = "";
        String name = "";
        if (actorObject != null) {
            actorUid = actorObject.optString("uid");
            nickname = actorObject.optString("name");
            String fullGroupName = actorObject.optString("extra");
            nickname = CommonUtils2.keepAsIs(nickname);
            name = CommonUtils2.keepAsIs(fullGroupName);
            // The text is chosen by who renamed the group. For example, with uid "A" and actor uid
            // "B", name "Bob" and extra "Team", the second branch gives " Bob 修改群名为Team". With
            // actor uid "A", the first-person form is used and no name is added.
            if (uid.equals(actorUid)) {
                stringBuilder.append("你修改群名为").append(name);
            } else {
                stringBuilder.append(' ').append(nickname).append(' ').append("修改群名为").append(name);
                // Only another member's uid goes into ids, mapped to their nickname; when the
                // current user is the actor, ids stays an empty object.
                extra.putOpt(actorUid, nickname);
            }
        }
        JSONObject jsonObjectDody = new JSONObject();
        jsonObjectDody.put("content", stringBuilder);
        jsonObjectDody.put("ids", extra);

        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        chatRecordEntity.setMsgType(11);
        chatRecordEntity.setMsgDody(jsonObjectDody.toString());
        chatRecordEntity.setSessionId(message.getTargetId());
        chatRecordEntity.setSenderUid(actorUid);
        // Both msgId and msgIdPre take the message UId as text.
        chatRecordEntity.setMsgId(message.getUId() + "");
        chatRecordEntity.setMsgIdPre(message.getUId() + "");
        chatRecordEntity.setMsgTime(message.getSentTime());
        // Red state is 1 while IMStatesManager reports idle and 4 otherwise.
        chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
        chatRecordEntity.setUid(uid);
        chatRecordEntity
                .setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        chatRecordEntity.setMessageId(message.getMessageId());
        return chatRecordEntity;

    }

    @Override
    public void updateChatRecord(String uid, String currentSessionId, String sendUid, boolean isRed, boolean isIdle) {

    }

}
