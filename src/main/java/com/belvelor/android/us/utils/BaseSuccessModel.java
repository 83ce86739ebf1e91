/*
 * Gson model of a plain result with a code, a message and a message id string; fields missing from
 * the JSON keep their defaults, 0 for statusCode and null for the strings.
 */
package com.belvelor.android.us.utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseSuccessModel extends BaseModel {

    @Expose
    @SerializedName("code")
    public int statusCode;

    @Expose
    @SerializedName("message")
    public String statusMsg;

    @Expose
    @SerializedName("msgId")
    //消息id
    public String msgId;

    @Override
    public String toString() {
        return "BaseSuccesModel{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", msgId='" + msgId + '\'' +
                '}';
    }
}
