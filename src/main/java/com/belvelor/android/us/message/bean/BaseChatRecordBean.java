/*
 * Serializable holder for one message inside a forwarded chat record. It stores who sent the
 * message, when, its type code, and the payload fields for text, media, files, locations and
 * contact cards. Each of the twenty fields is private and reached only through a plain getter and
 * setter with no checks, so any mix of null and zero values can be stored and read back unchanged.
 * toString joins every field into one string for logging.
 */
package com.belvelor.android.us.message.bean;

import java.io.Serializable;

/**
 * Every field is a String, long or int, so default Java serialization covers the whole object
 * without custom writeObject or readObject methods.
 */
public class BaseChatRecordBean implements Serializable {
    // 消息id
    private String msgId;
    // 消息时间///////////////////////////
    private long msgTime;
    // 消息类型///////////////////////////
    private int msgType;
    // 用户ID
    private String senderUid;
    // 用户昵称
    private String senderName;
    // 头像
    private String senderAvatar;
    // 文本（文本、位置）
    private String content;
    // 标题
    private String title;
    // 消息记录uuid(聊天记录）
    private String mergeId;
    // 消息记录列表（聊天记录）
    private String listMsg;
    // 图片，视频，文件 封面txt
    private String fileUrl;
    // 图片，视频
    private int fileH;
    /**
     * This is the width partner of fileH, and both start at 0 until set. Code that divides one by
     * the other, for example 1080 / 1920, has to check for zero first.
     */
    private int fileW;
    // 位置
    private String latitude;
    /**
     * Coordinates are Strings, not numbers, so they must be parsed before any distance or map
     * calculation. A null or malformed value only shows up at that parse.
     */
    private String longitude;
    private String address;
    // 名片
    private String friendUserId;
    /**
     * Together with friendUserId, friendUserCode and friendUserHeader, these fields describe the
     * shared contact card. They are independent of the sender fields, which describe who sent the
     * card.
     */
    private String friendUserName;
    private String friendUserCode;
    private String friendUserHeader;

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public int getFileH() {
        return fileH;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getFileW() {
        return fileW;
    }

    public String getFriendUserCode() {
        return friendUserCode;
    }

    public String getFriendUserHeader() {
        return friendUserHeader;
    }

    public String getFriendUserId() {
        return friendUserId;
    }

    public String getFriendUserName() {
        return friendUserName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getListMsg() {
        return listMsg;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMergeId() {
        return mergeId;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public int getMsgType() {
        return msgType;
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

    public String getTitle() {
        return title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFileH(int fileH) {
        this.fileH = fileH;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFileW(int fileW) {
        this.fileW = fileW;
    }

    public void setFriendUserCode(String friendUserCode) {
        this.friendUserCode = friendUserCode;
    }

    public void setFriendUserHeader(String friendUserHeader) {
        this.friendUserHeader = friendUserHeader;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }

    public void setFriendUserName(String friendUserName) {
        this.friendUserName = friendUserName;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setListMsg(String listMsg) {
        this.listMsg = listMsg;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMergeId(String mergeId) {
        this.mergeId = mergeId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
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

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // The print order differs from the declaration order: msgType comes before msgTime. String
        // fields are wrapped in single quotes and numbers are not, so a null String prints as
        // 'null'.
        return "BaseChatRecordBean{" +
                "msgId='" + msgId + '\'' +
                ", msgType=" + msgType +
                ", msgTime=" + msgTime +
                ", senderUid='" + senderUid + '\'' +
                ", senderName='" + senderName + '\'' +
                ", senderAvatar='" + senderAvatar + '\'' +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", mergeId='" + mergeId + '\'' +
                ", listMsg='" + listMsg + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", fileH=" + fileH +
                ", fileW=" + fileW +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", address='" + address + '\'' +
                ", friendUserId='" + friendUserId + '\'' +
                ", friendUserName='" + friendUserName + '\'' +
                ", friendUserCode='" + friendUserCode + '\'' +
                ", friendUserHeader='" + friendUserHeader + '\'' +
                '}';
    }
}
