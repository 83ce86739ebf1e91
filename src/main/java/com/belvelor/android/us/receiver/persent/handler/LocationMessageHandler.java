/*
 * Converts an incoming location message into a session row and a type-16 chat record, and decides
 * which alert to play once the record is handled. queryChatRecord copies title, address,
 * coordinates and a sender uid from the payload's data object into a filtered JSON body, and shows
 * a fixed "[位置]" preview. queryMessageList returns null for this message kind.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.message.bean.CreateJsonBean;
import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.TimeUtil;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LocationMessageHandler implements MessageDataSource {
    @Override
    public MessageEntity queryMessage(String uid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setSessionId(message.getTargetId());
        messageEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        messageEntity.setUid(uid);
        messageEntity.setSessionState(1);
        return messageEntity;
    }

    /**
     * Returns null rather than an empty list, so callers must tolerate null here.
     */
    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean messageBean) throws Exception {
        return null;
    }

    /**
     * Throws when data is missing. The retention time is read from the top-level JSON text, not
     * from the data object.
     */
    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        JSONObject locationObject = messageBean.getJson();
        JSONObject jsonObject = locationObject.optJSONObject("data");
        if (jsonObject == null)
            throw new Exception("解析该控制消息异常 JSONObject = " + locationObject.toString());
        String title = jsonObject.optString(MsgJsonUtils.titleKey);
        String address = jsonObject.optString(MsgJsonUtils.addressKey);
        String latitude = jsonObject.optString(MsgJsonUtils.latitudeKey);
        String longitude = jsonObject.optString(MsgJsonUtils.longitudeKey);
        String uidStr = jsonObject.optString(MsgJsonUtils.sendUidAltKey);
        // Five key/value pairs are handed to MsgJsonUtils.buildFilteredJson. Each value comes from
        // optString, so a missing key arrives as an empty string.
        List<CreateJsonBean> beanList = new ArrayList<>();
        beanList.add(new CreateJsonBean(MsgJsonUtils.titleKey, title));
        beanList.add(new CreateJsonBean(MsgJsonUtils.addressKey, address));
        beanList.add(new CreateJsonBean(MsgJsonUtils.latitudeKey, latitude));
        beanList.add(new CreateJsonBean(MsgJsonUtils.longitudeKey, longitude));
        beanList.add(new CreateJsonBean(MsgJsonUtils.sendUidAltKey, uidStr));
        //构建位置消息json字符串
        String jsonDody = MsgJsonUtils.buildFilteredJson(beanList);

        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        chatRecordEntity.setMsgType(16);
        chatRecordEntity.setMsgJsonDody(jsonDody);
        chatRecordEntity.setMsgDody("[位置]");
        //设置消息保存时间
        chatRecordEntity.setMsgRetentionTime(MsgJsonUtils
                .getJsonInt(locationObject.toString(), MsgJsonUtils.msgClearFrequencyKey));
        chatRecordEntity.setSenderUid(message.getSenderUserId());
        chatRecordEntity.setIncludeData("");
        chatRecordEntity.setSessionId(message.getTargetId());
        chatRecordEntity.setMsgId(message.getUId() + "");
        chatRecordEntity.setMsgIdPre(message.getUId() + "");
        chatRecordEntity.setMsgTime(message.getSentTime());
        // Unlike the group and transfer handlers, red state is fixed at 1 whatever
        // IMStatesManager's idle state.
        chatRecordEntity.setMsgRedState(1);
        //设置用户id
        chatRecordEntity.setUid(uid);
        chatRecordEntity.setMsgState(1);
        chatRecordEntity
                .setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        chatRecordEntity.setMsgRealReadState(1);
        chatRecordEntity.setMessageId(message.getMessageId());
        return chatRecordEntity;
    }

    /**
     * Plays nothing unless IMStatesManager is idle. If it is, the isIdle flag gives (true, TRUE),
     * and the user's own message or isRed gives (false, FALSE). Otherwise the result is (false,
     * TRUE) when the open chat id equals currentSessionId and (true, TRUE) when it does not.
     */
    @Override
    public void updateChatRecord(String uid, String currentSessionId, String sendUid, boolean isRed, boolean isIdle) {
        if (IMStatesManager.getInstance().isIdle()) {
            if (isIdle) TimeUtil.playAlertThrottled(true, Boolean.TRUE);
            else if (sendUid.equals(uid) || isRed) {
                TimeUtil.playAlertThrottled(false, Boolean.FALSE);
            } else {
                if (IMStatesManager.getInstance().getChatId()
                        .equals(currentSessionId)) TimeUtil.playAlertThrottled(false, Boolean.TRUE);
                else TimeUtil.playAlertThrottled(true, Boolean.TRUE);
            }
        }
    }

}
