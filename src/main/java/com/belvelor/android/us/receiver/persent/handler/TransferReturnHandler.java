/*
 * Handles a returned transfer in a one-to-one chat. queryMessage picks the other party as the
 * session: recvUid for the sender, sendUid for anyone else. queryChatRecord builds a type-10
 * record with redEnvelStatus 30, a JSON body of transfer fields, and a BaseTransferInfo of status
 * 30 in obj2, whose text differs by side. queryMessageList returns null, and updateChatRecord is
 * empty.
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

public class TransferReturnHandler implements MessageDataSource {
    @Override
    public MessageEntity queryMessage(String userId, MessageBean bean) throws Exception {
        Message message = bean.getMessage();

        JSONObject json = bean.getJson();
        JSONObject jsonObject = json.optJSONObject("data");
        String sendUid = jsonObject.optString("sendUid");
        String recvUid = jsonObject.optString("recvUid");

        MessageEntity messageEntity = new MessageEntity();
        // For example, with sendUid "a" and recvUid "b", user "a" gets session "b", and every
        // other user gets session "a".
        if (userId.equals(sendUid)) {
            messageEntity.setSessionId(recvUid);
        } else {
            messageEntity.setSessionId(sendUid);
        }
        messageEntity.setUid(userId);
        // Chat type is fixed at 1 here. queryChatRecord derives it from the conversation type
        // instead.
        messageEntity.setChatType(1);
        messageEntity.setSessionState(1);
        return messageEntity;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String userId, MessageBean bean) throws Exception {

        Message message = bean.getMessage();

        JSONObject json = bean.getJson();
        JSONObject jsonObject = json.optJSONObject("data");
        String sendUid = jsonObject.optString("sendUid");
        String transId = jsonObject.optString("transId");
        // An absent sourceMsgId defaults to "", keeping the BaseTransferInfo field non-null.
        String sourceMsgId = jsonObject.optString("sourceMsgId", "");
        String sendName = jsonObject.optString("sendName");
        String recvName = jsonObject.optString("recvName");
        String transferAmount = jsonObject.optString("transferAmount");
        String describe = jsonObject.optString("describe");
        String currencyStr = jsonObject.optString("currencyStr");
        String currencyType = jsonObject.optString("currencyType");
        String recvUid = jsonObject.optString("recvUid");

        List<CreateJsonBean> jsonBeans = new ArrayList<>();
        jsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferLeaveKey, describe));
        // The amount goes through multiplyByExchangeRate and formatTwoDecimals, and gets two
        // spaces and "CNY" appended, as in the group transfer handler.
        jsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferPriceKey, CommonUtils2.formatTwoDecimals(CommonUtils2.multiplyByExchangeRate(transferAmount)) + "  CNY"));
        jsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferIdKey, transId));
        jsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferRecvNameKey, recvName));
        jsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferSendNameKey, sendName));
        jsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferSendIdKey, sendUid));
        jsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferRecvIdKey, recvUid));


        // The beans, keyed by MsgJsonUtils constants, are turned by buildFilteredJson into the
        // JSON stored as msgJsonDody below.
        String filteredJson = MsgJsonUtils.buildFilteredJson(jsonBeans);

        ChatRecordEntity entity = new ChatRecordEntity();

        // The red state stays 1 or 4 for the non-sender. The sender branch below overrides it to 3
        // (idle) or 5.
        entity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
        // The sender sees "【US转账】已被退回" and everyone else sees "【US转账】已退回". The same string goes
        // into both BaseTransferInfo.bodyText and msgDody, so the two always agree.
        if (userId.equals(sendUid)) {
            BaseTransferInfo baseTransferInfo = new BaseTransferInfo();
            baseTransferInfo.setTransId(transId);
            baseTransferInfo.setSourceMsgId(sourceMsgId);
            baseTransferInfo.setMessageId(message.getMessageId());
            baseTransferInfo.setStatus(30);
            // The info's session id is the other party, matching entity.setSessionId just below.
            baseTransferInfo.setSessionId(recvUid);
            baseTransferInfo.setBodyText("【US转账】已被退回");
            entity.setObj2(baseTransferInfo);

            entity.setSessionId(recvUid);
            entity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 3 : 5);
            entity.setMsgDody("【US转账】已被退回");
        } else {
            BaseTransferInfo baseTransferInfo = new BaseTransferInfo();
            baseTransferInfo.setTransId(transId);
            baseTransferInfo.setSourceMsgId(sourceMsgId);
            baseTransferInfo.setMessageId(message.getMessageId());
            baseTransferInfo.setStatus(30);
            baseTransferInfo.setSessionId(sendUid);
            baseTransferInfo.setBodyText("【US转账】已退回");
            entity.setObj2(baseTransferInfo);


            entity.setSessionId(sendUid);
            entity.setMsgDody("【US转账】已退回");
        }
        // senderUid is recvUid, the side that returned the money. The expiry handler uses sendUid
        // here instead.
        entity.setSenderUid(recvUid);
        entity.setMsgTime(message.getSentTime());
        entity.setMsgState(1);
        entity.setUid(userId);
        entity.setTransId(transId);
        // redEnvelStatus 30 matches the status set on BaseTransferInfo in both branches.
        entity.setRedEnvelStatus(30);
        entity.setMsgId(message.getUId() + "");
        entity.setMsgIdPre(message.getUId() + "");
        // This record is type 10 with the filtered JSON body, where the expiry record is type 11
        // with an empty one.
        entity.setMsgType(10);
        entity.setMsgJsonDody(filteredJson);
        // Chat type is 1 for a PRIVATE conversation and 2 otherwise, taken from the SDK message.
        entity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        entity.setMessageId(message.getMessageId());
        return entity;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String userId, MessageBean bean) throws Exception {
        return null;
    }

    @Override
    public void updateChatRecord(String userId, String chantId, String sendUid, boolean isMentionedMsg, boolean isGlobalSign) {

    }
}
