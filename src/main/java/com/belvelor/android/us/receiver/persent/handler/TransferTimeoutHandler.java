/*
 * Turns a transfer-expiry control message into a group session row and a type-11 notice record,
 * both keyed by the payload's recvGroupId. queryChatRecord attaches a BaseTransferInfo with status
 * 40 for the same transId and source message. It then writes different expiry text for the
 * receiver and for the sender, while any other user gets a record with no body and a null message
 * id. queryMessageList returns null and updateChatRecord does nothing.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.message.bean.BaseTransferInfo;
import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import io.rong.imlib.model.Message;

import java.util.List;

import org.json.JSONObject;

import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;

public class TransferTimeoutHandler implements MessageDataSource{
    @Override
    public MessageEntity queryMessage(String uid, MessageBean messageBean) throws Exception {

        Message message = messageBean.getMessage();

        JSONObject jsonObject = messageBean.getJson().optJSONObject("data");
        // The session is the group named in the payload, with chat type fixed at 2.
        String recvGroupId = jsonObject.optString("recvGroupId");

        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUid(uid);
        messageEntity.setSessionId(recvGroupId);
        messageEntity.setChatType(2);
        messageEntity.setSessionState(1);

        return messageEntity;

    }

    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean messageBean) throws Exception {

        Message message = messageBean.getMessage();
        JSONObject jsonObject = messageBean.getJson().optJSONObject("data");

        JSONObject jsonIds = new JSONObject();

        String sendUid = jsonObject.optString("sendUid");
        String recvUid = jsonObject.optString("recvUid");
        String recvName = jsonObject.optString("recvName");
        String sendName = jsonObject.optString("sendName");
        String recvGroupId = jsonObject.optString("recvGroupId");
        String transId = jsonObject.optString("transId");
        // sourceMsgId falls back to an empty string when absent.
        String sourceMsgId = jsonObject.optString("sourceMsgId", "");

        // recvName passes through CommonUtils2.keepAsIs before it is used in the sender's text.
        recvName = CommonUtils2.keepAsIs(recvName);

        String describe = jsonObject.optString("describe");

        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();

        // The transfer info is stored in obj2 with status 40 (the same value later set as
        // redEnvelStatus), the group as session and an empty body text.
        BaseTransferInfo redEnvelInfo = new BaseTransferInfo();
        redEnvelInfo.setTransId(transId);
        redEnvelInfo.setSourceMsgId(sourceMsgId);
        redEnvelInfo.setMessageId(message.getMessageId());
        redEnvelInfo.setStatus(40);
        redEnvelInfo.setSessionId(recvGroupId);
        redEnvelInfo.setBodyText("");
        chatRecordEntity.setObj2(redEnvelInfo);

        StringBuilder msgDody = new StringBuilder();

        // Read state is 1, or 4 when not idle. When the current user is the sender it is replaced
        // by 3, or 5 when not idle; for example, a sender viewing while idle ends with 3.
        int readState = 1;

        if(!IMStatesManager.getInstance().isIdle()){
            readState = 4;
        }

        chatRecordEntity.setMsgRedState(readState);

        if(sendUid.equals(uid)){
            readState = 3;

            if(!IMStatesManager.getInstance().isIdle()){
                readState = 5;
            }

            chatRecordEntity.setMsgRedState(readState);

        }

        chatRecordEntity.setSessionId(recvGroupId);
        // For every viewer, the record's sender is recvUid.
        chatRecordEntity.setSenderUid(recvUid);
        chatRecordEntity.setMsgTime(message.getSentTime());
        chatRecordEntity.setUid(uid);
        chatRecordEntity.setMsgState(1);
        chatRecordEntity.setTransId(transId);
        chatRecordEntity.setRedEnvelStatus(40);
        chatRecordEntity.setMsgId(message.getUId()+"");
        chatRecordEntity.setMsgIdPre(message.getUId()+"");
        chatRecordEntity.setMsgType(11);
        chatRecordEntity.setMessageId(message.getMessageId());

        //收款方与发送方显示不同的过期提示，其他人不显示
        if(recvUid.equals(uid)){
            // The receiver check runs first, so if sendUid and recvUid both equal uid, the
            // receiver's text is the one used.
            msgDody.append("你有一笔转账24小时未领取，已过期");

            chatRecordEntity.setMsgDody("");
            chatRecordEntity.setMsgDody(msgDody.toString());
            chatRecordEntity.setMsgJsonDody("");
            chatRecordEntity.setChatType(2);
            return chatRecordEntity;
        }else{
            if(sendUid.equals(uid)){
                // For example, recvName Bob gives "向 Bob 转账24小时未领取，已过期".
                msgDody.append("向").append(" ").append(recvName).append(" ").append("转账24小时未领取，已过期");
                jsonIds.putOpt(recvUid, recvName);

                chatRecordEntity.setMsgDody(msgDody.toString());
                chatRecordEntity.setMsgJsonDody("");
                chatRecordEntity.setChatType(2);
                return chatRecordEntity;
            }
        }


        // Only users who are neither sender nor receiver reach this point: the message id is
        // cleared and no body is set.
        chatRecordEntity.setMsgId(null);
        return chatRecordEntity;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean messageBean) throws Exception {
        return null;
    }

    @Override
    public void updateChatRecord(String selfUid, String sessionId, String mUid, boolean ifFront, boolean ifReceiptSuc) {

    }
}
