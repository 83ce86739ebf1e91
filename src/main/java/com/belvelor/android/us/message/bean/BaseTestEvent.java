/*
 * Mutable event carrier with ten fields. They are int codes for type, takeType, fonctionType,
 * chatType, friendRelation and msgClearValue, a session id, a resend message id, and the outgoing
 * message both as a value string and as JSON. Each value is set and read independently through its
 * setter and getter; no field is checked or derived from another. compareTo exists but treats
 * every pair of events as equal.
 */
package com.belvelor.android.us.message.bean;

public class BaseTestEvent implements Comparable<BaseTestEvent> {
    private int type;
    private String ReSendMsgId;
    private String sessionId;
    private int takeType;
    private int fonctionType;
    private int chatType;
    private int friendRelation;// 好友关系：1是我的好友，2不是我的好友，3不是好友
    /**
     * This field explicitly starts at 0, the same as the JVM default for an int, so an event that
     * never calls setMsgClearValue reports 0.
     */
    private int msgClearValue = 0;
    private String sendMessageValue;
    private String sendMessageJson;

    public int getChatType() {
        return chatType;
    }

    public int getFonctionType() {
        return fonctionType;
    }

    public int getFriendRelation() {
        return friendRelation;
    }

    public int getMsgClearValue() {
        return msgClearValue;
    }

    public String getReSendMsgId() {
        return ReSendMsgId;
    }

    public String getSendMessageJson() {
        return sendMessageJson;
    }

    public String getSendMessageValue() {
        return sendMessageValue;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getTakeType() {
        return takeType;
    }

    public int getType() {
        return type;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setFonctionType(int fonctionType) {
        this.fonctionType = fonctionType;
    }

    public void setFriendRelation(int friendRelation) {
        this.friendRelation = friendRelation;
    }

    public void setMsgClearValue(int msgClearValue) {
        this.msgClearValue = msgClearValue;
    }

    /**
     * The field name starts with a capital R and the parameter with a lowercase r, so the
     * assignment works without a this. prefix.
     */
    public void setReSendMsgId(String reSendMsgId) {
        ReSendMsgId = reSendMsgId;
    }

    public void setSendMessageJson(String sendMessageJson) {
        this.sendMessageJson = sendMessageJson;
    }

    public void setSendMessageValue(String sendMessageValue) {
        this.sendMessageValue = sendMessageValue;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTakeType(int takeType) {
        this.takeType = takeType;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Always returns 0, so any two events compare as equal. A stable sort such as Collections.sort
     * keeps the existing order, and a TreeSet or TreeMap keyed by this type would keep only one
     * event.
     */
    @Override
    public int compareTo(BaseTestEvent o) {
        return 0;
    }
}
