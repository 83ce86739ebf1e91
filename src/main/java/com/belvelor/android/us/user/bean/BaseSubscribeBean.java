/*
 * Models the subscriber list response: a status code and message around SubscribeDataBean, which
 * holds a total and a list of SubscribeBean entries, one per subscribing user. Gson fills every
 * field from JSON except isFriendsFalg, a flag with no JSON key that starts false.
 */
package com.belvelor.android.us.user.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseModel;

import java.io.Serializable;
import java.util.List;

public class BaseSubscribeBean extends BaseModel {
    /**

     {
     "code": 0,//状态码
     "data": { 数据列表见以下响应数据字段表},//响应的数据对象集合,结构见响应数据字段说明
     "message": "string"//响应描述
     }
     */

    @Expose
    @SerializedName("code")
    public int statusCode;//状态码
    @Expose
    @SerializedName("data")
    public SubscribeDataBean subscribeDataBean;//响应的数据对象集合,结构见响应数据字段说明
    @Expose
    @SerializedName("message")
    public String statusMsg;//	响应描述

    @Override
    public String toString() {
        return "BaseSubscribeBean{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", subscribeDataBean=" + subscribeDataBean +
                '}';
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing BaseSubscribeBean; a
     * missing total reads as 0 and a missing data key leaves subscribeBeans null.
     */
    public class SubscribeDataBean implements Serializable {
        @Expose
        @SerializedName("total")
        public int total;//总数量
        @Expose
        @SerializedName("data")
        public List<SubscribeBean> subscribeBeans;//响应的数据对象集合,结构见响应数据字段说明

        @Override
        public String toString() {
            return "SubscribeDataBean{" +
                    "total=" + total +
                    ", subscribeBeans=" + subscribeBeans +
                    '}';
        }
    }

    public class SubscribeBean implements Serializable {
        @Expose
        @SerializedName("subscribeUid")
        public String subscribeUid;//	订阅用户id
        @Expose
        @SerializedName("description")
        public String description;//	描述
        @Expose
        @SerializedName("createTime")
        public long createTime;//	创建时间
        /**
         * The encoding is inverted: 0 means a new subscription and 1 means not. A check for
         * newness must compare with 0 rather than treat the int as a boolean.
         */
        @Expose
        @SerializedName("isNewFans")
        public int isNewFans;//	是否粉丝新订阅：0-是，1-否
        @Expose
        @SerializedName("gender")
        public int gender;//	性别：0-无，1-男，2-女
        @Expose
        @SerializedName("username")
        public String username;//	用户昵称
        @Expose
        @SerializedName("profilePhoto")
        public String profilePhoto;//	头像地址
        /**
         * Has no annotation and no JSON key, so it is false for every parsed entry until code sets
         * it.
         */
        public boolean isFriendsFalg = false;

        @Override
        public String toString() {
            return "SubscribeBean{" +
                    "subscribeUid='" + subscribeUid + '\'' +
                    ", description='" + description + '\'' +
                    ", createTime=" + createTime +
                    ", isNewFans=" + isNewFans +
                    ", gender=" + gender +
                    ", username='" + username + '\'' +
                    ", profilePhoto='" + profilePhoto + '\'' +
                    ", isFriendsFalg=" + isFriendsFalg +
                    '}';
        }
    }
}
