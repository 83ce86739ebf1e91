/*
 * Turns a system notice payload into a session entity and a chat record. Both are tied to the
 * fixed session id "0000000000000000001" with chat type 2, and no refresh list is returned.
 * queryMessage reads only the icon from "data". queryChatRecord takes every record field from the
 * "data.actor" object, except the local message id, which comes from the wrapped Message. Building
 * the record also sets the "openSubscribe" preference to false, so every call to queryChatRecord
 * has that side effect.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.message.bean.CreateJsonBean;
import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.core.PreferenceHelper;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SystemNoticeHandler implements MessageDataSource {


    @Override
    public MessageEntity queryMessage(String localUid, MessageBean messageBean) throws Exception {
        JSONObject jsonObject = messageBean.getJson();
        JSONObject dataJson = jsonObject.optJSONObject("data");
        if (dataJson == null)
            throw new Exception("解析该控制消息异常 JSONObject = " + jsonObject.toString());

        String icon = dataJson.optString("icon");

        MessageEntity messageEntity = new MessageEntity();
        // queryChatRecord uses the same literal. Changing one without the other would put notice
        // records in a different session from their session entity.
        messageEntity.setSessionId("0000000000000000001");
        messageEntity.setChatType(2);
        messageEntity.setUid(localUid);
        messageEntity.setSessionState(1);
        messageEntity.setChatIcon(icon);
        return messageEntity;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String localUid, MessageBean messageBean) throws Exception {
        return null;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String localUid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        JSONObject jsonObject = messageBean.getJson();
        JSONObject dataJson = jsonObject.optJSONObject("data");
        if (dataJson == null)
            throw new Exception("解析该控制消息异常 JSONObject = " + jsonObject.toString());

        JSONObject actorJson = dataJson.optJSONObject("actor");
        // Both "data" and "data.actor" are required. If either is missing, the method throws with
        // the full payload text.
        if (actorJson == null)
            throw new Exception("解析该控制消息异常 JSONObject = " + jsonObject.toString());
        String content = actorJson.optString("content");
        // optLong yields 0 when createTime is absent or not a number, so the record time is then 0
        // rather than the Message's sent time.
        long createTime = actorJson.optLong("createTime");
        String id = actorJson.optString("id");
        String uid = actorJson.optString("uid");
        String userName = actorJson.optString("userName");

        List<CreateJsonBean> friendObj = new ArrayList<>();
        friendObj.add(new CreateJsonBean(MsgJsonUtils.friendUserNameKey, userName));
        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        chatRecordEntity.setMsgType(20);
        chatRecordEntity.setSessionId("0000000000000000001");
        chatRecordEntity.setSenderUid(uid);
        // The message id and preceding id both come from the payload's "id", not from the Message
        // UId that the other handlers use.
        chatRecordEntity.setMsgId(id);
        chatRecordEntity.setMsgIdPre(id);
        chatRecordEntity.setMsgTime(createTime);
        // The read state is fixed at 2, whatever IMStatesManager reports.
        chatRecordEntity.setMsgRedState(2);
        chatRecordEntity.setUid(localUid);
        chatRecordEntity.setChatType(2);
        chatRecordEntity.setMsgDody(content);
        // The sender's userName is also stored in the JSON body under
        // MsgJsonUtils.friendUserNameKey.
        chatRecordEntity.setMsgJsonDody(MsgJsonUtils.buildFilteredJson(friendObj));
        chatRecordEntity.setMessageId(message.getMessageId());
        // 清除订阅标记
        PreferenceHelper.getInstance(BassApp.getAppContext()).put("openSubscribe", false);
        return chatRecordEntity;
    }

    @Override
    public void updateChatRecord(String uid, String messageId, String errorMsg, boolean isPurgeIdRef, boolean warnTipsValue) {

    }
}
