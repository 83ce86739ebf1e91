/*
 * Turns a private red-packet payload into the session entity and chat record for the conversation
 * partner, and plays a throttled alert while IMStatesManager reports idle. Both query methods
 * throw if the data object is missing, and both resolve the session id the same way: the recipient
 * when the current user sent the packet, otherwise the sender. queryChatRecord stores a msgType 9
 * record with red envelope status 10, and queryMessageList returns null.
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

public class PrivateRedPacketHandler implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String currentUserUid,  MessageBean messageBean) throws Exception {
        messageBean.getMessage();
        JSONObject jsonObject=messageBean.getJson();
        JSONObject dataInfo = jsonObject.optJSONObject("data");
        // A missing data object is reported with an exception carrying the whole payload text,
        // instead of building an entity with empty ids.
        if (dataInfo == null) {
            throw new Exception("解析该控制消息异常 JSONObject = "
                    + jsonObject.toString());
        }
        String sendUid = dataInfo.optString("sendUid");
        String recvUid = dataInfo.optString("recvUid");

        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUid(currentUserUid);
        // Example: with current user "a", sendUid "a" and recvUid "b", the session is "b". If
        // sendUid is "b" instead, the session is again "b", this time taken from the sender.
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
        dataInfo.optString("createTime");
        //发送方的uid 发送方的id
        String sendUid = dataInfo.optString("sendUid");
        //订单描述
        String describe = dataInfo.optString("describe");
        String transferAmount = dataInfo.optString("transferAmount");
        String redPacketType = dataInfo.optString("redPacketType");
        String transId = dataInfo.optString("transId");
        //接收uid
        String recvUid = dataInfo.optString("recvUid");

        List<CreateJsonBean> jsonBeanList = new ArrayList<>();
        jsonBeanList.add(new CreateJsonBean(MsgJsonUtils.msgContentKey,describe));//红包描述
        jsonBeanList.add(new CreateJsonBean(MsgJsonUtils.redEnvelIdKey,transId));//红包id
        jsonBeanList.add(new CreateJsonBean(MsgJsonUtils.redEnvelTypeKey,redPacketType));//红包类型
        jsonBeanList.add(new CreateJsonBean(MsgJsonUtils.redEnvelPriceKey,transferAmount));//红包金额
        String msgJsonDody= MsgJsonUtils.buildFilteredJson(jsonBeanList);


        ChatRecordEntity recordEntity = new ChatRecordEntity();
        // This default (1 when idle, 4 otherwise) holds when another user sent the packet. The
        // sender branch below overwrites it with 3 or 5, so this line must come first.
        recordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
        // The real-read state is set only for PRIVATE conversations; for other types it keeps the
        // entity's default.
        if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
            recordEntity.setMsgRealReadState(1);
        }

        //当前用户的uid
        if (currentUserUid.equals(sendUid)) {
            recordEntity.setSessionId(recvUid);
            recordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 3 : 5);
        } else {
            recordEntity.setSessionId(sendUid);
        }
        recordEntity.setSenderUid(sendUid);
        //消息发送时间
        recordEntity.setMsgTime(message.getSentTime());
        //红包id
        recordEntity.setTransId(transId);
        //当前用户的uid
        recordEntity.setUid(currentUserUid);
        //红包状态
        recordEntity.setRedEnvelStatus(10);
        // The display text is the fixed prefix followed by the payload's describe, which is empty
        // when the key is absent.
        recordEntity.setMsgDody("【US红包】" + describe);
        //融云的消息唯一id
        recordEntity.setMsgId(message.getUId());
        //融云的消息唯一id
        recordEntity.setMsgIdPre(message.getUId());
        recordEntity.setMsgType(9);
        //本地存储消息以json串的形式存储
        recordEntity.setMsgJsonDody(msgJsonDody);
        // The chat type follows the actual conversation type, even though queryMessage always
        // reports chat type 1.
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
        // Nothing plays unless IMStatesManager reports idle, and the branch order decides the
        // flags passed to playAlertThrottled.
        if (IMStatesManager.getInstance().isIdle()) {
            if (inGroup) {
                TimeUtil.playAlertThrottled(true, true);
            } else if (targetId.equals(currentUserUid) || messageExpansion) {
                // Messages whose target is the current user, or that have messageExpansion set,
                // use (false, false). Group messages were already handled above with (true, true).
                TimeUtil.playAlertThrottled(false, false);
            } else {
                // When the open chat id equals the sender, the flags are (false, true); otherwise
                // they are (true, true).
                if (IMStatesManager.getInstance().getChatId().equals(sendUid)) {
                    TimeUtil.playAlertThrottled(false, true);
                } else {
                    TimeUtil.playAlertThrottled(true, true);
                }

            }
        }
    }
}
