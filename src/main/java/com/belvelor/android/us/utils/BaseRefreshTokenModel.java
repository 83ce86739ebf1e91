/*
 * Gson model of a token refresh response: a status code and message, plus a data object carrying a
 * new token and an rcloudToken, each null when its key is missing.
 */
package com.belvelor.android.us.utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseRefreshTokenModel extends BaseModel {

    @Expose
    @SerializedName("code")
    public int statusCode;

    @Expose
    @SerializedName("message")
    public String statusMsg;
    
    @Expose
    @SerializedName("data")
    public RefreshTokenModel refreshTokenModel;

    /**
     * Non-static inner class filled from the "data" key; the JSON key "token" lands in mToken, and
     * toString prints both token values in full.
     */
    public class RefreshTokenModel{

        @Expose
        @SerializedName("token")
        public String mToken;
        @Expose
        @SerializedName("rcloudToken")
        public String rcloudToken;

        @Override
        public String toString() {
            return "RefreshTokenModel{" +
                    "mToken='" + mToken + '\'' +
                    "rcloudToken='" + rcloudToken + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "BaseRefreshTokenModel{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", refreshTokenModel=" + refreshTokenModel +
                '}';
    }
}
