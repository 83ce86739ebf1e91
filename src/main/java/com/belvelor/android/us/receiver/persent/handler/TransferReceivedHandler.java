/*
 * Converts a transfer-received control message into a group session entity and a transfer chat
 * record (message type 10, status 20), and returns no refresh list. Both query methods take the
 * session id from the payload's "data.recvGroupId" rather than from the Message target.
 * queryChatRecord chooses the body text and read state by whether the local user sent the
 * transfer. It attaches a BaseTransferInfo through setObj2 and stores the transfer details as
 * filtered JSON in msgJsonDody.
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

public class TransferReceivedHandler implements MessageDataSource {
    @Override
    public MessageEntity queryMessage(String localUid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        JSONObject json = messageBean.getJson();
        JSONObject dataJson = json.optJSONObject("data");
        String recvGroupId = dataJson.optString("recvGroupId");
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUid(localUid);
        messageEntity.setSessionId(recvGroupId);
        // The chat type is always 2 here. queryChatRecord instead derives it from the Message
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
        JSONObject dataJson = messageBean.getJson().optJSONObject("data");

        String sendUid = dataJson.optString("sendUid");
        //收款人/转账用户名
        String recvName = CommonUtils2.keepAsIs(dataJson.optString("recvName"));
        //发起人/转账人
        String sendName = dataJson.optString("sendName");
        //收款人id
        String recvUid = dataJson.optString("recvUid");
        String recvGroupId = dataJson.optString("recvGroupId");

        String transId = dataJson.optString("transId");
        // sourceMsgId defaults to "" when absent. The other fields use optString's own default,
        // which is also the empty string.
        String sourceMsgId = dataJson.optString("sourceMsgId", "");

        String transferAmount = dataJson.optString("transferAmount");
        String describe = dataJson.optString("describe");
        String currencyStr = dataJson.optString("currencyStr");
        String currencyType = dataJson.optString("currencyType");


        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        // Sets the default read state for the receiving side: 1 when IMStatesManager is idle,
        // otherwise 4. The sender branch below overwrites it with 3 or 5.
        chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);

        // 本人是转账发起人
        if (sendUid.equals(localUid)) {
            // When the local user is the sender, the body reads "已被收款" ("has been received");
            // otherwise it reads "已收款" ("received"). The two BaseTransferInfo objects differ only
            // in their body text. Both carry status 20, the transfer id, the source message id and
            // recvGroupId.
            chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 3 : 5);
            chatRecordEntity.setMsgDody("已被收款");

            BaseTransferInfo baseTransferInfo = new BaseTransferInfo();
            baseTransferInfo.setTransId(transId);
            baseTransferInfo.setSourceMsgId(sourceMsgId);

            baseTransferInfo.setMessageId(message.getMessageId());
            baseTransferInfo.setStatus(20);
            baseTransferInfo.setSessionId(recvGroupId);
            baseTransferInfo.setBodyText("已被收款");
            chatRecordEntity.setObj2(baseTransferInfo);
        } else {
            chatRecordEntity.setMsgDody("已收款");

            BaseTransferInfo baseTransferInfo = new BaseTransferInfo();
            baseTransferInfo.setTransId(transId);
            baseTransferInfo.setSourceMsgId(sourceMsgId);

            baseTransferInfo.setMessageId(message.getMessageId());
            baseTransferInfo.setStatus(20);
            baseTransferInfo.setSessionId(recvGroupId);
            baseTransferInfo.setBodyText("已收款");
            chatRecordEntity.setObj2(baseTransferInfo);
        }

        List<CreateJsonBean> transferJsonBeans = new ArrayList<>();
        transferJsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferLeaveKey, describe));
        // The amount string goes through CommonUtils2.multiplyByExchangeRate and then
        // formatTwoDecimals, and two spaces plus "CNY" are appended to the result.
        transferJsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferPriceKey, CommonUtils2.formatTwoDecimals(CommonUtils2.multiplyByExchangeRate(transferAmount)) + "  " + "CNY"));
        transferJsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferIdKey, transId));
        transferJsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferRecvNameKey, recvName));
        transferJsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferSendNameKey, sendName));
        transferJsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferSendIdKey, sendUid));
        transferJsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferRecvIdKey, recvUid));

        // The seven key/value pairs are passed to MsgJsonUtils.buildFilteredJson. The record
        // stores the result alongside the plain body text.
        String msgJsonDody = MsgJsonUtils.buildFilteredJson(transferJsonBeans);

        // The session is the payload's group id, and in both branches the record is attributed to
        // the recipient, recvUid.
        chatRecordEntity.setSessionId(recvGroupId);
        //消息来源id
        chatRecordEntity.setSenderUid(recvUid);
        chatRecordEntity.setMsgTime(message.getSentTime());
        chatRecordEntity.setUid(localUid);
        chatRecordEntity.setMsgState(1);
        chatRecordEntity.setTransId(transId);
        // msgId and msgIdPre come from the Message UId, while transId ties the record to the
        // transfer itself.
        chatRecordEntity.setMsgId(message.getUId() + "");
        chatRecordEntity.setMsgIdPre(message.getUId() + "");
        //消息类型为转账消息
        chatRecordEntity.setMsgType(10);
        // Red envelope status 20 matches the status set on BaseTransferInfo. The refund handler
        // uses 30 for both.
        chatRecordEntity.setRedEnvelStatus(20);
        chatRecordEntity.setMsgJsonDody(msgJsonDody);
        // Here the chat type follows the Message conversation type: PRIVATE gives 1, anything else
        // gives 2.
        chatRecordEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        chatRecordEntity.setMessageId(message.getMessageId());
        return chatRecordEntity;
    }

    @Override
    public void updateChatRecord(String uid, String messageId, String errorMsg, boolean isPurgeIdRef, boolean warnTipsValue) {

    }
}
