/*
 * Maps the server's reply to a US account exchange rate request: a status code, a message and a
 * data object holding one rate string.
 */
package com.belvelor.android.us.money.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseModel;

import java.io.Serializable;

/**
 * 获取us账户的汇率
 */
public class BaseUserRoteModel extends BaseModel {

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
    public UserRateModelBean rateModelBean;

    public class UserRateModelBean implements Serializable {

        /**
         * The rate arrives as a string, so parse it, e.g. with BigDecimal, before using it in
         * arithmetic.
         */
        @SerializedName("rate")
        @Expose
        public String rate;

        @Override
        public String toString() {
            return "UserRateModelBean{" +
                    "rate='" + rate + '\'' +
                    '}';
        }
    }


    @Override
    public String toString() {
        return "BaseUserRoteModel{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", rateModelBean=" + rateModelBean +
                '}';
    }
}
