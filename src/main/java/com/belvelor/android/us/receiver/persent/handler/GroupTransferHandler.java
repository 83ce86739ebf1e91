/*
 * Turns a group transfer payload into records. queryMessage points the session at the payload's
 * recvGroupId with chat type 2, not at the message target. queryChatRecord builds a type-10 record
 * whose plain body depends on whether the current user sent the transfer, receives it, or neither,
 * plus a JSON body of transfer fields. updateChatRecord picks the TimeUtil.playAlertThrottled
 * arguments and acts only while IMStatesManager is idle. queryMessageList returns null, so no
 * refresh beans come from here.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.CommonUtils2;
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

public class GroupTransferHandler implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String userId, MessageBean bean) throws Exception {
        Message message = bean.getMessage();

        JSONObject json = bean.getJson();
        JSONObject jsonObject = json.optJSONObject("data");
        // The session id comes from data.recvGroupId. optString gives "" when the key is missing.
        String recvGroupId = jsonObject.optString("recvGroupId");

        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUid(userId);
        messageEntity.setSessionId(recvGroupId);
        messageEntity.setChatType(2);
        messageEntity.setSessionState(1);
        return messageEntity;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String userId, MessageBean bean) throws Exception {
        return null;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String userId, MessageBean bean) throws Exception {
        Message message = bean.getMessage();

        JSONObject json = bean.getJson();
        JSONObject jsonObject = json.optJSONObject("data");
        String sendUid = jsonObject.optString("sendUid");
        String sendName = jsonObject.optString("sendName");
        String recvUid = jsonObject.optString("recvUid");
        String recvName = jsonObject.optString("recvName");
        String recvGroupId = jsonObject.optString("recvGroupId");
        String transId = jsonObject.optString("transId");
        String transferAmount = jsonObject.optString("transferAmount");
        String describe = jsonObject.optString("describe");
        String currencyStr = jsonObject.optString("currencyStr");
        String currencyType = jsonObject.optString("currencyType");

        List<CreateJsonBean> jsonBeans = new ArrayList<>();
        jsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferLeaveKey, describe));
        // The amount string goes through CommonUtils2.multiplyByExchangeRate, then
        // formatTwoDecimals, and gets two spaces and "CNY" appended.
        jsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferPriceKey, CommonUtils2.formatTwoDecimals(CommonUtils2.multiplyByExchangeRate(transferAmount)) + "  CNY"));
        jsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferRecvNameKey, recvName));
        jsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferSendNameKey, sendName));
        jsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferSendIdKey, sendUid));
        jsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferRecvIdKey, recvUid));
        jsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferIdKey, transId));

        // The beans, keyed by MsgJsonUtils constants, are turned by buildFilteredJson into the
        // JSON stored as msgJsonDody below.
        String filteredJson = MsgJsonUtils.buildFilteredJson(jsonBeans);


        ChatRecordEntity entity = new ChatRecordEntity();
        // The default red state (1 idle, 4 otherwise) holds for recipients and onlookers. Only the
        // sender's branch overrides it to 3 or 5.
        entity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
        // The sender check comes first, so if sendUid and recvUid both equal userId, the sender
        // text and sender red state win.
        if (sendUid.equals(userId)) {
            entity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 3 : 5);

            entity.setMsgDody("【US转账】你发起一笔转账");
        } else if (recvUid.equals(userId)) {
            entity.setMsgDody("【US转账】向你发起一笔转账");
        } else {
            // Members who neither sent nor receive the transfer get this third text.
            entity.setMsgDody("【US转账】你无需接收");
        }

        entity.setSessionId(recvGroupId);
        entity.setSenderUid(sendUid);
        entity.setMsgTime(message.getSentTime());
        entity.setUid(userId);
        entity.setMsgState(1);

        entity.setTransId(transId);
        entity.setMsgId(message.getUId() + "");
        entity.setMsgIdPre(message.getUId() + "");
        // This record uses msgType 10 and redEnvelStatus 10.
        entity.setMsgType(10);
        entity.setRedEnvelStatus(10);
        entity.setMsgJsonDody(filteredJson);
        entity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        entity.setMessageId(message.getMessageId());
        return entity;
    }

    @Override
    public void updateChatRecord(String userId, String chantId, String sendUid, boolean isMentionedMsg, boolean isGlobalSign) {
        // Nothing plays unless idle. The global sign wins over all else. Next, an own or
        // mentioning message gives (false, FALSE). Otherwise the call depends on whether chantId
        // matches the manager's chat id.
        if (IMStatesManager.getInstance().isIdle()) {
            if (isGlobalSign) {
                TimeUtil.playAlertThrottled(true, Boolean.TRUE);
            } else if (sendUid.equals(userId) || isMentionedMsg) {
                TimeUtil.playAlertThrottled(false, Boolean.FALSE);
            } else {
                //判断消息所在会话是否与临时活动记录的会话是同一个
                if (IMStatesManager.getInstance().getChatId().equals(chantId)) {
                    TimeUtil.playAlertThrottled(false, Boolean.TRUE);
                } else {
                    TimeUtil.playAlertThrottled(true, Boolean.TRUE);
                }
            }
        }
    }

}
