/*
 * Declares sending over RongCloud for text, audio, image, video, local file, network file, custom
 * and read-receipt messages. Every method takes a target id, a conversation type and a
 * RongCloudIMResultCallback<Message> that reports the message's stages. Six of the eight also take
 * extra and push data along with the sender's username, nickname and url.
 */
package com.belvelor.android.us.im.impl;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * 融云消息发送接口
 */
public interface RCImplIMSend {

    /**
     * Only the audio variant takes a duration.
     */
    void sendAudioMediaMessageRC(String targetId, String filePath, String extra, String pushData, Conversation.ConversationType conversationType, int duration, String username, String nickname, String url, RongCloudIMResultCallback<Message> callback);

    /**
     * Custom messages carry raw content bytes and a separate contentstring, with push data but no
     * extra and no sender fields.
     */
    void sendCustomerMessageRC(String targetId, byte[] content, Conversation.ConversationType conversationType, String pushData, String contentstring, RongCloudIMResultCallback<Message> callback);

    void sendFileMediaMessageRC(String targetId, String filePath, String extra, String pushData, Conversation.ConversationType conversationType, String username, String nickname, String url, RongCloudIMResultCallback<Message> callback);

    void sendImgMediaMessageRC(String targetId, String filePath, String extra, String pushData, Conversation.ConversationType conversationType, String username, String nickname, String url, RongCloudIMResultCallback<Message> callback);

    /**
     * Unlike the file-path variant, this one describes a file already at fileUrl by its name and
     * size.
     */
    void sendNetFileMessageRC(String targetId, String fileName, String fileUrl, long fileSize, String extra, String pushData, Conversation.ConversationType conversationType, String username, String nickname, String url, RongCloudIMResultCallback<Message> callback);

    /**
     * Read receipts carry only the conversation type, the target and a timestamp.
     */
    void sendReadReceiptMessageRC(Conversation.ConversationType conversationType, String targetId, long timestamp, RongCloudIMResultCallback<Message> callback);

    void sendTextMessageRC(String targetId, String content, String extra, String pushData, Conversation.ConversationType conversationType, String username, String nickname, String url, RongCloudIMResultCallback<Message> callback);

    void sendVideoMediaMessageRC(String targetId, String filePath, String extra, String pushData, Conversation.ConversationType conversationType, String username, String nickname, String url, RongCloudIMResultCallback<Message> callback);
}
