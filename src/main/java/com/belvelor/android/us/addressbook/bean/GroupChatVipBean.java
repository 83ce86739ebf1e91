/*
 * Gson model for a group's VIP status, where "data" becomes GroupChatVipInfo with buy and expiry
 * times, level, manager and member limits and transfer amounts. Both the wrapper and the nested
 * record override toString, so logging the bean prints the whole record together with the
 * inherited status fields.
 */
package com.belvelor.android.us.addressbook.bean;

import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseSuccessModel;

import java.io.Serializable;

public class GroupChatVipBean extends BaseSuccessModel {

    private GroupChatVipInfo data;

    public GroupChatVipInfo getData() {
        return data;
    }

    public void setData(GroupChatVipInfo data) {
        this.data = data;
    }

    /**
     * Reads statusCode, statusMsg and msgId straight from the superclass fields and embeds data
     * through GroupChatVipInfo.toString. A null data prints as "data=null" rather than throwing.
     */
    @Override
    public String toString() {
        return "GroupChatVipBean{" +
                "data=" + data +
                ", statusCode=" + statusCode +
                ", statusMsg='" + statusMsg + '\'' +
                ", msgId='" + msgId + '\'' +
                '}';
    }

    /**
     * Distinct from GroupChatAllBean.GroupChatVipInfo, which has only expireTime and level, so the
     * two are not interchangeable.
     */
    public static class GroupChatVipInfo implements Serializable {
        @SerializedName("buyTime")
        private String buyTime;
        /**
         * buyTime and expireTime stay raw strings, so any date comparison has to parse them first.
         */
        @SerializedName("expireTime")
        private String expireTime;
        @SerializedName("groupId")
        private String groupId;
        @SerializedName("level")
        private Integer level;
        /**
         * The four Integer counters below are null when their keys are missing, and toString then
         * prints "null" for them. Unboxing one without a check throws a NullPointerException. For
         * example, a maxMemberCount of 500 compared against 501 members works, but a null
         * maxMemberCount fails at the unboxing.
         */
        @SerializedName("maxManagerCount")
        private Integer maxManagerCount;
        @SerializedName("maxMemberCount")
        private Integer maxMemberCount;
        @SerializedName("maxTransAmount")
        private Integer maxTransAmount;
        @SerializedName("transAmount")
        private Integer transAmount;

        public String getBuyTime() {
            return buyTime;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public String getGroupId() {
            return groupId;
        }

        public Integer getLevel() {
            return level;
        }

        public Integer getMaxManagerCount() {
            return maxManagerCount;
        }

        public Integer getMaxMemberCount() {
            return maxMemberCount;
        }

        public Integer getMaxTransAmount() {
            return maxTransAmount;
        }

        public Integer getTransAmount() {
            return transAmount;
        }

        public void setBuyTime(String buyTime) {
            this.buyTime = buyTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setLevel(Integer level) {
            this.level = level;
        }

        public void setMaxManagerCount(Integer maxManagerCount) {
            this.maxManagerCount = maxManagerCount;
        }

        public void setMaxMemberCount(Integer maxMemberCount) {
            this.maxMemberCount = maxMemberCount;
        }

        public void setMaxTransAmount(Integer maxTransAmount) {
            this.maxTransAmount = maxTransAmount;
        }

        public void setTransAmount(Integer transAmount) {
            this.transAmount = transAmount;
        }

        @Override
        public String toString() {
            return "GroupChatVipInfo{" +
                    "buyTime='" + buyTime + '\'' +
                    ", expireTime='" + expireTime + '\'' +
                    ", groupId='" + groupId + '\'' +
                    ", level=" + level +
                    ", maxManagerCount=" + maxManagerCount +
                    ", maxMemberCount=" + maxMemberCount +
                    ", maxTransAmount=" + maxTransAmount +
                    ", transAmount=" + transAmount +
                    '}';
        }
    }
}
