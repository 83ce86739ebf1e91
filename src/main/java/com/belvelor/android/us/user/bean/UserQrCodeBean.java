/*
 * Gson model for a response envelope that maps "code", "message" and "data" to statusCode,
 * statusMsg and userItemBean. The data object carries the "qrcode" and "uid" strings.
 */
package com.belvelor.android.us.user.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseModel;

import java.io.Serializable;

public class UserQrCodeBean extends BaseModel implements Serializable {

    @Expose
    @SerializedName("code")
    public int statusCode;

    @Expose
    @SerializedName("message")
    public String statusMsg;

    @Expose
    @SerializedName("data")
    public UserItemBean userItemBean;


    @Override
    public String toString() {
        return "UserBean{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", userItemBean=" + userItemBean +
                '}';
    }


    /**
     * As a non-static inner class, each UserItemBean holds a reference to an enclosing
     * UserQrCodeBean, and Java serialization writes that outer object too.
     */
    public class UserItemBean implements Serializable{

        @Expose
        @SerializedName("qrcode")
        public String qrCode;

        @Expose
        @SerializedName("uid")
        public String uid;

        @Override
        public String toString() {
            return "UserItemBean{" +
                    "qrCode='" + qrCode + '\'' +
                    ", uid='" + uid + '\'' +
                    '}';
        }
    }

}
