/*
 * Holds one message row from a search, with the message's own fields plus a username, remark,
 * profile photo, friendsUid and the session's chat type. Values go in through setters and come out
 * through getters, and no method combines or checks fields. Without an equals or hashCode
 * override, rows with the same values still compare unequal.
 */
package com.belvelor.android.us.room.bean;

public class SearchAllChatRecordInfo {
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
    /**
     * remark and username are kept side by side; no method here chooses one over the other for
     * display.
     */
    private String remark;
    /**
     * Stored as given by setProfilePhoto; a null stays null and getProfilePhoto returns it
     * unchanged.
     */
    private String profilePhoto;
    /**
     * Separate from uid and senderUid; nothing in the class links the three.
     */
    private String friendsUid;
    //会话类型
    private int chatType;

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

    /**
     * Any int is stored; the class does not limit withdraw or delete to a fixed set of values.
     */
    public void setWithdraw(int withdraw) {
        this.withdraw = withdraw;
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
     * Kept apart from msgRedState; setting one never changes the other.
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

    @Override
    public String toString() {
        // Prints all 20 fields in declaration order; a null string field prints as 'null' inside
        // its quotes.
        return "SearchAllChatRecordInfo{" +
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
                '}';
    }
}
