/*
 * Handles an expired transfer by returning a chat record that carries only transfer info and no
 * message id. queryChatRecord reads transId, sourceMsgId and recvAccountIds from the payload's
 * "data" object, and uses the Rong message's target id as the session. The info, with status 30
 * and an empty body, is attached only when appId is absent from recvAccountIds. The other three
 * methods return null or do nothing.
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

/*转账过期*/
public class TransferExpiryHandler implements MessageDataSource {
    @Override
    public List<DataRefreshBean> queryMessageList(String appId, MessageBean bean) throws Exception {
        return null;
    }

    @Override
    public MessageEntity queryMessage(String appId, MessageBean bean) throws Exception {
        return null;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String appId, MessageBean bean) throws Exception {
        Message message = bean.getMessage();
        JSONObject json = bean.getJson();
        JSONObject data = json.optJSONObject("data");
        JSONArray recvAccountIds = data.optJSONArray("recvAccountIds");
        ChatRecordEntity entity = new ChatRecordEntity();
        // msgId is cleared explicitly, so the returned record never carries a message id, and all
        // other record fields keep their defaults.
        entity.setMsgId(null);
        String transId = data.optString("transId");
        // An absent sourceMsgId becomes "" rather than null.
        String sourceMsgId = data.optString("sourceMsgId", "");
        String sessionId = message.getTargetId();
        // A null recvAccountIds counts as not found. A non-null one is matched by substring on its
        // JSON text, so an appId contained in a longer id also counts as found, and obj2 then
        // stays unset.
        if (recvAccountIds == null || !recvAccountIds.toString().contains(appId)) {
            BaseTransferInfo info = new BaseTransferInfo();
            info.setTransId(transId);
            info.setSourceMsgId(sourceMsgId);
            info.setMessageId(message.getMessageId());
            info.setStatus(30);
            info.setSessionId(sessionId);
            info.setBodyText("");
            entity.setObj2(info);
        }
        // The entity is returned whether or not obj2 was set.
        return entity;
    }

    @Override
    public void updateChatRecord(String appId, String chatId, String msgId, boolean isMute, boolean isClearConversations) {

    }
}
