/*
 * Converts a red-packet grab notification into a group chat record. The record's text depends on
 * whether the current user is the grabber, the sender or neither. Depending on the status and the
 * exclusive recipient list, the record may also carry a BaseTransferInfo in obj2 and may have its
 * msgId cleared. queryMessage takes the session from "data.recvGroupId" with chat type 2.
 * queryMessageList returns null, and updateChatRecord does nothing.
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

/**
 * 抢红包
 * 群
 */
public class RedPacketGrabHandler implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String uid, MessageBean bean) throws Exception {
        Message message = bean.getMessage();
        JSONObject object = bean.getJson();
        JSONObject data = object.optJSONObject("data");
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
    public List<DataRefreshBean> queryMessageList(String userId, MessageBean bean) throws Exception {
        return null;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean bean) throws Exception {
        Message message = bean.getMessage();
        JSONObject object = bean.getJson();
        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            throw new Exception("解析该控制消息异常 JSONObject = " + object.toString());
        }
        String sendUid = data.optString("sendUid");
        String sendName = data.optString("sendName");
        String receiveName = data.optString("recvName");
        String receiveUid = data.optString("recvUid");
        JSONArray recvAccountIds = data.optJSONArray("recvAccountIds");
        String transferAmount = data.optString("transferAmount");
        String receiveGroupId = data.optString("recvGroupId");
        String transId = data.optString("transId");
        // All fields default to "" when absent; optInt gives 0 for a missing status, which sends
        // the record down the non-30 branch.
        String sourceMsgId = data.optString("sourceMsgId", "");
        String describe = data.optString("describe");
        int status = data.optInt("status");
        String redPacketType = data.optString("redPacketType");
        ChatRecordEntity entity = new ChatRecordEntity();
        List<CreateJsonBean> mBeanLists = new ArrayList<>();
        // The stored JSON holds the description, type, transfer id and amount; the recipient id
        // list is not included.
        mBeanLists.add(new CreateJsonBean(MsgJsonUtils.msgContentKey, describe));
        mBeanLists.add(new CreateJsonBean(MsgJsonUtils.redEnvelTypeKey, redPacketType));
        mBeanLists.add(new CreateJsonBean(MsgJsonUtils.redEnvelIdKey, transId));
        mBeanLists.add(new CreateJsonBean(MsgJsonUtils.redEnvelPriceKey, transferAmount));
        String json = MsgJsonUtils.buildFilteredJson(mBeanLists);
        entity.setMsgType(11);
        JSONObject ids = new JSONObject();
        StringBuilder content = new StringBuilder();
        // The own-packet text is used when grabber and sender match. A grabbing current user gets
        // "you grabbed X's red packet" with ids keyed by the sender. Every other user, whether or
        // not they are the sender, gets "Y grabbed your red packet" with ids keyed by the grabber.
        if (receiveUid.equals(sendUid)) {
            content.append("你领取了自己的红包");
        } else {
            if (receiveUid.equals(uid)) {
                content.append("你领取了");
                content.append(" ").append(sendName).append(" ");
                content.append("的红包");
                ids.putOpt(sendUid, sendName);
            } else {
                content.append(" ").append(receiveName).append(" ");
                content.append("领取了你的红包");
                ids.putOpt(receiveUid, receiveName);
            }
        }
        JSONObject msgInfo = new JSONObject();
        msgInfo.put("content", content);
        msgInfo.put("ids", ids);
        entity.setMsgDody(msgInfo.toString());
        entity.setSessionId(receiveGroupId);
        entity.setSenderUid(sendUid);
        entity.setMsgTime(message.getSentTime());
        // The red state is 1 when idle and 4 otherwise, and redEnvelStatus starts at 10 before the
        // branches below may raise it.
        entity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
        entity.setMsgState(1);
        entity.setTransId(transId);
        entity.setRedEnvelStatus(10);
        entity.setUid(uid);
        entity.setMsgId(message.getUId() + "");
        entity.setMsgIdPre(message.getUId() + "");
        entity.setMsgJsonDody(json);
        entity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ?
                1 : 2);
        entity.setMessageId(message.getMessageId());
        //领取完毕
        if (status == 30) {
            //登录用户不是发红包与收红包的
            if (!sendUid.equals(uid) && !receiveUid.equals(uid)) {
                BaseTransferInfo info = new BaseTransferInfo();
                info.setTransId(transId);
                info.setSourceMsgId(sourceMsgId);
                info.setMessageId(message.getMessageId());
                info.setStatus(30);
                info.setSessionId(receiveGroupId);
                info.setBodyText("");
                //接收红包
                if (recvAccountIds == null || !recvAccountIds.toString().contains(uid)) {
                    entity.setObj2(info);
                }
                entity.setMsgId(null);
            } else {
                //领取完毕 登录账户为专属人 且红包已被领取
                if (recvAccountIds != null && recvAccountIds.toString().contains(uid) && receiveUid.equals(uid)) {
                    entity.setRedEnvelStatus(20);
                    //领取完毕；登录账户为专属人但不是领取人
                } else if (recvAccountIds != null && recvAccountIds.toString().contains(uid) && !receiveUid.equals(uid)) {
                    if (!sendUid.equals(uid)) {
                        entity.setMsgId(null);
                    }
                } else {
                    // In the remaining sender or grabber case, the status-30 info is attached, and
                    // msgId is cleared unless the current user sent the packet.
                    BaseTransferInfo info = new BaseTransferInfo();
                    info.setTransId(transId);
                    info.setSourceMsgId(sourceMsgId);
                    info.setMessageId(message.getMessageId());
                    info.setStatus(30);
                    info.setSessionId(receiveGroupId);
                    info.setBodyText("");
                    entity.setObj2(info);
                    if (!sendUid.equals(uid)) {
                        entity.setMsgId(null);
                    }
                }
            }
        } else {
            //专属红包 自己抢了
            if (recvAccountIds != null && recvAccountIds.toString().contains(uid) && receiveUid.equals(uid)) {
                // Same info shape as the status-30 branches, but with status 20; msgId is kept for
                // the grabbing recipient.
                BaseTransferInfo info = new BaseTransferInfo();
                info.setTransId(transId);
                info.setSourceMsgId(sourceMsgId);
                info.setMessageId(message.getMessageId());
                info.setStatus(20);
                info.setSessionId(receiveGroupId);
                info.setBodyText("");
                entity.setObj2(info);
            } else {
                //专属红包 并不是自己专属的人且不是自己抢的，
                if (recvAccountIds != null && !recvAccountIds.toString().contains(uid) && !receiveUid.equals(uid) && sendUid.equals(uid)) {

                } else {
                    //接收
                    if (!sendUid.equals(uid) && !receiveUid.equals(uid)) {
                        // For other statuses, a user who neither sent nor grabbed gets msgId null,
                        // with no info attached.
                        entity.setMsgId(null);
                    }
                }
            }
        }
        return entity;
    }

    @Override
    public void updateChatRecord(String accountId, String targetId, String sendId, boolean nSelect, boolean nForeground) {

    }
}
