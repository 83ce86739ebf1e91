// Stand-in for RongCloud IM's Message: one message of a conversation as the in-process IM replacement keeps it.
package io.rong.imlib.model;

import io.rong.imlib.MessageTag;

import java.io.Serializable;

/**
 * Serializable here, whereas the SDK's Message is Parcelable.
 */
public class Message implements Serializable {

    public enum MessageDirection { SEND, RECEIVE }

    /**
     * This has fewer statuses than the SDK's SentStatus, which also has RECEIVED, DESTROYED and
     * CANCELED, each with a numeric value.
     */
    public enum SentStatus { SENDING, FAILED, SENT, READ }

    private Conversation.ConversationType conversationType;
    private String targetId;
    private int messageId;
    private String uId;
    private MessageDirection messageDirection = MessageDirection.SEND;
    private SentStatus sentStatus = SentStatus.SENDING;
    private String senderUserId;
    private long sentTime;
    private long receivedTime;
    private String objectName;
    private MessageContent content;
    private String extra;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.setContent(content);
        return message;
    }

    /** A copy for another holder of the conversation: the same server-side message under new local fields. */
    public Message copy() {
        Message m = new Message();
        m.conversationType = conversationType;
        m.targetId = targetId;
        m.uId = uId;
        m.messageDirection = messageDirection;
        m.sentStatus = sentStatus;
        m.senderUserId = senderUserId;
        m.sentTime = sentTime;
        m.receivedTime = receivedTime;
        m.objectName = objectName;
        m.content = content;
        m.extra = extra;
        return m;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public MessageContent getContent() {
        return content;
    }

    /** The object name follows the content class's MessageTag. */
    public void setContent(MessageContent content) {
        this.content = content;
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        if (tag != null) {
            objectName = tag.value();
        }
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "Message{" + conversationType + ", targetId='" + targetId + "', messageId=" + messageId
                + ", uId='" + uId + "', " + messageDirection + ", " + sentStatus + ", sender='" + senderUserId
                + "', sentTime=" + sentTime + ", objectName='" + objectName + "', extra='" + extra + "'}";
    }
}
