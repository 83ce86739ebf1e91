/*
 * Builds records for members joining a group through a shared QR code. queryMessage and
 * queryMessageList match the group-notice handler: a session entity and a type-2 refresh bean for
 * the message's target. queryChatRecord writes one sentence from the payload's "target" members
 * and its "actor", the one who shared the code. It collects each other user's uid-to-name pair
 * into ids and stores both as a type-11 record body. updateChatRecord is empty.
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

public class GroupQrJoinHandler implements MessageDataSource {


    @Override
    public MessageEntity queryMessage(String userId, MessageBean bean) throws Exception {
        Message message = bean.getMessage();

        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUid(userId);
        messageEntity.setSessionId(message.getTargetId());
        messageEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        messageEntity.setSessionState(1);
        return messageEntity;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String userId, MessageBean bean) throws Exception {
        Message message = bean.getMessage();

        List<DataRefreshBean> dataRefresh = new ArrayList<>();
        DataRefreshBean dataRefreshBean = new DataRefreshBean();
        dataRefreshBean.setSessionId(message.getTargetId());
        dataRefreshBean.setType(2);
        dataRefresh.add(dataRefreshBean);
        return dataRefresh;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String userId, MessageBean bean) throws Exception {
        Message message = bean.getMessage();


        JSONObject messageObject = bean.getJson();
        // A missing or non-object "data" throws, with the full payload in the message.
        JSONObject jsonObject = messageObject.optJSONObject("data");
        if (jsonObject == null) {
            throw new Exception("解析该控制消息异常 JSONObject = " + messageObject.toString());
        }

        JSONObject ids = new JSONObject();
        StringBuilder content = new StringBuilder();


        JSONObject actorObject = jsonObject.optJSONObject("actor");

        // Without a "target" array, no joiner text and no "通过扫描" is added, so the sentence starts
        // with the actor part.
        JSONArray targetArray = jsonObject.optJSONArray("target");
        if (targetArray != null) {
            String targetContent = "";
            String targetTemp = "";
            // The current user is never named. They become targetTemp, "你" when they are the only
            // target and "你和" otherwise, and they are skipped for ids. Every other member is
            // wrapped in spaces and followed by "、" unless at the last index. For example, targets
            // [me, Bo, Cy] give "你和" + " Bo 、 Cy " + "通过扫描".
            for (int i = 0; i < targetArray.length(); i++) {
                // getJSONObject throws JSONException for an entry that is not an object, and that
                // ends queryChatRecord.
                JSONObject targetObject = targetArray.getJSONObject(i);
                String memberId = targetObject.optString("uid");
                String memberName = targetObject.optString("name");
                if (userId.equals(memberId)) {
                    if (targetArray.length() == 1) {
                        targetTemp = "你";
                    } else {
                        targetTemp = "你和";
                    }
                    continue;
                }
                String space = " ";
                if (i == targetArray.length() - 1) {
                    targetContent = MessageFormat.format("{0}{1}", targetContent, space + memberName + space);
                } else {
                    targetContent = MessageFormat.format("{0}{1}、", targetContent, space + memberName + space);
                }
                ids.put(memberId, memberName);
            }
            content.append(targetTemp).append(targetContent).append("通过扫描");
        }

        String senderId = "";
        // If the sharer is the current user, "你" is appended. Otherwise the spaced name is
        // appended and added to ids. Without an actor, senderId stays empty.
        if (actorObject != null) {
            senderId = actorObject.optString("uid");
            String senderName = actorObject.optString("name");

            if (userId.equals(senderId)) {
                content.append("你");
            } else {
                String space = " ";
                content.append(space).append(senderName).append(space);
                ids.put(senderId, senderName);
            }
        }

        // This suffix is always appended, so with neither target nor actor the content is only the
        // suffix.
        content.append("分享的二维码加入群聊");

        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("content", content);
        jsonObject1.put("ids", ids);

        ChatRecordEntity entity = new ChatRecordEntity();
        entity.setMsgType(11);//消息类型
        entity.setMsgDody(jsonObject1.toString());//实体类，消息本地显示Body
        entity.setSessionId(message.getTargetId());//会话ID
        entity.setSenderUid(senderId);//消息发送者ID
        entity.setMsgId(message.getUId() + "");//消息ID
        entity.setMsgIdPre(message.getUId() + "");//消息预先ID
        entity.setMsgTime(message.getSentTime());//消息时间
        // Red state is 1 when idle and 4 otherwise, as in the notice handler.
        entity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);//消息红色状态
        entity.setUid(userId);//当前用户ID
        entity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        entity.setMessageId(message.getMessageId());
        return entity;
    }

    @Override
    public void updateChatRecord(String userId, String chantId, String sendUid, boolean isMentionedMsg, boolean isGlobalSign) {

    }


}
