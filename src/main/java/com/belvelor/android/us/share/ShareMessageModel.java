/*
 * Holds one chat that a share goes to: its id, an int type, its name, an avatar URL and an int
 * msgClearValue, each with a plain getter and setter. ShareConfirmDialog passes a list of these to
 * ShareAvatarAdapter to draw its avatar row.
 */
package com.belvelor.android.us.share;

import java.io.Serializable;

/**
 * Serializable, so instances and lists of them can go into a Bundle or Intent extra.
 */
public class ShareMessageModel implements Serializable {
    private String chatID;
    private int chatType;
    private String chatName;
    private String chatAvater;
    private int msgClearValue;

    public String getChatAvater() {
        return chatAvater;
    }

    public String getChatID() {
        return chatID;
    }

    public String getChatName() {
        return chatName;
    }

    public int getChatType() {
        return chatType;
    }

    public int getMsgClearValue() {
        return msgClearValue;
    }

    public void setChatAvater(String chatAvater) {
        this.chatAvater = chatAvater;
    }

    public void setChatID(String chatID) {
        this.chatID = chatID;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setMsgClearValue(int msgClearValue) {
        this.msgClearValue = msgClearValue;
    }

    /**
     * Meant for logging only; the int msgClearValue is printed inside quotes like the strings.
     */
    @Override
    public String toString() {
        return "ShareMessageModel{" +
                "chatID='" + chatID + '\'' +
                ", chatType=" + chatType +
                ", chatName='" + chatName + '\'' +
                ", chatAvater='" + chatAvater + '\'' +
                ", msgClearValue='" + msgClearValue + '\'' +
                '}';
    }
}
