/*
 * Stores one chat session's state as mutable fields with getters and setters: title, icon, type,
 * pinned and mute flags, session state and version. It is Serializable, and because equals is not
 * overridden, instances compare by identity.
 */
package com.belvelor.android.us.room.entity;

import java.io.Serializable;

public class MessageEntity implements Serializable {
    /**
     * Defaults to 0 until setId is called.
     */
    private int id;

    private String uid;
    private String sessionId;
    private long sessionCreateTime;
    private String chatTitle;
    private String chatIcon;
    private int chatType;
    /**
     * top and topTime are set independently; nothing here clears topTime when top goes back to
     * false, so an earlier time can remain.
     */
    private boolean top;// 置顶
    private long topTime;// 置顶时间
    private boolean mute;//免打扰
    private int sessionState;//会话状态
    private int version;
    /**
     * Initialised to true on every construction, so a new instance counts as local until
     * setSourceLocal(false) is called. The accessor pair is named isSourceLocal and
     * setSourceLocal, not after the field itself.
     */
    private boolean isSourceLocal = true;

    public String getChatIcon() {
        return chatIcon;
    }

    public String getChatTitle() {
        return chatTitle;
    }

    public int getChatType() {
        return chatType;
    }

    public int getId() {
        return id;
    }

    public long getSessionCreateTime() {
        return sessionCreateTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getSessionState() {
        return sessionState;
    }

    public long getTopTime() {
        return topTime;
    }

    public String getUid() {
        return uid;
    }

    public int getVersion() {
        return version;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isSourceLocal() {
        return isSourceLocal;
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

    public void setId(int id) {
        this.id = id;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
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

    public void setSourceLocal(boolean sourceLocal) {
        isSourceLocal = sourceLocal;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Prints id and the session fields, with strings quoted, booleans as true or false and the
     * long times as plain numbers.
     */
    @Override
    public String toString() {
        return "MessageEntity{" +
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
                ", version=" + version +
                '}';
    }
}
