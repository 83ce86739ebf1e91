/*
 * Builds the session row and chat record for a red-packet claim settlement. Both builders read the
 * payload's "data" object, which must exist. The session is always the group named by recvGroupId,
 * with chat type 2. queryChatRecord writes a display body, as JSON with "content" and "ids", that
 * depends on whether the current account (appId) sent the packet, claimed it, or neither. It then
 * uses status, recvUid and recvAccountIds to decide whether to attach a BaseTransferInfo and
 * whether to clear msgId. The list and update methods do nothing.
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

/*领取结算*/
public class RedPacketClaimHandler implements MessageDataSource {
    @Override
    public List<DataRefreshBean> queryMessageList(String appId, MessageBean bean) throws Exception {
        return null;
    }

    @Override
    public MessageEntity queryMessage(String appId, MessageBean bean) throws Exception {
        // The message is fetched but unused, because the session id comes from the payload's
        // recvGroupId.
        bean.getMessage();
        JSONObject json = bean.getJson();
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            throw new Exception("解析该控制消息异常 JSONObject = " + json.toString());
        }
        String groupId = data.optString("recvGroupId");
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUid(appId);
        messageEntity.setSessionId(groupId);
        messageEntity.setChatType(2);
        messageEntity.setSessionState(1);
        return messageEntity;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String appId, MessageBean bean) throws Exception {
        Message message = bean.getMessage();
        JSONObject json = bean.getJson();
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            throw new Exception("解析该控制消息异常 JSONObject = " + json.toString());
        }
        String sendUid = data.optString("sendUid");
        String sendName = data.optString("sendName");
        String recvName = data.optString("recvName");
        String recvUid = data.optString("recvUid");
        JSONArray recvAccountIds = data.optJSONArray("recvAccountIds");
        String transferAmount = data.optString("transferAmount");
        String recvGroupId = data.optString("recvGroupId");
        String transId = data.optString("transId");
        String sourceMsgId = data.optString("sourceMsgId", "");
        String describe = data.optString("describe");
        int status =  data.optInt("status");
        String redPacketType =  data.optString("redPacketType");
        // optString returns "" for absent fields, so every id below is non-null, and equals
        // comparisons against appId are well defined.
        ChatRecordEntity entity = new ChatRecordEntity();
        List<CreateJsonBean> valueBeans = new ArrayList<>();
        valueBeans.add(new CreateJsonBean(MsgJsonUtils.msgContentKey, describe));
        valueBeans.add(new CreateJsonBean(MsgJsonUtils.redEnvelTypeKey, redPacketType));
        valueBeans.add(new CreateJsonBean(MsgJsonUtils.redEnvelIdKey, transId));
        valueBeans.add(new CreateJsonBean(MsgJsonUtils.redEnvelPriceKey, transferAmount));
        // The stored JSON body holds only description, packet type, transaction id and amount.
        String msgJsonDody = MsgJsonUtils.buildFilteredJson(valueBeans);
        entity.setMsgType(11);
        JSONObject param = new JSONObject();
        StringBuilder msgDody = new StringBuilder();
        // A self-claim takes precedence over the appId checks. The "ids" map stays empty in that
        // case, and otherwise it maps the other party's uid to their name for display.
        if (recvUid.equals(sendUid)) {
            msgDody.append("你领取了自己的红包");
        } else if (recvUid.equals(appId)) {
            msgDody.append("你领取了");
            msgDody.append(" ");
            msgDody.append(sendName);
            msgDody.append(" ");
            msgDody.append("的红包");
            param.putOpt(sendUid, sendName);
        } else {
            msgDody.append(" ");
            msgDody.append(recvName);
            msgDody.append(" ");
            msgDody.append("领取了你的红包");
            param.putOpt(recvUid, recvName);
        }
        JSONObject dody = new JSONObject();
        dody.put("content", msgDody);
        dody.put("ids", param);
        entity.setMsgDody(dody.toString());
        entity.setSessionId(recvGroupId);
        entity.setSenderUid(sendUid);
        entity.setMsgTime(message.getSentTime());
        // The red state is 1 when IMStatesManager reports idle and 4 otherwise. Redenvelope status
        // starts at 10 and is raised to 20 only on the claimer's own status-30 path.
        entity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
        entity.setMsgState(1);
        entity.setTransId(transId);
        entity.setRedEnvelStatus(10);
        entity.setUid(appId);
        entity.setMsgId(message.getUId());
        entity.setMsgIdPre(message.getUId());
        entity.setMsgJsonDody(msgJsonDody);
        entity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        entity.setMessageId(message.getMessageId());
        // 是否附带转账状态、是否保留消息 ID,取决于当前用户是发送者、领取者还是在领取列表中
        if (status == 30) {
            // Status 30 with appId as sender or claimer. If appId is the claimer and appears in
            // recvAccountIds, the method returns immediately with status 20 info and keeps msgId.
            // Example: appId u1, sendUid u2, recvUid u1 and recvAccountIds ["u1"] give
            // redEnvelStatus 20, obj2 status 20, and msgId kept.
            if (sendUid.equals(appId) || recvUid.equals(appId)) {
                // recvAccountIds membership is a substring test on the array's JSON text, so an
                // appId of u1 also matches an entry of u10.
                if (recvAccountIds != null && recvAccountIds.toString().contains(appId) && recvUid.equals(appId)) {
                    entity.setRedEnvelStatus(20);
                    BaseTransferInfo info = new BaseTransferInfo();
                    info.setTransId(transId);
                    info.setSourceMsgId(sourceMsgId);
                    info.setMessageId(message.getMessageId());
                    info.setStatus(20);
                    info.setSessionId(recvGroupId);
                    info.setBodyText("");
                    entity.setObj2(info);
                    return entity;
                } else if (recvAccountIds != null && recvAccountIds.toString().contains(appId) && ! recvUid.equals(appId)) {
                } else {
                    // Reached when appId is not in recvAccountIds, or the list is absent, and gets
                    // status 30 info. When appId is in the list without being the claimer, obj2
                    // stays unset.
                    BaseTransferInfo info = new BaseTransferInfo();
                    info.setTransId(transId);
                    info.setSourceMsgId(sourceMsgId);
                    info.setMessageId(message.getMessageId());
                    info.setStatus(30);
                    info.setSessionId(recvGroupId);
                    info.setBodyText("");
                    entity.setObj2(info);
                }
                // Only the sender keeps msgId on the status-30 path, and a claimer listed in
                // recvAccountIds has already returned above.
                if (!sendUid.equals(appId)) {
                    entity.setMsgId(null);
                }
            } else {
                // Status 30 for an account that neither sent nor claimed. For example, appId u3
                // with recvAccountIds ["u1"] gets obj2 status 30, and msgId is cleared in every
                // case.
                BaseTransferInfo info = new BaseTransferInfo();
                info.setTransId(transId);
                info.setSourceMsgId(sourceMsgId);
                info.setMessageId(message.getMessageId());
                info.setStatus(30);
                info.setSessionId(recvGroupId);
                info.setBodyText("");
                if (recvAccountIds == null || !recvAccountIds.toString().contains(appId)) {
                    entity.setObj2(info);
                }
                entity.setMsgId(null);
            }
        } else {
            // For status other than 30, a listed claimer gets status 20 info while redEnvelStatus
            // stays 10. A sender who is neither listed nor the claimer gets no change, provided
            // the list exists. Any other account that is neither sender nor claimer loses msgId,
            // and the remaining cases keep it.
            if (recvAccountIds != null && recvAccountIds.toString().contains(appId) &&
                     recvUid.equals(appId)) {
                BaseTransferInfo info = new BaseTransferInfo();
                info.setTransId(transId);
                info.setSourceMsgId(sourceMsgId);
                info.setMessageId(message.getMessageId());
                info.setStatus(20);
                info.setSessionId(recvGroupId);
                info.setBodyText("");
                entity.setObj2(info);

            } else if (recvAccountIds != null && !recvAccountIds.toString().contains(appId) &&
                    ! recvUid.equals(appId) && sendUid.equals(appId)){
            } else if (!sendUid.equals(appId) && !recvUid.equals(appId)) {
                entity.setMsgId(null);
            }
        }
        // The entity is returned even when msgId was nulled, so callers receive the transfer info
        // without a message id.
        return entity;
    }

    @Override
    public void updateChatRecord(String appId, String chatId, String msgId, boolean isMute, boolean isClearConversations) {

    }
}
