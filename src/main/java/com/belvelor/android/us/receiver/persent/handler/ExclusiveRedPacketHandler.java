/*
 * Turns an exclusive red-packet control message into a session row and a chat record for the
 * logged-in user, then decides which alert to play. Both queryMessage and queryChatRecord read the
 * "data" object from the message JSON and throw if it is absent. queryMessageList returns null, so
 * this message type yields no refresh entries. updateChatRecord acts only while IMStatesManager
 * reports idle.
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
 * 发专属红包
 */
public class ExclusiveRedPacketHandler implements MessageDataSource {

    /**
     * The session id is taken from "data.recvGroupId", not from the message target id, and the
     * chat type is fixed at 2. If the key is missing, optString returns "", so the session id
     * becomes empty rather than null.
     */
    @Override
    public MessageEntity queryMessage(String uid, MessageBean bean) throws Exception {
        Message message = bean.getMessage();
        JSONObject object = bean.getJson();
        JSONObject data = object.optJSONObject("data");
        // optJSONObject also returns null when "data" exists but is not an object, so that case
        // throws here as well, with the whole payload in the message.
        if (data == null) {
            throw new Exception("解析该控制消息异常 JSONObject = " + object.toString());
        }
        String sessionId = data.optString("recvGroupId");
        MessageEntity entity = new MessageEntity();
        entity.setUid(uid);
        entity.setSessionId(sessionId);
        entity.setChatType(2);
        entity.setSessionState(1);
        return entity;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean bean) throws Exception {
        return null;
    }

    /**
     * Every field is read with optString, so a missing key becomes "" and the equals calls below
     * cannot hit a null.
     */
    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean bean) throws Exception {
        Message message = bean.getMessage();
        JSONObject object = bean.getJson();
        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            throw new Exception("解析该控制消息异常 JSONObject = " + object.toString());
        }
        JSONArray exclusiveAccountIdList = data.optJSONArray("exclusiveAccountIdList");
        String sendUid = data.optString("sendUid");
        String receiveUid = data.optString("recvUid");
        String transferAmount = data.optString("transferAmount");
        String receiveGroupId = data.optString("recvGroupId");
        String transId = data.optString("transId");
        String describe = data.optString("describe");
        String redPacketType = data.optString("redPacketType");
        List<CreateJsonBean> mBeanLists = new ArrayList<>();
        ChatRecordEntity entity = new ChatRecordEntity();
        // The default red state is 1 when idle and 4 otherwise; the next check overrides it for
        // the sender. Example: uid "u1", sendUid "u1", idle gives 3; not idle gives 5.
        entity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
        if (sendUid.equals(uid)) {
            entity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 3 : 5);
        }
        String msgContent;
        // Only "2" picks the random-amount label; any other value, including a missing type (""),
        // gets the fixed-amount label.
        if (redPacketType.equals("2")) {
            msgContent = "【拼手气红包】";
        } else {
            msgContent = "【定额红包】";
        }
        // A non-empty exclusive list puts the list's JSON text into the stored body first, ahead
        // of the four keys added below.
        if (exclusiveAccountIdList != null && exclusiveAccountIdList.length() > 0) {
            mBeanLists.add(new CreateJsonBean(MsgJsonUtils.redEnvelUserIdsKey, exclusiveAccountIdList.toString()));
            // The uid is matched against the list's JSON text as a whole. A listed user sees the
            // description; everyone else sees the "exclusive, no need to receive" text.
            if (exclusiveAccountIdList.toString().contains(uid)) {
                entity.setMsgDody(msgContent + describe);
            } else {
                entity.setMsgDody(msgContent + "专属红包,你无需接收");
            }
            // The forced ring is set only for exclusive packets, and only for users who did not
            // send them.
            if (!sendUid.equals(uid)) {
                entity.setForceRing(true);
            }
        } else {
            entity.setMsgDody(msgContent + describe);
        }
        mBeanLists.add(new CreateJsonBean(MsgJsonUtils.msgContentKey, describe));
        mBeanLists.add(new CreateJsonBean(MsgJsonUtils.redEnvelTypeKey, redPacketType));
        mBeanLists.add(new CreateJsonBean(MsgJsonUtils.redEnvelIdKey, transId));
        mBeanLists.add(new CreateJsonBean(MsgJsonUtils.redEnvelPriceKey, transferAmount));
        // The bean order is the ids key when present, then content, type, id and amount, and
        // buildFilteredJson receives them in that order.
        String json = MsgJsonUtils.buildFilteredJson(mBeanLists);
        entity.setSessionId(receiveGroupId);
        entity.setSenderUid(sendUid);
        entity.setMsgTime(message.getSentTime());
        entity.setMsgState(1);
        entity.setTransId(transId);
        entity.setRedEnvelStatus(10);
        entity.setUid(uid);
        // Both ids come from the message UId; concatenating with "" gives the text "null" if UId
        // is null.
        entity.setMsgId(message.getUId() + "");
        entity.setMsgIdPre(message.getUId() + "");
        entity.setMsgType(19);
        entity.setMsgJsonDody(json);
        // PRIVATE conversations map to 1 and all others to 2, so the record can differ from
        // queryMessage, which always uses 2.
        entity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ?
                1 : 2);
        entity.setMessageId(message.getMessageId());
        return entity;
    }

    /**
     * Nothing plays unless the state manager is idle.
     */
    @Override
    public void updateChatRecord(String accountId, String targetId, String sendId, boolean nSelect, boolean nForeground) {
        if (IMStatesManager.getInstance().isIdle()) {
            // A foreground call always plays the (true, true) alert, whatever the sender or
            // selection.
            if (nForeground) {
                TimeUtil.playAlertThrottled(true, true);
            } else if (!sendId.equals(accountId) && !nSelect) {
                if (IMStatesManager.getInstance().getChatId().equals(targetId)) {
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
