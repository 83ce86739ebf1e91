/*
 * Holds the identifiers of a message, its sender, its receiver and its session, a raw JSON body as
 * a string, a boolean flag and a MessageBean. Every field is read and written only through plain
 * getters and setters, with no checks or derived values, and each starts at its default (null or
 * false) until set.
 */
package com.belvelor.android.us.receiver.bean;

import java.io.Serializable;

public class RCIMWithdrawMsgBean implements Serializable{
    /** 消息Id **/
    private String id;

    /** 发送人Id **/
    private String sendUid;

    /** 接收人Id **/
    private String recvUid;


    /** JsonInfo **/
    private String jsonBody;

    /**
     * 会话Id
     */
    private String sessionId;

    /**
     * Starts false until setFlag is called; nothing in this class reads or sets it on its own.
     */
    private boolean flag;
    /**
     * Starts null until setBean is called.
     */
    private MessageBean bean;

    public MessageBean getBean() {
        return bean;
    }

    public void setBean(MessageBean bean) {
        this.bean = bean;
    }

    public void setFlag(boolean flag){
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSendUid() {
        return sendUid;
    }

    public void setSendUid(String sendUid) {
        this.sendUid = sendUid;
    }

    public String getRecvUid() {
        return recvUid;
    }

    public void setRecvUid(String recvUid) {
        this.recvUid = recvUid;
    }

    public String getJsonBody() {
        return jsonBody;
    }

    public void setJsonBody(String jsonBody) {
        this.jsonBody = jsonBody;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
