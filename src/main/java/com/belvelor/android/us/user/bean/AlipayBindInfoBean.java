/*
 * Models the Alipay binding query response: a status code and message around a data object that
 * says whether an account is bound and which one. Gson maps the JSON keys code, message and data
 * onto the renamed fields.
 */
package com.belvelor.android.us.user.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseModel;

import java.io.Serializable;

public class AlipayBindInfoBean extends BaseModel implements Serializable {

    @Expose
    @SerializedName("code")
    public int statusCode;
    @Expose
    @SerializedName("message")
    public String statusMsg;
    @Expose
    @SerializedName("data")
    public BaseAlipayBindBean baseAlipayBindBean;

    @Override
    public String toString() {
        return "AlipayBindInfoBean{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", baseAlipayBindBean=" + baseAlipayBindBean +
                '}';
    }

    /**
     * Gson skips keys it does not find, so a missing authInfo leaves alipayAuthInfoBean null and a
     * missing bind leaves bind false.
     */
    public class BaseAlipayBindBean implements Serializable {
        @Expose
        @SerializedName("authInfo")
        public AlipayAuthInfoBean alipayAuthInfoBean;
        @Expose
        @SerializedName("bind")
        public boolean bind;

        @Override
        public String toString() {
            return "BaseAlipayBindBean{" +
                    "alipayAuthInfoBean=" + alipayAuthInfoBean +
                    ", bind=" + bind +
                    '}';
        }
    }
}
