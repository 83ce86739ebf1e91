/*
 * Holds one row returned by a search over a chat session's messages: the message's own fields plus
 * a user's remark and username, the session's icon and type, and two counts. It is filled through
 * setters and read through getters, with no logic linking fields. It does not override equals or
 * hashCode, so two rows holding the same values are still distinct keys in a HashSet or HashMap.
 */
package com.belvelor.android.us.room.bean;

/**
 * 查询聊天会话框所有聊天记录实体
 */
public class SearchAllChatRecord {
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

    //用户信息
    //好友备注
    private String remark;
    //好友昵称
    private String username;
    //会话图标
    private String chatIcon;
    //会话类型
    private int chatType;
    //数量
    private int count;

    /**
     * Apart from toString, only setPcount and getPcount touch it; nothing here ties it to count.
     */
    private int pcount;

    public void setPcount(int pcount) {
        this.pcount = pcount;
    }

    /**
     * redEnvelStatus and msgRedState are separate ints, and nothing here keeps the two in step.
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

    /**
     * Stored as given, with no range check; the same holds for delete, and toString shows both.
     */
    public void setWithdraw(int withdraw) {
        this.withdraw = withdraw;
    }

    public String getChatIcon() {
        return chatIcon;
    }

    public int getChatType() {
        return chatType;
    }

    public int getCount() {
        return count;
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

    public int getPcount() {
        return pcount;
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

    public void setChatIcon(String chatIcon) {
        this.chatIcon = chatIcon;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    /**
     * Any int is accepted, negatives included; no member recomputes count from other fields.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setDelete(int delete) {
        this.delete = delete;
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

    @Override
    public String toString() {
        // Prints all 21 fields, with count placed before remark rather than in declaration order;
        // a null string field shows as 'null' inside its quotes.
        return "SearchAllChatRecord{" +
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
                ", count=" + count +
                ", remark='" + remark + '\'' +
                ", username='" + username + '\'' +
                ", chatIcon='" + chatIcon + '\'' +
                ", chatType=" + chatType +
                ", pcount=" + pcount +
                '}';
    }
}
