/*
 * Gson model of a response envelope holding a status code, a message and a data object with a
 * merge id and a content string; both levels have a toString that renders every field as text.
 */
package com.belvelor.android.us.utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * detail: 添加消息实体
 */
public class AddMergeMsgModel extends BaseModel {

    @Expose
    @SerializedName("code")
    public int statusCode;

    @Expose
    @SerializedName("message")
    public String statusMsg;
    
    @Expose
    @SerializedName("data")
    public GetDataModel dataModel;

    /**
     * Filled from the JSON "data" object; mergeId and content stay null when their keys are
     * absent, and dataModel itself stays null when "data" is missing.
     */
    public class GetDataModel implements Serializable{

        @Expose
        @SerializedName("mergeId")
        public String mergeId;
        
        @Expose
        @SerializedName("content")
        public String content;

        @Override
        public String toString() {
            return "{" +
                    "mergeId='" + mergeId + '\'' +
                    "content='" + content + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "AddMergeMsgModel{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", getDataModel=" + dataModel +
                '}';
    }
}
