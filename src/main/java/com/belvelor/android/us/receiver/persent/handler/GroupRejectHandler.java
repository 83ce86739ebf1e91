/*
 * Turns a group-join rejection control message into local data. queryMessage yields a session row
 * for the message's target. queryChatRecord builds a type-11 notice that lists up to ten rejected
 * members followed by the fixed rejection text, but only for the user who is the actor in the
 * payload. queryMessageList returns null and updateChatRecord does nothing, so this type triggers
 * no list refresh and no alert.
 */
package com.belvelor.android.us.receiver.persent.handler;

import android.text.TextUtils;

import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;

public class GroupRejectHandler implements MessageDataSource {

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
        org.json.JSONObject JSONObject = messageBean.getJson();

        // A payload without a "data" object is rejected with an exception that carries the full
        // JSON.
        org.json.JSONObject jsonObject = JSONObject.optJSONObject("data");

        if (jsonObject == null) {
            throw new Exception("解析该控制消息异常 JSONObject = " + JSONObject.toString());
        }
        org.json.JSONObject actor = jsonObject.optJSONObject("actor");
        // getString throws a JSONException when the actor has no uid, whereas optString would
        // return a default.
        String uid2 = actor.getString("uid");

        // Only the acting user sees the notice; every other member gets null.
        if (TextUtils.equals(uid, uid2)) {
            org.json.JSONObject jsonIds = new org.json.JSONObject();

            // The target array is required here; getJSONArray throws when it is absent.
            JSONArray targetInfos = jsonObject.getJSONArray("target");
            StringBuilder msgDody = new StringBuilder();

            for (int i = 0; i < targetInfos.length(); i++) {
                JSONObject target = targetInfos.getJSONObject(i);

                String name = target.getString("name");
                String data = target.getString("uid");

                // Only indexes 0 to 9 are listed, so at most ten names appear; index 10 ends the
                // loop. The separator is skipped after index 9 and after the final entry. For
                // example, targets A, B, C give " A 、 B 、 C ", and twelve targets give ten names
                // with no trailing separator.
                if (i <= 9) {
                    msgDody.append(" ").append(name).append(" ");
                    if (i != 9 && i != (targetInfos.length() - 1)) {
                        msgDody.append("、");
                    }
                    // ids maps each listed uid to its name, so it holds the same ten-or-fewer
                    // members as the text.
                    jsonIds.putOpt(data, name);
                } else {
                    break;
                }

            }

            msgDody.append("因违反US使用规范，无法加入群聊");

            org.json.JSONObject jsonDody = new org.json.JSONObject();

            jsonDody.put("content" , msgDody);
            jsonDody.put("ids" , jsonIds);

            ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
            chatRecordEntity.setMsgType(11);
            chatRecordEntity.setMsgDody(jsonDody.toString());

            chatRecordEntity.setSessionId(message.getTargetId());
            // The sender is the actor's uid, which equals uid inside this branch.
            chatRecordEntity.setSenderUid(uid2);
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
            chatRecordEntity.setMessageId(message.getMessageId());

            return chatRecordEntity;

        }

        return null;
    }

    /**
     * No refresh entries are produced for this type.
     */
    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean messageBean) throws Exception {
        return null;
    }

    @Override
    public void updateChatRecord(String selfUid, String sessionId, String mUid, boolean ifFront, boolean ifReceiptSuc) {

    }
}
