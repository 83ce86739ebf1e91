/*
 * Gson response model for an Alipay authorization call. It holds a numeric code and a message at
 * the top level, and maps the JSON key data to the nested ChildBean, which carries the authInfo
 * string.
 */
package com.belvelor.android.us.message.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseModel;

import java.io.Serializable;

//支付宝授权模型
public class BaseAuthAlipayModel extends BaseModel {
    /**
     * This inner class is not static, so each instance belongs to an enclosing
     * BaseAuthAlipayModel.
     */
    public class ChildBean implements Serializable {
        @Expose
        @SerializedName("authInfo")
        public String authInfo;
        @Override
        public String toString() {
            return "ChildBean{" +
                    "authInfo='" + authInfo + '\'' +
                    '}';
        }
    }
    @Expose
    @SerializedName("code")
    public int code;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("data")
    public BaseAuthAlipayModel.ChildBean childBean;
    @Override
    public String toString() {
        return "BaseAuthAlipayModel{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", childBean=" + childBean +
                '}';
    }
}
