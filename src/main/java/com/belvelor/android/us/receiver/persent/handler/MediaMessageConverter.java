/*
 * Turns an incoming voice, file, image or custom video message into the entities the receiver
 * stores. queryMessage builds the session row keyed by the message target. queryChatRecord builds
 * the chat record, whose type, preview text and JSON body depend on the message object name. The
 * JSON body is assembled as a list of key/value CreateJsonBean pairs, mostly read from the
 * content's extra JSON string, and serialized through MsgJsonUtils.buildFilteredJson.
 * updateChatRecord stores nothing; it only picks the arguments for TimeUtil.playAlertThrottled
 * from the idle state, the shield flag, the sender and the chat id held by IMStatesManager.
 */
package com.belvelor.android.us.receiver.persent.handler;

import com.belvelor.android.us.im.logic.entity.CustomVideoMessage;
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
import io.rong.message.FileMessage;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频/视频/图片/文件转换
 */
public class MediaMessageConverter implements MessageDataSource {


    @Override
    public MessageEntity queryMessage(String uid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUid(uid);
        messageEntity.setSessionId(message.getTargetId());
        // Chat type is 1 only for PRIVATE conversations; every other conversation type maps to 2.
        messageEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);

        messageEntity.setSessionState(1);
        return messageEntity;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String uid, MessageBean messageBean) throws Exception {
        Message message = messageBean.getMessage();
        ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        // This provisional value is overwritten by one of the four object-name branches below. For
        // any other object name it stays 1 or 2, and no preview text or JSON body is set.
        chatRecordEntity.setMsgType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        // Each branch casts getContent() to the class that matches its object name, so content of
        // any other class throws ClassCastException out of this method.
        if (message.getObjectName().equals("RC:HQVCMsg")) {
            HQVoiceMessage voiceMessage = (HQVoiceMessage) message.getContent();
            List<CreateJsonBean> createJsonBeanList = new ArrayList<>();
            createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.urlPathKey, voiceMessage.getFileUrl()));
            // The local path is stored as an empty string; only the remote URL comes from the
            // message.
            createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.localPathKey, ""));
            // Length and clear frequency are read from the voice content's extra JSON string under
            // the same key names they are stored under in the body.
            createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.lengthKey, MsgJsonUtils.getJsonIntOrZero(voiceMessage.getExtra(), MsgJsonUtils.lengthKey)));
            createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.msgTypeKey, 1001));
            createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.msgClearFrequencyKey, MsgJsonUtils.getJsonIntOrZero(voiceMessage.getExtra(), MsgJsonUtils.msgClearFrequencyKey)));
            // Voice records use type 4; the file, image and video branches use 17, 2 and 3.
            chatRecordEntity.setMsgType(4);
            chatRecordEntity.setMsgDody("[语音]");
            chatRecordEntity.setVoiceListenStatus(2);
            chatRecordEntity.setMsgJsonDody(MsgJsonUtils.buildFilteredJson(createJsonBeanList));
            // Retention time repeats the clear frequency value already put into the JSON body.
            chatRecordEntity.setMsgRetentionTime(MsgJsonUtils.getJsonIntOrZero(voiceMessage.getExtra(), MsgJsonUtils.msgClearFrequencyKey));
        } else if (message.getObjectName().equals("RC:FileMsg")) {
            FileMessage fileMessage = (FileMessage) message.getContent();
            List<CreateJsonBean> createJsonBeanList = new ArrayList<>();
            createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.urlPathKey, fileMessage.getMediaUrl()));
            createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.fileLocalPathKey, ""));
            // Size and name come from the FileMessage fields themselves, not from its extra JSON.
            createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.fileSizeKey, fileMessage.getSize()));
            createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.fileNameKey, fileMessage.getName()));
            createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.msgClearFrequencyKey, MsgJsonUtils.getJsonIntOrZero(fileMessage.getExtra(), MsgJsonUtils.msgClearFrequencyKey)));
            chatRecordEntity.setMsgType(17);
            chatRecordEntity.setMsgDody("[文件]");
            chatRecordEntity.setMsgRetentionTime(MsgJsonUtils.getJsonIntOrZero(fileMessage.getExtra(), MsgJsonUtils.msgClearFrequencyKey));
            chatRecordEntity.setMsgJsonDody(MsgJsonUtils.buildFilteredJson(createJsonBeanList));
        } else if (message.getObjectName().equals("RC:ImgMsg")) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            List<CreateJsonBean> createJsonBeanList = new ArrayList<>();
            createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.urlPathKey, imageMessage.getMediaUrl()));
            // The thumbnail URL is the same media URL as the full image.
            createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.miniUrlPathKey, imageMessage.getMediaUrl()));
            // Original size is read as a long, while width, height and clear frequency are read as
            // ints.
            createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.originalSizeKey, MsgJsonUtils.getJsonLong(imageMessage.getExtra(), MsgJsonUtils.originalSizeKey)));
            createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.widthKey, MsgJsonUtils.getJsonIntOrZero(imageMessage.getExtra(), MsgJsonUtils.widthKey)));
            createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.heightKey, MsgJsonUtils.getJsonIntOrZero(imageMessage.getExtra(), MsgJsonUtils.heightKey)));
            createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.msgClearFrequencyKey, MsgJsonUtils.getJsonIntOrZero(imageMessage.getExtra(), MsgJsonUtils.msgClearFrequencyKey)));
            chatRecordEntity.setMsgType(2);
            chatRecordEntity.setMsgDody("[图片]");
            chatRecordEntity.setMsgRetentionTime(MsgJsonUtils.getJsonIntOrZero(imageMessage.getExtra(), MsgJsonUtils.msgClearFrequencyKey));
            chatRecordEntity.setMsgJsonDody(MsgJsonUtils.buildFilteredJson(createJsonBeanList));
        } else if (message.getObjectName().equals("LDIM:VideoMsg")) {
            CustomVideoMessage customVideoMessage = (CustomVideoMessage) message.getContent();
            List<CreateJsonBean> createJsonBeanList = new ArrayList<>();
            // The video path is stored empty, and both the URL and the thumbnail URL take the
            // media URL.
            createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.videoPathKey, ""));
            createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.urlPathKey, customVideoMessage.getMediaUrl()));
            createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.miniUrlPathKey, customVideoMessage.getMediaUrl()));
            createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.lengthKey, MsgJsonUtils.getJsonIntOrZero(customVideoMessage.getExtra(), MsgJsonUtils.lengthKey)));
            createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.sizeKey, MsgJsonUtils.getJsonIntOrZero(customVideoMessage.getExtra(), MsgJsonUtils.sizeKey)));
            createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.thumbnailWidthKey, MsgJsonUtils.getJsonIntOrZero(customVideoMessage.getExtra(), MsgJsonUtils.thumbnailWidthKey)));
            createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.thumbnailHeightKey, MsgJsonUtils.getJsonIntOrZero(customVideoMessage.getExtra(), MsgJsonUtils.thumbnailHeightKey)));
            createJsonBeanList.add(new CreateJsonBean(MsgJsonUtils.msgClearFrequencyKey, MsgJsonUtils.getJsonIntOrZero(customVideoMessage.getExtra(), MsgJsonUtils.msgClearFrequencyKey)));

            chatRecordEntity.setMsgType(3);
            chatRecordEntity.setMsgDody("[视频]");
            chatRecordEntity.setMsgRetentionTime(MsgJsonUtils.getJsonIntOrZero(customVideoMessage.getExtra(), MsgJsonUtils.msgClearFrequencyKey));
            chatRecordEntity.setMsgJsonDody(MsgJsonUtils.buildFilteredJson(createJsonBeanList));
        }

        // The fields below are set for every branch, including an unmatched object name.
        chatRecordEntity.setChatType(message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
        chatRecordEntity.setSessionId(message.getTargetId());
        chatRecordEntity.setSenderUid(message.getSenderUserId());
        // msgId and msgIdPre both hold the message UId converted to a string.
        chatRecordEntity.setMsgId(String.valueOf(message.getUId()));
        chatRecordEntity.setMsgIdPre(String.valueOf(message.getUId()));
        chatRecordEntity.setMsgTime(message.getSentTime());
        // Red state is 1 when IMStatesManager reports idle, otherwise 4.
        chatRecordEntity.setMsgRedState(IMStatesManager.getInstance().isIdle() ? 1 : 4);
        chatRecordEntity.setUid(uid);
        chatRecordEntity.setMsgState(1);
        chatRecordEntity.setMsgRealReadState(1);
        chatRecordEntity.setMessageId(message.getMessageId());
        return chatRecordEntity;
    }

    @Override
    public List<DataRefreshBean> queryMessageList(String uid, MessageBean messageBean) throws Exception {
        // No list is produced for these messages, so callers must accept null.
        return null;
    }


    @Override
    public void updateChatRecord(String uid, String sessionId, String senderId, boolean isSendSelf, boolean isShield) {
        // When not idle, nothing is played. Otherwise the shield flag is checked first and passes
        // (true, true). A message from the local user, by sender id or isSendSelf, passes (false,
        // false). A message whose sessionId equals the chat id held by IMStatesManager passes
        // (false, true), and any other passes (true, true). Example: uid "A", sender "B",
        // sessionId "B", chat id "B" gives (false, true).
        if (IMStatesManager.getInstance().isIdle()) {
            if (isShield) {
                TimeUtil.playAlertThrottled(true, true);
            } else if (senderId.equals(uid) || isSendSelf) {
                TimeUtil.playAlertThrottled(false, false);
            } else {
                // getChatId() is dereferenced directly, so it must not return null when this
                // branch is reached.
                if (IMStatesManager.getInstance().getChatId().equals(sessionId)) {
                    TimeUtil.playAlertThrottled(false, true);
                } else {
                    TimeUtil.playAlertThrottled(true, true);
                }
            }
        }
    }

}
