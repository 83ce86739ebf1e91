/*
 * Serializable holder pairing a session id and an int chat type with a list of integer ids. The
 * constructor sets only the session id and chat type, so every new instance starts with an empty,
 * mutable id list.
 */
package com.belvelor.android.us.im.logic.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RCCacheMessage implements Serializable {
    public RCCacheMessage(String sessionId, int chatType) {
        this.sessionId = sessionId;
        this.chatType = chatType;
    }

    /**
     * getIds hands out this same list, so callers can add ids directly. setIds replaces it
     * outright and accepts null, after which getIds returns null.
     */
    private List<Integer> ids=new ArrayList<>();
    private String sessionId;
    private int chatType;


    public int getChatType() {
        return chatType;
    }

    public List<Integer> getIds() {
        return ids;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        return "RCCacheMessage{" +
                "ids=" + ids +
                ", sessionId='" + sessionId + '\'' +
                ", chatType=" + chatType +
                '}';
    }
}
