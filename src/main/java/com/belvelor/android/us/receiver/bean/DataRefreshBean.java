/*
 * Carries one refresh notice: an integer type, the session it belongs to and a JSON payload. All
 * three are filled only through setters and stay at 0, null and null until then.
 */
package com.belvelor.android.us.receiver.bean;

import org.json.JSONObject;

public class DataRefreshBean {

    private int type;
    private String sessionId; // 对应会话

    private JSONObject jsonObject;

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getType() {
        return type;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Renders all three fields for logging; an unset session or payload prints as the text null,
     * and the session is wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "DataRefreshBean{" +
                "type=" + type +
                ", sessionId='" + sessionId + '\'' +
                ", jsonObject=" + jsonObject +
                '}';
    }
}
