/*
 * Builds the session entity and chat record for a claimed private red packet, seen from the side
 * of either the sender or the claimant. queryMessage chooses the session exactly as
 * PrivateRedPacketHandler does. queryChatRecord produces a msgType 11 record whose display text
 * and attached BaseTransferInfo (status 20) name the other party's uid. Both query methods throw
 * when the data object is missing, and the list and update methods contribute nothing.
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

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PrivateRedPacketReceiveHandler implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String currentUserUid, MessageBean messageBean) throws Exception {
        messageBean.getMessage();
        JSONObject jsonObject=messageBean.getJson();
        JSONObject dataInfo = jsonObject.optJSONObject("data");
        // The thrown exception carries the full payload text, and no entity is produced for a
        // payload without a data object.
        if (dataInfo == null) {
            throw new Exception("解析该控制消息异常 JSONObject = "
                    + jsonObject.toString());
        }
        String sendUid = dataInfo.optString("sendUid");
        String recvUid = dataInfo.optString("recvUid");

        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUid(currentUserUid);
        if (currentUserUid.equals(sendUid)) {
            messageEntity.setSessionId(recvUid);
        } else {
            messageEntity.setSessionId(sendUid);
        }

        messageEntity.setChatType(1);
        messageEntity.setSessionState(1);
        return messageEntity;

    }

    @Override
    public ChatRecordEntity queryChatRecord(String currentUserUid, MessageBean messageBean) throws Exception {
        Message message=messageBean.getMessage();
        JSONObject jsonObject=messageBean.getJson();
        JSONObject dataInfo = jsonObject.optJSONObject("data");
        if (dataInfo == null) {
            throw new Exception("解析该控制消息异常 JSONObject = "
                    + jsonObject.toString());
        }

        //发送方的uid 发送方的id
        String sendUid = dataInfo.optString("sendUid");
        //订单描述
        String describe = dataInfo.optString("describe");
        String transferAmount = dataInfo.optString("transferAmount");
        String redPacketType = dataInfo.optString("redPacketType");
        String transId = dataInfo.optString("transId");
        // sourceMsgId defaults to an empty string, which is copied into the transfer info in both
        // branches.
        String sourceMsgId = dataInfo.optString("sourceMsgId", "");
        //接收uid
        String recvUid = dataInfo.optString("recvUid");

        List<CreateJsonBean> jsonBeanList = new ArrayList<>();
        jsonBeanList.add(new CreateJsonBean(MsgJsonUtils.msgContentKey,describe));//红包描述
        jsonBeanList.add(new CreateJsonBean(MsgJsonUtils.redEnvelIdKey,transId));//红包id
        jsonBeanList.add(new CreateJsonBean(MsgJsonUtils.redEnvelTypeKey,redPacketType));//红包类型
        jsonBeanList.add(new CreateJsonBean(MsgJsonUtils.redEnvelPriceKey,transferAmount));//红包金额
        String msgJsonDody= MsgJsonUtils.buildFilteredJson(jsonBeanList);


        ChatRecordEntity recordEntity = new ChatRecordEntity();
        // The default state is 1 when idle and 4 otherwise; only the sender branch overwrites it,
        // with 3 or 5.
        recordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
        BaseTransferInfo transferInfo = new BaseTransferInfo();
        // Both branches fill the transfer info identically except for its session id and body
        // text, which point at the other party.
        if (currentUserUid.equals(sendUid)) {
            transferInfo.setTransId(transId);
            transferInfo.setSourceMsgId(sourceMsgId);
            transferInfo.setMessageId(message.getMessageId());
            transferInfo.setStatus(20);
            transferInfo.setSessionId(recvUid);
            // Example: with recvUid "u2" the text reads "u2领取了你的红包", meaning u2 claimed your red
            // packet. The raw uid is used, not a display name.
            transferInfo.setBodyText(recvUid+"领取了你的红包");
            recordEntity.setObj2(transferInfo);

            recordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 3 : 5);
            recordEntity.setSessionId(recvUid);
            recordEntity.setSenderUid(sendUid);
            recordEntity.setMsgDody(recvUid+"领取了你的红包");
        } else {
            transferInfo.setTransId(transId);
            transferInfo.setSourceMsgId(sourceMsgId);
            transferInfo.setMessageId(message.getMessageId());
            transferInfo.setStatus(20);
            transferInfo.setSessionId(sendUid);
            transferInfo.setBodyText("你领取了"+sendUid+"的红包");
            recordEntity.setObj2(transferInfo);
            recordEntity.setSessionId(sendUid);
            // On the claimant's side the record's sender is the current user, not the packet's
            // sendUid, so the record is attributed to the current user.
            recordEntity.setSenderUid(currentUserUid);
            recordEntity.setMsgDody("你领取了"+sendUid+"的红包");
        }

        // The message type, time, ids and JSON body below are shared by both branches. The red
        // envelope status stays 10, while the transfer info status is 20.
        recordEntity.setMsgType(11);
        //消息发送时间
        recordEntity.setMsgTime(message.getSentTime());
        //当前用户的uid
        recordEntity.setUid(currentUserUid);
        //红包id
        recordEntity.setTransId(transId);
        //红包状态
        recordEntity.setRedEnvelStatus(10);
        //融云的消息唯一id
        recordEntity.setMsgId(message.getUId());
        //融云的消息唯一id
        recordEntity.setMsgIdPre(message.getUId());
        //本地存储消息以json串的形式存储
        recordEntity.setMsgJsonDody(msgJsonDody);

        // The chat type follows the conversation type, while queryMessage always reports 1.
        recordEntity.setChatType(message.getConversationType() != Conversation.ConversationType.PRIVATE ? 2 : 1);
        recordEntity.setMessageId(message.getMessageId());

        return recordEntity;

    }

    @Override
    public List<DataRefreshBean> queryMessageList(String currentUserUid, MessageBean messageBean) throws Exception {
        // Returns null, so this payload produces no refresh list.
        return null;
    }

    @Override
    public void updateChatRecord(String currentUserUid, String sendUid, String targetId, boolean messageExpansion, boolean inGroup) {

    }
}
