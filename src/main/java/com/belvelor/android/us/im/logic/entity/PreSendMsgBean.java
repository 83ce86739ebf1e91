/*
 * Plain holder for one outgoing message's data while its send is in flight: identifiers, chat and
 * message kinds, the text or JSON payload, and local paths of any attached image, video or file.
 * It has no logic of its own: each field is only set and read through its getter and setter pair.
 * Unset fields stay null or zero.
 */
package com.belvelor.android.us.im.logic.entity;

/**
 * A message waiting for its send result: the sender keeps it until the IM callback for its
 * attached message id arrives.
 */
public class PreSendMsgBean {
    private String messageId;
    /**
     * Kept as an int beside the String messageId, and zero until set, so a bean that was never
     * attached cannot be told apart from one attached to id zero.
     */
    private int attachedMessageId;
    private String sessionId;
    private int chatType;
    private int msgType;
    private int sendType;
    private int functionType;
    /**
     * The payload fields are independent, and nothing here checks that only one of text, JSON or
     * path is filled.
     */
    private String sendMsgValue;
    private String jsonStr;
    private String imgPath;
    private String videoPath;
    private String filePath;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getAttachedMessageId() {
        return attachedMessageId;
    }

    public void setAttachedMessageId(int attachedMessageId) {
        this.attachedMessageId = attachedMessageId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public int getFunctionType() {
        return functionType;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    public String getSendMsgValue() {
        return sendMsgValue;
    }

    public void setSendMsgValue(String sendMsgValue) {
        this.sendMsgValue = sendMsgValue;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
