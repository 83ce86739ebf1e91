/*
 * Holds one chat message record as a mutable Serializable bean with value-based equality. equals
 * compares 24 fields: the ids, types, statuses, times, bodies and sender uid. The scratch fields
 * are ignored: selection, forced ring, voice and image bodies, the two spare objects, the
 * countdown, and the sender name and avatar. Two records that differ only in those fields
 * therefore compare equal. hashCode hashes 23 of the 24 compared fields, and toString prints the
 * same 24 that equals compares.
 */
package com.belvelor.android.us.room.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

public class ChatRecordEntity implements Serializable {
    private int id;
    private String uid;
    private String msgId;
    /**
     * Compared in equals but left out of hashCode. This stays consistent, because equal objects
     * still hash alike; the reverse, a field that is hashed but not compared, would break that
     * rule.
     */
    private String msgIdClup;
    private String sessionId;
    private int msgType;
    private int chatType;
    private int redEnvelStatus;
    private String transId;
    private long msgTime;
    private String msgIdPre;
    private int voiceListenStatus;
    private String msgDody;
    private String includeData;
    private String msgJsonDody;
    private int msgState;
    private int msgRedState;   //红包状态
    private String senderUid;
    private int withdraw;   //是否撤回
    private int delete;   //是否删除
    private int msgRealReadState;   //信息实际读取状态
    private long msgRealReadTime;   //信息实际读取时间
    private int msgRetentionTime;   //信息读取后保留时间
    /**
     * Compared in equals and hashed; the message_id column added by MIGRATION_8_9 defaults to -1
     * for older rows.
     */
    private int messageId;
    /**
     * selectOn and isForceRing are outside equals, hashCode and toString, so toggling them never
     * changes equality or the hash.
     */
    private boolean selectOn = false;
    private boolean isForceRing = false;    //是否强制响铃
    /**
     * msgDodyForVoice and msgDodyForImg are likewise outside equals, hashCode and toString.
     */
    private String msgDodyForVoice;
    private String msgDodyForImg;
    /**
     * Java serialization writes obj1 and obj2 too, so whatever they hold must itself be
     * Serializable, or writeObject throws NotSerializableException. Neither field takes part in
     * equality.
     */
    private Object obj1; //备用参数
    private Object obj2; //备用参数
    /**
     * Starts at 0 and is excluded from equality, hashing and toString.
     */
    private long clearCountDown = 0l; //阅后即焚自动清理倒计时

    public ChatRecordEntity() {
    }

