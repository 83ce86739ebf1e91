/*
 * Holds the Alipay account details nested in an Alipay binding response; Gson fills the four
 * String fields from the JSON keys named in @SerializedName.
 */
package com.belvelor.android.us.user.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlipayAuthInfoBean implements Serializable {

    @Expose
    @SerializedName("alipayUserName")
    public String alipayUserName;//	支付宝名称
    @Expose
    @SerializedName("createTime")
    public String createTime;//	创建时间
    @Expose
    @SerializedName("avatar")
    public String avatar;//	支付宝头像
    @Expose
    @SerializedName("updateTime")
    public String updateTime;//	更新时间

    @Override
    public String toString() {
        return "AlipayAuthInfoBean{" +
                "alipayUserName='" + alipayUserName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", avatar='" + avatar + '\'' +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }
}
