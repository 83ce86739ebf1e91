/*
 * Handles a friend-request acceptance control message. queryMessage and queryChatRecord each read
 * opUid and otUid from the payload's "data" object and throw if that object is missing. Each picks
 * whichever of the two ids is not the current user as the session id. The first returns a session
 * row, the second a type-11 chat record whose text depends on which side the current user is on.
 * queryMessageList asks for a type-1 refresh with no session id, and updateChatRecord does
 * nothing.
 */
package com.belvelor.android.us.receiver.persent.handler;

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
 * 通过好友请求
 */
public class FriendAcceptPresenter implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String uid, MessageBean bean) throws Exception {

        Message message = bean.getMessage();
        JSONObject json = bean.getJson();
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            throw new Exception("解析该控制消息异常 JSONObject = " + json.toString());
        }
        String opUid = data.optString("opUid", "");
        String otUid = data.optString("otUid", "");
        // The session is the other party: with uid "A", opUid "A" and otUid "B" the session is
        // "B", and with opUid "B" it is also "B"; missing ids default to "".
        String sessionId = opUid.equals(uid) ? otUid : opUid;
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUid(uid);
        messageEntity.setSessionId(sessionId);
        // Chat type is 1 for a private conversation and 2 for any other conversation type.
        messageEntity.setChatType(Conversation.ConversationType.PRIVATE == message.getConversationType() ? 1 : 2);
        messageEntity.setSessionState(1);
        return messageEntity;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean bean) throws Exception {
        List<DataRefreshBean> refreshList = new ArrayList<>();
        DataRefreshBean refreshBean = new DataRefreshBean();
        refreshBean.setType(1);
        refreshList.add(refreshBean);
        return refreshList;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean bean) throws Exception {
        Message message = bean.getMessage();
        JSONObject json = bean.getJson();
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            throw new Exception("解析该控制消息异常 JSONObject = " + json.toString());
        }
        String opUid = data.optString("opUid", "");
        String otUid = data.optString("otUid", "");

        StringBuilder content;
        String sessionId;
        // When the current user is the operator, the text names otUid as having added you;
        // otherwise it names opUid as having accepted your request. The sender is opUid in both
        // cases.
        if (opUid.equals(uid)) {
            content = new StringBuilder(otUid).append("已将你添加为好友，现在可以开始聊天了");
            sessionId = otUid;
        } else {
            content = new StringBuilder(opUid).append("已通过你的好友请求，现在可以开始聊天了");
            sessionId = opUid;
        }

        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        chatRecordEntity.setMsgType(11);
        chatRecordEntity.setSessionId(sessionId);
        chatRecordEntity.setSenderUid(opUid);
        // Appending "" turns the message UID into its string form, and the same value fills both
        // msgId and msgIdPre.
        chatRecordEntity.setMsgId(message.getUId()+"");
        chatRecordEntity.setMsgIdPre(message.getUId()+"");
        chatRecordEntity.setMsgTime(message.getSentTime());
        // Red state is 1 when IMStatesManager reports idle and 4 otherwise.
        chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
        chatRecordEntity.setUid(uid);
        chatRecordEntity.setChatType(Conversation.ConversationType.PRIVATE == message.getConversationType() ? 1 : 2);
        chatRecordEntity.setMsgDody(content.toString());
        chatRecordEntity.setMessageId(message.getMessageId());
        return chatRecordEntity;
    }

    @Override
    public void updateChatRecord(String uid, String chatId, String senderUid, boolean isRevoke, boolean isAt) {

    }
}
