/*
 * Holds one red envelope item shown in a chat window, as Gson reads it from JSON. Each field's
 * SerializedName gives the JSON key it is read from, and @Expose keeps the field when Gson is
 * built to skip fields that lack that annotation. Because the class implements Serializable, an
 * instance can be put in a Bundle or an Intent extra.
 */
package com.belvelor.android.us.money.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 聊天窗口中红包的item
 */
public class BaseItemModel implements Serializable {

    /**
     * Kept as a string exactly as received, so no rounding happens here; parse it before doing
     * arithmetic.
     */
    @SerializedName("amount")
    @Expose
    public String amount;

    @SerializedName("currency")
    @Expose
    public String currency;

    @SerializedName("currencyType")
    @Expose
    public String currencyType;

    /**
     * 红包备注
     */
    @SerializedName("describe")
    @Expose
    public String describe;

    /**
     * 红包发送者的头像
     */
    @SerializedName("sendProfilePhoto")
    @Expose
    public String sendProfilePhoto;

    /**
     * 发送时间
     */
    @SerializedName("sendTime")
    @Expose
    public long sendTime;

    /**
     * 红包发送者的uid
     */
    @SerializedName("sendUid")
    @Expose
    public String sendUid;

    /**
     * 红包发送者的昵称
     */
    @SerializedName("sendUsername")
    @Expose
    public String sendUsername;

    /**
     * 红包的id
     */
    @SerializedName("transId")
    @Expose
    public String transId;

    @SerializedName("sourceImMsgId")
    @Expose
    public String sourceImMsgId;

    /**
     * A JSON key missing from the reply leaves the primitive fields at their defaults: false here,
     * and 0 for type, subType and sendTime.
     */
    @SerializedName("show")
    @Expose
    public boolean show;

    /**
     * 红包的类型
     */
    @SerializedName("type")
    @Expose
    public int type;

    /**
     * 子类型
     */
    @SerializedName("subType")
    @Expose
    public int subType;

    @Override
    public String toString() {
        return "BaseItemModel{" +
                "amount='" + amount + '\'' +
                ", currency='" + currency + '\'' +
                ", currencyType='" + currencyType + '\'' +
                ", describe='" + describe + '\'' +
                ", sendProfilePhoto='" + sendProfilePhoto + '\'' +
                ", sendTime=" + sendTime +
                ", sendUid='" + sendUid + '\'' +
                ", sendUsername='" + sendUsername + '\'' +
                ", transId='" + transId + '\'' +
                ", sourceImMsgId='" + sourceImMsgId + '\'' +
                ", show=" + show +
                ", type=" + type +
                ", subType=" + subType +
                '}';
    }
}
