/*
 * Serializable model of one message inside a chat record. It holds the sender's id, name and
 * avatar, the send time, a type code, and the content, file URL and media size that each type
 * uses. Which fields matter depends on msgType, as its field comment lists, but the class does not
 * enforce that mapping, so unused fields simply stay null or 0.
 */
package com.belvelor.android.us.message.bean;

import java.io.Serializable;

public class ChatRecordModel implements Serializable {
    /**
     * 图片，视频宽高  fileH, fileW
     */
    private int fileH;
    /**
     * Width and height both start at 0 and are only meaningful for image and video types. Any
     * ratio derived from them needs a zero check.
     */
    private int fileW;
    /**
     * 0-文本(包含位置)  content
     * 1-图片  主要用到后面三个字段
     * fileUrl, fileH, fileW
     * 2-视频 主要用到后面三个字段
     * fileUrl, fileH, fileW
     * 3-表情
     * 7-文件 主要用到前面三个字段content, fileUrl
     * 13-语音 主要用到前面三个字段content, fileUrl
     */
    private int msgType;
    /**
     * 图片，视频，文件：视频封面，文件暂定不传   fileUrl
     */
    private String fileUrl;
    /**
     * 消息发送时间
     */
    private long timeInfo;
    /**
     * 发送者id
     */
    private String fromUid;
    /**
     * 发送者昵称
     */
    private String fromName;
    /**
     * 发送者头像 fromAvator
     */
    private String  fromAvator;
    /**
     * 纯文本消息 content
     */
    private String content;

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

    public String getFromAvator() {
        return fromAvator;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFromUid() {
        return fromUid;
    }

    public int getMsgType() {
        return msgType;
    }

    /**
     * Returns the send time as the raw long that was stored; no unit or time-zone conversion
     * happens here.
     */
    public long getTimeInfo() {
        return timeInfo;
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

    public void setFromAvator(String fromAvator) {
        this.fromAvator = fromAvator;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    /**
     * Accepts any int, including codes outside the documented list, and does not reset the fields
     * used by the previous type.
     */
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setTimeInfo(long timeInfo) {
        this.timeInfo = timeInfo;
    }

    /**
     * Prints the dimensions first and the content last. String fields are quoted and numbers are
     * not, so a null String prints as 'null'.
     */
    @Override
    public String toString() {
        return "ChatRecordModel{" +
                "fileH=" + fileH +
                ", fileW=" + fileW +
                ", msgType=" + msgType +
                ", fileUrl='" + fileUrl + '\'' +
                ", timeInfo=" + timeInfo +
                ", fromUid='" + fromUid + '\'' +
                ", fromName='" + fromName + '\'' +
                ", fromAvator='" + fromAvator + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
