/*
 * Gson model for a group's full details, where "data" is parsed into GroupChatAllInfo. That class
 * inherits every GroupChatEntity field and adds the member list, the group settings and the VIP
 * info. The settings and VIP parts are separate nested classes, read from the "mgrSettings" and
 * "vipInfo" objects.
 */
package com.belvelor.android.us.addressbook.bean;

import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.room.entity.GroupChatEntity;
import com.belvelor.android.us.room.entity.GroupChatMembersEntity;
import com.belvelor.android.us.utils.BaseSuccessModel;

import java.io.Serializable;
import java.util.List;

public class GroupChatAllBean extends BaseSuccessModel {

    private GroupChatAllInfo data;

    public GroupChatAllInfo getData() {
        return data;
    }

    public void setData(GroupChatAllInfo data) {
        this.data = data;
    }

    /**
     * Extending the Room entity means one parse yields both the stored group columns and the extra
     * parts. Code that only wants the entity can pass this object wherever a GroupChatEntity is
     * expected.
     */
    public static class GroupChatAllInfo extends GroupChatEntity {
        private List<GroupChatMembersEntity> memberInfoList;
        private GroupChatSettingsInfo mgrSettings;
        private GroupChatVipInfo vipInfo;

        public List<GroupChatMembersEntity> getMemberInfoList() {
            return memberInfoList;
        }

        public GroupChatSettingsInfo getMgrSettings() {
            return mgrSettings;
        }

        public GroupChatVipInfo getVipInfo() {
            return vipInfo;
        }

        public void setMemberInfoList(List<GroupChatMembersEntity> memberInfoList) {
            this.memberInfoList = memberInfoList;
        }

        public void setMgrSettings(GroupChatSettingsInfo mgrSettings) {
            this.mgrSettings = mgrSettings;
        }

        public void setVipInfo(GroupChatVipInfo vipInfo) {
            this.vipInfo = vipInfo;
        }
    }

    /**
     * Not the same class as GroupChatVipBean.GroupChatVipInfo, which carries more fields, so
     * imports must name the right one. expireTime is kept as a raw string and is not parsed as a
     * time.
     */
    public static class GroupChatVipInfo implements Serializable {
        @SerializedName("expireTime")
        private String expireTime;
        @SerializedName("level")
        private Integer level;

        public String getExpireTime() {
            return expireTime;
        }

        public Integer getLevel() {
            return level;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public void setLevel(Integer level) {
            this.level = level;
        }
    }

    /**
     * Each setting is an Integer as sent. A missing key leaves it null, so comparisons must not
     * unbox it without a null check.
     */
    public static class GroupChatSettingsInfo implements Serializable {
        @SerializedName("addFriend")
        private Integer addFriend;
        @SerializedName("aliPay")
        private Integer aliPay;
        @SerializedName("forbiddenWords")
        private Integer forbiddenWords;
        @SerializedName("receRedpacket")
        private Integer receRedpacket;
        @SerializedName("screenshot")
        private Integer screenshot;

        public Integer getAddFriend() {
            return addFriend;
        }

        public Integer getAliPay() {
            return aliPay;
        }

        public Integer getForbiddenWords() {
            return forbiddenWords;
        }

        public Integer getReceRedpacket() {
            return receRedpacket;
        }

        public Integer getScreenshot() {
            return screenshot;
        }

        public void setAddFriend(Integer addFriend) {
            this.addFriend = addFriend;
        }

        public void setAliPay(Integer aliPay) {
            this.aliPay = aliPay;
        }

        public void setForbiddenWords(Integer forbiddenWords) {
            this.forbiddenWords = forbiddenWords;
        }

        public void setReceRedpacket(Integer receRedpacket) {
            this.receRedpacket = receRedpacket;
        }

        public void setScreenshot(Integer screenshot) {
            this.screenshot = screenshot;
        }
    }
}
