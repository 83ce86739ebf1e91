/*
 * Builds the session row and chat record for an expired red packet, with the session taken from
 * the payload's recvGroupId. queryChatRecord always sets redEnvelStatus 40 and prepares a
 * BaseTransferInfo with status 40. It then branches on whether the current account (appId) sent
 * the packet. Only the sender's record gets message type 11 and a visible body, while every other
 * account's record loses msgId. In both branches the info is attached only when appId is not found
 * in recvAccountIds.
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

import org.json.JSONArray;
import org.json.JSONObject;

/*领取结算过期*/
public class RedPacketExpiryHandler implements MessageDataSource {
    @Override
    public List<DataRefreshBean> queryMessageList(String appId, MessageBean bean) throws Exception {
        return null;
    }

    @Override
    public MessageEntity queryMessage(String appId, MessageBean bean) throws Exception {
        bean.getMessage();
        JSONObject json = bean.getJson();
        JSONObject data = json.optJSONObject("data");
        // The group id comes from the payload, and chat type is fixed at 2 whatever the Rong
        // conversation type.
        String groupId = data.optString("recvGroupId");
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUid(appId);
        messageEntity.setSessionId(groupId);
        messageEntity.setChatType(2);
        messageEntity.setSessionState(1);
        return messageEntity;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String appId, MessageBean bean) throws Exception {
        Message message = bean.getMessage();
        JSONObject json = bean.getJson();
        JSONObject data = json.optJSONObject("data");
        String sendUid = data.optString("sendUid");
        String sendName = data.optString("sendName");
        String recvName = data.optString("recvName");
        String recvUid = data.optString("recvUid");
        String transferAmount = data.optString("transferAmount");
        String recvGroupId = data.optString("recvGroupId");
        String transId = data.optString("transId");
        String sourceMsgId = data.optString("sourceMsgId", "");
        String describe = data.optString("describe");
        String redPacketType = data.optString("redPacketType");
        JSONArray recvAccountIds = data.optJSONArray("recvAccountIds");

        List<CreateJsonBean> valueBeans = new ArrayList<>();
        valueBeans.add(new CreateJsonBean(MsgJsonUtils.msgContentKey, describe));
        valueBeans.add(new CreateJsonBean(MsgJsonUtils.redEnvelTypeKey, redPacketType));
        valueBeans.add(new CreateJsonBean(MsgJsonUtils.redEnvelIdKey, transId));
        valueBeans.add(new CreateJsonBean(MsgJsonUtils.redEnvelPriceKey, transferAmount));
        // Only description, packet type, transaction id and amount are kept in the stored JSON
        // body.
        String msgJsonDody = MsgJsonUtils.buildFilteredJson(valueBeans);
        ChatRecordEntity entity = new ChatRecordEntity();
        entity.setSessionId(recvGroupId);
        entity.setSenderUid(sendUid);
        entity.setMsgTime(message.getSentTime());
        entity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
        entity.setMsgState(1);
        entity.setTransId(transId);
        entity.setRedEnvelStatus(40);
        entity.setUid(appId);
        entity.setMsgId(message.getUId());
        entity.setMsgIdPre(message.getUId());
        entity.setMsgJsonDody(msgJsonDody);
        // The PRIVATE-to-1 mapping here is overwritten with 2 in the sender branch below.
        entity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        entity.setMessageId(message.getMessageId());
        BaseTransferInfo info = new BaseTransferInfo();
        info.setTransId(transId);
        info.setSourceMsgId(sourceMsgId);
        info.setMessageId(message.getMessageId());
        info.setStatus(40);
        info.setSessionId(recvGroupId);
        // redPacketType "3" selects the text "你有一个【定额红包】已过期" (you have an expired fixed-amount red
        // packet). Any other value, including an absent "", selects the lucky-draw variant.
        if (sendUid.equals(appId) ) {
            entity.setChatType(2);
            entity.setMsgType(11);
            if (redPacketType.equals("3")) {
                entity.setMsgDody("你有一个【定额红包】已过期");
                info.setBodyText("你有一个【定额红包】已过期");
            } else {
                entity.setMsgDody("你有一个【拼手气红包】已过期");
                info.setBodyText("你有一个【拼手气红包】已过期");
            }
            // Membership is a substring test on the serialized recvAccountIds. The sender gets the
            // info only when not found there, and a null list counts as not found.
            if (recvAccountIds == null || !recvAccountIds.toString().contains(appId)) {
                entity.setObj2(info);
            }
        } else {
            // For a non-sender, msgId is cleared and neither msgType nor msgDody is set. The
            // expiry text goes only into the transfer info, and only when appId is not in
            // recvAccountIds.
            entity.setMsgId(null);
            if (recvAccountIds == null || !recvAccountIds.toString().contains(appId)) {
                if (redPacketType.equals("3")) {
                    info.setBodyText("你有一个【定额红包】已过期");
                } else {
                    info.setBodyText("你有一个【拼手气红包】已过期");
                }
                entity.setObj2(info);
            }
        }
        return entity;
    }

    @Override
    public void updateChatRecord(String appId, String chatId, String msgId, boolean isMute, boolean isClearConversations) {

    }
}
