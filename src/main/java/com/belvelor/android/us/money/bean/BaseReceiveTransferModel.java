/*
 * Maps the server's reply to a transfer receive request: status code and message at the top, then
 * a data object naming the sender and the recipient (uid, nickname, photo), with the amount,
 * currency, transaction id, status and times. Gson fills each field by its SerializedName key, and
 * the nested toString prints the whole object.
 */
package com.belvelor.android.us.money.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseModel;

import java.io.Serializable;

/**
 * 领取转账的bean
 */
public class BaseReceiveTransferModel extends BaseModel {

    /**
     * Status code read from the code key; 0 when the key is missing.
     */
    @SerializedName("code")
    @Expose
    public int statusCode;

    @SerializedName("message")
    @Expose
    public String statusMsg;

    /**
     * Null when the reply has no data object, so check it before reading transId or transferMoney.
     */
    @SerializedName("data")
    @Expose
    public ReceiveTransferModel transferModel;

    /**
     * status and transferMoney are strings here, unlike the int status of the red envelope receive
     * model, so compare status as text and parse the amount before arithmetic.
     */
    public class ReceiveTransferModel implements Serializable {

        /**
         * 创建时间
         */
        @SerializedName("createTime")
        @Expose
        public long createTime;

        /**
         * 转账币种
         */
        @SerializedName("currencyStr")
        @Expose
        public String currencyStr;

        /**
         * 备注信息
         */
        @SerializedName("describe")
        @Expose
        public String describe;
        /**
         * 接受者的头像
         */
        @SerializedName("recvProfilePhoto")
        @Expose
        public String recvProfilePhoto;

        /**
         * 接受者的uid
         */
        @SerializedName("recvUid")
        @Expose
        public String recvUid;

        /**
         * 接受者的昵称
         */
        @SerializedName("recvUsername")
        @Expose
        public String recvUsername;

        /**
         * 转账发起者的头像
         */
        @SerializedName("sendProfilePhoto")
        @Expose
        public String sendProfilePhoto;

        /**
         * 转账发起者uid
         */
        @SerializedName("sendUid")
        @Expose
        public String sendUid;

        /**
         * 转账发起者昵称
         */
        @SerializedName("sendUsername")
        @Expose
        public String sendUsername;

        /**
         * 交易的状态
         */
        @SerializedName("status")
        @Expose
        public String status;

        /**
         * 交易的状态
         */
        @SerializedName("statusStr")
        @Expose
        public String statusStr;

        /***
         * 交易的id
         */
        @SerializedName("transId")
        @Expose
        public String transId;

        /**
         * 转账金额
         */

        @SerializedName("transferMoney")
        @Expose
        public String transferMoney;

        /**
         * A missing key leaves this and createTime at 0, and toString prints both in quotes.
         */
        @SerializedName("updateTime")
        @Expose
        public long updateTime;

        @Override
        public String toString() {
            return "ReceiveTransferModel{" +
                    "createTime='" + createTime + '\'' +
                    ", currencyStr='" + currencyStr + '\'' +
                    ", describe='" + describe + '\'' +
                    ", recvProfilePhoto='" + recvProfilePhoto + '\'' +
                    ", recvUid='" + recvUid + '\'' +
                    ", recvUsername='" + recvUsername + '\'' +
                    ", sendProfilePhoto='" + sendProfilePhoto + '\'' +
                    ", sendUid='" + sendUid + '\'' +
                    ", sendUsername='" + sendUsername + '\'' +
                    ", status='" + status + '\'' +
                    ", statusStr='" + statusStr + '\'' +
                    ", transId='" + transId + '\'' +
                    ", transferMoney='" + transferMoney + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    '}';
        }
    }

    /**
     * Prints under the labels BaseReceiveRedPacketModel and receiveRedPacketModel, the same ones
     * the red envelope receive model uses, so log lines from the two look alike at first glance.
     */
    @Override
    public String toString() {
        return "BaseReceiveRedPacketModel{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", receiveRedPacketModel=" + transferModel +
                '}';
    }
}
