/*
 * Holds a chat session's settings together with the lastMessage fields, the sender's uid and an
 * integer version number. Fields are filled one by one through setters after the empty
 * constructor; of the stored values, only chatType and sessionId are read back through getters.
 * equals compares all 21 fields and hashCode hashes the same 21, so a change in any of them,
 * versionNumber included, makes two records unequal.
 */
package com.belvelor.android.us.room.bean;

import android.text.TextUtils;

import java.util.Objects;

/**
 * 聊天记录和消息记录 更新
 */
public class MessageAndChatRecordVersionInfo {
    /** 主键 */
    private int id;
    /** 用户UID */
    private String uid;
    /** 会话标识（会话框标识） */
    private String sessionId;
    /** 会话创建时间 */
    private long sessionCreateTime;
    /** 聊天标题（会话框说明标题） */
    private String chatTitle;
    /** 会话框图标 */
    private String chatIcon;
    /** 会话框类型 */
    private int chatType;
    /** 是否置顶 true = 置顶，false = 不置顶 */
    private boolean top;
    /** 会话置顶时间 */
    private long topTime;
    /** 是否静音 */
    private boolean mute;
    /** 会话状态 */
    private int sessionState;
    /** 消息编号 */
    private String lastMessageId;
    /** 消息时间戳 */
    private long lastMessageTime;
    /** 消息状态 */
    private int lastMessageState;
    /** 消息红包状态 */
    private int lastMessageRedState;
    /** 消息类型 */
    private int lastMessageType;
    /** 消息正文 */
    private String lastMessageBody;
    /** 消息正文Json */
    private String lastMessageBodyJson;
    /**
     * 存档标志
     */
    private String lastMessageInclude;
    /**
     * 消息发送者UID
     */
    private String senderUid;
    /**
     * 版本号
     */
    private int versionNumber;

    /**
     * Starts every field at 0, false or null; two fresh instances compare equal because
     * TextUtils.equals treats two nulls as equal.
     */
    public MessageAndChatRecordVersionInfo() {

    }

    public int getChatType() {
        return chatType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setChatIcon(String chatIcon) {
        this.chatIcon = chatIcon;
    }

    public void setChatTitle(String chatTitle) {
        this.chatTitle = chatTitle;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    @Override
    public boolean equals(Object obj) {
        // Identical references return true before any field is read.
        if (this == obj) {
            return true;
        }

        // Rejects null as well as unrelated types, since instanceof is false for null.
        if (!(obj instanceof MessageAndChatRecordVersionInfo)) {
            return false;
        }

        MessageAndChatRecordVersionInfo other = (MessageAndChatRecordVersionInfo) obj;
        // The ternary gives false as soon as any field differs and true only when none does;
        // string fields go through TextUtils.equals, which accepts null on either side. For
        // example, two records alike except versionNumber 4 against 5 fail at the versionNumber
        // test and are unequal.
        return this.id != other.id
                || this.sessionCreateTime != other.sessionCreateTime
                || this.chatType != other.chatType
                || this.top != other.top
                || this.topTime != other.topTime
                || this.mute != other.mute
                || this.sessionState != other.sessionState
                || this.lastMessageTime != other.lastMessageTime
                || this.lastMessageState != other.lastMessageState
                || this.lastMessageRedState != other.lastMessageRedState
                || this.lastMessageType != other.lastMessageType
                || this.versionNumber != other.versionNumber
                || !TextUtils.equals(this.uid,other.uid)
                || !TextUtils.equals(this.sessionId,other.sessionId)
                || !TextUtils.equals(this.chatTitle,other.chatTitle)
                || !TextUtils.equals(this.chatIcon,other.chatIcon)
                || !TextUtils.equals(this.lastMessageId,other.lastMessageId)
                || !TextUtils.equals(this.lastMessageBody,other.lastMessageBody)
                || !TextUtils.equals(this.lastMessageInclude,other.lastMessageInclude)
                || !TextUtils.equals(this.senderUid,other.senderUid)
                || !TextUtils.equals(this.lastMessageBodyJson,other.lastMessageBodyJson)
                ? false : true;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastMessageBody(String lastMessageBody) {
        this.lastMessageBody = lastMessageBody;
    }

    public void setLastMessageBodyJson(String lastMessageBodyJson) {
        this.lastMessageBodyJson = lastMessageBodyJson;
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public void setLastMessageRedState(int lastMessageRedState) {
        this.lastMessageRedState = lastMessageRedState;
    }

    public void setLastMessageState(int lastMessageState) {
        this.lastMessageState = lastMessageState;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public void setLastMessageType(int lastMessageType) {
        this.lastMessageType = lastMessageType;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public void setSessionCreateTime(long sessionCreateTime) {
        this.sessionCreateTime = sessionCreateTime;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionState(int sessionState) {
        this.sessionState = sessionState;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    /**
     * Independent of setTop: nothing here resets topTime when top is false.
     */
    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The method is named setVersion while the field is versionNumber, and toString prints it as
     * version; the value takes part in equals and hashCode.
     */
    public void setVersion(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    @Override
    public int hashCode() {
        // Covers exactly the fields equals compares, keeping equal records at equal hashes; a null
        // string contributes 0, matching TextUtils.equals treating two nulls as equal.
        return Objects.hash(id, uid,sessionId,sessionCreateTime,chatTitle,chatIcon,chatType,top,topTime,mute,sessionState,lastMessageId,lastMessageTime,lastMessageState,lastMessageRedState,lastMessageType,lastMessageBody,lastMessageBodyJson,lastMessageInclude,senderUid,versionNumber);
    }

    @Override
    public String toString() {
        // The text opens with the label MessageAndChatRecordInfo rather than this class's own
        // name, and prints versionNumber as version inside quotes, for example version='3'.
        return "MessageAndChatRecordInfo{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", sessionCreateTime=" + sessionCreateTime +
                ", chatTitle='" + chatTitle + '\'' +
                ", chatIcon='" + chatIcon + '\'' +
                ", chatType=" + chatType +
                ", top=" + top +
                ", topTime=" + topTime +
                ", mute=" + mute +
                ", sessionState=" + sessionState +
                ", lastMessageId='" + lastMessageId + '\'' +
                ", lastMessageTime=" + lastMessageTime +
                ", lastMessageState=" + lastMessageState +
                ", lastMessageRedState=" + lastMessageRedState +
                ", lastMessageType=" + lastMessageType +
                ", lastMessageBody='" + lastMessageBody + '\'' +
                ", lastMessageBodyJson='" + lastMessageBodyJson + '\'' +
                ", lastMessageInclude='" + lastMessageInclude + '\'' +
                ", senderUid='" + senderUid + '\'' +
                ", version='" + versionNumber +'\'' +
                '}';
    }

}
