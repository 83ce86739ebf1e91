/*
 * Turns an incoming group @-mention message into a session row and a chat-record row, then decides
 * which alert call to make once the record is stored. queryMessage and queryChatRecord both key
 * the session on the message's target id and fix the chat type at 2. queryChatRecord reads the
 * mention payload from the "data" object of the bean's JSON. updateChatRecord reads
 * IMStatesManager's idle flag and open chat id to pick the TimeUtil.playAlertThrottled arguments.
 */
package com.belvelor.android.us.receiver.persent.handler;

import android.text.TextUtils;

import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import io.rong.imlib.model.Message;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.core.Logger;

public class AtMessagePresenter implements MessageDataSource {


    @Override
    public MessageEntity queryMessage(String uid, MessageBean bean) throws Exception {
        Message message = bean.getMessage();

        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUid(uid);
        messageEntity.setSessionId(message.getTargetId());
        // Chat type is fixed at 2 here whatever the message's conversation type is, unlike the
        // presenters that derive it from the conversation.
        messageEntity.setChatType(2);
        messageEntity.setSessionState(1);

        return messageEntity;

    }

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean bean) throws Exception {
        // Mentions produce no refresh entries, and callers get null here rather than an empty
        // list.
        return null;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean bean) throws Exception {

        Message message = bean.getMessage();
        JSONObject jsonObject = bean.getJson();

        // The payload must carry a "data" object, because optJSONObject returns null otherwise and
        // the toString calls below need a value.
        JSONObject dataJSONObject = jsonObject.optJSONObject("data");
        Logger.log("IMC20303MsgHandlePresent", "jsonObject = " + jsonObject.toString() + ", dataJSONObject = " + dataJSONObject.toString());

        Logger.log("@人666", dataJSONObject.toString());

        String text = dataJSONObject.optString("text");
        String receiveText = dataJSONObject.optString("receive_text");
        String sendUid = dataJSONObject.optString("sendUid");
        // optBoolean gives false and optJSONArray gives null when these keys are absent, so such a
        // payload takes the non-all branch with no mention match.
        boolean isAtAll = dataJSONObject.optBoolean("is_at_all");
        JSONArray atIds = dataJSONObject.optJSONArray("at_id");

        ChatRecordEntity entity = new ChatRecordEntity();
        entity.setSessionId(message.getTargetId());

        entity.setSenderUid(sendUid);
        entity.setMsgTime(message.getSentTime());
        // Red state is 4 while IMStatesManager reports not idle, and 1 when idle.
        entity.setMsgRedState(!IMStatesManager.getInstance().isIdle() ? 4 : 1);
        entity.setUid(uid);
        entity.setMsgState(1);
        entity.setMsgId(message.getUId() + "");
        entity.setMsgIdPre(message.getUId() + "");
        entity.setMsgType(1);



        // An @all message always force-rings and stores receive_text as plain text, with the
        // literal "@[atAll_999999] " token replaced by "@所有人 ". The other branch stores a JSON
        // body instead.
        if (isAtAll) {
            entity.setForceRing(true);
            entity.setMsgJsonDody("@" + uid);
            entity.setMsgDody(receiveText.replace("@[atAll_999999] ", "@所有人 "));

        } else {

            // Membership is tested by searching for uid in the array's JSON text. For example, uid
            // "42" with at_id ["42","7"] sets force ring and msgJsonDody "@42", and so would any
            // entry that contains "42".
            if (atIds != null && atIds.toString().contains(uid)) {
                entity.setForceRing(true);
                entity.setMsgJsonDody("@" + uid);
            } else {
                entity.setMsgJsonDody("");
            }

            // The body becomes {"type":1,"content":text,"ids":<whole incoming JSON>}.
            JSONObject atJSONObject = new JSONObject();
            atJSONObject.put("type", 1);
            atJSONObject.put("content", text);
            atJSONObject.put("ids", jsonObject);

            entity.setMsgDody(atJSONObject.toString());
        }

        // Include data holds the whole data object only when relationMsgId exists and is
        // non-empty.
        if(dataJSONObject.has("relationMsgId") && !TextUtils.isEmpty(dataJSONObject.optString("relationMsgId"))){
            entity.setIncludeData(dataJSONObject.toString());
        }


        entity.setChatType(2);
        entity.setMessageId(message.getMessageId());
        return entity;
    }

    @Override
    public void updateChatRecord(String uid, String sessionId, String senderUid, boolean isForceRing,boolean isAt) {

        // Nothing is played unless idle. The checks below run in order, so an @ wins over both the
        // own-message case and the open-chat case.
        if (IMStatesManager.getInstance().isIdle()) {

            if(isAt){
                // 群@人，强制响
                TimeUtil.playAlertThrottled(true, Boolean.TRUE);
                return;
            }

            // 是自己的消息，引起响铃的时机，刷新未读数量的时机不需要
            if (senderUid.equals(uid) || isForceRing) {
                TimeUtil.playAlertThrottled(false, Boolean.FALSE);
                return;
            }

            // 正在对话的窗口，不需要响铃
            if (IMStatesManager.getInstance().getChatId().equals(sessionId)) {
                TimeUtil.playAlertThrottled(false, Boolean.TRUE);
                return;
            }

            // Any other idle case, such as another user's message in a chat that isn't open, plays
            // with (true, TRUE).
            TimeUtil.playAlertThrottled(true, Boolean.TRUE);
        }
    }

}
