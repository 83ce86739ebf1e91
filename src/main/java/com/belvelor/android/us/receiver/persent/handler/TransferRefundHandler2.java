/*
 * Handles a refund of a guaranteed transfer in a private chat. queryMessage sets the session to
 * the other party of the transfer. queryChatRecord packs the transfer fields into a key-value JSON
 * and builds one type-15 record with a status-30 BaseTransferInfo. The branch on whether the
 * current user is the sender chooses only the wording and the session. The shared fields are set
 * once after the branch, so both sides get them. queryMessageList returns null and
 * updateChatRecord does nothing.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.message.bean.BaseTransferInfo;
import com.belvelor.android.us.message.bean.CreateJsonBean;
import com.belvelor.android.us.CommonUtils2;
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

public class TransferRefundHandler2 implements MessageDataSource {
    @Override
    public MessageEntity queryMessage(String uid, MessageBean msgBean) throws Exception {
        MessageEntity entity = null;
        Message message = msgBean.getMessage();
        JSONObject json = msgBean.getJson();
        // This assumes data is present: optString on a null data object throws
        // NullPointerException. A missing uid comes back as an empty string.
        JSONObject data = json.optJSONObject("data");
        String sendUid = data.optString("sendUid");
        String recvUid = data.optString("recvUid");

        // 更新消息、会话列表表
        entity = new MessageEntity();
        //区分是我退款，跟别人退款
        if (uid.equals(sendUid)) {
            entity.setSessionId(recvUid);
        } else {
            entity.setSessionId(sendUid);
        }
        entity.setUid(uid);
        // The chat type is fixed at 1 here, while queryChatRecord derives it from the conversation
        // type.
        entity.setChatType(1);
        entity.setSessionState(1);
        return entity;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean msgBean) throws Exception {
        return null;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String currentUid, MessageBean msgBean) throws Exception {
        ChatRecordEntity chatRecordEntity = null;

        Message message = msgBean.getMessage();
        JSONObject json = msgBean.getJson();
        // data must be present: the first optString call throws NullPointerException when it is
        // absent.
        JSONObject data = json.optJSONObject("data");
        String sendUid = data.optString("sendUid");
        String transId = data.optString("transId");
        String sourceMsgId = data.optString("sourceMsgId", "");
        String sendName = data.optString("sendName");
        String recvName = data.optString("recvName");
        String transferAmount = data.optString("transferAmount");
        String describe = data.optString("describe");
        String currencyStr = data.optString("currencyStr");
        String recvUid = data.optString("recvUid");
        String currencyType = data.optString("currencyType");


        List<CreateJsonBean> list = new ArrayList<>();
        list.add(new CreateJsonBean(MsgJsonUtils.transferLeaveKey, describe)); //备注
        // The amount goes through CommonUtils2.roundFourDecimals and is followed by two spaces and
        // USDT, the same layout the cancel handler uses.
        list.add(new CreateJsonBean(MsgJsonUtils.transferPriceKey, CommonUtils2.roundFourDecimals(transferAmount) + "  USDT"));//金额
        list.add(new CreateJsonBean(MsgJsonUtils.transferIdKey, transId)); //转账ID
        list.add(new CreateJsonBean(MsgJsonUtils.transferRecvNameKey, recvName));//接收者昵称
        list.add(new CreateJsonBean(MsgJsonUtils.transferSendNameKey, sendName));//发送者昵称
        list.add(new CreateJsonBean(MsgJsonUtils.transferSendIdKey, sendUid));//发送者ID
        list.add(new CreateJsonBean(MsgJsonUtils.transferRecvIdKey, recvUid));  //接收者ID
        // The packed string is stored as the record's msgJsonDody after the branch, for both
        // sides.
        String json1 = MsgJsonUtils.buildFilteredJson(list);

        chatRecordEntity = new ChatRecordEntity();
        // currentUid must be non-null, since equals is called on it.
        if(currentUid.equals(sendUid)){
            BaseTransferInfo info = new BaseTransferInfo();
            info.setTransId(transId);
            info.setSourceMsgId(sourceMsgId);
            info.setMessageId(message.getMessageId());
            // Both branches use status 30, and the record repeats it with setRedEnvelStatus(30)
            // below.
            info.setStatus(30);
            info.setSessionId(recvUid);
            // On the sender side the text says the other party returned the transfer. In the other
            // branch it says you returned it.
            String text3 = "对方退还一笔担保交易转账";

            info.setBodyText(text3);
            chatRecordEntity.setObj2(info);
            chatRecordEntity.setSessionId(recvUid);
            chatRecordEntity.setMsgDody(text3);
        }else {
            BaseTransferInfo info = new BaseTransferInfo();
            info.setTransId(transId);
            info.setMessageId(message.getMessageId());
            info.setStatus(30);
            info.setSessionId(sendUid);
            String text3 = "你退还一笔担保交易转账";

            info.setBodyText(text3);
            chatRecordEntity.setObj2(info);
            chatRecordEntity.setSessionId(sendUid);
            chatRecordEntity.setMsgDody(text3);
        }


        // This is set after the branch, so the sender uid is recvUid on both sides.
        chatRecordEntity.setSenderUid(recvUid);//发送者UID

        //消息落表
        chatRecordEntity.setMsgTime(message.getSentTime());
        // The read state is 1 when the IM state manager reports idle at build time, otherwise 4.
        chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
        chatRecordEntity.setMsgState(1);//消息状态
        chatRecordEntity.setUid(currentUid);//当前用户的uid


        chatRecordEntity.setTransId(transId);
        chatRecordEntity.setRedEnvelStatus(30);
        // The message's UId fills both msgId and msgIdPre, and the local messageId is stored
        // separately below.
        chatRecordEntity.setMsgId(message.getUId() + "");
        chatRecordEntity.setMsgIdPre(message.getUId() + "");
        chatRecordEntity.setMsgType(15);
        chatRecordEntity.setMsgJsonDody(json1);
        chatRecordEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        chatRecordEntity.setMessageId(message.getMessageId());
        return chatRecordEntity;
    }

    @Override
    public void updateChatRecord(String uid, String fromUid, String transId, boolean isRefres, boolean redState) {

    }
}
