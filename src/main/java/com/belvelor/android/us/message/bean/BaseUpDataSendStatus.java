/*
 * Serializable carrier for updating a message's send status. It holds an int type, the id of the
 * message to resend, its session id and the message JSON. It has no logic: each field is read and
 * written only through its getter and setter, and defaults to 0 or null.
 */
package com.belvelor.android.us.message.bean;

import java.io.Serializable;

public class BaseUpDataSendStatus implements Serializable {
    private int type;
    private String ReSendMsgId;
    private String sessionId;
    private String sendMessageJson;

    public String getReSendMsgId() {
        return ReSendMsgId;
    }

    public String getSendMessageJson() {
        return sendMessageJson;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getType() {
        return type;
    }

    public void setReSendMsgId(String reSendMsgId) {
        ReSendMsgId = reSendMsgId;
    }

    public void setSendMessageJson(String sendMessageJson) {
        this.sendMessageJson = sendMessageJson;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
