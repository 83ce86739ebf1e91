/*
 * Holds the state of one money transfer shown in a chat. It stores the transfer text, a status
 * code, the transfer id, the chat message it came from, the group id, whether the current user is
 * the sender, and the current message id. Plain getters and setters carry every value without
 * checks, and toString prints them all for logging.
 */
package com.belvelor.android.us.message.bean;

public class BaseTransferInfo {
    // 款项文本
    private String bodyText;
    // 单聊、群聊的 消息记录ID
    private String sourceMsgId;
    // 款项id(整个款项的唯一id)
    private String transId;
    // 款项状态
    private int status;
    // 是否发送方
    private boolean flag;
    //群id
    private String sessionId;
    // 当前消息id
    private int messageId;

    public String getBodyText() {
        return bodyText;
    }

    /**
     * Unlike sourceMsgId and transId, which are Strings and start as null, the message id is an
     * int and reads as 0 when never set.
     */
    public int getMessageId() {
        return messageId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSourceMsgId() {
        return sourceMsgId;
    }

    public int getStatus() {
        return status;
    }

    public String getTransId() {
        return transId;
    }

    /**
     * The boolean getter uses the is prefix. The field comment marks true as the sending side.
     */
    public boolean isFlag() {
        return flag;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSourceMsgId(String sourceMsgId) {
        this.sourceMsgId = sourceMsgId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    /**
     * Prints status and sessionId before transId, in a different order from the declarations.
     * String values are quoted and numbers and the boolean are not.
     */
    @Override
    public String toString() {
        return "BaseTransferInfo{" +
                "bodyText='" + bodyText + '\'' +
                ", status=" + status +
                ", sessionId='" + sessionId + '\'' +
                ", transId='" + transId + '\'' +
                ", flag=" + flag +
                ", messageId=" + messageId +
                ", sourceMsgId='" + sourceMsgId + '\'' +
                '}';
    }
}
