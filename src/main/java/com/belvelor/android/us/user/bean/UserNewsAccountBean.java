/*
 * Gson model for a response envelope whose "code", "message" and "data" keys map to statusCode,
 * statusMsg and accountBean. The @SerializedName annotations give the JSON key names, and @Expose
 * marks fields that a Gson instance built with excludeFieldsWithoutExposeAnnotation will read and
 * write. The nested NewsAccountBean holds the account values: counts and the level are ints,
 * appcodeUpdateTime is a long, and expireTime and both amounts are kept as strings. Both classes
 * implement Serializable, so they can go through Java serialization.
 */
package com.belvelor.android.us.user.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseModel;

import java.io.Serializable;

public class UserNewsAccountBean extends BaseModel implements Serializable {

    @Expose
    @SerializedName("code")
    public int statusCode;

    @Expose
    @SerializedName("message")
    public String statusMsg;

    @Expose
    @SerializedName("data")
    public NewsAccountBean accountBean;


    @Override
    public String toString() {
        // The label printed here reads "UserBean", not this class's name.
        return "UserBean{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", accountBean=" + accountBean +
                '}';
    }

    /**
     * Being static, NewsAccountBean can be created without an enclosing UserNewsAccountBean
     * instance.
     */
    public static class NewsAccountBean implements Serializable {

        @Expose
        @SerializedName("accountUid")
        public String accountUid;

        @Expose
        @SerializedName("appCodeCount")
        public int appCodeCount;

        @Expose
        @SerializedName("maxVideoCall")
        public int maxVideoCall;

        @Expose
        @SerializedName("useVideoCall")
        public int useVideoCall;

        @Expose
        @SerializedName("expireTime")
        public String expireTime;

        @Expose
        @SerializedName("level")
        public int level;

        @Expose
        @SerializedName("appcodeUpdateTime")
        public long appcodeUpdateTime;

        @Expose
        @SerializedName("maxTransAmount")
        public String maxTransAmount;

        @Expose
        @SerializedName("transAmount")
        public String transAmount;

        @Override
        public String toString() {
            return "NewsAccountBean{" +
                    "accountUid='" + accountUid + '\'' +
                    ", appCodeCount=" + appCodeCount +
                    ", maxVideoCall=" + maxVideoCall +
                    ", useVideoCall=" + useVideoCall +
                    ", expireTime='" + expireTime + '\'' +
                    ", level=" + level +
                    ", maxTransAmount='" + maxTransAmount + '\'' +
                    ", transAmount='" + transAmount + '\'' +
                    '}';
        }
    }

}
