/*
 * Models the response to opening a VIP group: a status code and message around OpenVIPGroup, which
 * holds the group's VIP level, limits and transfer allowance. The sample in the class comment
 * shows the expected keys and value kinds.
 */
package com.belvelor.android.us.user.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseModel;

import java.io.Serializable;

public class OpenVIPGroupBean extends BaseModel implements Serializable {

    /**
     * code : 0
     * data : {}
     * message : string
     */

    @Expose
    @SerializedName("code")
    public int statusCode;
    @Expose
    @SerializedName("message")
    public String statusMsg;
    @Expose
    @SerializedName("data")
    public OpenVIPGroup openVIPGroup;

    @Override
    public String toString() {
        return "UserBean{" +
                "statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", openVIPGroup=" + openVIPGroup +
                '}';
    }

    /**
     * Amounts use mixed types. leftTransAmount is a String, while maxTransAmount and transAmount
     * are doubles. Arithmetic across them needs leftTransAmount parsed first, and
     * Double.parseDouble throws NumberFormatException on non-numeric text.
     */
    public class OpenVIPGroup implements Serializable {
        /**
         * expireTime : string
         * groupId : string
         * leftTransAmount : string
         * level : 0
         * maxMemberCount : 0
         * maxVideoCall : 0
         * maxTransAmount : 0
         * transAmount : 0
         */
        @Expose
        @SerializedName("expireTime")
        public String expireTime;//	过期时间
        @Expose
        @SerializedName("groupId")
        public String groupId;//	群id
        @Expose
        @SerializedName("leftTransAmount")
        public String leftTransAmount;//	剩余VIP转账总额度
        @Expose
        @SerializedName("level")
        public int level;//	VIP等级
        @Expose
        @SerializedName("maxMemberCount")
        public int maxMemberCount;//最大成员数
        @Expose
        @SerializedName("maxVideoCall")
        public int maxVideoCall;//	最大月语音呼叫时长
        /**
         * A double rounds decimal fractions; for example, 0.1 + 0.2 gives 0.30000000000000004.
         * Sums of these amounts need rounding before display or comparison.
         */
        @Expose
        @SerializedName("maxTransAmount")
        public double maxTransAmount;//	最大VIP转账总额度
        /**
         * A missing transAmount key leaves it 0.0.
         */
        @Expose
        @SerializedName("transAmount")
        public double transAmount;

        @Override
        public String toString() {
            return "OpenVIPGroup{" +
                    "expireTime='" + expireTime + '\'' +
                    ", groupId='" + groupId + '\'' +
                    ", leftTransAmount='" + leftTransAmount + '\'' +
                    ", level=" + level +
                    ", maxMemberCount=" + maxMemberCount +
                    ", maxVideoCall=" + maxVideoCall +
                    ", maxTransAmount=" + maxTransAmount +
                    ", transAmount=" + transAmount +
                    '}';
        }
    }
}
