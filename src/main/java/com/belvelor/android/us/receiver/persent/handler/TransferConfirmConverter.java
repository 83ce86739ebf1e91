/*
 * Turns a transfer-confirmation message into a session entity and a chat record for the local user
 * uid; its fields sit in a data object of the message JSON. The session is the other party, chosen
 * from sendUid and recvUid. The chat record carries a JSON body with the note, the formatted
 * amount, the transaction id, and both parties' names and ids. It also carries a BaseTransferInfo
 * in obj2 with status 20 and a text that depends on whether uid is the sender. No alert is played
 * and no message list is built.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.message.bean.BaseTransferInfo;
import com.belvelor.android.us.message.bean.CreateJsonBean;
import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;
import com.belvelor.android.us.utils.MsgJsonUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 放款到账转换
 */
public class TransferConfirmConverter implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String uid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        // The data object is not null-checked, so a message without it throws NullPointerException
        // on the next line.
        JSONObject data = messageBean.getJson().optJSONObject("data");
        String sendUid = data.optString("sendUid");
        String recvUid = data.optString("recvUid");
        MessageEntity messageEntity = new MessageEntity();
        // Example: uid "A", sendUid "A", recvUid "B" gives session "B"; uid "B" gives "A".
        if (uid.equals(sendUid)) {
            messageEntity.setSessionId(recvUid);
        } else {
            messageEntity.setSessionId(sendUid);
        }
        messageEntity.setUid(uid);
        messageEntity.setChatType(1);
        messageEntity.setSessionState(1);
        return messageEntity;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        JSONObject data = messageBean.getJson().optJSONObject("data");

        String sendUid = data.optString("sendUid");
        String transId = data.optString("transId");
        // sourceMsgId falls back to an explicit empty string; the other fields rely on optString's
        // own empty default.
        String sourceMsgId = data.optString("sourceMsgId", "");
        String transferAmount = data.optString("transferAmount");
        String describe = data.optString("describe");
        String recvUid = data.optString("recvUid");
        String sendName = data.optString("sendName");
        String recvName = data.optString("recvName");
        String currencyType = data.optString("currencyType");
        String currencyStr = data.optString("currencyStr");
        List<CreateJsonBean> createJsonBeanList = new ArrayList<>();
        createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.transferLeaveKey, describe));
        // The amount text is the four-decimal rounding from CommonUtils2 followed by two spaces
        // and USDT.
        createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.transferPriceKey, CommonUtils2.roundFourDecimals(transferAmount) + "  USDT"));
        createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.transferIdKey, transId));
        createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.transferRecvNameKey, recvName));
        createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.transferSendNameKey, sendName));
        createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.transferSendIdKey, sendUid));
        createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.transferRecvIdKey, recvUid));
        String msgJsonDody = MsgJsonUtils.buildFilteredJson(createJsonBeanList);
        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        // Both branches build the same BaseTransferInfo except for session id and text. The sender
        // gets the receiver session with "你已确认放款", and the receiver gets the sender session with
        // "对方已确认放款". The same text becomes the record preview.
        if (uid.equals(sendUid)) {
            BaseTransferInfo baseTransferInfo = new BaseTransferInfo();
            baseTransferInfo.setTransId(transId);
            baseTransferInfo.setSourceMsgId(sourceMsgId);
            // The transfer info keeps the library message id, while msgId below holds the UId
            // string.
            baseTransferInfo.setMessageId(message.getMessageId());
            baseTransferInfo.setStatus(20);
            baseTransferInfo.setSessionId(recvUid);
            baseTransferInfo.setBodyText("你已确认放款");
            chatRecordEntity.setObj2(baseTransferInfo);
            chatRecordEntity.setSessionId(recvUid);
            chatRecordEntity.setMsgDody("你已确认放款");
        } else {
            BaseTransferInfo baseTransferInfo = new BaseTransferInfo();
            baseTransferInfo.setTransId(transId);
            baseTransferInfo.setSourceMsgId(sourceMsgId);
            baseTransferInfo.setMessageId(message.getMessageId());
            baseTransferInfo.setStatus(20);
            baseTransferInfo.setSessionId(sendUid);
            baseTransferInfo.setBodyText("对方已确认放款");
            chatRecordEntity.setObj2(baseTransferInfo);
            chatRecordEntity.setSessionId(sendUid);
            chatRecordEntity.setMsgDody("对方已确认放款");
        }
        chatRecordEntity.setSenderUid(recvUid);

        chatRecordEntity.setMsgTime(message.getSentTime());
        // Red state is 1 when idle, otherwise 4; the message state is always 1.
        chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
        chatRecordEntity.setMsgState(1);

        chatRecordEntity.setTransId(transId);
        chatRecordEntity.setUid(uid);
        // Transfer status 20 matches the BaseTransferInfo status; the record type is 15.
        chatRecordEntity.setRedEnvelStatus(20);
        chatRecordEntity.setMsgId(String.valueOf(message.getUId()));
        chatRecordEntity.setMsgIdPre(String.valueOf(message.getUId()));
        chatRecordEntity.setMsgType(15);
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
    }
}
