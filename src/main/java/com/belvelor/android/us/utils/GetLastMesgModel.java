/*
 * Gson model of a response carrying a status code, a message and a data object with a single
 * msgSeq string; msgSeq is kept as text and not parsed as a number.
 */
package com.belvelor.android.us.utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetLastMesgModel extends BaseModel {

    @Expose
    @SerializedName("code")
    public int statusCode;

    @Expose
    @SerializedName("message")
    public String statusMsg;
    
    @Expose
    @SerializedName("data")
    public GetDataModel dataModel;

    public class GetDataModel implements Serializable{

        @Expose
        @SerializedName("msgSeq")
        public String msgSeq;

        @Override
        public String toString() {
            return "ReceiveRedPacketModel{" +
                    "msgSeq='" + msgSeq + '\'' +
                    '}';
        }
    }

    /**
     * When the "data" key is absent, dataModel is null and prints as "null" here.
     */
    @Override
    public String toString() {
        return "GetLastMesgModel{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", getDataModel=" + dataModel +
                '}';
    }
}
