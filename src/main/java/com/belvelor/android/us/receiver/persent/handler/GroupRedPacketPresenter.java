/*
 * Handles a directed red packet sent into a group. queryMessage throws when the payload has no
 * "data" object and otherwise returns a group session row with chat type 2, keyed by recvGroupId.
 * queryChatRecord turns the same payload into a type-9 chat record. That record gets a label from
 * redPacketType, a red state that depends on idle state and on who sent the packet, a body that
 * depends on the exclusive recipient list, and a JSON body built from CreateJsonBean pairs.
 * updateChatRecord chooses alert arguments, and queryMessageList returns null.
 */
package com.belvelor.android.us.receiver.persent.handler;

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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群定向红包
 */
public class GroupRedPacketPresenter implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String uid, MessageBean messageBean) throws Exception {

        messageBean.getMessage();
        JSONObject json = messageBean.getJson();
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            throw new Exception("解析该控制消息异常 JSONObject = " + json.toString());
        }
        String recvGroupId = data.optString("recvGroupId");

        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUid(uid);
        messageEntity.setSessionId(recvGroupId);
        messageEntity.setChatType(2);
        messageEntity.setSessionState(1);
        return messageEntity;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean messageBean) throws Exception {
        return null;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean messageBean) throws Exception {

        Message message = messageBean.getMessage();
        JSONObject json = messageBean.getJson();
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            throw new Exception("解析该控制消息异常 JSONObject = " + json.toString());
        }
        JSONArray exclusiveAccountIdList = data.optJSONArray("exclusiveAccountIdList");
        String sendUid = data.optString("sendUid");
        data.optString("recvUid");
        String transferAmount = data.optString("transferAmount");
        String recvGroupId = data.optString("recvGroupId");
        String transId = data.optString("transId");
        String describe = data.optString("describe");
        String transType = data.optString("redPacketType");

        String name;
        // Only redPacketType "2" gets the lucky-draw label; any other value gets the fixed-amount
        // label, including the "" that optString returns for a missing key.
        if (transType.equals("2")) {
            name = "【拼手气红包】";
        } else {
            name = "【定额红包】";
        }


        // 构建消息 json
        List<CreateJsonBean> createJsonBeans = new ArrayList<>();
        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        // This is first set to 1 when idle and 4 otherwise, then overwritten to 3 or 5 below when
        // the current user is the sender, so the order of these two calls matters.
        chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);


        if (sendUid.equals(uid)) {//发送方
            chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 3 : 5);
        }

        // A null or empty array counts as having no exclusive list, and the body is then just the
        // label plus the description.
        if (exclusiveAccountIdList != null && exclusiveAccountIdList.length() > 0) {
            // 专属红包

            createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.redEnvelUserIdsKey, exclusiveAccountIdList.toString()));
            // The check searches the array's JSON text for uid. On a match the body shows the
            // description; otherwise it says the packet is exclusive and needs no action.
            if (exclusiveAccountIdList.toString().contains(uid)) {
                chatRecordEntity.setMsgDody(name + describe);
            } else {
                chatRecordEntity.setMsgDody(name + "专属红包,你无需接收");
            }
            // 如果接收到群消息不是自己发送的专属定向红包
            if (!sendUid.equals(uid)) {
                // forceRing is set for exclusive packets sent by someone else, whether or not the
                // current user is in the list.
                chatRecordEntity.setForceRing(true);
            }
        } else {
            chatRecordEntity.setMsgDody(name + describe);
        }

        // Keys are added in this order: recipient ids (exclusive packets only), then description,
        // type, id and amount.
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.msgContentKey, describe));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.redEnvelTypeKey, transType));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.redEnvelIdKey, transId));
        createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.redEnvelPriceKey, transferAmount));

        String msgJson = MsgJsonUtils.buildFilteredJson(createJsonBeans);


        // 设置UID
        chatRecordEntity.setSessionId(recvGroupId);
        chatRecordEntity.setSenderUid(sendUid);
        chatRecordEntity.setMsgTime(message.getSentTime());
        chatRecordEntity.setMsgState(1);
        chatRecordEntity.setTransId(transId);
        chatRecordEntity.setRedEnvelStatus(10);
        chatRecordEntity.setUid(uid);
        chatRecordEntity.setMsgId(message.getUId());
        chatRecordEntity.setMsgIdPre(message.getUId());
        chatRecordEntity.setMsgType(9);
        chatRecordEntity.setMsgJsonDody(msgJson);
        // Chat type here follows the conversation type (1 for private, otherwise 2), while
        // queryMessage always uses 2.
        chatRecordEntity.setChatType(Conversation.ConversationType.PRIVATE == message.getConversationType() ? 1 : 2);
        chatRecordEntity.setMessageId(message.getMessageId());
        return chatRecordEntity;
    }

    @Override
    public void updateChatRecord(String uid, String chatId, String senderUid, boolean isRevoke, boolean isAt) {
        // Nothing happens unless IMStatesManager reports idle. A mention calls
        // playAlertThrottled(true, true). A non-revoked message from someone else calls (false,
        // true) when chatId equals the chat id held by IMStatesManager, and (true, true)
        // otherwise. Every other case calls (false, false).
        if (IMStatesManager.getInstance().isIdle()) {
            if (isAt) {
                TimeUtil.playAlertThrottled(true, true);
            } else if ((!senderUid.equals(uid) && !isRevoke)) {
                if (IMStatesManager.getInstance().getChatId().equals(chatId)) {
                    TimeUtil.playAlertThrottled(false, true);
                } else {
                    TimeUtil.playAlertThrottled(true, true);
                }
            } else {
                TimeUtil.playAlertThrottled(false, false);
            }
        }
    }


}
