/*
 * Maps an incoming text message into a session row, a chat-record row and an alert decision.
 * queryChatRecord reads the TextMessage's extra JSON and uses its msgTypeKey value to choose the
 * record type: "5" for a card, then "6", then "9" for a red packet, then "10" for a transfer.
 * Anything else is stored as type-1 text, with two special content formats. All records then get
 * the same session, id, time, chat-type and state fields. updateChatRecord uses IMStatesManager's
 * idle flag and open chat id to choose the TimeUtil.playAlertThrottled arguments.
 */
package com.belvelor.android.us.receiver.persent.handler;

import android.text.TextUtils;

import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.TimeUtil;

public class TextMessagePresenter implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String uid, MessageBean bean) throws Exception {

        Message message = bean.getMessage();

        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setSessionId(message.getTargetId());
        // Private conversations map to 1, and every other conversation type maps to 2.
        messageEntity
                .setChatType(message.getConversationType()
                        == Conversation.ConversationType.PRIVATE ? 1
                        : 2);
        messageEntity.setUid(uid);
        messageEntity.setSessionState(1);
        return messageEntity;
    }


    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean bean) throws Exception {
        Message message = bean.getMessage();

        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();

        // Content must be a TextMessage; any other content type throws ClassCastException at this
        // cast.
        TextMessage textMessage = ((TextMessage) message.getContent());
        String extra = textMessage.getExtra();
        // 这里如果extra不同状态，处理成对应的MessageType
        chatRecordEntity.setMsgRetentionTime(MsgJsonUtils.getJsonIntOrZero(extra, MsgJsonUtils.msgClearFrequencyKey));


        // 联系人名片
        if (MsgJsonUtils.optJsonString(extra, MsgJsonUtils.msgTypeKey).equals("5")) {
            chatRecordEntity.setMsgType(5);
            chatRecordEntity.setSenderUid(message.getSenderUserId());
            chatRecordEntity.setMsgJsonDody(extra);

            chatRecordEntity.setMsgDody("[名片]");
            chatRecordEntity.setMsgRetentionTime(0);
        }
        else if (MsgJsonUtils.optJsonString(extra, MsgJsonUtils.msgTypeKey).equals("6")) {
            // Type 6 keeps the raw text content as the body, unlike the fixed placeholders stored
            // for 5, 9 and 10.
            chatRecordEntity.setMsgType(6);
            chatRecordEntity.setMsgJsonDody(extra);
            chatRecordEntity.setSenderUid(message.getSenderUserId());
            chatRecordEntity.setMsgJsonDody(extra);

            chatRecordEntity.setMsgDody(textMessage.getContent());
        }

        // 红包 转帐
        else if (MsgJsonUtils.optJsonString(extra, MsgJsonUtils.msgTypeKey).equals("9")) {
            chatRecordEntity.setMsgType(9);
            chatRecordEntity.setMsgJsonDody(extra);
            chatRecordEntity.setSenderUid(message.getSenderUserId());
            chatRecordEntity.setMsgDody("[红包]");
        } else if (MsgJsonUtils.optJsonString(extra, MsgJsonUtils.msgTypeKey).equals("10")) {
            chatRecordEntity.setMsgType(10);
            chatRecordEntity.setSenderUid(message.getSenderUserId());
            chatRecordEntity.setMsgJsonDody(extra);
            chatRecordEntity.setMsgDody("[转账]");
        } else {
            // Content that carries both MsgJsonUtils markers is treated as JSON, and only its
            // textKey field is shown as the body.
            if (textMessage.getContent().contains(MsgJsonUtils.emptyString) && textMessage.getContent().contains(MsgJsonUtils.receiveTextKey)
            ) {
                //设置是否有关联
                chatRecordEntity.setMsgType(1);
                chatRecordEntity.setSenderUid(message.getSenderUserId());
                // Include data holds the whole extra only when extra is non-empty and its
                // relationMsgIdKey value is non-empty. The same rule repeats in the two branches
                // below.
                if (!TextUtils.isEmpty(extra) && !TextUtils.isEmpty(MsgJsonUtils.optJsonString(extra, MsgJsonUtils.relationMsgIdKey))) {
                    chatRecordEntity.setIncludeData(extra);
                }
                chatRecordEntity.setMsgJsonDody(extra);

                chatRecordEntity.setMsgDody(MsgJsonUtils.optJsonString(textMessage.getContent(), MsgJsonUtils.textKey));

            }
            //敏感词
            else if (textMessage.getContent().contains(MsgJsonUtils.msgSensitiveWordsKey)) {
                //设置是否有关联
                chatRecordEntity.setMsgType(1);
                chatRecordEntity.setSenderUid(message.getSenderUserId());
                if (!TextUtils.isEmpty(extra) && !TextUtils.isEmpty(MsgJsonUtils.optJsonString(extra, MsgJsonUtils.relationMsgIdKey))) {
                    chatRecordEntity.setIncludeData(extra);
                }
                chatRecordEntity.setMsgJsonDody(extra);
                // Sensitive-word content shows its textAltKey field instead of textKey.
                chatRecordEntity.setMsgDody(MsgJsonUtils.optJsonString(textMessage.getContent(), MsgJsonUtils.textAltKey));
            }
            //普通文本
            else {
                //设置是否有关联
                chatRecordEntity.setMsgType(1);
                chatRecordEntity.setSenderUid(message.getSenderUserId());
                if (!TextUtils.isEmpty(extra) && !TextUtils.isEmpty(MsgJsonUtils.optJsonString(extra, MsgJsonUtils.relationMsgIdKey))) {
                    chatRecordEntity.setIncludeData(extra);
                }
                chatRecordEntity.setMsgJsonDody(extra);
                // Plain text stores the content unchanged.
                chatRecordEntity.setMsgDody(textMessage.getContent());
            }

        }


        chatRecordEntity.setSessionId(message.getTargetId());
        // Both ids take the message's UId directly.
        chatRecordEntity.setMsgId(message.getUId());
        chatRecordEntity.setMsgIdPre(message.getUId());
        chatRecordEntity.setMsgTime(message.getSentTime());
        chatRecordEntity.setUid(uid);
        chatRecordEntity.setMsgState(1);
        chatRecordEntity.setChatType(message.getConversationType()
                == Conversation.ConversationType.PRIVATE ? 1
                : 2);
        // Red state is 4 when not idle and 1 when idle, and the real read state always starts at
        // 1.
        chatRecordEntity.setMsgRedState(!IMStatesManager.getInstance().isIdle() ? 4 : 1);
        chatRecordEntity.setMsgRealReadState(1);
        chatRecordEntity.setMessageId(message.getMessageId());
        return chatRecordEntity;
    }


    @Override
    public void updateChatRecord(String uid, String sessionId, String senderUid, boolean isForceRing, boolean isAt) {

        // Nothing plays unless idle. The checks run in a fixed order: @ first, then own message or
        // forced ring, then the open chat, then the default. For example, an @ in the open chat
        // still calls with (true, TRUE), while a non-@ message from someone else in the open chat
        // calls with (false, TRUE).
        if (IMStatesManager.getInstance().isIdle()) {
            if (isAt) {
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

            // This is the idle case for a message that is not an @, not the current user's own,
            // not forced and not in the open chat.
            TimeUtil.playAlertThrottled(true, Boolean.TRUE);
        }
    }


    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean bean) throws Exception {
        // Returns null rather than an empty list.
        return null;
    }


}
