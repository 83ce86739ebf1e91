/*
 * Maps the server's reply to an Alipay red envelope send request. Gson fills the code and message
 * status fields and a data object carrying payForm and transId, and the two toString methods print
 * all of them.
 */
package com.belvelor.android.us.money.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseModel;

import java.io.Serializable;

/**
 * 发送 alipay 红包的bean
 */
public class AlipaySendRedPacketModel extends BaseModel {

    @SerializedName("code")
    @Expose
    public int statusCode;

    @SerializedName("message")
    @Expose
    public String statusMsg;

    /**
     * Stays null when the JSON has no data key, so readers must check it before using payForm or
     * transId.
     */
    @SerializedName("data")
    @Expose
    public AlipaySendRedModel alipaySendRedModel;

    public class AlipaySendRedModel implements Serializable {
        @SerializedName("payForm")
        @Expose
        public String payForm;

        @SerializedName("transId")
        @Expose
        public String transId;

        @Override
        public String toString() {
            return "AlipaySendRedModel{" +
                    "payForm='" + payForm + '\'' +
                    ", transId='" + transId + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "AlipaySendRedPacketModel{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", alipaySendRedModel=" + alipaySendRedModel +
                '}';
    }
}
