/*
 * Converts a red-packet claim control message into a session row and a type-11 notice record for
 * the current user. Both queries require the JSON "data" object and take the other party as the
 * session id: recvUid when the current user sent the packet, sendUid otherwise. queryChatRecord
 * stores a BaseTransferInfo with status 20 and a text naming the other party's uid. It also stores
 * a JSON body that MsgJsonUtils.buildFilteredJson builds from the description, transaction id,
 * type and amount. updateChatRecord does nothing, and queryMessageList returns null.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.message.bean.BaseTransferInfo;
import com.belvelor.android.us.message.bean.CreateJsonBean;
import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.utils.MsgJsonUtils;

public class RedPacketReceivePresenter implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String uid, MessageBean bean) throws Exception {
        Message message = bean.getMessage();

        JSONObject jsonObject = bean.getJson();
        JSONObject dataJSONObject = jsonObject.optJSONObject("data");
        // A missing "data" object is rejected, with the raw JSON in the exception message.
        if (dataJSONObject == null) {
            throw new Exception("解析该控制消息异常 JSONObject = " + jsonObject.toString());
        }

        //红包发送人
        String sendUid = dataJSONObject.optString("sendUid");
        //红包收款人
        String recvUid = dataJSONObject.optString("recvUid");

        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUid(uid);
        //发送人也是我
        if (uid.equals(sendUid)) {
            messageEntity.setSessionId(recvUid);
        } else {
            messageEntity.setSessionId(sendUid);
        }
        // The session's chat type is fixed at 1, while the record below derives its type from the
        // conversation. A group conversation therefore gives session type 1 and record type 2.
        messageEntity.setChatType(1);
        messageEntity.setSessionState(1);

        return messageEntity;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean bean) throws Exception {
        Message message = bean.getMessage();

        JSONObject jsonObject = bean.getJson();
        JSONObject dataJSONObject = jsonObject.optJSONObject("data");
        if (dataJSONObject == null) {
            throw new Exception("解析该控制消息异常 JSONObject = " + jsonObject.toString());
        }

        //红包发送人
        String sendUid = dataJSONObject.optString("sendUid");
        //聊天描述（文案）
        String describe = dataJSONObject.optString("describe");
        //红包价格
        String transferAmount = dataJSONObject.optString("transferAmount");
        //红包类型
        String redPacketType = dataJSONObject.optString("redPacketType");
        //红包交易ID
        String transId = dataJSONObject.optString("transId");
        //红包ID
        String sendMessageId = dataJSONObject.optString("sourceMsgId","");
        //红包收款人
        String recvUid = dataJSONObject.optString("recvUid");


        // Pairs are added in order: describe, transaction id, packet type, amount. The resulting
        // string becomes msgJsonDody.
        List<CreateJsonBean> createJsonBeanList = new ArrayList<>();
        createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.msgContentKey, describe));
        createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.redEnvelIdKey, transId));
        createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.redEnvelTypeKey, redPacketType));
        createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.redEnvelPriceKey, transferAmount));


        String jsonStr = MsgJsonUtils.buildFilteredJson(createJsonBeanList);


        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        // Base red state is 4 when not idle and 1 when idle; the sender branch overrides it.
        chatRecordEntity.setMsgRedState(!IMStatesManager.getInstance().isIdle() ? 4 : 1);

        //发送人也是我
        if (sendUid.equals(uid)) {
            BaseTransferInfo baseTransferInfo = new BaseTransferInfo();
            baseTransferInfo.setTransId(transId);
            baseTransferInfo.setSourceMsgId(sendMessageId);
            baseTransferInfo.setMessageId(message.getMessageId());
            baseTransferInfo.setStatus(20);
            baseTransferInfo.setSessionId(recvUid);
            baseTransferInfo.setBodyText(recvUid + "领取了你的红包");

            chatRecordEntity.setObj2(baseTransferInfo);

            chatRecordEntity.setMsgRedState(!IMStatesManager.getInstance().isIdle() ? 5 : 3);

            chatRecordEntity.setSessionId(recvUid);

            chatRecordEntity.setSenderUid(sendUid);

            chatRecordEntity.setMsgDody(recvUid + "领取了你的红包");

        } else {
            BaseTransferInfo baseTransferInfo = new BaseTransferInfo();
            baseTransferInfo.setTransId(transId);
            baseTransferInfo.setSourceMsgId(sendMessageId);
            baseTransferInfo.setMessageId(message.getMessageId());
            baseTransferInfo.setStatus(20);
            baseTransferInfo.setSessionId(sendUid);
            baseTransferInfo.setBodyText("你领取了" + sendUid + "的红包");

            chatRecordEntity.setObj2(baseTransferInfo);

            chatRecordEntity.setSessionId(sendUid);

            chatRecordEntity.setSenderUid(uid);

            chatRecordEntity.setMsgDody("你领取了" + sendUid + "的红包");

        }

        chatRecordEntity.setMsgType(11);
        chatRecordEntity.setMsgTime(message.getSentTime());

        chatRecordEntity.setUid(uid);
        chatRecordEntity.setTransId(transId);
        // The record's red-envelope status is 10, separate from the 20 set on the attached
        // BaseTransferInfo.
        chatRecordEntity.setRedEnvelStatus(10);

        chatRecordEntity.setMsgId(message.getUId() + "");
        chatRecordEntity.setMsgIdPre(message.getUId() + "");

        chatRecordEntity.setMsgJsonDody(jsonStr);
        // Private conversations map to 1, and every other conversation type maps to 2.
        chatRecordEntity.setChatType(message.getConversationType()
                == Conversation.ConversationType.PRIVATE ? 1
                : 2);
        chatRecordEntity.setMessageId(message.getMessageId());
        return chatRecordEntity;
    }

    /**
     * Left empty, so claim notices never trigger an alert.
     */
    @Override
    public void updateChatRecord(String uid, String sessionId, String senderUid, boolean isForceRing,boolean isAt) {

    }

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean bean) throws Exception {
        // Returns null rather than an empty list.
        return null;
    }

}
