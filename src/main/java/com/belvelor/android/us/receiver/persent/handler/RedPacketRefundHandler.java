/*
 * Turns a red-packet refund payload into a minimal chat record whose only content is an optional
 * BaseTransferInfo with status 30. The record has no message id. The transfer info is attached
 * only when the current user's uid does not appear in the text of recvAccountIds, and the other
 * data-source methods return null or do nothing.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.message.bean.BaseTransferInfo;
import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import io.rong.imlib.model.Message;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedPacketRefundHandler implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String currentUserUid, MessageBean messageBean) throws Exception {
        return null;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String currentUserUid, MessageBean messageBean) throws Exception {
        Message message=messageBean.getMessage();
        JSONObject json=messageBean.getJson();
        JSONObject jsonObject=json.optJSONObject("data");
        // A payload without a data object fails here with a NullPointerException. A missing
        // recvAccountIds array yields null, which counts as the uid not being listed.
        JSONArray array = jsonObject.optJSONArray("recvAccountIds");

        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        chatRecordEntity.setMsgId(null);
        String transId = jsonObject.optString("transId");
        String sourceMsgId = jsonObject.optString("sourceMsgId", "");
        String targetId = message.getTargetId();
        if (array==null||!array.toString().contains(currentUserUid)){
            BaseTransferInfo transferInfo = new BaseTransferInfo();
            transferInfo.setTransId(transId);
            transferInfo.setSourceMsgId(sourceMsgId);
            transferInfo.setMessageId(message.getMessageId());
            transferInfo.setStatus(30);
            // The session id comes from the message's target id rather than from the payload, and
            // the body text is left empty.
            transferInfo.setSessionId(targetId);
            transferInfo.setBodyText("");
            chatRecordEntity.setObj2(transferInfo);
        }
        // When the uid is listed, the returned record is bare apart from the null msgId.
        return chatRecordEntity;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String currentUserUid, MessageBean messageBean) throws Exception {
        return null;
    }

    @Override
    public void updateChatRecord(String currentUserUid, String sendUid, String targetId, boolean messageExpansion, boolean inGroup) {

    }
}
