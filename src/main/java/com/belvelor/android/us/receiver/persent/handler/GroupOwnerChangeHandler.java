/*
 * Handles a group-owner transfer notice. queryMessage marks the group session, and
 * queryMessageList requests one type-2 refresh of it. queryChatRecord reads the actor and the
 * first target from data and builds a type-11 record only for those two users. The actor is told
 * that the target became the new owner, and the target is told that the actor handed ownership
 * over. Anyone else gets null.
 */
package com.belvelor.android.us.receiver.persent.handler;

import android.text.TextUtils;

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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 移交群主权限
 */
public class GroupOwnerChangeHandler implements MessageDataSource {
    @Override
    public MessageEntity queryMessage(String uid, MessageBean msgBean) throws Exception {
        MessageEntity entity = null;
        Message message = msgBean.getMessage();
        entity = new MessageEntity();
        entity.setUid(uid);
        entity.setSessionId(message.getTargetId());
        entity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        entity.setSessionState(1);

        return entity;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean msgBean) throws Exception {
        Message message = msgBean.getMessage();
        List<DataRefreshBean> list = new ArrayList<>();
        DataRefreshBean dataRefreshBean = new DataRefreshBean();
        dataRefreshBean.setSessionId(message.getTargetId());
        dataRefreshBean.setType(2);
        list.add(dataRefreshBean);

        return list;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String currentUid, MessageBean msgBean) throws Exception {
        Message message = msgBean.getMessage();
        JSONObject json = msgBean.getJson();
        JSONObject data = json.optJSONObject("data");

        JSONObject ids = new JSONObject();
        StringBuilder stringBuilder = new StringBuilder();

        // data is mandatory: without it the method throws, with the full JSON in the exception
        // message.
        if (null == data) {
            throw new Exception("解析该控制消息异常 JSONObject = " + json.toString());
        }

        // actor, target and each uid and name read below must be present. Otherwise getJSONObject,
        // getJSONArray or getString throws JSONException before any check of who the current user
        // is.
        JSONObject actor = data.getJSONObject("actor");
        JSONArray target = data.getJSONArray("target");

        String actorUid = actor.getString("uid");
        String actorName = actor.getString("name");

        String targetUid = null;
        String targetName = null;
        // Only the first target is read. An empty target array leaves both values null: the
        // actor's sentence then reads " null 已成为新群主", and putOpt skips the null pair.
        if (target.length() > 0) {
            targetUid = target.getJSONObject(0).getString("uid");
            targetName = target.getJSONObject(0).getString("name");
        }


        // Stays null when the current user is neither the actor nor the first target.
        ChatRecordEntity chatRecordEntity = null;

        // The actor check comes first, so if the actor is also the first target, the actor's
        // wording is used.
        if (TextUtils.equals(currentUid, actorUid)) {
            stringBuilder.append(" ").append(targetName).append(" ").append("已成为新群主");
            // ids maps the uid named in the sentence to its name: the new owner here, and the
            // previous owner in the other branch.
            ids.putOpt(targetUid, targetName);

            JSONObject content = new JSONObject();
            content.put("content", stringBuilder);
            content.put("ids", ids);

            chatRecordEntity = new ChatRecordEntity();
            chatRecordEntity.setMsgType(11);
            chatRecordEntity.setMsgDody(content.toString());
            chatRecordEntity.setSessionId(message.getTargetId());
            // Both branches record the actor as sender and fill the same fields. They differ only
            // in the sentence and the ids entry.
            chatRecordEntity.setSenderUid(actorUid);
            chatRecordEntity.setMsgId(message.getUId() + "");
            chatRecordEntity.setMsgIdPre(message.getUId() + "");
            chatRecordEntity.setMsgTime(message.getSentTime());
            // The read state is 1 when the IM state manager is idle at build time, otherwise 4.
            chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
            chatRecordEntity.setUid(currentUid);
            chatRecordEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
            chatRecordEntity.setMessageId(message.getMessageId());
        } else if (TextUtils.equals(currentUid, targetUid)) {
            stringBuilder.append(" ").append(actorName).append(" ").append("将群主权限转让给你，你已成为本群群主");
            ids.putOpt(actorUid, actorName);

            JSONObject content = new JSONObject();
            content.put("content", stringBuilder);
            content.put("ids", ids);

            chatRecordEntity = new ChatRecordEntity();
            chatRecordEntity.setMsgType(11);
            chatRecordEntity.setMsgDody(content.toString());
            chatRecordEntity.setSessionId(message.getTargetId());
            chatRecordEntity.setSenderUid(actorUid);
            chatRecordEntity.setMsgId(message.getUId() + "");
            chatRecordEntity.setMsgIdPre(message.getUId() + "");
            chatRecordEntity.setMsgTime(message.getSentTime());
            chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
            chatRecordEntity.setUid(currentUid);
            chatRecordEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
            chatRecordEntity.setMessageId(message.getMessageId());
        }

        return chatRecordEntity;
    }

    @Override
    public void updateChatRecord(String uid, String fromUid, String transId, boolean isRefres, boolean redState) {

    }
}
