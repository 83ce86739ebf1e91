package com.belvelor.android.us.im.logic.msg;

import android.net.Uri;
import android.util.Base64;

import com.belvelor.android.us.im.impl.RCImplIMSend;
import com.belvelor.android.us.im.impl.RongCloudIMResultCallback;
import com.belvelor.android.us.im.logic.entity.CustomMessage;
import com.belvelor.android.us.im.logic.entity.CustomVideoMessage;
import com.belvelor.android.us.im.main.IMApplication;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

/**
 * 消息发送handler
 */
public class RCIMMsgSendHandler implements RCImplIMSend {
    /**
     * 发送语音消息
     * @param targetId              会话ID
     * @param filePath              语音路径
     * @param extra                 附加信息
     * @param pushData              通知栏
     * @param conversationType      会话类型
     * @param duration              时间
     * @param username              用户名
     * @param nickname              昵称
     * @param url                   用户头像
     * @param callback              回调
     */
    @Override
    public void sendAudioMediaMessageRC(String targetId, String filePath, String extra, String pushData, Conversation.ConversationType conversationType, int duration, String username, String nickname, String url, final RongCloudIMResultCallback<Message> callback) {

        final MessageContent messageContent = HQVoiceMessage.obtain(Uri.parse("file://" + filePath), duration);
        messageContent.setExtra(extra);
        // username, nickname and the parsed url become the UserInfo stored inside the content, so
        // the sender's details travel with this message rather than being looked up separately.
        UserInfo userInfo = new UserInfo(username, nickname, Uri.parse(url));
        messageContent.setUserInfo(userInfo);
        // Message.obtain only binds the content to the target and conversation type; nothing
        // leaves the device until the client call below.
        Message message = Message.obtain(targetId, conversationType, messageContent);
        // The media send path reports five events (attached, success, error, canceled, progress),
        // and each one is relayed unchanged; the second argument is null here, while the file and
        // video senders put a fixed label there.
        RongIMClient.getInstance().sendMediaMessage(message, null, pushData, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onAttached(Message message) {
                // Every relay checks callback for null, so a caller may pass null and the message
                // is still sent, with its events dropped.
                if (null != callback) callback.onAttached(message);
            }

            @Override
            public void onSuccess(Message message) {
                if (null != callback) callback.onSuccess(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode e) {
                if (null != callback) callback.onError(message, e);
            }

            @Override
            public void onCanceled(Message message) {
                if (null != callback) callback.onCanceled(message);
            }

            @Override
            public void onProgress(Message message, int i) {
                // The progress value i is forwarded as received; this method neither checks nor
                // scales it.
                if (null != callback) callback.onProgress(message, i);
            }
        });
    }

