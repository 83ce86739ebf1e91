/*
 * Models the response for one subscription account's profile: a status code and message around
 * SubscribeInfoBean. Gson fills that object with identity fields, three counters and two 0/1
 * switches. The switches are plain ints, so callers compare them with the values in the field
 * comments instead of reading them as booleans.
 */
package com.belvelor.android.us.user.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseModel;

import java.io.Serializable;

public class FindSubscribeInfoBean extends BaseModel {

    @Expose
    @SerializedName("code")
    public int statusCode;
    @Expose
    @SerializedName("data")
    public SubscribeInfoBean subscribeInfoBean;
    @Expose
    @SerializedName("message")
    public String statusMsg;

    @Override
    public String toString() {
        return "findSubscribeInfoBean{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", subscribeInfoBean=" + subscribeInfoBean +
                '}';
    }

    /**
     * Non-static inner class, so it holds a reference to its enclosing FindSubscribeInfoBean. Any
     * counter or switch missing from the JSON parses as 0, which for the switches reads as not
     * subscribed and sync off.
     */
    public class SubscribeInfoBean implements Serializable {
        @Expose
        @SerializedName("accountUid")
        public String accountUid; //	订阅号uid
        @Expose
        @SerializedName("description")
        public String description;//	描述
        @Expose
        @SerializedName("profilePhoto")
        public String profilePhoto;//	头像地址
        @Expose
        @SerializedName("username")
        public String username;//	用户昵称
        @Expose
        @SerializedName("fansCount")
        public int fansCount;//	订阅者数量
        @Expose
        @SerializedName("newFansCount")
        public int newFansCount;//	二级订阅（好友)数量
        @Expose
        @SerializedName("subscribeCount")
        public int subscribeCount;//	其他订阅号数量
        @Expose
        @SerializedName("subscribe")
        public int subscribe;//	是否订阅：0-未订阅，1-已订阅
        @Expose
        @SerializedName("toSquare")
        public int toSquare;//	是否开启同步广场：0-关闭，1-开启

        @Override
        public String toString() {
            return "SubscribeInfoBean{" +
                    "accountUid='" + accountUid + '\'' +
                    ", description='" + description + '\'' +
                    ", profilePhoto='" + profilePhoto + '\'' +
                    ", username='" + username + '\'' +
                    ", fansCount=" + fansCount +
                    ", newFansCount=" + newFansCount +
                    ", subscribeCount=" + subscribeCount +
                    ", subscribe=" + subscribe +
                    ", toSquare=" + toSquare +
                    '}';
        }
    }
}