    /**
     * instanceof accepts subclasses, so a subclass instance can equal a plain ChatRecordEntity
     * when the compared fields match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatRecordEntity)) {
            return false;
        }
        ChatRecordEntity entity = (ChatRecordEntity) obj;
        // The negated OR chain returns true only when none of the listed fields differ. Strings
        // are compared with TextUtils.equals, which treats two nulls as equal but null and the
        // empty string as different.
        return !((this.id != entity.id) || (this.msgType != entity.msgType) || (this.chatType != entity.chatType) ||
                (this.redEnvelStatus != entity.redEnvelStatus) || (this.voiceListenStatus != entity.voiceListenStatus) ||
                (this.msgTime != entity.msgTime) || (this.msgState != entity.msgState) ||
                (this.msgRedState != entity.msgRedState) || (this.withdraw != entity.withdraw) ||
                (this.delete != entity.delete) || (this.msgRealReadState != entity.msgRealReadState) ||
                (this.msgRealReadTime != entity.msgRealReadTime) || (this.msgRetentionTime != entity.msgRetentionTime) ||
                (this.messageId != entity.messageId) || !TextUtils.equals(this.uid, entity.uid) ||
                !TextUtils.equals(this.msgId, entity.msgId) || !TextUtils.equals(this.msgIdClup, entity.msgIdClup) ||
                !TextUtils.equals(this.msgIdPre, entity.msgIdPre) || !TextUtils.equals(this.sessionId, entity.sessionId) ||
                !TextUtils.equals(this.transId, entity.transId) || !TextUtils.equals(this.msgDody, entity.msgDody) ||
                (!TextUtils.equals(this.includeData, entity.includeData)) ||
                !TextUtils.equals(this.msgJsonDody, entity.msgJsonDody) || !TextUtils.equals(this.senderUid, entity.senderUid));
    }

    public int getChatType() {
        return chatType;
    }

    public long getClearCountDown() {
        return clearCountDown;
    }

    public int getDelete() {
        return delete;
    }

    public int getId() {
        return id;
    }

    public String getIncludeData() {
        return includeData;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getMsgDody() {
        return msgDody;
    }

    public String getMsgDodyForImg() {
        return msgDodyForImg;
    }

    public String getMsgDodyForVoice() {
        return msgDodyForVoice;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgIdClup() {
        return msgIdClup;
    }

    public String getMsgIdPre() {
        return msgIdPre;
    }

    public String getMsgJsonDody() {
        return msgJsonDody;
    }

    public int getMsgRealReadState() {
        return msgRealReadState;
    }

    public long getMsgRealReadTime() {
        return msgRealReadTime;
    }

    public int getMsgRedState() {
        return msgRedState;
    }

    public int getMsgRetentionTime() {
        return msgRetentionTime;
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

    public Object getObj1() {
        return obj1;
    }

    public Object getObj2() {
        return obj2;
    }

    public int getRedEnvelStatus() {
        return redEnvelStatus;
    }

    public String getSenderAvatar() {
        return senderAvatar;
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

    public String getTransId() {
        return transId;
    }

    public String getUid() {
        return uid;
    }

    public int getVoiceListenStatus() {
        return voiceListenStatus;
    }

    public int getWithdraw() {
        return withdraw;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes each value into a varargs array and accepts nulls. The fields are
        // mutable, so changing one while the record sits in a HashSet or serves as a HashMap key
        // makes it unfindable there. Any field added here must also be compared in equals.
        return Objects.hash(id, uid, msgId, msgIdPre, sessionId, msgType, chatType, redEnvelStatus, voiceListenStatus, transId, msgTime, msgDody, includeData, msgJsonDody, msgState, msgRedState, senderUid, withdraw, delete, msgRealReadState, msgRealReadTime, msgRetentionTime, messageId);
    }

    public boolean isForceRing() {
        return isForceRing;
    }

    public boolean isSelectOn() {
        return selectOn;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setClearCountDown(long clearCountDown) {
        this.clearCountDown = clearCountDown;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    public void setForceRing(boolean forceRing) {
        isForceRing = forceRing;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIncludeData(String includeData) {
        this.includeData = includeData;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setMsgDody(String msgDody) {
        this.msgDody = msgDody;
    }

    public void setMsgDodyForImg(String msgDodyForImg) {
        this.msgDodyForImg = msgDodyForImg;
    }

    public void setMsgDodyForVoice(String msgDodyForVoice) {
        this.msgDodyForVoice = msgDodyForVoice;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgIdClup(String msgIdClup) {
        this.msgIdClup = msgIdClup;
    }

    public void setMsgIdPre(String msgIdPre) {
        this.msgIdPre = msgIdPre;
    }

    public void setMsgJsonDody(String msgJsonDody) {
        this.msgJsonDody = msgJsonDody;
    }

    public void setMsgRealReadState(int msgRealReadState) {
        this.msgRealReadState = msgRealReadState;
    }

    public void setMsgRealReadTime(long msgRealReadTime) {
        this.msgRealReadTime = msgRealReadTime;
    }

    public void setMsgRedState(int msgRedState) {
        this.msgRedState = msgRedState;
    }

    public void setMsgRetentionTime(int msgRetentionTime) {
        this.msgRetentionTime = msgRetentionTime;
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

    public void setObj1(Object obj1) {
        this.obj1 = obj1;
    }

    public void setObj2(Object obj2) {
        this.obj2 = obj2;
    }

    public void setRedEnvelStatus(int redEnvelStatus) {
        this.redEnvelStatus = redEnvelStatus;
    }

    public void setSelectOn(boolean selectOn) {
        this.selectOn = selectOn;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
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

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVoiceListenStatus(int voiceListenStatus) {
        this.voiceListenStatus = voiceListenStatus;
    }

    public void setWithdraw(int withdraw) {
        this.withdraw = withdraw;
    }

    /**
     * Declared after the accessors that use them, which Java allows. Neither field takes part in
     * equals, hashCode or toString.
     */
    private String senderAvatar;
    private String senderName;

    @Override
    public String toString() {
        // Prints the 24 fields that equals compares. Unlike the other Strings, msgIdPre is printed
        // without quotes, and the scratch and sender name and avatar fields are omitted.
        return "ChatRecordEntity{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", msgId='" + msgId + '\'' +
                ", msgIdClup='" + msgIdClup + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", msgType=" + msgType +
                ", chatType=" + chatType +
                ", redEnvelStatus=" + redEnvelStatus +
                ", transId='" + transId + '\'' +
                ", msgTime=" + msgTime +
                ", msgIdPre=" + msgIdPre +
                ", voiceListenStatus=" + voiceListenStatus +
                ", msgDody='" + msgDody + '\'' +
                ", includeData='" + includeData + '\'' +
                ", msgJsonDody='" + msgJsonDody + '\'' +
                ", msgState=" + msgState +
                ", msgRedState=" + msgRedState +
                ", senderUid='" + senderUid + '\'' +
                ", withdraw=" + withdraw +
                ", delete=" + delete +
                ", msgRealReadState=" + msgRealReadState +
                ", msgRealReadTime=" + msgRealReadTime +
                ", msgRetentionTime=" + msgRetentionTime +
                ", messageId=" + messageId +
                '}';
    }
}
