/*
 * Gson fills only the @Expose fields: code goes into statusCode, message into statusMsg, and data
 * into a USCodeData whose updateTime is the one value read from it.
 */
package com.belvelor.android.us.user.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseModel;

/**
 * Envelope returned when the US code is changed; "data.updateTime" is when it was changed.
 */
public class ModifyNewsUSCodeBean extends BaseModel {

    @Expose
    @SerializedName("code")
    public int statusCode;
    @Expose
    @SerializedName("message")
    public String statusMsg;
    @Expose
    @SerializedName("data")
    public USCodeData data;

    @Override
    public String toString() {
        return "ModifyNewsUSCodeBean{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", data=" + data +
                '}';
    }

    public class USCodeData {
        @Expose
        @SerializedName("updateTime")
        private long updateTime;

        /**
         * updateTime stays 0 when the reply carries no such field, since nothing else sets it;
         * toString of the envelope prints it through USCodeData.toString.
         */
        public long getUpdateTime() {
            return updateTime;
        }

        @Override
        public String toString() {
            return "USCodeData{updateTime=" + updateTime + '}';
        }
    }
}
