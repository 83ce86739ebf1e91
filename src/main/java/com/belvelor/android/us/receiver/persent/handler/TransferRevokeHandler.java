/*
 * Converts a notice that a request to revoke a guaranteed transfer was accepted into a session
 * entry and a chat record for the logged-in user. queryMessage keys the session by the other
 * party. queryChatRecord builds a JSON string of the transfer fields and a BaseTransferInfo with
 * status 50, and picks the session and summary text by comparing loginUid with sendUid. Both
 * methods read only the JSON "data" object and the Rong IM Message.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.CommonUtils2;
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

// 同意撤销
public class TransferRevokeHandler implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String loginUid, MessageBean mBean) throws Exception {
        Message message = mBean.getMessage();
        JSONObject json = mBean.getJson().optJSONObject("data");
        String sendUid = json.optString("sendUid");
        String recvUid = json.optString("recvUid");

        MessageEntity messageEntity = new MessageEntity();
        // The session is always the counterpart. With sendUid "A" and recvUid "B", login "A" gives
        // "B", and any other login gives "A".
        if (loginUid.equals(sendUid)) {// 自己是发送者
            messageEntity.setSessionId(recvUid);
        } else {
            messageEntity.setSessionId(sendUid);
        }
        messageEntity.setUid(loginUid);
        // Chat type is fixed at 1 here, while queryChatRecord derives it from the conversation
        // type.
        messageEntity.setChatType(1);
        messageEntity.setSessionState(1);
        return messageEntity;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String loginUid, MessageBean mBean) throws Exception {
        Message message = mBean.getMessage();
        JSONObject json = mBean.getJson().optJSONObject("data");
        String sendUid = json.optString("sendUid");
        String transId = json.optString("transId");
        // sourceMsgId defaults to "" explicitly; the other fields fall back to optString's
        // empty-string default.
        String sourceMsgId = json.optString("sourceMsgId", "");
        String sendName = json.optString("sendName");
        String recvName = json.optString("recvName");
        String transferAmount = json.optString("transferAmount");
        String describe = json.optString("describe");
        String currencyStr = json.optString("currencyStr");
        String recvUid = json.optString("recvUid");
        String currencyType = json.optString("currencyType");

        List<CreateJsonBean> imJsonList = new ArrayList<>();
        imJsonList.add(new CreateJsonBean(MsgJsonUtils.transferLeaveKey, describe));
        // The amount is rounded by roundFourDecimals and suffixed with two spaces and "USDT", so
        // the stored value is display text.
        imJsonList.add(new CreateJsonBean(MsgJsonUtils.transferPriceKey, CommonUtils2.roundFourDecimals(transferAmount) + "  USDT" ));
        imJsonList.add(new CreateJsonBean(MsgJsonUtils.transferIdKey, transId));
        imJsonList.add(new CreateJsonBean(MsgJsonUtils.transferRecvNameKey, recvName));
        imJsonList.add(new CreateJsonBean(MsgJsonUtils.transferSendNameKey, sendName));
        imJsonList.add(new CreateJsonBean(MsgJsonUtils.transferSendIdKey, sendUid));
        imJsonList.add(new CreateJsonBean(MsgJsonUtils.transferRecvIdKey, recvUid));
        // These seven key/value pairs become the JSON string saved as msgJsonDody below.
        String includeData = MsgJsonUtils.buildFilteredJson(imJsonList);
        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();// 聊天展示使用
        // Both branches use status 50 and body text "已撤销"; only the session id and the summary
        // wording differ.
        if (loginUid.equals(sendUid)) {// 本人发的消息 发起转账
            BaseTransferInfo transferInfo = new BaseTransferInfo();
            transferInfo.setTransId(transId);
            transferInfo.setSourceMsgId(sourceMsgId);
            transferInfo.setMessageId(message.getMessageId());
            transferInfo.setStatus(50);
            // When the user sent the transfer, the counterpart and session is recvUid.
            transferInfo.setSessionId(recvUid);// 接收人,我向他转账发起
            transferInfo.setBodyText("已撤销");
            chatRecordEntity.setObj2(transferInfo);
            chatRecordEntity.setSessionId(recvUid);// 最近会话接收人
            chatRecordEntity.setMsgDody("对方已同意撤销担保转账申请");
        } else {// 对方发起
            BaseTransferInfo transferInfo = new BaseTransferInfo();
            transferInfo.setTransId(transId);
            transferInfo.setSourceMsgId(sourceMsgId);
            transferInfo.setMessageId(message.getMessageId());
            transferInfo.setStatus(50);
            // When the other party sent the transfer, the session is sendUid.
            transferInfo.setSessionId(sendUid);
            transferInfo.setBodyText("已撤销");
            chatRecordEntity.setObj2(transferInfo);
            chatRecordEntity.setSessionId(sendUid);
            chatRecordEntity.setMsgDody("你已同意撤销担保转账申请");
        }
        // The sender is recvUid in both branches.
        chatRecordEntity.setSenderUid(recvUid);
        chatRecordEntity.setMsgTime(message.getSentTime());
        // Red state is 1 when the IM state manager reports idle, and 4 otherwise.
        chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
        chatRecordEntity.setMsgState(1);
        chatRecordEntity.setUid(loginUid);
        chatRecordEntity.setTransId(transId);
        // Matches the 50 set on the transfer info.
        chatRecordEntity.setRedEnvelStatus(50);
        // String concatenation turns the IM UId into text, with a null UId stored as "null". The
        // same value also fills msgIdPre.
        chatRecordEntity.setMsgId(message.getUId() + "");
        chatRecordEntity.setMsgIdPre(message.getUId() + "");

        chatRecordEntity.setMsgType(11);
        chatRecordEntity.setMsgJsonDody(includeData);
        // Chat type is 1 only for a private conversation and 2 otherwise.
        chatRecordEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        chatRecordEntity.setMessageId(message.getMessageId());
        return chatRecordEntity;
    }

    /**
     * Accepted revokes need no later status update here.
     */
    @Override
    public void updateChatRecord(String loginUid, String msgId, String transId, boolean isSuccess, boolean isAccept) {

    }

    /**
     * No extra list refresh is requested for this notice.
     */
    @Override
    public List<DataRefreshBean> queryMessageList(String loginUid, MessageBean mBean) throws Exception {
        return null;
    }
}
