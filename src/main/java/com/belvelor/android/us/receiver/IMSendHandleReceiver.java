/*
 * Turns broadcast intents into chat-record work. Each of four actions either builds an IM SDK
 * Message from the extras and hands it, wrapped in an RCIMMessage, to the IMSendHandlePresenter
 * singleton, or passes a message id and JSON body to the presenter to update a stored record. Text
 * and custom records go to saveCustomMessage, media and file records to saveReceivedMessage, and
 * the two update actions to updateLocalResourcePath and updateSessionFromNewMessage. The presenter
 * calls are made directly from onReceive, and the receiver keeps no fields between broadcasts.
 */
package com.belvelor.android.us.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.belvelor.android.us.im.logic.entity.CustomMessage;
import com.belvelor.android.us.im.logic.entity.CustomVideoMessage;
import com.belvelor.android.us.im.logic.entity.RCIMMessage;
import com.belvelor.android.us.im.main.IMApplication;
import com.belvelor.android.us.receiver.persent.IMSendHandlePresenter;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.TimeUtil;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

/**
 * desc   :im 发送,接收处理业务的广播,来处理新消息，引用消息的数据插入数据库
 */
public class IMSendHandleReceiver extends BroadcastReceiver {
    /**
     * Dispatches on the intent action: actions other than the four listed are ignored, and each
     * case does nothing when the intent carries no extras.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent must carry an action, because a switch on a null String throws
        // NullPointerException.
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        switch (action) {
            case "com.room.receiver.intent.INSERT_CHAT_RECORD_TEXT_ACTION":
                //【业务层接收-插入单/群聊天数据为文本】
                if (null != bundle) {
                    // Absent extras read as null for strings and 0 for numbers, except
                    // sendMessageJson, which falls back to an empty string.
                    String session_id = bundle.getString("session_id");
                    String sendMessageJson = bundle.getString("sendMessageJson", "");
                    int sendStatus = bundle.getInt("sendStatus");
                    int chatType = bundle.getInt("chatType");
                    int msgType = bundle.getInt("msgType");
                    String msgJsonBody = bundle.getString("msgJsonBody");
                    String msgId = bundle.getString("msgId");
                    long msgTime = bundle.getLong("msgTime");
                    String msgContextText = bundle.getString("msgContextText");
                    String sendUserId = bundle.getString("sendId");
                    RCIMMessage rcimMessage = new RCIMMessage();

                    // chatType 2 selects a group conversation; any other value stays private,
                    // including a missing extra, which reads as 0.
                    Conversation.ConversationType chatTypeEnum = Conversation.ConversationType.PRIVATE;
                    if (chatType == 2) {
                        chatTypeEnum = Conversation.ConversationType.GROUP;
                    }
                    // msgType 1 and 11 are stored as SDK text messages whose visible text is
                    // msgContextText, and the full JSON rides along in the content's extra field.
                    if (msgType == 1 || msgType == 11) {
                        MessageContent content = TextMessage.obtain(msgContextText);
                        content.setExtra(msgJsonBody);
                        // The conversation type and target id are set again after obtain. The
                        // record gets the sender, msgId as its UId and msgTime exactly as
                        // received, even when msgTime is 0.
                        Message message = Message.obtain(session_id, chatTypeEnum, content);
                        message.setConversationType(chatTypeEnum);
                        message.setUId(msgId);
                        message.setSenderUserId(sendUserId);
                        message.setTargetId(session_id);
                        message.setSentTime(msgTime);
                        rcimMessage.setMessage(message);
                    } else {
                        // Every other msgType becomes a CustomMessage whose payload is msgJsonBody
                        // Base64-encoded from its default-charset bytes, with Base64.DEFAULT
                        // wrapping lines at 76 characters and adding a trailing newline.
                        // msgJsonBody must be present here, since getBytes on null throws
                        // NullPointerException.
                        MessageContent content = CustomMessage.obtain(Base64.encodeToString(msgJsonBody.getBytes(), Base64.DEFAULT));
                        content.setExtra(msgJsonBody);
                        Message message = Message.obtain(session_id, chatTypeEnum, content);
                        message.setConversationType(chatTypeEnum);
                        message.setUId(msgId);
                        message.setSenderUserId(sendUserId);
                        message.setTargetId(session_id);
                        message.setSentTime(msgTime);
                        rcimMessage.setMessage(message);
                    }
                    // Both the text branch and the custom branch end here, so this one call stores
                    // either kind, along with the raw send JSON, send status and type.
                    IMSendHandlePresenter.getInstance().saveCustomMessage(rcimMessage, msgTime, sendMessageJson, sendStatus, msgType);
                }
                break;
            // Media and file records: msgType 4 builds a high-quality voice message, 2 an image, 3
            // a video and 17 a file, each from a path in msgJsonBody. Any other msgType leaves the
            // RCIMMessage without a Message, and it is still passed to saveReceivedMessage.
            case "com.room.receiver.intent.INSERT_CHAT_RECORD_FILE_ACTION":
                /*【业务层接收-插入聊天数据为图片/视频/音频/引用消息等】*/
                if (null != bundle) {
                    String sessionId = bundle.getString("session_id");
                    int newSendStatus = bundle.getInt("sendStatus");
                    int chatType = bundle.getInt("chatType");
                    int msgType = bundle.getInt("msgType");
                    String msgJsonBody = bundle.getString("msgJsonBody");
                    String msgId = bundle.getString("msgId");
                    long msgTime = bundle.getLong("msgTime");
                    String msgContextText = bundle.getString("msgContextText");
                    String sendUserId = bundle.getString("sendId");
                    Conversation.ConversationType chatTypeEnum = Conversation.ConversationType.PRIVATE;
                    if (chatType == 2) {
                        chatTypeEnum = Conversation.ConversationType.GROUP;
                    }
                    RCIMMessage rcimMessage = new RCIMMessage();
                    // The voice check is an if separate from the 2/3/17 chain, but 4 matches none
                    // of those, so at most one branch builds a message.
                    if (msgType == 4) {
                        //发送高清语音
                        Uri uri = Uri.parse("file://" + MsgJsonUtils.optJsonString(msgJsonBody, MsgJsonUtils.localPathKey));
                        // The voice duration comes from the JSON's length key through
                        // getJsonIntOrZero.
                        MessageContent content = HQVoiceMessage.obtain(uri, MsgJsonUtils.getJsonIntOrZero(msgJsonBody, MsgJsonUtils.lengthKey));
                        content.setExtra(msgJsonBody);
                        Message message = Message.obtain(sessionId, chatTypeEnum, content);
                        // Each media branch sets the object name explicitly; the text action never
                        // sets it.
                        message.setObjectName("RC:HQVCMsg");
                        message.setConversationType(chatTypeEnum);
                        message.setUId(msgId);
                        message.setSenderUserId(sendUserId);
                        message.setTargetId(sessionId);
                        // A msgTime of 0, which is also what a missing extra reads as, is replaced
                        // by the current time, so such a message is stamped with the moment this
                        // broadcast is handled.
                        if (msgTime != 0) {
                            message.setSentTime(msgTime);
                        } else {
                            message.setSentTime(TimeUtil.getCurrentMillis());
                        }
                        rcimMessage.setMessage(message);
                    }
                    if (msgType == 2) {
                        Uri uri = Uri.parse("file://" + MsgJsonUtils.optJsonString(msgJsonBody, MsgJsonUtils.localPathKey));
                        // The same local Uri serves as both the thumbnail and the full image.
                        MessageContent content = ImageMessage.obtain(uri, uri);
                        content.setExtra(msgJsonBody);
                        Message message = Message.obtain(sessionId, chatTypeEnum, content);
                        message.setObjectName("RC:ImgMsg");
                        message.setConversationType(chatTypeEnum);
                        message.setUId(msgId);
                        message.setSenderUserId(sendUserId);
                        message.setTargetId(sessionId);
                        if (msgTime != 0) {
                            message.setSentTime(msgTime);
                        } else {
                            message.setSentTime(TimeUtil.getCurrentMillis());
                        }
                        rcimMessage.setMessage(message);
                    } else if (msgType == 3) {
                        // Video reads its path from the video path key, not the local path key,
                        // and uses the app's own CustomVideoMessage content and object name.
                        Uri uri = Uri.parse("file://" + MsgJsonUtils.optJsonString(msgJsonBody, MsgJsonUtils.videoPathKey));
                        MessageContent content = CustomVideoMessage.obtain(uri);
                        content.setExtra(msgJsonBody);
                        Message message = Message.obtain(sessionId, chatTypeEnum, content);
                        message.setObjectName("LDIM:VideoMsg");
                        message.setConversationType(chatTypeEnum);
                        message.setUId(msgId);
                        message.setSenderUserId(sendUserId);
                        message.setTargetId(sessionId);
                        if (msgTime != 0) {
                            message.setSentTime(msgTime);
                        } else {
                            message.setSentTime(TimeUtil.getCurrentMillis());
                        }
                        rcimMessage.setMessage(message);
                    } else if (msgType == 17) {
                        // Files read their path from a separate file path key, and obtaining the
                        // content needs the application context from IMApplication.
                        Uri uri = Uri.parse("file://" + MsgJsonUtils.optJsonString(msgJsonBody, MsgJsonUtils.fileLocalPathKey));
                        MessageContent content = FileMessage.obtain(IMApplication.getInstance().getIMApplication(), uri);
                        Message message = Message.obtain(sessionId, chatTypeEnum, content);
                        // Unlike the other branches, this one attaches the JSON extra to the
                        // Message rather than to its content.
                        message.setExtra(msgJsonBody);
                        message.setObjectName("RC:FileMsg");
                        message.setConversationType(chatTypeEnum);
                        message.setUId(msgId);
                        message.setSenderUserId(sendUserId);
                        message.setTargetId(sessionId);
                        if (msgTime != 0) {
                            message.setSentTime(msgTime);
                        } else {
                            message.setSentTime(TimeUtil.getCurrentMillis());
                        }
                        rcimMessage.setMessage(message);
                    }
                    // Unlike the text action, only the send status travels beside the wrapped
                    // message; the JSON reaches the presenter through the extra set above.
                    IMSendHandlePresenter.getInstance().saveReceivedMessage(rcimMessage, newSendStatus);
                }
                break;
            // Updates the local file path of a record already stored, identified by the msgId
            // string, and passes msgJsonBody through unchanged.
            case "com.room.receiver.intent.UPDATA_CHAT_RECORD_FILE_LOCAL_PATH_ACTION":
                //【业务层接收-更新聊天数据-更新本地文件路径】
                if (null != bundle) {
                    String msgJsonBody = bundle.getString("msgJsonBody");
                    String msgId = bundle.getString("msgId");
                    IMSendHandlePresenter.getInstance().updateLocalResourcePath(msgId, msgJsonBody);
                }
                break;
            // Updates a stored record, keyed by session id and message id, with a new JSON body
            // and send status.
            case "com.room.receiver.intent.UPDATA_CHAT_RECORD_FILE_ACTION":
                //【业务层接收-更新聊天数据-更新服务器文件路径】
                if (null != bundle) {
                    String sessionId = bundle.getString("session_id");
                    int newsendStatus = bundle.getInt("sendStatus");
                    String msgJsonBody = bundle.getString("msgJsonBody");
                    // Here msgId must be put into the intent as a long, while the other actions
                    // read it as a String, because Bundle.getLong yields 0 for a missing or
                    // String-typed extra. The value is then turned back into text, so 12345L
                    // becomes "12345" and a missing id becomes "0".
                    long msgId = bundle.getLong("msgId");
                    IMSendHandlePresenter.getInstance().updateSessionFromNewMessage(sessionId, msgId + "", msgJsonBody, newsendStatus);
                }
                break;
        }
    }
}
