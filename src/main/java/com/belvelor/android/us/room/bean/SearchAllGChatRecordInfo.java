/*
 * Holds one message row of a search: the message fields, a username, remark, profile photo and
 * friendsUid, the chat type, and a second set of display values in ausername, aremark and
 * aprofilePhoto. Setters fill it and getters read it back; no method chooses between the plain and
 * the a-prefixed values, so callers make that choice. Equality stays by object identity, since
 * equals and hashCode are not overridden.
 */
package com.belvelor.android.us.room.bean;

public class SearchAllGChatRecordInfo {
    //主键ID
    private int id;
    //用户uid
    private String uid;
    //消息ID
    private String msgId;
    //会话框ID
    private String sessionId;
    //消息类型
    private int msgType;
    //红包状态
    private int redEnvelStatus;
    //转账编号
    private String transId;
    //消息时间
    private long msgTime;
    //消息主体
    private String msgDody;
    //消息主体格式化Json
    private String msgJsonDody;
    //消息状态
    private int msgState;
    //红包消息被领状态
    private int msgRedState;
    //群聊时的 发送者ID
    private String senderUid;
    //撤回标识
    private int withdraw;
    //删除标识
    private int delete;

    //群聊
    private String username;
    private String remark;
    private String profilePhoto;
    private String friendsUid;
    //会话类型
    private int chatType;
    /**
     * ausername, aremark and aprofilePhoto are stored apart from username, remark and
     * profilePhoto; setting one set never changes the other.
     */
    private String ausername;
    private String aremark;
    private String aprofilePhoto;

    /**
     * Takes a long with no check against other times; 0 remains if it is never called.
     */
    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    /**
     * Kept apart from msgRedState; nothing here keeps the two in step.
     */
    public void setRedEnvelStatus(int redEnvelStatus) {
        this.redEnvelStatus = redEnvelStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWithdraw(int withdraw) {
        this.withdraw = withdraw;
    }

    /**
     * Returns the stored value as is, which is null when setAprofilePhoto has not run.
     */
    public String getAprofilePhoto() {
        return aprofilePhoto;
    }

    public String getAremark() {
        return aremark;
    }

    public String getAusername() {
        return ausername;
    }

    public String getMsgDody() {
        return msgDody;
    }

    public String getMsgId() {
        return msgId;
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

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getRemark() {
        return remark;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setAprofilePhoto(String aprofilePhoto) {
        this.aprofilePhoto = aprofilePhoto;
    }

    public void setAremark(String aremark) {
        this.aremark = aremark;
    }

    public void setAusername(String ausername) {
        this.ausername = ausername;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    public void setFriendsUid(String friendsUid) {
        this.friendsUid = friendsUid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMsgDody(String msgDody) {
        this.msgDody = msgDody;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgJsonDody(String msgJsonDody) {
        this.msgJsonDody = msgJsonDody;
    }

    public void setMsgRedState(int msgRedState) {
        this.msgRedState = msgRedState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    @Override
    public String toString() {
        // Prints all 23 fields with the a-prefixed trio last; null strings show as 'null' in
        // quotes.
        return "SearchAllGChatRecordInfo{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", msgId='" + msgId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", msgType=" + msgType +
                ", redEnvelStatus=" + redEnvelStatus +
                ", transId='" + transId + '\'' +
                ", msgTime=" + msgTime +
                ", msgDody='" + msgDody + '\'' +
                ", msgJsonDody='" + msgJsonDody + '\'' +
                ", msgState=" + msgState +
                ", msgRedState=" + msgRedState +
                ", senderUid='" + senderUid + '\'' +
                ", withdraw=" + withdraw +
                ", delete=" + delete +
                ", username='" + username + '\'' +
                ", remark='" + remark + '\'' +
                ", profilePhoto='" + profilePhoto + '\'' +
                ", friendsUid='" + friendsUid + '\'' +
                ", chatType=" + chatType +
                ", ausername='" + ausername + '\'' +
                ", aremark='" + aremark + '\'' +
                ", aprofilePhoto='" + aprofilePhoto + '\'' +
                '}';
    }
}
