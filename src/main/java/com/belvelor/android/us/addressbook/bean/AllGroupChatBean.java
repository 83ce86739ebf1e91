/*
 * Gson response model for a list of group chat summaries. The JSON array under "data" is read into
 * AllGroupChatInfo records, each holding the group's id, name, mute and top flags, member total,
 * operateType, photo and version. The nested record is Serializable, so parsed entries can be
 * written with Java serialization.
 */
package com.belvelor.android.us.addressbook.bean;

import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseSuccessModel;

import java.io.Serializable;
import java.util.List;

public class AllGroupChatBean extends BaseSuccessModel {

    /**
     * Stays null if the response omits "data", because Gson does not substitute an empty list, so
     * callers that iterate it must check first.
     */
    private List<AllGroupChatInfo> data;

    public List<AllGroupChatInfo> getData() {
        return data;
    }

    public void setData(List<AllGroupChatInfo> data) {
        this.data = data;
    }

    public static class AllGroupChatInfo implements Serializable {
        @SerializedName("groupId")
        private String groupId;
        @SerializedName("groupName")
        private String groupName;
        /**
         * The Boolean and Integer wrappers below stay null when their key is missing or null in
         * the JSON, and unboxing them straight into boolean or int then throws a
         * NullPointerException.
         */
        @SerializedName("hasMuteGroup")
        private Boolean hasMuteGroup;
        @SerializedName("hasTopGroup")
        private Boolean hasTopGroup;
        @SerializedName("memberTotal")
        private Integer memberTotal;
        @SerializedName("operateType")
        private Integer operateType;
        @SerializedName("profilePhoto")
        private String profilePhoto;
        /**
         * version is stored as the server sent it, and nothing here compares or increments it.
         */
        @SerializedName("version")
        private Integer version;

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public Boolean getHasMuteGroup() {
            return hasMuteGroup;
        }

        public Boolean getHasTopGroup() {
            return hasTopGroup;
        }

        public Integer getMemberTotal() {
            return memberTotal;
        }

        public Integer getOperateType() {
            return operateType;
        }

        public String getProfilePhoto() {
            return profilePhoto;
        }

        public Integer getVersion() {
            return version;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setHasMuteGroup(Boolean hasMuteGroup) {
            this.hasMuteGroup = hasMuteGroup;
        }

        public void setHasTopGroup(Boolean hasTopGroup) {
            this.hasTopGroup = hasTopGroup;
        }

        public void setMemberTotal(Integer memberTotal) {
            this.memberTotal = memberTotal;
        }

        public void setOperateType(Integer operateType) {
            this.operateType = operateType;
        }

        public void setProfilePhoto(String profilePhoto) {
            this.profilePhoto = profilePhoto;
        }

        public void setVersion(Integer version) {
            this.version = version;
        }
    }
}
