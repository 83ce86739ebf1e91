/*
 * Maps a transfer-received confirmation onto a private-chat session row and a type-10 chat record
 * with red-envelope status 20. The record also carries a BaseTransferInfo through setObj2, holding
 * transId, sourceMsgId, message id, status 20, session and body text. This lets the chat record
 * and the original transfer be linked. The session is whichever of sendUid and recvUid is not the
 * current user.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.message.bean.BaseTransferInfo;
import com.belvelor.android.us.message.bean.CreateJsonBean;
import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;
import com.belvelor.android.us.utils.MsgJsonUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TransferReceivedMessageHandler implements MessageDataSource {

    /**
     * Same session choice as the transfer handler. With uid "u2", sendUid "u1" and recvUid "u2",
     * the session is "u1".
     */
    @Override
    public MessageEntity queryMessage(String uid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        JSONObject jsonObject = messageBean.getJson().optJSONObject("data");
        String sendUid = jsonObject.optString("sendUid");
        String recvUid = jsonObject.optString("recvUid");
        MessageEntity messageEntity = new MessageEntity();
        if (uid.equals(sendUid)) messageEntity.setSessionId(recvUid);
        else messageEntity.setSessionId(sendUid);
        messageEntity.setUid(uid);
        messageEntity.setChatType(1);
        messageEntity.setSessionState(1);
        return messageEntity;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean messageBean) throws Exception {
        return null;
    }

    /**
     * Builds the same filtered JSON body as TransferMessageHandler, but the record's sender uid is
     * recvUid, not sendUid.
     */
    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        JSONObject jsonObject = messageBean.getJson().optJSONObject("data");
        final String sendUid = jsonObject.optString("sendUid");
        String transId = jsonObject.optString("transId");
        // sourceMsgId defaults to an empty string when the key is missing, and is passed as-is
        // into BaseTransferInfo.
        String sourceMsgId = jsonObject.optString("sourceMsgId", "");
        String transferAmount = jsonObject.optString("transferAmount");
        String describe = jsonObject.optString("describe");
        String recvUid = jsonObject.optString("recvUid");
        String sendName = jsonObject.optString("sendName");
        String recvName = jsonObject.optString("recvName");
        String currencyType = jsonObject.optString("currencyType");
        String currencyStr = jsonObject.optString("currencyStr");

        List<CreateJsonBean> beanList = new ArrayList<>();
        beanList.add(new CreateJsonBean(MsgJsonUtils.transferLeaveKey, describe));
        beanList.add(new CreateJsonBean(MsgJsonUtils.transferPriceKey, CommonUtils2.formatTwoDecimals(CommonUtils2
                .multiplyByExchangeRate(transferAmount)) + "  CNY"));
        beanList.add(new CreateJsonBean(MsgJsonUtils.transferIdKey, transId));
        beanList.add(new CreateJsonBean(MsgJsonUtils.transferRecvNameKey, recvName));
        beanList.add(new CreateJsonBean(MsgJsonUtils.transferSendNameKey, sendName));
        beanList.add(new CreateJsonBean(MsgJsonUtils.transferSendIdKey, sendUid));
        beanList.add(new CreateJsonBean(MsgJsonUtils.transferRecvIdKey, recvUid));
        String json = MsgJsonUtils.buildFilteredJson(beanList);
        final ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        // Default red state; the sender branch overwrites it with 3 when idle and 5 otherwise.
        chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
        // The original sender gets a record saying the other side has collected the money, with
        // the session set to recvUid. The receiver gets one saying they collected it, with the
        // session set to sendUid. Both attach a BaseTransferInfo with status 20.
        if (uid.equals(sendUid)) {
            BaseTransferInfo transferBean = new BaseTransferInfo();
            transferBean.setTransId(transId);
            transferBean.setSourceMsgId(sourceMsgId);
            transferBean.setMessageId(message.getMessageId());
            transferBean.setStatus(20);
            transferBean.setSessionId(recvUid);
            transferBean.setBodyText("【US转账】对方已收款");
            chatRecordEntity.setObj2(transferBean);
            chatRecordEntity.setSessionId(recvUid);
            chatRecordEntity.setMsgDody("【US转账】对方已收款");
            //设置消息状态
            chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 3 : 5);
        } else {
            BaseTransferInfo transferBean = new BaseTransferInfo();
            transferBean.setTransId(transId);
            transferBean.setSourceMsgId(sourceMsgId);
            transferBean.setMessageId(message.getMessageId());
            transferBean.setStatus(20);
            transferBean.setSessionId(sendUid);
            transferBean.setBodyText("【US转账】你已收款");
            chatRecordEntity.setObj2(transferBean);
            chatRecordEntity.setSessionId(sendUid);
            chatRecordEntity.setMsgDody("【US转账】你已收款");
        }
        //消息发送方
        chatRecordEntity.setSenderUid(recvUid);
        chatRecordEntity.setMsgTime(message.getSentTime());
        chatRecordEntity.setMsgState(1);
        chatRecordEntity.setTransId(transId);
        //设置用户id
        chatRecordEntity.setUid(uid);
        // Status 20 matches the BaseTransferInfo status, and differs from the 10 written when the
        // transfer was first recorded.
        chatRecordEntity.setRedEnvelStatus(20);
        chatRecordEntity.setMsgId(message.getUId());
        chatRecordEntity.setMsgIdPre(message.getUId());
        chatRecordEntity.setMsgType(10);
        chatRecordEntity.setMsgJsonDody(json);
        // Chat type is 1 for private conversations and 2 otherwise, unlike queryMessage, which
        // always uses 1.
        if (message.getConversationType() != Conversation.ConversationType.PRIVATE)
            chatRecordEntity.setChatType(2);
        else chatRecordEntity.setChatType(1);
        chatRecordEntity.setMessageId(message.getMessageId());
        return chatRecordEntity;
    }

    @Override
    public void updateChatRecord(String uid, String currentSessionId, String sendUid, boolean isRed, boolean isIdle) {

    }

}
