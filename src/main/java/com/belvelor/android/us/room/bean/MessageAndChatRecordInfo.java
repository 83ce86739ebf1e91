/*
 * Holds one row that joins a chat session's settings (title, icon, type, pin, mute, state, unread
 * count) with the lastMessage fields and the sender's uid and remark. A caller starts from the
 * empty constructor and fills the row field by field through the setters; no member derives one
 * field from another or checks a value. equals and hashCode work over the same 26 fields, so
 * instances that compare equal also hash alike, while avatar and displayName stay outside both and
 * outside toString.
 */
package com.belvelor.android.us.room.bean;

import android.text.TextUtils;

import java.util.Objects;

/**
 * 聊天记录和消息记录 联合查询实例
 */
public class MessageAndChatRecordInfo {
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
    /** 群聊群聊人数 */
    private int chatPeopleNumber;
    /** 是否置顶 true = 置顶，false = 不置顶 */
    private boolean top;
    /** 会话置顶时间 */
    private long topTime;
    /** 是否静音 */
    private boolean mute;
    /** 会话状态 */
    private int sessionState;
    /**
     * 会话框未读消息数量
     */
    private int unreadMsgNumber;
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
     * 群聊的发送者备注名
     */
    private String senderRemark;
    /**
     * Stored as given by setLevel with no range check; it takes part in equals and hashCode, so a
     * change in level alone makes two rows unequal.
     */
    private int level;
    /**
     * 消息的存活时间
     */
    private int lastMsgRetentionTime;
    /**
     * Like level, any int is accepted and a difference here alone breaks equality; toString prints
     * it inside quotes.
     */
    private int subscribe;

