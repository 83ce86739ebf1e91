/*
 * Handles a group-admin assignment notice. queryMessage marks the group session (the message's
 * target id), and queryMessageList asks for one refresh of type 2 on that session. queryChatRecord
 * builds a type-11 record only when the current user is the actor or one of the targets, and it
 * words the sentence from that user's side. The record body is a JSON object: content holds the
 * sentence, and ids maps each uid named in the sentence to its display name.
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

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群管理员设置
 */
public class GroupAdminHandler implements MessageDataSource {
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
        // The returned list always holds exactly this one type-2 entry for the group session.
        dataRefreshBean.setType(2);
        list.add(dataRefreshBean);

        return list;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String currentUid, MessageBean msgBean) throws Exception {
        Message message = msgBean.getMessage();
        JSONObject json = msgBean.getJson();
        JSONObject data = json.optJSONObject("data");

        // Only passes when currentUid is the actor's uid or one of the target uids. A missing data
        // object also returns null here instead of throwing.
        if (data == null || !involves(data, currentUid)) {
            // 只处理与自己相关的身份变更消息
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();
        JSONObject ids = new JSONObject();
        // Past the involves check, these getters still throw JSONException when actor, uid or name
        // is absent, for example when only a target entry matched.
        JSONObject actor = data.getJSONObject("actor");
        String actorUid = actor.getString("uid");
        String actorName = actor.getString("name");

        if (TextUtils.equals(currentUid, actorUid)) {
            // 当前是执行方
            stringBuilder.append("你将");
            // Each target adds its name padded with spaces, and every name but the last is
            // followed by 、. Example: targets A and B build " A 、" and then " A 、 B ", so the
            // sentence reads 你将 A 、 B 添加为管理员.
            JSONArray target = data.getJSONArray("target");

            String name = "";
            for (int i = 0; i < target.length(); i++) {
                JSONObject jsonObject = target.getJSONObject(i);
                String uid = jsonObject.getString("uid");
                String targetName = jsonObject.getString("name");
                if (i == target.length() - 1) {
                    // 最后一条数据
                    name = MessageFormat.format("{0}{1}", name, " " + targetName + " ");
                } else {
                    name = MessageFormat.format("{0}{1}、", name, " " + targetName + " ");
                }

                // ids maps uid to name. If a uid repeats in target, the later name overwrites the
                // earlier one.
                ids.putOpt(uid, targetName);
            }

            stringBuilder.append(name);
            stringBuilder.append("添加为管理员");
        } else {
            // 当前是被执行方
            stringBuilder.append("你已被群主");
            stringBuilder.append(" ").append(actorName).append(" ");
            stringBuilder.append("设置为群管理员");
            stringBuilder.append(" ").append("查看详情").append(" ");


            // ids gets the actor's uid and a 查看详情 entry whose key and value are both that text,
            // matching the words appended just above.
            ids.putOpt(actorUid, actorName);

            ids.putOpt("查看详情", "查看详情");
        }


        JSONObject content = new JSONObject();
        // The StringBuilder is stored as the value. JSONObject.toString writes it out through its
        // toString, so the body holds the plain sentence.
        content.put("content", stringBuilder);
        content.put("ids", ids);

        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        chatRecordEntity.setMsgType(11);
        chatRecordEntity.setMsgDody(content.toString());
        chatRecordEntity.setSessionId(message.getTargetId());
        // The actor is recorded as the sender even when the current user is a target.
        chatRecordEntity.setSenderUid(actorUid);
        chatRecordEntity.setMsgId(message.getUId() + "");
        chatRecordEntity.setMsgIdPre(message.getUId() + "");
        chatRecordEntity.setMsgTime(message.getSentTime());
        // The read state is 1 when the IM state manager is idle at build time, otherwise 4.
        chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
        chatRecordEntity.setUid(currentUid);
        chatRecordEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        chatRecordEntity.setMessageId(message.getMessageId());


        return chatRecordEntity;
    }

    /**
     * Null-tolerant counterpart of the parsing in queryChatRecord. It returns true when currentUid
     * equals actor.uid or the uid of any target item. It returns false, without throwing, when
     * actor or target is missing or an item is not an object.
     */
    private static boolean involves(JSONObject data, String currentUid) {
        JSONObject actor = data.optJSONObject("actor");
        if (actor != null && TextUtils.equals(currentUid, actor.optString("uid", null))) {
            return true;
        }
        JSONArray target = data.optJSONArray("target");
        if (target == null) {
            return false;
        }
        for (int i = 0; i < target.length(); i++) {
            JSONObject item = target.optJSONObject(i);
            // Because of the null fallback, an entry with no uid matches only when currentUid is
            // itself null, since TextUtils.equals treats two nulls as equal.
            if (item != null && TextUtils.equals(currentUid, item.optString("uid", null))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateChatRecord(String uid, String fromUid, String transId, boolean isRefres, boolean redState) {

    }
}
