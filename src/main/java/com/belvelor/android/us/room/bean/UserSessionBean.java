/*
 * Most fields have only setters; getters exist for a few session fields and for some chat-record
 * fields. Several getters return a differently named field: getContent returns msgJsonBody,
 * getRemark returns senderARemark, getGroupName returns senderRemark and getNickName returns
 * senderAUsername. A field set through a setter but lacking a getter cannot be read back through
 * this class.
 */
package com.belvelor.android.us.room.bean;

/**
 * Mutable holder that is not Serializable and has no declared constructor, so every field starts
 * as null or 0. Getters exist for title, summary, lastTime, email, code, phone and address, and
 * for the message id, time, session, content and sender names that the file list reads.
 */
public class UserSessionBean {

    private String phone;

    private String title;

    private String summary;

    private long lastTime;

    /**
     * count and unreadCount are separate ints; setCount and setUnreadCount never affect each
     * other.
     */
    private int count;

    private String subtitle;

    private String iconUrl;

    private String avatarUrl;

    private String address;

    private String extra;

    private long updateTime;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * alias can be set but has no getter here.
     */
    private String alias;

    public void setAlias(String alias) {
        this.alias = alias;
    }

    private String code;

    public void setAddress(String address) {
        this.address = address;
    }

    private int type;
    private String token;
    private int state;
    private int level;
    private String email;

    private String lastMessage;

    private int unreadCount;

    private String draft;

    private int pinned;

    private int muted;

    private int role;

    private int sortOrder;

    public void setDraft(String draft) {
        this.draft = draft;
    }


    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }


    public void setMuted(int muted) {
        this.muted = muted;
    }

    /**
     * Writes version, which is declared just below; Java lets a method use a field declared
     * anywhere in the class.
     */
    public void setVersion(int version) {
        this.version = version;
    }

    private int version;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public long getLastTime() {
        return lastTime;
    }


    public String getEmail() {
        return email;
    }

    public String getCode() {
        return code;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public void setPinned(int pinned) {
        this.pinned = pinned;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * status is separate from state, so setStatus and setState write different ints.
     */
    private int status;

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setState(int state) {
        this.state = state;
    }


    public void setLevel(int level) {
        this.level = level;
    }


    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }


    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    public void setCode(String code) {
        this.code = code;
    }

    // The chat record columns and sender names that the file-message queries fill.
    private int id;
    /**
     * uid is separate from senderUid; neither one has a getter.
     */
    private String uid;
    private String msgId;
    /**
     * msgIdPre and msgIdClup have only setters; getMsgId returns msgId alone.
     */
    private String msgIdPre;
    private String msgIdClup;
    private String sessionId;
    private int chatType;
    private int msgType;
    private int redEnvelStatus;
    private String transId;
    private long msgTime;
    private String msgBody;
    /**
     * msgJsonBody is what getContent returns, while msgBody has no getter, so text set only
     * through setMsgBody cannot be read back.
     */
    private String msgJsonBody;
    private String includeData;
    private int msgState;
    private int msgRedState;
    private int msgRealReadState;
    private long msgRealReadTime;
    private int msgRetentionTime;
    private int voiceListenStatus;
    private String senderUid;
    private int withdraw;
    /**
     * delete is a legal Java identifier, not a keyword, so the field name compiles as written.
     */
    private int delete;
    private String senderARemark;
    private String senderAUsername;
    private String senderRemark;
    private String senderUsername;

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgIdPre(String msgIdPre) {
        this.msgIdPre = msgIdPre;
    }

    public void setMsgIdClup(String msgIdClup) {
        this.msgIdClup = msgIdClup;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setRedEnvelStatus(int redEnvelStatus) {
        this.redEnvelStatus = redEnvelStatus;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public void setMsgJsonBody(String msgJsonBody) {
        this.msgJsonBody = msgJsonBody;
    }

    public void setIncludeData(String includeData) {
        this.includeData = includeData;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public void setMsgRedState(int msgRedState) {
        this.msgRedState = msgRedState;
    }

    public void setMsgRealReadState(int msgRealReadState) {
        this.msgRealReadState = msgRealReadState;
    }

    public void setMsgRealReadTime(long msgRealReadTime) {
        this.msgRealReadTime = msgRealReadTime;
    }

    public void setMsgRetentionTime(int msgRetentionTime) {
        this.msgRetentionTime = msgRetentionTime;
    }

    public void setVoiceListenStatus(int voiceListenStatus) {
        this.voiceListenStatus = voiceListenStatus;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public void setWithdraw(int withdraw) {
        this.withdraw = withdraw;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    public void setSenderARemark(String senderARemark) {
        this.senderARemark = senderARemark;
    }

    public void setSenderAUsername(String senderAUsername) {
        this.senderAUsername = senderAUsername;
    }

    public void setSenderRemark(String senderRemark) {
        this.senderRemark = senderRemark;
    }

    public void setSenderUsername(String senderUsername) {
        this.senderUsername = senderUsername;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Returns msgJsonBody; a row that set only msgBody returns null here.
     */
    public String getContent() {
        return msgJsonBody;
    }

    /**
     * Returns senderARemark, not senderRemark; senderRemark comes back through getGroupName.
     */
    public String getRemark() {
        return senderARemark;
    }

    /**
     * Returns senderRemark, so callers reading a group name get whatever was passed to
     * setSenderRemark.
     */
    public String getGroupName() {
        return senderRemark;
    }

    /**
     * Returns senderAUsername; senderUsername has no getter.
     */
    public String getNickName() {
        return senderAUsername;
    }
}
