/*
 * Gson-mapped wallet response: a status code and message wrap a data object, WalletModelBean. That
 * object holds the currency type, quota limits, minimum amount, transfer status and balance. Each
 * field is mapped to its JSON key through @SerializedName. @Expose marks the fields for a Gson
 * instance that excludes unannotated fields.
 */
package com.belvelor.android.us.money.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseModel;

import java.io.Serializable;

public class BaseWalletModel extends BaseModel{
    @Expose
    @SerializedName("code")
    public int statusCode;
    @Expose
    @SerializedName("message")
    public String statusMsg;
    @Expose
    @SerializedName("data")
    public  WalletModelBean walletModelBean;

    @Override
    public String toString() {
        return "BaseWalletModel{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", transStatus=" + walletModelBean +
                '}';
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * BaseWalletModel.
     */
    public class WalletModelBean implements Serializable {
        @Expose
        @SerializedName("currencyType")
        public String currencyType;
        @Expose
        @SerializedName("singleQuota")
        public String singleQuota;
        @Expose
        @SerializedName("monthQuota")
        public String monthQuota;
        @Expose
        @SerializedName("minAmount")
        public String minAmount;
        /**
         * The only numeric field. As a boxed Double it stays null when the key is absent; the
         * other values are kept as strings.
         */
        @Expose
        @SerializedName("surplusQuota")
        public Double surplusQuota;
        @Expose
        @SerializedName("transStatus")
        public String transStatus;
        @Expose
        @SerializedName("walletBalance")
        public String walletBalance;

        @Override
        public String toString() {
            return "WalletModelBean{" +
                    "currencyType='" + currencyType + '\'' +
                    ", singleQuota='" + singleQuota + '\'' +
                    ", monthQuota='" + monthQuota + '\'' +
                    ", minAmount='" + minAmount + '\'' +
                    ", surplusQuota='" + surplusQuota + '\'' +
                    ", transStatus='" + transStatus + '\'' +
                    ", walletBalance='" + walletBalance + '\'' +
                    '}';
        }
    }

}
