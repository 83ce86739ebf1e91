/*
 * Handles the expiry of an unclaimed transfer between two users. queryMessage and queryChatRecord
 * both throw when the payload lacks a "data" object. Both take as the session whichever of sendUid
 * and recvUid is not the current user, with chat type fixed at 1. queryChatRecord also builds a
 * JSON body from transfer id, type and amount, attaches a BaseTransferInfo with status 40 through
 * setObj2, and words the text by side. queryMessageList returns null and updateChatRecord does
 * nothing.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.message.bean.BaseTransferInfo;
import com.belvelor.android.us.message.bean.CreateJsonBean;
import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;
import com.belvelor.android.us.utils.MsgJsonUtils;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 转账过期
 */
public class TransferExpiredPresenter implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String uid, MessageBean bean) throws Exception {
        bean.getMessage();
        JSONObject json = bean.getJson();
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            throw new Exception("解析该控制消息异常 JSONObject = " + json.toString());
        }
        String sendUid = data.optString("sendUid");
        String recvUid = data.optString("recvUid");
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUid(uid);
        // With uid "A", sendUid "A" and recvUid "B" the session is "B"; with sendUid "B" the
        // session is also "B".
        if (uid.equals(sendUid)) {
            messageEntity.setSessionId(recvUid);
        } else {
            messageEntity.setSessionId(sendUid);
        }
        messageEntity.setChatType(1);
        messageEntity.setSessionState(1);
        return messageEntity;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean bean) throws Exception {
        return null;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean bean) throws Exception {
        Message message = bean.getMessage();
        JSONObject json = bean.getJson();
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            throw new Exception("解析该控制消息异常 JSONObject = " + json.toString());
        }
        String sendUid = data.optString("sendUid");
        String transferAmount = data.optString("transferAmount");
        String transType = data.optString("redPacketType");
        String transId = data.optString("transId");
        data.optString("sourceMsgId", "");
        String recvUid = data.optString("recvUid");

        // 构建消息 json
        List<CreateJsonBean> createJsonBeans = new ArrayList<>();
        // Keys are added as id, type, amount; the type value comes from the payload's
        // redPacketType field.
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.redEnvelIdKey, transId));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.redEnvelTypeKey, transType));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.redEnvelPriceKey, transferAmount));
        String msgJson = MsgJsonUtils.buildFilteredJson(createJsonBeans);

        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        // The idle-based value of 1 or 4 is the default, and only the sender branch overwrites it
        // with 3 or 5.
        chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);

        // On the sender side, the session and the info point at recvUid, the sender is sendUid,
        // and the text says the other party did not claim the packet within 24 hours.
        if (sendUid.equals(uid)) {//发送方
            // 转账记录
            BaseTransferInfo info = new BaseTransferInfo();
            info.setTransId(transId);
            info.setMessageId(message.getMessageId());
            info.setStatus(40);
            info.setSessionId(recvUid);
            info.setBodyText("对方24小时内未领取红包，已过期");
            chatRecordEntity.setObj2(info);
            chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 3 : 5);
            chatRecordEntity.setSessionId(recvUid);
            chatRecordEntity.setSenderUid(sendUid);
            chatRecordEntity.setMsgDody("对方24小时内未领取红包，已过期");
        } else {
            // 转账记录
            BaseTransferInfo info = new BaseTransferInfo();
            info.setTransId(transId);
            info.setMessageId(message.getMessageId());
            info.setStatus(40);
            info.setSessionId(sendUid);
            info.setBodyText("你有一个红包24小时内未领取，已过期");
            chatRecordEntity.setObj2(info);
            chatRecordEntity.setSessionId(sendUid);
            // On the receiving side the record's sender is the current user, and its text says you
            // have an unclaimed packet that has expired.
            chatRecordEntity.setSenderUid(uid);
            chatRecordEntity.setMsgDody("你有一个红包24小时内未领取，已过期");
        }

        // 设置UID
        chatRecordEntity.setMsgTime(message.getSentTime());
        chatRecordEntity.setUid(uid);
        chatRecordEntity.setTransId(transId);
        // Status 40 matches the status set on the BaseTransferInfo in both branches.
        chatRecordEntity.setRedEnvelStatus(40);
        chatRecordEntity.setMsgId(message.getUId());
        chatRecordEntity.setMsgIdPre(message.getUId());
        // The record is stored as type 11, not the type 9 used for group red-packet records.
        chatRecordEntity.setMsgType(11);
        chatRecordEntity.setMsgJsonDody(msgJson);
        chatRecordEntity.setChatType(1);
        chatRecordEntity.setMessageId(message.getMessageId());
        return chatRecordEntity;
    }

    @Override
    public void updateChatRecord(String uid, String chatId, String senderUid, boolean isRevoke, boolean isAt) {

    }
}
