/*
 * Handles a cancellation request for a guaranteed transfer in a private chat. queryMessage points
 * the session at the other party of the transfer. queryChatRecord packs the transfer fields from
 * data into a key-value JSON through MsgJsonUtils and builds a record whose shape depends on
 * whether the current user is the sender. Both branches attach, through setObj2, a
 * BaseTransferInfo with status 40 that carries transId, sourceMsgId and the local message id.
 * queryMessageList returns null and updateChatRecord does nothing.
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

public class TransferCancelHandler implements MessageDataSource {
    @Override
    public MessageEntity queryMessage(String uid, MessageBean msgBean) throws Exception {
        MessageEntity entity = null;

        Message message = msgBean.getMessage();
        JSONObject json = msgBean.getJson();
        JSONObject data = json.optJSONObject("data");
        // This assumes data is present: optString on a null data object throws
        // NullPointerException.
        String sendUid = data.optString("sendUid");


        // 更新消息、会话列表表
        entity = new MessageEntity();
            // The session is the other party (recvUid when the current user is the sender), and the
            // chat is treated as private.
            entity.setSessionId(uid.equals(sendUid) ? data.optString("recvUid") : sendUid);
            entity.setUid(uid);
            // The chat type is fixed at 1 here, while the receiver-side record derives it from the
            // conversation type.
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
        // data must be present here too; the first optString call throws NullPointerException when
        // it is absent.
        JSONObject data = json.optJSONObject("data");
        String sendUid = data.optString("sendUid");
        String transId = data.optString("transId");
        // Only sourceMsgId has an explicit default. The other keys fall back to optString's empty
        // string.
        String sourceMsgId = data.optString("sourceMsgId", "");
        String sendName = data.optString("sendName");
        String recvName = data.optString("recvName");
        String transferAmount = data.optString("transferAmount");
        String describe = data.optString("describe");
        String currencyStr = data.optString("currencyStr");
        String recvUid = data.optString("recvUid");
        String currencyType = data.optString("currencyType");


        List<CreateJsonBean> list = new ArrayList<>();
        // Seven key-value pairs are packed. The amount goes through CommonUtils2.roundFourDecimals
        // and is followed by two spaces and USDT. buildFilteredJson turns the list into the string
        // that the receiver side stores as msgJsonDody.
        list.add(new CreateJsonBean(MsgJsonUtils.transferLeaveKey, describe));
        list.add(new CreateJsonBean(MsgJsonUtils.transferPriceKey, CommonUtils2.roundFourDecimals(transferAmount) + "  USDT"));
        list.add(new CreateJsonBean(MsgJsonUtils.transferIdKey, transId)); //转账ID
        list.add(new CreateJsonBean(MsgJsonUtils.transferRecvNameKey, recvName));
        list.add(new CreateJsonBean(MsgJsonUtils.transferSendNameKey, sendName));
        list.add(new CreateJsonBean(MsgJsonUtils.transferSendIdKey, sendUid));
        list.add(new CreateJsonBean(MsgJsonUtils.transferRecvIdKey, recvUid));
        String msgJson = MsgJsonUtils.buildFilteredJson(list);


        chatRecordEntity = new ChatRecordEntity();
        // currentUid must be non-null, since equals is called on it.
        if(currentUid.equals(sendUid)){
            // Sender side: only the transfer info, the session (the receiver), the body text and a
            // null msgId are set here. Sender uid, time, read state, type and JSON body are left
            // as the new ChatRecordEntity holds them.
            BaseTransferInfo info = new BaseTransferInfo();
            info.setTransId(transId);
            info.setSourceMsgId(sourceMsgId);
            info.setMessageId(message.getMessageId());
            info.setStatus(40);
            // The info's session id is always the other party: recvUid here, and sendUid in the
            // receiver branch.
            info.setSessionId(recvUid);
            info.setBodyText("【担保转账】你发起一笔转账撤销申请");

            chatRecordEntity.setObj2(info);
            chatRecordEntity.setSessionId(recvUid);
            chatRecordEntity.setMsgDody("【担保转账】你发起一笔转账撤销申请");
            // msgId is set to null explicitly on this side, while the receiver side stores the
            // message UId in it.
            chatRecordEntity.setMsgId(null);

        }else {
            BaseTransferInfo info = new BaseTransferInfo();
            info.setTransId(transId);
            info.setSourceMsgId(sourceMsgId);
            info.setMessageId(message.getMessageId());
            info.setStatus(40);
            info.setSessionId(sendUid);
            info.setBodyText("你有一笔担保转账对方向你申请撤销");

            chatRecordEntity.setObj2(info);
            chatRecordEntity.setSessionId(sendUid);
            chatRecordEntity.setMsgDody("你有一笔担保转账对方向你申请撤销[查看]");
            // The sender uid field takes recvUid from data, not sendUid.
            chatRecordEntity.setSenderUid(recvUid);//发送者UID
            chatRecordEntity.setMsgTime(message.getSentTime());
            chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
            chatRecordEntity.setMsgState(1);//消息状态
            chatRecordEntity.setUid(currentUid);//当前用户的uid

            chatRecordEntity.setTransId(transId);
            // transId and status 40 are repeated on the record itself, next to what the info
            // object carries, together with type 11 and the packed transfer JSON.
            chatRecordEntity.setRedEnvelStatus(40);
            chatRecordEntity.setMsgId(message.getUId() + "");
            chatRecordEntity.setMsgIdPre(message.getUId() + "");
            chatRecordEntity.setMsgType(11);
            chatRecordEntity.setMsgJsonDody(msgJson);
            chatRecordEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
            chatRecordEntity.setMessageId(message.getMessageId());
        }

        return chatRecordEntity;
    }

    @Override
    public void updateChatRecord(String uid, String fromUid, String transId, boolean isRefres, boolean redState) {

    }
}
