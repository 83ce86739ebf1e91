/*
 * Maps the server's reply for a list of transfer records: status code and message, then a data
 * array. Gson turns each array element into a RecordTransferModel holding the sender's uid, name
 * and icon, the amount, currency, transaction id, type and time, filling fields by SerializedName
 * key.
 */
package com.belvelor.android.us.money.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 转账记录的bean
 */
public class BaseTransferRecordModel extends BaseModel {

    @SerializedName("code")
    @Expose
    public int statusCode;

    @SerializedName("message")
    @Expose
    public String statusMsg;

    /**
     * data is a JSON array here, so Gson builds a List; it stays null when the key is absent and
     * is empty for [].
     */
    @SerializedName("data")
    @Expose
    public List<RecordTransferModel> transferModels;

    /**
     * transAmount and transType stay strings as received; opTime is the only numeric field and is
     * 0 when missing.
     */
    public class RecordTransferModel implements Serializable {

        /**
         * 币种
         */
        @SerializedName("currency")
        @Expose
        public String currency;

        /**
         * 转账发起者头像
         */
        @SerializedName("fromIcon")
        @Expose
        public String fromIcon;

        /**
         * 转账发起者昵称
         */
        @SerializedName("fromName")
        @Expose
        public String fromName;

        /**
         * 转账发起者的uid
         */
        @SerializedName("fromUid")
        @Expose
        public String fromUid;

        /**
         * 交易时间
         */
        @SerializedName("opTime")
        @Expose
        public long opTime;

        /**
         * 交易的额度
         */
        @SerializedName("transAmount")
        @Expose
        public String transAmount;

        /**
         * 交易的id
         */
        @SerializedName("transId")
        @Expose
        public String transId;

        /**
         * 交易的类型
         */
        @SerializedName("transType")
        @Expose
        public String transType;

        @Override
        public String toString() {
            return "RecordTransferModel{" +
                    "currency='" + currency + '\'' +
                    ", fromIcon='" + fromIcon + '\'' +
                    ", fromName='" + fromName + '\'' +
                    ", fromUid='" + fromUid + '\'' +
                    ", opTime=" + opTime +
                    ", transAmount='" + transAmount + '\'' +
                    ", transId='" + transId + '\'' +
                    ", transType='" + transType + '\'' +
                    '}';
        }
    }

    /**
     * Prints under the label BaseRedPacketRecordModel, the same label the red envelope record
     * model uses.
     */
    @Override
    public String toString() {
        return "BaseRedPacketRecordModel{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", transferModels=" + transferModels +
                '}';
    }
}
