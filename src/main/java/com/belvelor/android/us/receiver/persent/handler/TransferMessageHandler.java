/*
 * Maps a money-transfer message onto a private-chat session row and a type-10 chat record. Both
 * queryMessage and queryChatRecord read sendUid and recvUid from the data object and choose the
 * session as whichever party is not the current user. The record carries a filtered JSON body with
 * the description, a converted amount, ids and names. updateChatRecord picks an alert using the
 * same branches as the location handler.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.message.bean.CreateJsonBean;
import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.TimeUtil;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TransferMessageHandler implements MessageDataSource {

    /**
     * Chat type is fixed at 1 here, whatever the conversation type, while queryChatRecord derives
     * it from the conversation.
     */
    @Override
    public MessageEntity queryMessage(String uid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        JSONObject jsonObject = messageBean.getJson().optJSONObject("data");
        String sendUid = jsonObject.optString("sendUid");
        String recvUid = jsonObject.optString("recvUid");
        MessageEntity messageEntity = new MessageEntity();
        // For example, with uid "u1", sendUid "u1" and recvUid "u2", the session is "u2". If "u2"
        // is the current user, the session is "u1".
        if (uid.equals(sendUid)) messageEntity.setSessionId(recvUid);
        else messageEntity.setSessionId(sendUid);
        messageEntity.setUid(uid);
        messageEntity.setChatType(1);
        messageEntity.setSessionState(1);
        return messageEntity;
    }

    /**
     * Builds the transfer record. The preview text and red state depend on whether the current
     * user sent the transfer.
     */
    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        JSONObject jsonObject = messageBean.getJson().optJSONObject("data");
        final String sendUid = jsonObject.optString("sendUid");
        String transId = jsonObject.optString("transId");
        String transferAmount = jsonObject.optString("transferAmount");
        String describe = jsonObject.optString("describe");
        String recvUid = jsonObject.optString("recvUid");
        String recvName = jsonObject.optString("recvName");
        String sendName = jsonObject.optString("sendName");
        String currencyStr = jsonObject.optString("currencyStr");
        String currencyType = jsonObject.optString("currencyType");

        List<CreateJsonBean> beanList = new ArrayList<>();
        beanList.add(new CreateJsonBean(MsgJsonUtils.transferLeaveKey, describe));
        // The amount string goes through CommonUtils2.multiplyByExchangeRate and then
        // formatTwoDecimals, followed by two spaces and "CNY".
        beanList.add(new CreateJsonBean(MsgJsonUtils.transferPriceKey, CommonUtils2.formatTwoDecimals(CommonUtils2
                .multiplyByExchangeRate(transferAmount)) + "  CNY"));
        beanList.add(new CreateJsonBean(MsgJsonUtils.transferIdKey, transId));
        beanList.add(new CreateJsonBean(MsgJsonUtils.transferRecvNameKey, recvName));
        beanList.add(new CreateJsonBean(MsgJsonUtils.transferSendNameKey, sendName));
        beanList.add(new CreateJsonBean(MsgJsonUtils.transferSendIdKey, sendUid));
        beanList.add(new CreateJsonBean(MsgJsonUtils.transferRecvIdKey, recvUid));
        String json = MsgJsonUtils.buildFilteredJson(beanList);

        final ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        // This default (1 when idle, 4 otherwise) is overwritten below when the current user is
        // the sender, so the order matters.
        chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
        // Real-read state is set only for private conversations; for other types it keeps the
        // entity's default.
        if (message.getConversationType() == Conversation.ConversationType.PRIVATE)
            chatRecordEntity.setMsgRealReadState(1);
        // The sender sees 3 when idle and 5 otherwise, and the session is the receiver. A receiver
        // keeps the earlier red state, and the session is the sender.
        if (uid.equals(sendUid)) {
            chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 3 : 5);
            chatRecordEntity.setSessionId(recvUid);
            chatRecordEntity.setMsgDody("【US转账】你发起一笔转账");
        } else {
            chatRecordEntity.setSessionId(sendUid);
            chatRecordEntity.setMsgDody("【US转账】向你发起一笔转账");
        }
        //消息发送方
        chatRecordEntity.setSenderUid(sendUid);
        chatRecordEntity.setMsgTime(message.getSentTime());
        chatRecordEntity.setMsgState(1);
        //设置用户id
        chatRecordEntity.setUid(uid);

        chatRecordEntity.setTransId(transId);
        // Red-envelope status 10 here; the received-confirmation handler writes 20 for the same
        // transId.
        chatRecordEntity.setRedEnvelStatus(10);
        chatRecordEntity.setMsgId(message.getUId());
        chatRecordEntity.setMsgIdPre(message.getUId());
        chatRecordEntity.setMsgType(10);
        chatRecordEntity.setMsgJsonDody(json);
        if (message.getConversationType() != Conversation.ConversationType.PRIVATE)
            chatRecordEntity.setChatType(2);
        else chatRecordEntity.setChatType(1);
        chatRecordEntity.setMessageId(message.getMessageId());
        return chatRecordEntity;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean messageBean) throws Exception {
        return null;
    }

    /**
     * Plays nothing unless IMStatesManager is idle. Inside, isIdle wins, then the user's own
     * message or isRed gives (false, FALSE), then the open chat id is compared with
     * currentSessionId.
     */
    @Override
    public void updateChatRecord(String uid, String currentSessionId, String sendUid, boolean isRed, boolean isIdle) {
        if (IMStatesManager.getInstance().isIdle()) {
            if (isIdle) TimeUtil.playAlertThrottled(true, Boolean.TRUE);
            else if (sendUid.equals(uid) || isRed) {
                TimeUtil.playAlertThrottled(false, Boolean.FALSE);
            } else {
                if (IMStatesManager.getInstance().getChatId()
                        .equals(currentSessionId)) TimeUtil.playAlertThrottled(false, Boolean.TRUE);
                else TimeUtil.playAlertThrottled(true, Boolean.TRUE);
            }
        }
    }

}
