/*
 * Converts a red-packet expiry control message into a private-chat session and a type-11 notice
 * record. Both queries require the JSON "data" object. Both take the other party as the session:
 * the receiver when the current user sent the packet, the sender otherwise. queryChatRecord also
 * attaches a BaseTransferInfo with status 40, plus a JSON body that MsgJsonUtils.buildFilteredJson
 * builds from the packet's id, type and amount. Neither a refresh list nor an alert is produced.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.message.bean.BaseTransferInfo;
import com.belvelor.android.us.message.bean.CreateJsonBean;
import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.utils.MsgJsonUtils;

/**
 * @Description 红包超时控制消息
 */
public class RedPacketExpiredPresenter implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String uid, MessageBean bean) throws Exception {
        Message message = bean.getMessage();

        JSONObject jsonObject = bean.getJson();
        JSONObject dataJSONObject = jsonObject.optJSONObject("data");
        if (dataJSONObject == null) {
            throw new Exception("解析该控制消息异常 JSONObject = " + jsonObject.toString());
        }

        //红包发送人，红包收款人
        String sendUid = dataJSONObject.optString("sendUid");
        String recvUid = dataJSONObject.optString("recvUid");

        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUid(uid);

        //发送人也是我
        if (uid.equals(sendUid)) {
            messageEntity.setSessionId(recvUid);
        } else {
            messageEntity.setSessionId(sendUid);
        }

        // Chat type is fixed at 1 for both branches.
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

        JSONObject jsonObject = bean.getJson();
        JSONObject dataJSONObject = jsonObject.optJSONObject("data");
        if (dataJSONObject == null) {
            throw new Exception("解析该控制消息异常 JSONObject = " + jsonObject.toString());
        }

        //红包发送人
        String sendUid = dataJSONObject.optString("sendUid");
        //红包价格
        String transferAmount = dataJSONObject.optString("transferAmount");
        //红包类型
        String redPacketType = dataJSONObject.optString("redPacketType");
        //红包交易ID
        String transId = dataJSONObject.optString("transId");
        //红包ID
        String sendMessageId = dataJSONObject.optString("sourceMsgId","");
        //红包收款人
        String recvUid = dataJSONObject.optString("recvUid");


        // Pairs are added in order: transaction id, packet type, amount, each under its
        // MsgJsonUtils key. The resulting string becomes msgJsonDody.
        List<CreateJsonBean> createJsonBeanList = new ArrayList<>();
        createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.redEnvelIdKey, transId));
        createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.redEnvelTypeKey, redPacketType));
        createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.redEnvelPriceKey, transferAmount));


        String jsonStr = MsgJsonUtils.buildFilteredJson(createJsonBeanList);


        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        // Base red state is 4 when not idle and 1 when idle; the sender branch overrides it.
        chatRecordEntity.setMsgRedState(!IMStatesManager.getInstance().isIdle() ? 4 : 1);

        //发送人也是我
        if (sendUid.equals(uid)) {
            BaseTransferInfo baseTransferInfo = new BaseTransferInfo();
            baseTransferInfo.setTransId(transId);
            baseTransferInfo.setSourceMsgId(sendMessageId);
            baseTransferInfo.setMessageId(message.getMessageId());
            baseTransferInfo.setStatus(40);
            baseTransferInfo.setSessionId(recvUid);
            baseTransferInfo.setBodyText("对方24小时内未领取红包，已过期");

            chatRecordEntity.setObj2(baseTransferInfo);
            chatRecordEntity.setMsgRedState(!IMStatesManager.getInstance().isIdle() ? 5 : 3);
            chatRecordEntity.setSessionId(recvUid);

            chatRecordEntity.setSenderUid(sendUid);
            chatRecordEntity.setMsgDody("对方24小时内未领取红包，已过期");

        } else {
            BaseTransferInfo baseTransferInfo = new BaseTransferInfo();
            baseTransferInfo.setTransId(transId);
            baseTransferInfo.setSourceMsgId(sendMessageId);
            baseTransferInfo.setMessageId(message.getMessageId());
            baseTransferInfo.setStatus(40);
            baseTransferInfo.setSessionId(sendUid);

            baseTransferInfo.setBodyText("你有一个红包24小时内未领取，已过期");

            chatRecordEntity.setObj2(baseTransferInfo);
            chatRecordEntity.setSessionId(sendUid);
            chatRecordEntity.setSenderUid(uid);
            chatRecordEntity.setMsgDody("你有一个红包24小时内未领取，已过期");

        }


        chatRecordEntity.setMsgTime(message.getSentTime());

        chatRecordEntity.setUid(uid);
        chatRecordEntity.setTransId(transId);
        // Status 40 matches the status set on the BaseTransferInfo in both branches.
        chatRecordEntity.setRedEnvelStatus(40);

        chatRecordEntity.setMsgId(message.getUId() + "");
        chatRecordEntity.setMsgIdPre(message.getUId() + "");

        // Type 11 is also the type used for the group mute notice records.
        chatRecordEntity.setMsgType(11);
        chatRecordEntity.setMsgJsonDody(jsonStr);
        chatRecordEntity.setChatType(1);
        chatRecordEntity.setMessageId(message.getMessageId());
        return chatRecordEntity;
    }

    /**
     * Left empty, so expiry notices never trigger an alert.
     */
    @Override
    public void updateChatRecord(String uid, String sessionId, String senderUid, boolean isForceRing,boolean isAt) {

    }
}
