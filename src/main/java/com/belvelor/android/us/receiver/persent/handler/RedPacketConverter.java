/*
 * Converts a red packet message into a session entity and a chat record for the local user uid;
 * the packet's details sit in a data object of the message JSON. Both methods choose the other
 * party as the session: the receiver when uid is the sender, otherwise the sender. The chat record
 * carries a JSON body with the description, transaction id, packet type and amount, built through
 * MsgJsonUtils.buildFilteredJson. updateChatRecord applies the same alert rules as
 * MediaMessageConverter.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.message.bean.CreateJsonBean;
import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.TimeUtil;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 红包消息转换
 */
public class RedPacketConverter implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String uid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        JSONObject data = messageBean.getJson().optJSONObject("data");
        // Without a data object, no session is created and null is returned, whereas
        // queryChatRecord throws in the same case.
        if (data != null) {
            String sendUid = data.optString("sendUid");
            String recvUid = data.optString("recvUid");
            MessageEntity messageEntity = new MessageEntity();
            messageEntity.setUid(uid);
            // Example: uid "A", sendUid "A", recvUid "B" gives session "B"; with uid "B" the
            // session is "A".
            if (uid.equals(sendUid)) {
                messageEntity.setSessionId(recvUid);
            } else {
                messageEntity.setSessionId(sendUid);
            }
            // Chat type is fixed at 1 here, while queryChatRecord derives it from the conversation
            // type.
            messageEntity.setChatType(1);
            messageEntity.setSessionState(1);
            return messageEntity;
        }
        return null;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        JSONObject json = messageBean.getJson();
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            throw new Exception("解析该控制消息异常 JSONObject = " + json.toString());
        }
        // optString yields an empty string for a missing key, so absent fields reach the JSON body
        // as empty values instead of failing here.
        String createTime = data.optString("createTime");
        String sendUid = data.optString("sendUid");
        String describe = data.optString("describe");
        String transferAmount = data.optString("transferAmount");
        String redPacketType = data.optString("redPacketType");
        String transId = data.optString("transId");
        String recvUid = data.optString("recvUid");
        List<CreateJsonBean> createJsonBeanList = new ArrayList<>();
        createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.msgContentKey, describe));
        createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.redEnvelIdKey, transId));
        createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.redEnvelTypeKey, redPacketType));
        createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.redEnvelPriceKey, transferAmount));
        String msgJsonDody = MsgJsonUtils.buildFilteredJson(createJsonBeanList);
        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        // Red state starts at 1 or 4 by idle state and is replaced below by 3 or 5 when the local
        // user sent the packet.
        chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);

        // Real read state is set only for private conversations.
        if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
            chatRecordEntity.setMsgRealReadState(1);
        }

        if (uid.equals(sendUid)) {
            chatRecordEntity.setSessionId(recvUid);
            chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 3 : 5);
        } else {
            chatRecordEntity.setSessionId(sendUid);
        }
        chatRecordEntity.setSenderUid(sendUid);

        chatRecordEntity.setMsgTime(message.getSentTime());
        chatRecordEntity.setTransId(transId);
        chatRecordEntity.setUid(uid);
        // Packet status starts at 10; the record type is 19.
        chatRecordEntity.setRedEnvelStatus(10);
        // The preview text is a fixed prefix followed by the description.
        chatRecordEntity.setMsgDody("【US红包】" + describe);
        chatRecordEntity.setMsgId(String.valueOf(message.getUId()));
        chatRecordEntity.setMsgIdPre(String.valueOf(message.getUId()));
        chatRecordEntity.setMsgType(19);
        chatRecordEntity.setMsgJsonDody(msgJsonDody);
        chatRecordEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        chatRecordEntity.setMessageId(message.getMessageId());

        return chatRecordEntity;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean messageBean) throws Exception {
        return null;
    }

    @Override
    public void updateChatRecord(String uid, String sessionId, String senderId, boolean isSendSelf, boolean isShield) {
        // Same decision as MediaMessageConverter.updateChatRecord: nothing plays unless idle, and
        // then the shield flag, a self-sent message and the chat id held by IMStatesManager select
        // the two alert arguments.
        if (IMStatesManager.getInstance().isIdle()) {
            if (isShield) {
                TimeUtil.playAlertThrottled(true, true);
            } else if (senderId.equals(uid) || isSendSelf) {
                TimeUtil.playAlertThrottled(false, false);
            } else {
                if (IMStatesManager.getInstance().getChatId().equals(sessionId)) {
                    TimeUtil.playAlertThrottled(false, true);
                } else {
                    TimeUtil.playAlertThrottled(true, true);
                }
            }
        }
    }
}
