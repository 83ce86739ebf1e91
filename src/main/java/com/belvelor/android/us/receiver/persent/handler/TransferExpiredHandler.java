/*
 * Handles a transfer expiry in a one-to-one chat. queryMessage and queryChatRecord both pick the
 * session as the other party: recvUid when the current user is sendUid, sendUid otherwise.
 * queryChatRecord attaches a BaseTransferInfo with status 40 to obj2, carrying transId,
 * sourceMsgId and the message id. It stores a type-11 record with redEnvelStatus 40 and an empty
 * JSON body. queryMessageList returns null, and updateChatRecord is empty.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.message.bean.BaseTransferInfo;
import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

import org.json.JSONObject;

public class TransferExpiredHandler implements MessageDataSource {
    @Override
    public MessageEntity queryMessage(String userId, MessageBean bean) throws Exception {
        Message message = bean.getMessage();

        JSONObject json = bean.getJson();
        JSONObject jsonObject = json.optJSONObject("data");
        String sendUid = jsonObject.optString("sendUid");
        String recvUid = jsonObject.optString("recvUid");

        MessageEntity messageEntity = new MessageEntity();
        // For example, with sendUid "a" and recvUid "b", user "a" gets session "b", while "b" or
        // any other user gets session "a".
        if (userId.equals(sendUid)) {
            messageEntity.setSessionId(recvUid);
        } else {
            messageEntity.setSessionId(sendUid);
        }
        messageEntity.setUid(userId);
        // queryMessage fixes chat type at 1, but queryChatRecord below derives it from the
        // conversation type.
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
        String recvUid = jsonObject.optString("recvUid");
        String transId = jsonObject.optString("transId");
        // An absent sourceMsgId becomes "", so BaseTransferInfo always gets a non-null String.
        String sourceMsgId = jsonObject.optString("sourceMsgId", "");

        ChatRecordEntity entity = new ChatRecordEntity();

        // The default red state (1 idle, 4 otherwise) is kept for the non-sender. The sender
        // branch overrides it to 3 or 5.
        entity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
        // Both branches build an identical BaseTransferInfo except for its session id. That id is
        // always the other party and matches the entity's session id set right after.
        if (userId.equals(sendUid)) {
            BaseTransferInfo baseTransferInfo = new BaseTransferInfo();
            baseTransferInfo.setTransId(transId);
            baseTransferInfo.setSourceMsgId(sourceMsgId);
            baseTransferInfo.setMessageId(message.getMessageId());
            baseTransferInfo.setStatus(40);
            baseTransferInfo.setSessionId(recvUid);
            // Body text is left empty on both sides here, unlike the return handler.
            baseTransferInfo.setBodyText("");
            entity.setObj2(baseTransferInfo);

            entity.setSessionId(recvUid);
            entity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 3 : 5);
            // The sender sees the text that the other side did not claim the transfer within 24
            // hours.
            entity.setMsgDody("对方24小时未领取，已过期。");
        } else {
            BaseTransferInfo baseTransferInfo = new BaseTransferInfo();
            baseTransferInfo.setTransId(transId);
            baseTransferInfo.setSourceMsgId(sourceMsgId);
            baseTransferInfo.setMessageId(message.getMessageId());
            baseTransferInfo.setStatus(40);
            baseTransferInfo.setSessionId(sendUid);
            baseTransferInfo.setBodyText("");
            entity.setObj2(baseTransferInfo);

            entity.setSessionId(sendUid);
            // The recipient, or any non-sender, sees the text that they have an unclaimed transfer
            // that has expired.
            entity.setMsgDody("你有一笔转账24小时未领取，已过期。");
        }
        // senderUid is the original sender whichever side views the record.
        entity.setSenderUid(sendUid);
        entity.setMsgTime(message.getSentTime());
        entity.setMsgState(1);
        entity.setUid(userId);
        entity.setTransId(transId);
        entity.setRedEnvelStatus(40);
        entity.setMsgId(message.getUId() + "");
        entity.setMsgIdPre(message.getUId() + "");
        entity.setMsgType(11);
        // The JSON body is set to empty; no transfer fields are packed for this record.
        entity.setMsgJsonDody("");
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
