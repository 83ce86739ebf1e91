/*
 * Maps the server's reply to a red envelope receive request: status code and message at the top,
 * then a data object describing the envelope, its sender, the counts and amounts, and two lists of
 * recipients. Each list entry is a ReceiveRedPacketListModel, which is a different type from the
 * class of the same simple name nested in BaseRedPacketRecordModel, so imports must name the outer
 * class. Gson fills every field by its SerializedName key. The toString methods nest, so printing
 * the top object prints the whole tree, both lists included.
 */
package com.belvelor.android.us.money.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 领取红包的bean
 */
public class BaseReceiveRedPacketModel extends BaseModel {

    /**
     * Status code read from the code key; a missing key leaves it 0.
     */
    @SerializedName("code")
    @Expose
    public int statusCode;

    @SerializedName("message")
    @Expose
    public String statusMsg;

    /**
     * Null when the reply carries no data object, so check it before reading any envelope field.
     */
    @SerializedName("data")
    @Expose
    public ReceiveRedPacketModel receiveRedPacketModel;

    /**
     * Amounts here (recvAmount, sendAmount, surplusAmount) are strings kept as received, while the
     * counters are ints; with sendCounter 10 and recvCounter 3, seven envelopes are still
     * unclaimed.
     */
    public class ReceiveRedPacketModel implements Serializable {

        /**
         * 创建时间
         */
        @SerializedName("createTime")
        @Expose
        public long createTime;

        /**
         * 备注信息
         */
        @SerializedName("describe")
        @Expose
        public String describe;

        /**
         * Marks an exclusive envelope; exclusiveNoRedPacketListModels below lists the people who
         * have not yet received it.
         */
        @SerializedName("exclusive")
        @Expose
        public boolean exclusive;

        /**
         * 自己领取的金额
         */
        @SerializedName("recvAmount")
        @Expose
        public String recvAmount;

        /**
         * 已经领取的数量
         */
        @SerializedName("recvCounter")
        @Expose
        public int recvCounter;

        /**
         * 红包总数量
         */
        @SerializedName("sendCounter")
        @Expose
        public int sendCounter;

        /**
         * 红包总金额
         */
        @SerializedName("sendAmount")
        @Expose
        public String sendAmount;

        /**
         * 发送者的头像
         */
        @SerializedName("sendIcon")
        @Expose
        public String sendIcon;

        /**
         * 发送者的名字
         */
        @SerializedName("sendName")
        @Expose
        public String sendName;

        /**
         * 发送者的uid
         */
        @SerializedName("sendUid")
        @Expose
        public String sendUid;

        /**
         * 红包状态
         */
        @SerializedName("status")
        @Expose
        public int status;

        /**
         * 红包状态
         */
        @SerializedName("statusStr")
        @Expose
        public String statusStr;

        /***
         * 红包的类型
         */
        @SerializedName("redPacketType")
        @Expose
        public String redPacketType;

        /**
         * Read as a raw number; a missing key leaves it at 0, as with createTime, status and the
         * counters.
         */
        @SerializedName("updateTime")
        @Expose
        public long updateTime;

        /**
         * 耗时
         */
        @SerializedName("timeCost")
        @Expose
        public String timeCost;

        /**
         * 剩余的金额
         */
        @SerializedName("surplusAmount")
        @Expose
        public String surplusAmount;

        /**
         * 领取的人
         */
        @SerializedName("recvAccountList")
        @Expose
        public List<ReceiveRedPacketListModel> receiveRedPacketListModels;

        /**
         * 专属红包没有领取的人
         */
        @SerializedName("exclusiveNoRecvList")
        @Expose
        public List<ReceiveRedPacketListModel> exclusiveNoRedPacketListModels;

        /**
         * Numeric fields print inside quotes, e.g. createTime='0', and the two lists print through
         * each entry's own toString.
         */
        @Override
        public String toString() {
            return "ReceiveRedPacketModel{" +
                    "createTime='" + createTime + '\'' +
                    ", describe='" + describe + '\'' +
                    ", recvAmount='" + recvAmount + '\'' +
                    ", recvCounter='" + recvCounter + '\'' +
                    ", redPacketType='" + redPacketType + '\'' +
                    ", sendAmount='" + sendAmount + '\'' +
                    ", sendCounter='" + sendCounter + '\'' +
                    ", sendIcon='" + sendIcon + '\'' +
                    ", sendName='" + sendName + '\'' +
                    ", sendUid='" + sendUid + '\'' +
                    ", status=" + status +
                    ", statusStr='" + statusStr + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    ", surplusAmount='" + surplusAmount + '\'' +
                    ", timeCost='" + timeCost + '\'' +
                    ", receiveRedPacketListModels=" + receiveRedPacketListModels +
                    ", exclusiveNoRedPacketListModels=" + exclusiveNoRedPacketListModels +
                    '}';
        }
    }

    /**
     * One recipient row: the amount received as a string, the currency, the recipient's uid, name
     * and icon, the time of the action and the hasTop flag.
     */
    public class ReceiveRedPacketListModel implements Serializable {
        @SerializedName("recvAmount")
        @Expose
        public String recvAmount;

        @SerializedName("currency")
        @Expose
        public String currency;

        /**
         * A boolean here, but a string in the record-list class of the same name.
         */
        @SerializedName("hasTop")
        @Expose
        public boolean hasTop;

        @SerializedName("opTime")
        @Expose
        public long opTime;

        @SerializedName("recvIcon")
        @Expose
        public String recvIcon;

        @SerializedName("recvName")
        @Expose
        public String recvName;

        @SerializedName("recvUid")
        @Expose
        public String recvUid;

        @Override
        public String toString() {
            return "ReceiveRedPacketListModel{" +
                    "recvAmount='" + recvAmount + '\'' +
                    ", currency='" + currency + '\'' +
                    ", hasTop=" + hasTop +
                    ", opTime=" + opTime +
                    ", recvIcon='" + recvIcon + '\'' +
                    ", recvName='" + recvName + '\'' +
                    ", recvUid='" + recvUid + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "BaseReceiveRedPacketModel{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", receiveRedPacketModel=" + receiveRedPacketModel +
                '}';
    }
}
