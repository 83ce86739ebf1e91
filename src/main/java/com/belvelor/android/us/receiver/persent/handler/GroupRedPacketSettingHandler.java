/*
 * Builds a system-style chat record announcing who may grab red packets in a group, using
 * "data.actor" for the actor and the new value. queryMessage and queryMessageList key on the
 * message target id, and the list always holds one type-2 refresh entry. updateChatRecord does
 * nothing, so no alert is played.
 */
package com.belvelor.android.us.receiver.persent.handler;

import android.text.TextUtils;

import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 群管理设置群抢红包权限
 * 群
 */
public class GroupRedPacketSettingHandler implements MessageDataSource {

    /**
     * The session row uses the message target id; the chat type is 1 for PRIVATE conversations and
     * 2 otherwise, and the session state is 1.
     */
    @Override
    public MessageEntity queryMessage(String uid, MessageBean bean) throws Exception {
        Message message = bean.getMessage();
        MessageEntity entity = new MessageEntity();
        entity.setUid(uid);
        entity.setSessionId(message.getTargetId());
        entity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        entity.setSessionState(1);
        return entity;
    }

    /**
     * Always returns exactly one refresh entry, of type 2, for the target id.
     */
    @Override
    public List<DataRefreshBean> queryMessageList(String userId, MessageBean bean) throws Exception {
        Message message = bean.getMessage();
        List<DataRefreshBean> mLists = new ArrayList<>();
        DataRefreshBean dataRefreshBean = new DataRefreshBean();
        dataRefreshBean.setSessionId(message.getTargetId());
        dataRefreshBean.setType(2);
        mLists.add(dataRefreshBean);
        return mLists;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String userId, MessageBean bean) throws Exception {
        Message message = bean.getMessage();
        JSONObject object = bean.getJson();
        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            throw new Exception("解析该控制消息异常 JSONObject = " + object.toString());
        }
        // getJSONObject and getString throw JSONException when "actor" or any of its uid, name or
        // extra keys is missing, so such a payload aborts the whole record.
        JSONObject actor = data.getJSONObject("actor");
        JSONObject ids = new JSONObject();
        String sendUid = actor.getString("uid");
        String sendName = actor.getString("name");
        String extra = actor.getString("extra");
        StringBuilder content = new StringBuilder();
        // If the current user is the actor, the text is phrased in the second person with no ids.
        // For anyone else the actor's name leads the text, and ids maps sendUid to sendName so the
        // name can be resolved.
        if (TextUtils.equals(userId, sendUid)) {
            content.append("你已将该群红包设置为");
        } else {
            content.append("[").append(sendName).append("]")
                    .append(" ").append(sendName).append(" ")
                    .append("已将该群红包设置为");
            ids.putOpt(sendUid, sendName);
        }
        // extra "0" means everyone may grab, "1" means only the owner may, and any other value,
        // such as "2", means the owner and admins may.
        if (TextUtils.equals("0", extra)) {
            content.append("所有人可抢");
        } else if (TextUtils.equals("1", extra)) {
            content.append("仅群主可抢");
        } else {
            content.append("仅群主和管理员可抢");
        }
        // The body is a JSON object with the "content" text and the "ids" map, stored under
        // msgType 11.
        JSONObject msgInfo = new JSONObject();
        msgInfo.put("content", content);
        msgInfo.put("ids", ids);
        ChatRecordEntity entity = new ChatRecordEntity();
        entity.setMsgType(11);
        entity.setMsgDody(msgInfo.toString());
        entity.setSessionId(message.getTargetId());
        entity.setSenderUid(sendUid);
        entity.setMsgId(message.getUId() + "");
        entity.setMsgIdPre(message.getUId() + "");
        entity.setMsgTime(message.getSentTime());
        // The red state is 1 when idle and 4 otherwise, regardless of who made the change.
        entity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
        entity.setUid(userId);
        entity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ?
                1 : 2);
        entity.setMessageId(message.getMessageId());
        return entity;
    }

    /**
     * Intentionally empty; this handler raises no alert.
     */
    @Override
    public void updateChatRecord(String accountId, String targetId, String sendId, boolean nSelect, boolean nForeground) {

    }
}
