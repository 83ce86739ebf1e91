/*
 * Gson model of a response that hands out storage access credentials: a key id, a key secret and a
 * security token, plus endpoint, bucket name and key folder strings.
 */
package com.belvelor.android.us.utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OssModel extends BaseModel {

    @Expose
    @SerializedName("code")
    public int statusCode;

    @Expose
    @SerializedName("message")
    public String statusMsg;
    
    @Expose
    @SerializedName("data")
    public OssTokenModel ossTokenModel;

    public class OssTokenModel{

        @Expose
        @SerializedName("accessKeySecret")
        public String AccessKeySecret;
        @Expose
        @SerializedName("accessKeyId")
        public String AccessKeyId;
        /**
         * The JSON "securityToken" value lands in AccessKeySecurityTokenSecret.
         */
        @Expose
        @SerializedName("securityToken")
        public String AccessKeySecurityTokenSecret;

        @Expose
        @SerializedName("endpoint")
        public String endpoint;
        @Expose
        @SerializedName("bucketName")
        public String bucketName;
        @Expose
        @SerializedName("keyFolder")
        public String keyFolder;

        @Override
        public String toString() {
            return "OssTokenModel{" +
                    "AccessKeySecret='" + AccessKeySecret + '\'' +
                    ", AccessKeyId='" + AccessKeyId + '\'' +
                    ", AccessKeySecurityTokenSecret='" + AccessKeySecurityTokenSecret + '\'' +
                    ", endpoint='" + endpoint + '\'' +
                    ", bucketName='" + bucketName + '\'' +
                    ", keyFolder='" + keyFolder + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "OssModel{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", ossTokenModel=" + ossTokenModel +
                '}';
    }
}
