/*
 * Maps the server's reply for a user's red envelope record: status code and message, then a data
 * object with the user's uid, name, photo, currency and totals, plus a list of records. Each
 * record is this file's own ReceiveRedPacketListModel, a different type from the one nested in
 * BaseReceiveRedPacketModel. Its counters and hasTop are strings, and its amount field is read
 * from the recvAmount key. Gson fills fields by SerializedName key, and toString prints the nested
 * records.
 */
package com.belvelor.android.us.money.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 红包记录的bean
 */
public class BaseRedPacketRecordModel extends BaseModel {

    /**
     * Status code read from the code key; 0 when missing.
     */
    @SerializedName("code")
    @Expose
    public int statusCode;

    @SerializedName("message")
    @Expose
    public String statusMsg;

    /**
     * Null when the reply has no data object.
     */
    @SerializedName("data")
    @Expose
    public RecordRedPacketModel recordRedPacketModel;

    /**
     * The record list stays null when the JSON has no redPacketRecordList key, so check it before
     * iterating; an empty JSON array gives an empty list.
     */
    public class RecordRedPacketModel implements Serializable {

        /**
         * 币种
         */
        @SerializedName("currency")
        @Expose
        public String currency;

        /**
         * 头像
         */
        @SerializedName("profilePhoto")
        @Expose
        public String profilePhoto;

        /**
         * Count and total are strings as received, so parse them before arithmetic, e.g. a
         * totalCounter of "12" needs Integer.parseInt.
         */
        @SerializedName("totalCounter")
        @Expose
        public String totalCounter;

        @SerializedName("totalMoney")
        @Expose
        public String totalMoney;

        @SerializedName("uid")
        @Expose
        public String uid;

        @SerializedName("username")
        @Expose
        public String username;

        /**
         * 记录的列表
         */
        @SerializedName("redPacketRecordList")
        @Expose
        public List<ReceiveRedPacketListModel> receiveRedPacketListModels;

        @Override
        public String toString() {
            return "RecordRedPacketModel{" +
                    "currency='" + currency + '\'' +
                    ", profilePhoto='" + profilePhoto + '\'' +
                    ", totalCounter='" + totalCounter + '\'' +
                    ", totalMoney='" + totalMoney + '\'' +
                    ", uid='" + uid + '\'' +
                    ", username='" + username + '\'' +
                    ", receiveRedPacketListModels=" + receiveRedPacketListModels +
                    '}';
        }
    }

    public class ReceiveRedPacketListModel implements Serializable {

        /**
         * 领取金额
         */
        @SerializedName("recvAmount")
        @Expose
        public String amount;

        @SerializedName("categoryStr")
        @Expose
        public String categoryStr;

        /***
         * 是否是专属红包
         */
        @SerializedName("exclusive")
        @Expose
        public boolean exclusive;

        /**
         * A string here, so a JSON true or false arrives as text; compare it as a string, not as a
         * boolean.
         */
        @SerializedName("hasTop")
        @Expose
        public String hasTop;

        /**
         * 领取时间
         */
        @SerializedName("opTime")
        @Expose
        public long opTime;

        /**
         * 已领取的数量
         */
        @SerializedName("recvCounter")
        @Expose
        public String recvCounter;

        /**
         * 红包的总数量
         */
        @SerializedName("sendCounter")
        @Expose
        public String sendCounter;

        /**
         * 红包的id
         */
        @SerializedName("transId")
        @Expose
        public String transId;

        @Override
        public String toString() {
            return "ReceiveRedPacketListModel{" +
                    "amount='" + amount + '\'' +
                    ", categoryStr='" + categoryStr + '\'' +
                    ", exclusive=" + exclusive +
                    ", hasTop='" + hasTop + '\'' +
                    ", opTime=" + opTime +
                    ", recvCounter='" + recvCounter + '\'' +
                    ", sendCounter='" + sendCounter + '\'' +
                    ", transId='" + transId + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "BaseRedPacketRecordModel{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", recordRedPacketModel=" + recordRedPacketModel +
                '}';
    }
}
