/*
 * Converts a transfer-refund control message into a group session entity and a transfer chat
 * record (message type 10, status 30), with no refresh list. Both query methods read the session
 * id from "data.recvGroupId". queryChatRecord attaches a BaseTransferInfo with the body "已被退回"
 * ("has been returned") and stores the transfer details as filtered JSON. The visible body text on
 * the record is chosen by the local user's role in the transfer.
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

public class TransferRefundHandler implements MessageDataSource {
    @Override
    public MessageEntity queryMessage(String localUid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        JSONObject json = messageBean.getJson();
        JSONObject dataJson = json.optJSONObject("data");
        String recvGroupId = dataJson.optString("recvGroupId");
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUid(localUid);
        messageEntity.setSessionId(recvGroupId);
        // The chat type is fixed at 2 here, while queryChatRecord derives it from the Message
        // conversation type.
        messageEntity.setChatType(2);
        messageEntity.setSessionState(1);
        return messageEntity;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String localUid, MessageBean messageBean) throws Exception {
        return null;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String localUid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        JSONObject json = messageBean.getJson();
        JSONObject dataJson = json.optJSONObject("data");

        String sendUid = dataJson.optString("sendUid");
        String recvUid = dataJson.optString("recvUid");

        String recvName = CommonUtils2.keepAsIs(dataJson.optString("recvName"));
        String sendName = dataJson.optString("sendName");
        String recvGroupId = dataJson.optString("recvGroupId");

        String transId = dataJson.optString("transId");
        // sourceMsgId falls back to "" when absent, the same default optString gives the other
        // fields.
        String sourceMsgId = dataJson.optString("sourceMsgId", "");

        String transferAmount = dataJson.optString("transferAmount");
        String describe = dataJson.optString("describe");
        String currencyStr = dataJson.optString("currencyStr");
        String currencyType = dataJson.optString("currencyType");



        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();

        BaseTransferInfo baseTransferInfo = new BaseTransferInfo();
        baseTransferInfo.setTransId(transId);
        baseTransferInfo.setSourceMsgId(sourceMsgId);

        baseTransferInfo.setMessageId(message.getMessageId());
        // Status 30 is set both here and on the record's redEnvelStatus below, where the received
        // handler uses 20.
        baseTransferInfo.setStatus(30);
        baseTransferInfo.setSessionId(recvGroupId);
        baseTransferInfo.setBodyText("已被退回");
        chatRecordEntity.setObj2(baseTransferInfo);

        List<CreateJsonBean> transferJsonBeans = new ArrayList<>();
        transferJsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferLeaveKey, describe));
        // The amount is passed through CommonUtils2.multiplyByExchangeRate and formatTwoDecimals,
        // then two spaces and "CNY" are appended, as in the received handler.
        transferJsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferPriceKey, CommonUtils2.formatTwoDecimals(CommonUtils2.multiplyByExchangeRate(transferAmount)) + "  " + "CNY"));
        transferJsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferIdKey, transId));
        transferJsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferRecvNameKey, recvName));
        transferJsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferSendNameKey, sendName));
        transferJsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferSendIdKey, sendUid));
        transferJsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferRecvIdKey, recvUid));

        String msgJsonDody = MsgJsonUtils.buildFilteredJson(transferJsonBeans);

        // The read state is 1 when idle, else 4, and is replaced by 3 or 5 when the local user
        // sent the transfer. Being the recipient does not affect it.
        chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
        if (sendUid.equals(localUid)){
            chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 3 : 5);
        }
        // The session comes from the payload's group id, and the record is attributed to the
        // recipient, recvUid.
        chatRecordEntity.setSessionId(recvGroupId);
        //消息来源id
        chatRecordEntity.setSenderUid(recvUid);
        chatRecordEntity.setMsgTime(message.getSentTime());
        chatRecordEntity.setUid(localUid);
        chatRecordEntity.setMsgState(1);
        chatRecordEntity.setTransId(transId);
        chatRecordEntity.setRedEnvelStatus(30);

        // msgId and msgIdPre are the Message UId, while transId links the record to the refunded
        // transfer.
        chatRecordEntity.setMsgId(message.getUId() + "");
        chatRecordEntity.setMsgIdPre(message.getUId() + "");
        //消息类型为转账消息
        chatRecordEntity.setMsgType(10);
        // The recipient check comes first. If the local user is recvUid, the body is
        // "<sendName>的转账已退回" ("<sendName>'s transfer has been returned"). As sender, it is
        // "向<recvName>的转账被退回" ("transfer to <recvName> was returned"). Anyone else sees both
        // names: sendName Ann and recvName Bob give "Ann向Bob的转账被退回". If both uids equal the local
        // uid, the recipient text is used.
        if (recvUid.equals(localUid)) {
            chatRecordEntity.setMsgDody(sendName + "的转账已退回");
        } else if (sendUid.equals(localUid)) {
            chatRecordEntity.setMsgDody("向" + recvName + "的转账被退回");
        } else {
            chatRecordEntity.setMsgDody(sendName + "向" + recvName + "的转账被退回");
        }
        chatRecordEntity.setMsgJsonDody(msgJsonDody);
        // PRIVATE gives chat type 1 and any other conversation type gives 2, unlike the fixed 2 in
        // queryMessage.
        chatRecordEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        chatRecordEntity.setMessageId(message.getMessageId());

        return chatRecordEntity;
    }

    @Override
    public void updateChatRecord(String uid, String messageId, String errorMsg, boolean isPurgeIdRef, boolean warnTipsValue) {

    }
}
