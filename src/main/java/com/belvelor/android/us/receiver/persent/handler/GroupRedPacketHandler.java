/*
 * Handles a group red-packet payload whose data object describes a packet that the texts below
 * report as expired. queryMessage yields a group session entity (chat type 2) keyed by
 * recvGroupId. queryChatRecord builds the chat record plus a BaseTransferInfo with status 40,
 * attached only when the current user's uid is absent from recvAccountIds. Which record fields are
 * filled depends on whether the current user sent the packet, and the list and update methods
 * contribute nothing.
 */
package com.belvelor.android.us.receiver.persent.handler;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupRedPacketHandler implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String currentUserUid, MessageBean messageBean) throws Exception {
        messageBean.getMessage();
        JSONObject json=messageBean.getJson();
        // There is no null check on the data object, so a payload without it ends in a
        // NullPointerException on the next line, unlike the private handlers, which throw an
        // explicit exception.
        JSONObject jsonObject=json.optJSONObject("data");
        String sessionId =jsonObject.optString("recvGroupId");
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUid(currentUserUid);
        messageEntity.setSessionId(sessionId);
        messageEntity.setChatType(2);
        messageEntity.setSessionState(1);
        return messageEntity;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String currentUserUid, MessageBean messageBean) throws Exception {
        Message message=messageBean.getMessage();
        JSONObject json=messageBean.getJson();
        JSONObject jsonObject=json.optJSONObject("data");
        String sendUid= jsonObject.optString("sendUid");
        jsonObject.optString("sendName");
        jsonObject.optString("recvName");
        jsonObject.optString("recvUid");
        String transferAmount = jsonObject.optString("transferAmount");
        String recvGroupId= jsonObject.optString("recvGroupId");
        String transId = jsonObject.optString("transId");
        String sourceMsgId = jsonObject.optString("sourceMsgId", "");
        String describe = jsonObject.optString("describe");
        String redPacketType = jsonObject.optString("redPacketType");
        // optString returns an empty string for missing keys, so sendUid and redPacketType are
        // never null and the equals calls below cannot throw. The array, however, is null when
        // recvAccountIds is absent or is not an array.
        JSONArray array = jsonObject.optJSONArray("recvAccountIds");

        List<CreateJsonBean> jsonBeanList = new ArrayList<>();
        jsonBeanList.add(new CreateJsonBean(MsgJsonUtils.msgContentKey,describe));//红包描述
        jsonBeanList.add(new CreateJsonBean(MsgJsonUtils.redEnvelTypeKey,redPacketType));//红包类型
        jsonBeanList.add(new CreateJsonBean(MsgJsonUtils.redEnvelIdKey,transId));//红包id
        jsonBeanList.add(new CreateJsonBean(MsgJsonUtils.redEnvelPriceKey,transferAmount));//红包金额
        String msgJsonDody= MsgJsonUtils.buildFilteredJson(jsonBeanList);

        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        //目标id
        chatRecordEntity.setSessionId(recvGroupId);
        chatRecordEntity.setSenderUid(sendUid);
        //消息发送时间
        chatRecordEntity.setMsgTime(message.getSentTime());
        // The state depends on IMStatesManager at the moment the record is built: 1 when idle, 4
        // otherwise.
        chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
        chatRecordEntity.setMsgState(1);
        //红包id
        chatRecordEntity.setTransId(transId);
        //红包状态
        chatRecordEntity.setRedEnvelStatus(40);
        //当前用户的uid
        chatRecordEntity.setUid(currentUserUid);
        //融云的消息唯一id
        chatRecordEntity.setMsgId(message.getUId() + "");
        //融云的消息唯一id
        chatRecordEntity.setMsgIdPre(message.getUId() + "");
        //本地存储消息以json串的形式存储
        chatRecordEntity.setMsgJsonDody(msgJsonDody);
        // Any conversation type other than PRIVATE maps to chat type 2. For the sender it is
        // forced to 2 again below, whatever the type.
        chatRecordEntity.setChatType(message.getConversationType() != Conversation.ConversationType.PRIVATE ? 2 : 1);
        chatRecordEntity.setMessageId(message.getMessageId());
        BaseTransferInfo transferInfo = new BaseTransferInfo();
        transferInfo.setTransId(transId);
        transferInfo.setSourceMsgId(sourceMsgId);
        transferInfo.setMessageId(message.getMessageId());
        transferInfo.setStatus(40);
        transferInfo.setSessionId(recvGroupId);
        // Only the sender's record gets a message type and display text. Both packet types produce
        // the same structure and differ only in wording.
        if (sendUid.equals(currentUserUid)){
            chatRecordEntity.setChatType(2);
            chatRecordEntity.setMsgType(11);

            if (redPacketType.equals("3")){
                chatRecordEntity.setMsgDody("你有一个【定额红包】已过期");
                transferInfo.setBodyText("你有一个【定额红包】已过期");
                // contains runs on the array's JSON text, so the uid is matched as a substring,
                // and a missing array counts as the uid not being listed. Only then is the
                // transfer info attached.
                if (array==null||!array.toString().contains(currentUserUid)){
                    chatRecordEntity.setObj2(transferInfo);
                }
            } else {
                chatRecordEntity.setMsgDody("你有一个【拼手气红包】已过期");
                transferInfo.setBodyText("你有一个【拼手气红包】已过期");
                if (array==null||!array.toString().contains(currentUserUid)){
                    chatRecordEntity.setObj2(transferInfo);
                }
            }
        }
        else {
            // When someone else sent the packet, the string UId assigned above is cleared and no
            // msgType or msgDody is set, so the record carries mainly the optional transfer info.
            chatRecordEntity.setMsgId(null);
            if (array==null||!array.toString().contains(currentUserUid)){
                // Any redPacketType other than "3", including an empty one, takes the second
                // wording.
                if (redPacketType.equals("3")){
                    transferInfo.setBodyText("你有一个【定额红包】已过期");
                }
                else {
                    transferInfo.setBodyText("你有一个【拼手气红包】已过期");
                }
                chatRecordEntity.setObj2(transferInfo);
            }
        }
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
