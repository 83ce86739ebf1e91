/*
 * Models a user account response: a status code and message around UserItemBean, which holds
 * profile fields, tokens, wallet state, a FriendsPatternBean and a UserVIPInfoBean. Gson builds
 * the whole tree in one pass. Nested objects whose keys are missing stay null.
 */
package com.belvelor.android.us.user.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseModel;

import java.io.Serializable;

public class UserBean extends BaseModel implements Serializable {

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

    public class UserItemBean implements Serializable {
        @Expose
        @SerializedName("accountCode")
        public String accountCode;//		应用码
        /**
         * A long, so timestamps above the int limit of 2,147,483,647 fit.
         */
        @Expose
        @SerializedName("appcodeUpdateTime")
        public long appcodeUpdateTime;//	应用码更新时间戳
        @Expose
        @SerializedName("countryCode")
        public String countryCode;//	国家码
        /**
         * Kept as a String, so the 0/1/2 codes must be compared as "0", "1" and "2", unlike the
         * int gender fields in ReleaseBean and SubscribeBean.
         */
        @Expose
        @SerializedName("gender")
        public String gender;//		性别 0-无 1-男 2-女
        @Expose
        @SerializedName("mobilePhone")
        public String mobilePhone;//		手机号
        @Expose
        @SerializedName("profilePhoto")
        public String profilePhoto;//		头像地址
        @Expose
        @SerializedName("qrCode")
        public String qrCode;//		二维码
        @Expose
        @SerializedName("region")
        public String region;//		地区名
        @Expose
        @SerializedName("token")
        public String token;//		token
        @Expose
        @SerializedName("rcloudToken")
        public String rcloudToken;//	融云IMtoken
        @Expose
        @SerializedName("imToken")
        public String imToken;//	TDS的IMtoken
        @Expose
        @SerializedName("uid")
        public String uid;
        @Expose
        @SerializedName("username")
        public String username;//	用户昵称
        /**
         * Reads the key message inside data. The outer statusMsg reads message at the top level,
         * so the two fields share a name but come from different JSON levels.
         */
        @Expose
        @SerializedName("message")
        public String statusMsg;//	描述
        /**
         * A String, so enabled means the text "1", not the int 1; a missing key leaves it null.
         */
        @Expose
        @SerializedName("validate")
        public String validate;//帐号是否启用，0：禁用，1：启用
        /**
         * An int, so a missing key reads as 0, which is the same as no payment password set.
         */
        @Expose
        @SerializedName("walletStatus")
        public int walletStatus;//	0：未设置支付密码 1：已设置
        @Expose
        @SerializedName("friendsPattern")
        public FriendsPatternBean friendsPatternBean;//好友模式
        @Expose
        @SerializedName("vipInfo")
        public UserVIPInfoBean userVIPInfoBean;//会员信息

        @Override
        public String toString() {
            return "UserItemBean{" +
                    "accountCode='" + accountCode + '\'' +
                    ", appcodeUpdateTime=" + appcodeUpdateTime +
                    ", countryCode='" + countryCode + '\'' +
                    ", gender='" + gender + '\'' +
                    ", mobilePhone='" + mobilePhone + '\'' +
                    ", profilePhoto='" + profilePhoto + '\'' +
                    ", qrCode='" + qrCode + '\'' +
                    ", region='" + region + '\'' +
                    ", token='" + token + '\'' +
                    ", rcloudToken='" + rcloudToken + '\'' +
                    ", imToken='" + imToken + '\'' +
                    ", uid='" + uid + '\'' +
                    ", username='" + username + '\'' +
                    ", statusMsg='" + statusMsg + '\'' +
                    ", validate='" + validate + '\'' +
                    ", walletStatus=" + walletStatus +
                    ", friendsPatternBean=" + friendsPatternBean +
                    ", userVIPInfoBean=" + userVIPInfoBean +
                    '}';
        }
    }
}
