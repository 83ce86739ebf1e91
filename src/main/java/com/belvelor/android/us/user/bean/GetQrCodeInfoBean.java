/*
 * Models the response from resolving a QR code: a status code and message around QrCodeInfoBean,
 * which carries a user id, an int type and a group id.
 */
package com.belvelor.android.us.user.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseModel;

import java.io.Serializable;

public class GetQrCodeInfoBean extends BaseModel implements Serializable {

    @Expose
    @SerializedName("code")
    public int statusCode;
    @Expose
    @SerializedName("message")
    public String statusMsg;
    @Expose
    @SerializedName("data")
    public QrCodeInfoBean infoBean;

    @Override
    public String toString() {
        return "GetQrCodeInfoBean{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", infoBean=" + infoBean +
                '}';
    }

    /**
     * Any key missing from the JSON leaves uid or groupId null and type 0, so a reader must not
     * assume both ids are set.
     */
    public class QrCodeInfoBean implements Serializable {
        @Expose
        @SerializedName("uid")
        public String uid;
        @Expose
        @SerializedName("type")
        public int type;
        @Expose
        @SerializedName("groupId")
        public String groupId;

        @Override
        public String toString() {
            return "QrCodeInfoBean{" +
                    "uid='" + uid + '\'' +
                    ", type=" + type +
                    ", groupId='" + groupId + '\'' +
                    '}';
        }
    }
}