    /**
     * 发送自定义消息
     * @param targetId              会话ID
     * @param content               消息体
     * @param conversationType      会话类型
     * @param pushData              通知栏
     * @param contentstring         推送附加数据
     * @param callback              回调
     */
    @Override
    public void sendCustomerMessageRC(String targetId, byte[] content, Conversation.ConversationType conversationType, String pushData, final String contentstring, final RongCloudIMResultCallback<Message> callback) {
        //CustomMessage为自定义消息
        final MessageContent messageContent = CustomMessage.obtain(Base64.encodeToString(content, Base64.DEFAULT));
        // The same bytes are Base64-encoded a second time into extra, so the payload is carried
        // twice; with Base64.DEFAULT each encoding ends in a line break, e.g. 3 bytes give 4
        // characters plus a newline.
        messageContent.setExtra(Base64.encodeToString(content, Base64.DEFAULT));
        Message customMessage = Message.obtain(targetId, conversationType, messageContent);
        // pushData fills the second argument and contentstring the third, the slots where the text
        // sender puts its message body and its pushData; this plain sendMessage path reports only
        // attach, success and error, and no UserInfo is set on this content.
        RongIMClient.getInstance().sendMessage(customMessage, pushData, contentstring, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                if (null != callback) callback.onAttached(message);
            }

            @Override
            public void onSuccess(Message message) {
                if (null != callback) callback.onSuccess(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode e) {
                if (null != callback) callback.onError(message, e);
            }
        });
    }

    /**
     * 发送文件消息
     * @param targetId              会话ID
     * @param filePath              文件路径
     * @param extra                 附加信息
     * @param pushData              通知栏数据
     * @param conversationType      会话类型
     * @param username              用户名
     * @param nickname              昵称
     * @param url                   用户头像
     * @param callback              回调
     */
    @Override
    public void sendFileMediaMessageRC(String targetId, String filePath, String extra, String pushData, Conversation.ConversationType conversationType,String username, String nickname, String url, final RongCloudIMResultCallback<Message> callback) {
        MessageContent messageContent = null;
        final Uri imageUri = Uri.parse("file://" + filePath);
        // FileMessage.obtain needs a Context, taken from the Application saved by
        // IMApplication.init; if init has not run, getIMApplication returns null.
        messageContent = FileMessage.obtain(IMApplication.getInstance().getIMApplication(), imageUri);
        messageContent.setExtra(extra);
        UserInfo userInfo = new UserInfo(username, nickname, Uri.parse(url));
        messageContent.setUserInfo(userInfo);
        Message message = Message.obtain(targetId, conversationType, messageContent);
        // The fixed "[文件]" label goes in the second argument, the slot where the text sender puts
        // its message body.
        RongIMClient.getInstance().sendMediaMessage(message, "[文件]", pushData, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onAttached(Message message) {
                if (null != callback) callback.onAttached(message);
            }

            @Override
            public void onSuccess(Message message) {
                if (null != callback) callback.onSuccess(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode e) {
                if (null != callback) callback.onError(message, e);
            }

            @Override
            public void onCanceled(Message message) {
                if (null != callback) callback.onCanceled(message);
            }

            @Override
            public void onProgress(Message message, int i) {
                if (null != callback) callback.onProgress(message, i);
            }
        });
    }

    /**
     * 发送图片消息
     * @param targetId              会话ID
     * @param filePath              图片路径
     * @param extra                 附加信息
     * @param pushData              通知栏
     * @param conversationType      会话类型
     * @param username              用户名
     * @param nickname              昵称
     * @param url                   用户头像
     * @param callback              回调
     */
    @Override
    public void sendImgMediaMessageRC(String targetId, String filePath, String extra, String pushData, Conversation.ConversationType conversationType, String username, String nickname, String url, final RongCloudIMResultCallback<Message> callback) {
        final Uri imageUri = Uri.parse("file://" + filePath);
        // The same local Uri is passed as both arguments of ImageMessage.obtain.
        final MessageContent messageContent = ImageMessage.obtain(imageUri, imageUri);
        messageContent.setExtra(extra);
        UserInfo userInfo = new UserInfo(username, nickname, Uri.parse(url));
        messageContent.setUserInfo(userInfo);
        Message message = Message.obtain(targetId, conversationType, messageContent);
        RongIMClient.getInstance().sendMediaMessage(message, null, pushData, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onAttached(Message message) {
                if (null != callback) callback.onAttached(message);
            }

            @Override
            public void onSuccess(Message message) {
                if (null != callback) callback.onSuccess(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode e) {
                if (null != callback) callback.onError(message, e);
            }

            @Override
            public void onCanceled(Message message) {
                if (null != callback) callback.onCanceled(message);
            }

            @Override
            public void onProgress(Message message, int i) {
                if (null != callback) callback.onProgress(message, i);
            }
        });
    }

    @Override
    public void sendNetFileMessageRC(String targetId, String fileName, String fileUrl, long fileSize, String extra, String pushData, Conversation.ConversationType conversationType, String username, String nickname, String url, final RongCloudIMResultCallback<Message> callback) {
        Uri uri = Uri.parse("file://");
        FileMessage messageContent = FileMessage.obtain(IMApplication.getInstance().getIMApplication(), uri);
        messageContent.setName(fileName);
        // fileSize is stored exactly as passed; this method never reads the file to check it.
        messageContent.setSize(fileSize);
        messageContent.setExtra(extra);
        messageContent.setFileUrl(Uri.parse(fileUrl));
        UserInfo userInfo = new UserInfo(username, nickname, Uri.parse(url));
        messageContent.setUserInfo(userInfo);
        Message message = Message.obtain(targetId, conversationType, messageContent);
        RongIMClient.getInstance().sendMessage(message, "[文件]", pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                if (null != callback) callback.onAttached(message);
            }

            @Override
            public void onSuccess(Message message) {
                if (null != callback) callback.onSuccess(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode e) {
                if (null != callback) callback.onError(message, e);
            }
        });
    }

    /**
     * 发送消息已读回执、该方法只支持单聊会话。
     *
     * @param targetId         会话 ID。
     * @param timestamp        该会话已阅读的最后一条消息的发送时间戳。即会在该返回时间之前的所有消息发送已读回执。
     * @param conversationType 会话类型。
     * @param callback         发送消息回调。
     */
    @Override
    public void sendReadReceiptMessageRC(Conversation.ConversationType conversationType, String targetId, long timestamp, final RongCloudIMResultCallback<Message> callback) {
        //发送已读回执
        RongIMClient.getInstance().sendReadReceiptMessage(conversationType, targetId, timestamp, new IRongCallback.ISendMessageCallback() {

            // No Message is built here for the receipt; the Message handed to the callback comes
            // from the SDK.
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {
                if (null != callback) callback.onAttached(message);
            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                if (null != callback) callback.onSuccess(message);
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode e) {
                if (null != callback) callback.onError(message, e);
            }
        });

    }

    /**
     * 发送文字消息
     * @param targetId              会话ID
     * @param content               发送的内容
     * @param extra                 附加信息
     * @param pushData              通知栏显示
     * @param conversationType      会话类型
     * @param username              用户名
     * @param nickname              用户昵称
     * @param url                   用户头像
     * @param callback              回调
     */
    @Override
    public void sendTextMessageRC(String targetId, final String content, String extra, String pushData, Conversation.ConversationType conversationType, String username, String nickname, String url, final RongCloudIMResultCallback<Message> callback) {
        MessageContent messageContent = TextMessage.obtain(content);
        messageContent.setExtra(extra);
        UserInfo userInfo = new UserInfo(username, nickname, Uri.parse(url));
        messageContent.setUserInfo(userInfo);
        Message message = Message.obtain(targetId, conversationType, messageContent);
        // The text itself is also passed as the second argument, so the same string goes both
        // inside the TextMessage and alongside it in the send call.
        RongIMClient.getInstance().sendMessage(message, content, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                if (null != callback) callback.onAttached(message);
            }

            @Override
            public void onSuccess(Message message) {
                if (null != callback) callback.onSuccess(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode e) {
                if (null != callback) callback.onError(message, e);
            }
        });
    }

    /**
     * 发送视频消息
     * @param targetId              会话id
     * @param filePath              视频路径
     * @param extra                 附加信息
     * @param pushData              通知栏显示的内容
     * @param conversationType      会话类型
     * @param username              用户名
     * @param nickname              用户昵称
     * @param url                   用户头像
     * @param callback              回调
     */
    @Override
    public void sendVideoMediaMessageRC(String targetId, String filePath, String extra, String pushData, Conversation.ConversationType conversationType, String username, String nickname, String url, final RongCloudIMResultCallback<Message> callback) {
        final MessageContent messageContent = CustomVideoMessage.obtain(Uri.parse("file://" + filePath));
        messageContent.setExtra(extra);
        UserInfo userInfo = new UserInfo(username, nickname, Uri.parse(url));
        messageContent.setUserInfo(userInfo);
        Message message = Message.obtain(targetId, conversationType, messageContent);
        // As in the file sender, a fixed label, "[视频]", fills the second argument, and all five
        // media events are relayed to callback.
        RongIMClient.getInstance().sendMediaMessage(message, "[视频]", pushData, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onAttached(Message message) {
                if (null != callback) callback.onAttached(message);
            }

            @Override
            public void onSuccess(Message message) {
                if (null != callback) callback.onSuccess(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode e) {
                if (null != callback) callback.onError(message, e);
            }

            @Override
            public void onCanceled(Message message) {
                if (null != callback) callback.onCanceled(message);
            }

            @Override
            public void onProgress(Message message, int i) {
                if (null != callback) callback.onProgress(message, i);
            }
        });
    }
}
