package com.belvelor.android.us.user.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseModel;

/**
 * Envelope of the log upload path request; "data" is the path the log zip is uploaded to.
 */
public class LogPathBean extends BaseModel {

    @Expose
    @SerializedName("code")
    public int statusCode;
    @Expose
    @SerializedName("message")
    public String statusMsg;
    @Expose
    @SerializedName("data")
    private String path;

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "LogPathBean{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", path='" + path + '\'' +
                '}';
    }
}
