/*
 * Carries one chat record as 22 serializable fields with plain getters and setters, covering
 * identity, session, sender, content, delivery state and list flags such as top and Disturb. An
 * instance is filled either field by field after the no-arg constructor or all at once through the
 * 22-argument constructor, whose parameter order differs from the field order. No field is
 * validated or derived, so each value is exactly what the last setter or constructor call stored.
 * toString dumps every field for logging.
 */
package com.belvelor.android.us.message.bean;

import java.io.Serializable;

/**
 * 描述：聊天数据bean
 */
public class MessageItem implements Serializable, Comparable<MessageItem> {
    /**
     * No serialVersionUID is declared, so Java serialization computes one from the class shape;
     * adding, removing or retyping any of these fields makes instances serialized before the
     * change fail to deserialize.
     */
    private String uid;
    private String msgId;//消息id
    private String sessionId;//会话id
    private String sessionName;//会话名称
    private int chatType;//聊天类型
    private int msgType;//消息类型
    private long msgTime;//消息时间 聊天列表用
    private String messageContext;//消息内容 聊天列表用
    private String messageJsonText;//消息内容
    private String includeData;//  用来存内容的json
    private int msgState;//消息的发送状态
    private int msgRedState;//消息的接收状态
    private String senderUid;//发送方uid
    private String senderName;//发送方名称
    private String chatAvatar;//聊天头像 聊天列表用
    private int withdraw;// 消息撤回
    private int unreadMsgNumber;//未读消息
    private boolean top;
    /**
     * Capitalised unlike the other fields, which is why setDisturb can assign it without this,
     * while the full constructor, whose parameter has the same name, must write this.Disturb.
     */
    private boolean Disturb;
    private int delete;
    private int level;
    private int subscribe;

    public String getChatAvatar() {
        return chatAvatar;
    }

    public int getChatType() {
        return chatType;
    }

    public int getDelete() {
        return delete;
    }

    public String getIncludeData() {
        return includeData;
    }

    public int getLevel() {
        return level;
    }

    public String getMessageContext() {
        return messageContext;
    }

    public String getMessageJsonText() {
        return messageJsonText;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getMsgRedState() {
        return msgRedState;
    }

    public int getMsgState() {
        return msgState;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionName() {
        return sessionName;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public String getUid() {
        return uid;
    }

    public int getUnreadMsgNumber() {
        return unreadMsgNumber;
    }

    public int getWithdraw() {
        return withdraw;
    }

    public boolean isDisturb() {
        return Disturb;
    }

    public boolean isTop() {
        return top;
    }

    public void setChatAvatar(String chatAvatar) {
        this.chatAvatar = chatAvatar;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    /**
     * The parameter is lowercase, so the bare name on the left is the field itself.
     */
    public void setDisturb(boolean disturb) {
        Disturb = disturb;
    }

    public void setIncludeData(String includeData) {
        this.includeData = includeData;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMessageContext(String messageContext) {
        this.messageContext = messageContext;
    }

    public void setMessageJsonText(String messageJsonText) {
        this.messageJsonText = messageJsonText;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgRedState(int msgRedState) {
        this.msgRedState = msgRedState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnreadMsgNumber(int unreadMsgNumber) {
        this.unreadMsgNumber = unreadMsgNumber;
    }

    public void setWithdraw(int withdraw) {
        this.withdraw = withdraw;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order, quoting String values and leaving numbers and
        // booleans bare; a null String prints as the four letters inside quotes, for example
        // sessionName='null', so a null and the literal text null look the same in logs.
        return "MessageItem{" +
                "uid='" + uid + '\'' +
                ", msgId='" + msgId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", sessionName='" + sessionName + '\'' +
                ", chatType=" + chatType +
                ", msgType=" + msgType +
                ", msgTime=" + msgTime +
                ", messageContext='" + messageContext + '\'' +
                ", messageJsonText='" + messageJsonText + '\'' +
                ", includeData='" + includeData + '\'' +
                ", msgState=" + msgState +
                ", msgRedState=" + msgRedState +
                ", senderUid='" + senderUid + '\'' +
                ", senderName='" + senderName + '\'' +
                ", chatAvatar='" + chatAvatar + '\'' +
                ", withdraw=" + withdraw +
                ", unreadMsgNumber=" + unreadMsgNumber +
                ", top=" + top +
                ", Disturb=" + Disturb +
                ", delete=" + delete +
                ", level=" + level +
                ", subscribe=" + subscribe +
                '}';
    }

    /**
     * Leaves every field at its Java default (null for Strings, 0 for numbers, false for top and
     * Disturb) until setters fill them.
     */
    public MessageItem() {

    }

    /**
     * Takes all 22 values by position in an order that differs from the field order: level comes
     * right after chatType, and delete, top, subscribe, Disturb and unreadMsgNumber come last.
     * Many neighbouring parameters share a type, so swapping two of them still compiles and
     * silently stores the values in the wrong fields.
     */
    public MessageItem(String uid, String msgId, String sessionId, String sessionName, int chatType, int level, int msgType, long msgTime, String messageContext, String messageJsonText, String includeData, int msgState, int msgRedState, String senderUid, String senderName, String chatAvatar, int withdraw, int delete, boolean top, int subscribe, boolean Disturb, int unreadMsgNumber) {
        this.uid = uid;
        this.msgId = msgId;
        this.sessionId = sessionId;
        this.sessionName = sessionName;
        this.chatType = chatType;
        this.level = level;
        this.msgType = msgType;
        this.msgTime = msgTime;
        this.messageContext = messageContext;
        this.messageJsonText = messageJsonText;
        this.includeData = includeData;
        this.msgState = msgState;
        this.msgRedState = msgRedState;
        this.senderUid = senderUid;
        this.senderName = senderName;
        this.chatAvatar = chatAvatar;
        this.withdraw = withdraw;
        this.delete = delete;
        this.top = top;
        this.subscribe = subscribe;
        // The parameter shadows the field here, so the this. prefix is what makes the assignment
        // reach the field; without it Disturb would stay false.
        this.Disturb = Disturb;
        this.unreadMsgNumber = unreadMsgNumber;
    }


    @Override
    public int compareTo(MessageItem o) {
        return 0;
    }
}
