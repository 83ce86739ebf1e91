/*
 * Builds a system notice record when a group's mute setting changes, and asks for a refresh of
 * that session. queryChatRecord reads the actor's uid, name and extra from "data.actor", composes
 * the display sentence, and stores it as a type-11 record whose body is {"content": sentence,
 * "ids": {...}}. queryMessage and the record both use chat type 1 for private conversations and 2
 * otherwise. updateChatRecord does nothing, so no alert is played for these notices.
 */
package com.belvelor.android.us.receiver.persent.handler;

import android.text.TextUtils;

import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;

/**
 * @Description 群组禁言控制消息
 */
public class GroupMuteControlPresenter implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String uid, MessageBean bean) throws Exception {
        Message message = bean.getMessage();

        MessageEntity messageEntity = new MessageEntity();

        messageEntity.setUid(uid);
        messageEntity.setSessionId(message.getTargetId());
        // Private conversations map to 1, and every other conversation type maps to 2.
        messageEntity
                .setChatType(message.getConversationType()
                        == Conversation.ConversationType.PRIVATE ? 1
                        : 2);
        messageEntity.setSessionState(1);
        return messageEntity;

    }

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean bean) throws Exception {
        Message message = bean.getMessage();

        List<DataRefreshBean> refreshBeanList = new ArrayList<>();

        DataRefreshBean dataRefreshBean = new DataRefreshBean();
        dataRefreshBean.setSessionId(message.getTargetId());
        // Produces exactly one refresh bean, with type 2, for the target session.
        dataRefreshBean.setType(2);

        refreshBeanList.add(dataRefreshBean);

        return refreshBeanList;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean bean) throws Exception {

        Message message = bean.getMessage();

        JSONObject jsonObject = bean.getJson();

        JSONObject dataJSONObject = jsonObject.optJSONObject("data");
        // A missing "data" object is rejected, with the raw JSON in the exception message so the
        // failing payload can be seen.
        if (dataJSONObject == null) {
            throw new Exception("解析该控制消息异常 JSONObject = " + jsonObject.toString());
        }

        // getJSONObject and getString throw JSONException when actor, uid, name or extra is
        // missing, so all four are required.
        JSONObject actorJSONObject = dataJSONObject.getJSONObject("actor");

        JSONObject idsJSONObject = new JSONObject();

        String uidStr = actorJSONObject.getString("uid");
        String nameStr = actorJSONObject.getString("name");
        String extraStr = actorJSONObject.getString("extra");

        StringBuilder stringBuilder = new StringBuilder();

        // When the actor is the current user, the sentence starts with "你已将该群设置为" and ids stays
        // {}. Otherwise the sentence starts with the bracketed name, and ids maps the actor's uid
        // to the name.
        if (TextUtils.equals(uid, uidStr)) {
            stringBuilder.append("你已将该群设置为");
        } else {
            stringBuilder.append("[");
            stringBuilder.append(nameStr);
            stringBuilder.append("]");

            stringBuilder.append(" ");
            stringBuilder.append(nameStr);
            stringBuilder.append(" ");

            stringBuilder.append("已将该群设置为");

            idsJSONObject.putOpt(uidStr, nameStr);

        }

        // extra "0" maps to 不禁言, "1" maps to 全员禁言, and any other value, "" included, maps to
        // 普通群成员禁言. For example, a self actor with extra "1" yields "你已将该群设置为全员禁言".
        if (TextUtils.equals("0", extraStr)) {
            stringBuilder.append("不禁言");
        } else if (TextUtils.equals("1", extraStr)) {
            stringBuilder.append("全员禁言");
        } else {
            stringBuilder.append("普通群成员禁言");

        }


        JSONObject muteJSONObject = new JSONObject();
        muteJSONObject.put("content", stringBuilder);
        muteJSONObject.put("ids", idsJSONObject);


        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();

        chatRecordEntity.setMsgType(11);
        chatRecordEntity.setMsgDody(muteJSONObject.toString());

        chatRecordEntity.setSessionId(message.getTargetId());

        // The sender is the actor from the payload, not the message's sender.
        chatRecordEntity.setSenderUid(uidStr);
        chatRecordEntity.setMsgId(message.getUId() + "");
        chatRecordEntity.setMsgIdPre(message.getUId() + "");
        chatRecordEntity.setMsgTime(message.getSentTime());
        // Red state is 4 when not idle and 1 when idle.
        chatRecordEntity.setMsgRedState(!IMStatesManager.getInstance().isIdle() ? 4 : 1);

        chatRecordEntity.setUid(uid);
        chatRecordEntity.setChatType(message.getConversationType()
                == Conversation.ConversationType.PRIVATE ? 1
                : 2);
        chatRecordEntity.setMessageId(message.getMessageId());
        return chatRecordEntity;

    }

    /**
     * Left empty, so mute notices never trigger an alert.
     */
    @Override
    public void updateChatRecord(String uid, String sessionId, String senderUid, boolean isForceRing,boolean isAt) {

    }
}
