/*
 * Handles a group-removal control message. queryMessage and queryMessageList build a session
 * entity and a type 2 refresh entry from the wrapped Message alone. queryChatRecord builds a
 * notice only when the local user appears in the payload. The notice text and an "ids" map of
 * named users are stored as JSON in the record body, with the actor uid as sender. Unlike the join
 * handler, names are used exactly as read, without CommonUtils2.keepAsIs.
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

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupRemovedHandler implements MessageDataSource {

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
        dataRefreshBean.setType(2);
        dataRefreshBeans.add(dataRefreshBean);
        return dataRefreshBeans;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String localUid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        JSONObject data = messageBean.getJson();
        JSONObject txDataJson = data.optJSONObject("data");
        // Returns null instead of throwing when "data" is missing, and also when the local uid
        // does not occur in the serialised payload. The check is a substring test on the whole
        // JSON text, so a match in any field is enough.
        if (txDataJson == null || !txDataJson.toString().contains(localUid))
            return null;

        StringBuilder stringBuilder = new StringBuilder();
        JSONObject actorJson = txDataJson.optJSONObject("actor");
        JSONArray targetJsonArray = txDataJson.optJSONArray("target");
        String actorUid = "";
        JSONObject ids = new JSONObject();

        // With no actor object, the content stays empty and senderUid stays "", but a record is
        // still returned.
        if (actorJson != null) {
            actorUid = actorJson.optString("uid");
            String actorName = actorJson.optString("name");
            // If the local user is the actor, the text lists every removed target ("你将 … 移出了群聊",
            // "you removed … from the group"). Otherwise it is written from the removed user's
            // side and names only the actor ("你被 … 移出群聊").
            if (localUid.equals(actorUid)) {
                stringBuilder.append("你将");
                if (targetJsonArray != null) {
                    String targets = "";
                    // Example: targets Ann and Bob give " Ann 、 Bob ", so the text becomes "你将 Ann
                    // 、 Bob 移出了群聊". Every target in the array is named and added to ids.
                    for (int i = 0; i < targetJsonArray.length(); i++) {
                        JSONObject jsonObject = targetJsonArray.getJSONObject(i);
                        String target = jsonObject.optString("uid");
                        String targetName = jsonObject.optString("name");
                        if (i == targetJsonArray.length() - 1) {
                            targets = MessageFormat.format("{0}{1}", targets, " " + targetName + " ");
                        } else {
                            targets = MessageFormat.format("{0}{1}、", targets, " " + targetName + " ");
                        }
                        ids.putOpt(target,targetName);
                    }
                    stringBuilder.append(targets);
                    stringBuilder.append("移出了群聊");
                }
            } else {
                // This branch does not read the target array, so ids holds only the actor.
                stringBuilder.append("你被");
                stringBuilder.append(" ");
                stringBuilder.append(actorName);
                stringBuilder.append(" ");
                stringBuilder.append("移出群聊");
                ids.putOpt(actorUid,actorName);

            }
        }
        JSONObject contentJson = new JSONObject();
        contentJson.put("content", stringBuilder);
        contentJson.put("ids",ids);

        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        // Uses the same type 11 and the same read-state rule (1 when idle, else 4) as the join
        // record.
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
