/*
 * Turns a transfer control message into a private-chat session row and a type-15 transfer record,
 * and decides which alert to play when such a record arrives. queryMessage and queryChatRecord
 * both read sendUid and recvUid from the payload's "data" object and pick the other party as
 * session id, so sender and receiver each file the transfer under their counterpart. The record's
 * JSON body is built from key/value pairs by MsgJsonUtils.buildFilteredJson. updateChatRecord acts
 * only while IMStatesManager is idle, and queryMessageList returns null.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.message.bean.CreateJsonBean;
import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.us.utils.MsgJsonUtils;

public class TransferHandler implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String uid, MessageBean messageBean) throws Exception {

        Message message = messageBean.getMessage();

        JSONObject jsonObject = messageBean.getJson().optJSONObject("data");
        String sendUid = jsonObject.optString("sendUid");
        String recvUid = jsonObject.optString("recvUid");

        MessageEntity messageEntity = new MessageEntity();

        // The session is the counterpart. For example, with sendUid 7 and recvUid 9, uid 7 gets
        // session 9 and uid 9 gets session 7.
        if (uid.equals(sendUid)) {
            messageEntity.setSessionId(recvUid);
        } else {
            messageEntity.setSessionId(sendUid);
        }
        messageEntity.setUid(uid);
        // Chat type is fixed at 1 here, whatever the conversation type.
        messageEntity.setChatType(1);
        messageEntity.setSessionState(1);

        return messageEntity;

    }

    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean messageBean) throws Exception {

        Message message = messageBean.getMessage();

        JSONObject jsonObject = messageBean.getJson().optJSONObject("data");
        String sendUid = jsonObject.optString("sendUid");
        String transId = jsonObject.optString("transId");
        String transferAmount = jsonObject.optString("transferAmount");
        String describe = jsonObject.optString("describe");
        String recvUid = jsonObject.optString("recvUid");
        String recvName = jsonObject.optString("recvName");
        String sendName = jsonObject.optString("sendName");
        String currencyStr = jsonObject.optString("currencyStr");
        String currencyType = jsonObject.optString("currencyType");

        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();

        List<CreateJsonBean> createJsonBeans = new ArrayList<>();
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferLeaveKey, describe));
        // The amount is rounded through CommonUtils2.roundFourDecimals and suffixed with two
        // spaces and USDT.
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferPriceKey, CommonUtils2.roundFourDecimals(transferAmount) + "  USDT"));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferIdKey, transId));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferRecvNameKey, recvName));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferSendNameKey, sendName));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferSendIdKey, sendUid));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.transferRecvIdKey, recvUid));

        // The seven pairs become the JSON body stored by setMsgJsonDody below.
        String reuslt = MsgJsonUtils.buildFilteredJson(createJsonBeans);

        // Real read state is set to 1 only for private conversations; otherwise it keeps the
        // entity's default.
        if(message.getConversationType() == Conversation.ConversationType.PRIVATE){
            chatRecordEntity.setMsgRealReadState(1);
        }

        // The preview text differs by side: the sender sees that they started a transfer, and the
        // counterpart sees that one was started toward them.
        if(uid.equals(sendUid)){
            chatRecordEntity.setSessionId(recvUid);
            chatRecordEntity.setMsgDody("【担保转账】" + "你发起一笔转账");
        }else{
            chatRecordEntity.setSessionId(sendUid);
            chatRecordEntity.setMsgDody("【担保转账】" + "向你发起一笔转账");
        }
        // Whichever side is viewing, the sender is the payload's sendUid.
        chatRecordEntity.setSenderUid(sendUid);
        chatRecordEntity.setMsgTime(message.getSentTime());

        // Read state is 1, or 4 when IMStatesManager is not idle.
        int readState = 1;
        if(!IMStatesManager.getInstance().isIdle()){
            readState = 4;
        }
        chatRecordEntity.setMsgRedState(readState);
        chatRecordEntity.setMsgState(1);
        chatRecordEntity.setUid(uid);
        chatRecordEntity.setTransId(transId);
        // Red-envelope status 10 is set here; the timeout handler sets 40 on a record with the
        // same transId field.
        chatRecordEntity.setRedEnvelStatus(10);

        chatRecordEntity.setMsgId(message.getUId()+"");
        chatRecordEntity.setMsgIdPre(message.getUId()+"");
        chatRecordEntity.setMsgType(15);
        chatRecordEntity.setMsgJsonDody(reuslt);

        chatRecordEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        chatRecordEntity.setMessageId(message.getMessageId());

        return chatRecordEntity;
    }

    @Override
    public void updateChatRecord(String selfUid, String sessionId, String mUid, boolean ifFront, boolean ifReceiptSuc) {

        // Alerts happen only while idle. A successful receipt plays (true, true). A message from
        // someone else while not in front plays (false, true) when the open chat id equals
        // sessionId, and (true, true) otherwise. All remaining cases play (false, false).
        if (IMStatesManager.getInstance().isIdle()) {
            if (ifReceiptSuc) {
                TimeUtil.playAlertThrottled(true, true);
            } else if (!mUid.equals(selfUid) && !ifFront) {
                if (IMStatesManager.getInstance().getChatId().equals(sessionId)) {//是否进入当前界面
                    TimeUtil.playAlertThrottled(false, true);
                } else {
                    TimeUtil.playAlertThrottled(true, true);
                }
            } else {
                TimeUtil.playAlertThrottled(false, false);
            }
        }

    }

    /**
     * No refresh entries are produced for transfers.
     */
    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean messageBean) throws Exception {
        return null;
    }
}
