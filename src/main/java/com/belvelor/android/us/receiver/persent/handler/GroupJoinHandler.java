/*
 * Builds the session entity, the refresh list and the chat record for a group-join control
 * message. queryMessage and queryMessageList use only the wrapped Message's target id and
 * conversation type. queryChatRecord reads the payload's "data.actor" object and "data.target"
 * array to compose a Chinese notice sentence. It also collects every uid other than the local one,
 * with its name, in an "ids" object. The sentence and ids are stored together as JSON in the
 * record body, and the actor uid becomes the record's sender.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupJoinHandler implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String localUid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUid(localUid);
        messageEntity.setSessionId(message.getTargetId());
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
        // Join events ask for a refresh of type 2 on the target session, the same value the
        // removal handler uses.
        dataRefreshBean.setType(2);
        dataRefreshBeans.add(dataRefreshBean);
        return dataRefreshBeans;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String localUid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        JSONObject data = messageBean.getJson();
        JSONObject txDataJson = data.optJSONObject("data");
        if (txDataJson == null)
            throw new Exception("解析该控制消息异常 JSONObject = " + data.toString());
        StringBuilder stringBuilder = new StringBuilder();
        JSONObject actorJson = txDataJson.optJSONObject("actor");
        JSONArray targetJsonArray = txDataJson.optJSONArray("target");
        // Stays empty when there is no actor object, so the record's sender uid is then the empty
        // string.
        String actorUid = "";
        JSONObject ids = new JSONObject();
        if (actorJson != null) {
            actorUid = actorJson.optString("uid");
            String actorName = CommonUtils2.keepAsIs(actorJson.optString("name"));
            // If the local user is the inviter, the sentence starts with "你" ("you") and the actor
            // is left out of ids. Otherwise the actor's name, padded with spaces, leads the
            // sentence and is added to ids.
            if (localUid.equals(actorUid)) {
                stringBuilder.append("你");
                stringBuilder.append("邀请");
            } else {
                stringBuilder.append(" ");
                stringBuilder.append(actorName);
                stringBuilder.append(" ");
                stringBuilder.append("邀请");
                ids.putOpt(actorUid,actorName);
            }
        }
        if (targetJsonArray != null) {
            String selfPrefix = "";
            String targets = "";
            // Example: targets [Ann, local user, Bob] leave targets as " Ann 、 Bob " and
            // selfPrefix as "你和". Each name is padded with spaces, and every name that is not last
            // in the array is followed by "、".
            for (int i = 0; i < targetJsonArray.length(); i++) {
                JSONObject jsonObject = targetJsonArray.getJSONObject(i);
                String target = jsonObject.optString("uid");
                String targetName = CommonUtils2.keepAsIs(jsonObject.optString("name"));
                if (localUid.equals(target)) {
                    // The local user is never named in the list. They appear only as a prefix: "你"
                    // when they are the only target, and "你和" ("you and") when others joined too.
                    selfPrefix = targetJsonArray.length() == 1 ? "你" : "你和";
                } else {
                    if (i == targetJsonArray.length() - 1) {
                        targets = MessageFormat.format("{0}{1}", targets, " " + targetName + " ");
                    } else {
                        targets = MessageFormat.format("{0}{1}、", targets, " " + targetName + " ");
                    }
                    // putOpt with a uid that is already present replaces the earlier name, so ids
                    // holds one name per uid.
                    ids.putOpt(target,targetName);
                }
            }
            stringBuilder.append(selfPrefix);
            stringBuilder.append(targets);
            stringBuilder.append("加入了群聊");
        }
        JSONObject contentJson = new JSONObject();
        // The StringBuilder itself is the content value. It is written out as its text when
        // contentJson is serialised on the next lines.
        contentJson.put("content", stringBuilder);
        contentJson.put("ids",ids);

        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        // Stored as message type 11 with the JSON body, the same type the removal handler uses.
        chatRecordEntity.setMsgType(11);
        chatRecordEntity.setMsgDody(contentJson.toString());
        chatRecordEntity.setSessionId(message.getTargetId());
        chatRecordEntity.setSenderUid(actorUid);
        chatRecordEntity.setMsgId(message.getUId() + "");
        chatRecordEntity.setMsgIdPre(message.getUId() + "");
        chatRecordEntity.setMsgTime(message.getSentTime());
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