    /**
     * Leaves every field at its Java default (0, false or null) until the setters run; two fresh
     * instances compare equal because TextUtils.equals counts two nulls as equal.
     */
    public MessageAndChatRecordInfo() {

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

    public void setLastMessageInclude(String lastMessageInclude) {
        this.lastMessageInclude = lastMessageInclude;
    }

    public void setLastMessageRedState(int lastMessageRedState) {
        this.lastMessageRedState = lastMessageRedState;
    }

    public void setLastMessageState(int lastMessageState) {
        this.lastMessageState = lastMessageState;
    }

    /**
     * Takes a long, so millisecond-sized values are kept whole; no ordering against
     * sessionCreateTime or topTime is enforced.
     */
    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public void setLastMessageType(int lastMessageType) {
        this.lastMessageType = lastMessageType;
    }

    public void setLastMsgRetentionTime(int lastMsgRetentionTime) {
        this.lastMsgRetentionTime = lastMsgRetentionTime;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setSenderRemark(String senderRemark) {
        this.senderRemark = senderRemark;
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

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    /**
     * top and topTime are set independently; nothing here clears topTime when top becomes false.
     */
    public void setTop(boolean top) {
        this.top = top;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * No check on the count: zero, negative and very large values are all stored unchanged.
     */
    public void setUnreadMsgNumber(int unreadMsgNumber) {
        this.unreadMsgNumber = unreadMsgNumber;
    }

    public String getChatIcon() {
        return chatIcon;
    }

    public String getChatTitle() {
        return chatTitle;
    }

    public int getChatType() {
        return chatType;
    }

    public String getLastMessageBody() {
        return lastMessageBody;
    }

    public String getLastMessageBodyJson() {
        return lastMessageBodyJson;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal at once, skipping the field-by-field chain below.
        if (this == obj) {
            return true;
        }

        // instanceof is false for null, so equals(null) returns false here instead of failing on
        // the field reads.
        if (!(obj instanceof MessageAndChatRecordInfo)) {
            return false;
        }

        // The cast cannot fail, since anything not matching instanceof has already returned false.
        MessageAndChatRecordInfo other = (MessageAndChatRecordInfo) obj;
        // Each line tests whether one field differs; the OR chain stops at the first difference,
        // and the ternary turns any difference into false and no difference into true. Numbers are
        // tested first, then strings through TextUtils.equals, which treats two nulls as equal.
        // For example, rows alike except unreadMsgNumber 3 against 4 stop at that test and return
        // false.
        return this.id != other.id
                || this.sessionCreateTime != other.sessionCreateTime
                || this.chatType != other.chatType
                || this.chatPeopleNumber != other.chatPeopleNumber
                || this.top != other.top
                || this.topTime != other.topTime
                || this.mute != other.mute
                || this.sessionState != other.sessionState
                || this.unreadMsgNumber != other.unreadMsgNumber
                || this.lastMessageTime != other.lastMessageTime
                || this.lastMessageState != other.lastMessageState
                || this.lastMessageRedState != other.lastMessageRedState
                || this.lastMessageType != other.lastMessageType
                || this.level != other.level
                || this.lastMsgRetentionTime != other.lastMsgRetentionTime
                || this.subscribe != other.subscribe
                || !TextUtils.equals(this.uid,other.uid)
                || !TextUtils.equals(this.sessionId,other.sessionId)
                || !TextUtils.equals(this.chatTitle,other.chatTitle)
                || !TextUtils.equals(this.chatIcon,other.chatIcon)
                || !TextUtils.equals(this.lastMessageId,other.lastMessageId)
                || !TextUtils.equals(this.lastMessageBody,other.lastMessageBody)
                || !TextUtils.equals(this.lastMessageInclude,other.lastMessageInclude)
                || !TextUtils.equals(this.senderUid,other.senderUid)
                || !TextUtils.equals(this.senderRemark,other.senderRemark)
                || !TextUtils.equals(this.lastMessageBodyJson,other.lastMessageBodyJson)
                ? false : true;
    }

    public String getLastMessageId() {
        return lastMessageId;
    }

    public String getLastMessageInclude() {
        return lastMessageInclude;
    }

    public int getLastMessageRedState() {
        return lastMessageRedState;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal rows give equal hashes; a null
        // string adds 0, in line with TextUtils.equals treating two nulls as equal. A field added
        // to equals has to be added here as well to keep that pairing.
        return Objects.hash(id, uid,sessionId,sessionCreateTime,chatTitle,chatIcon,chatType,chatPeopleNumber,top,topTime,mute,sessionState,unreadMsgNumber,lastMessageId,lastMessageTime,lastMessageState,lastMessageRedState,lastMessageType,lastMessageBody,lastMessageBodyJson,lastMessageInclude,senderUid,senderRemark,level,lastMsgRetentionTime,subscribe);
    }

    public int getLastMessageState() {
        return lastMessageState;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public int getLastMessageType() {
        return lastMessageType;
    }

    public int getLastMsgRetentionTime() {
        return lastMsgRetentionTime;
    }

    public int getLevel() {
        return level;
    }

    public String getSenderRemark() {
        return senderRemark;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getSessionState() {
        return sessionState;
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

    @Override
    public String toString() {
        // Prints the same fields equals compares, leaving out avatar and displayName; level,
        // lastMsgRetentionTime and subscribe are ints yet appear inside single quotes, as in
        // level='2'.
        return "MessageAndChatRecordInfo{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", sessionCreateTime=" + sessionCreateTime +
                ", chatTitle='" + chatTitle + '\'' +
                ", chatIcon='" + chatIcon + '\'' +
                ", chatType=" + chatType +
                ", chatPeopleNumber=" + chatPeopleNumber +
                ", top=" + top +
                ", topTime=" + topTime +
                ", mute=" + mute +
                ", sessionState=" + sessionState +
                ", unreadMsgNumber=" + unreadMsgNumber +
                ", lastMessageId='" + lastMessageId + '\'' +
                ", lastMessageTime=" + lastMessageTime +
                ", lastMessageState=" + lastMessageState +
                ", lastMessageRedState=" + lastMessageRedState +
                ", lastMessageType=" + lastMessageType +
                ", lastMessageBody='" + lastMessageBody + '\'' +
                ", lastMessageBodyJson='" + lastMessageBodyJson + '\'' +
                ", lastMessageInclude='" + lastMessageInclude + '\'' +
                ", senderUid='" + senderUid + '\'' +
                ", senderRemark='" + senderRemark + '\'' +
                ", level='" + level + '\'' +
                ", lastMsgRetentionTime='" + lastMsgRetentionTime + '\'' +
                ", subscribe='" + subscribe +'\'' +
                '}';
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isTop() {
        return top;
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

    /**
     * The sender's avatar and name as found for this session; chatIcon and chatTitle stay as stored.
     */
    private String avatar;

    /**
     * Together with avatar, kept out of equals, hashCode and toString, so two rows that differ
     * only in avatar or displayName still compare equal and hash alike.
     */
    private String displayName;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * id is the first value equals compares, so rows with the same content but different ids are
     * unequal.
     */
    public void setId(int id) {
        this.id = id;
    }
}
