/*
 * Wraps a server response whose data is one group record, parsed by Gson into NewGroupChatInfo
 * through its @SerializedName keys. Unlike NewFriendsBean, data holds a single object rather than
 * a list, and it is null when the response carries none. The record is a flat Serializable value
 * holder with accessors and a toString.
 */
package com.belvelor.android.us.addressbook.bean;

import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseSuccessModel;

import java.io.Serializable;

public class NewGroupChatBean extends BaseSuccessModel {

    /**
     * Filled from the JSON key data by field name. It is null when that key is absent or null.
     */
    private NewGroupChatInfo data;

    /**
     * Every field is a reference type, status included, so any key missing from the JSON leaves
     * null rather than a default value.
     */
    public static class NewGroupChatInfo implements Serializable{
        /*
        groupId:    群ID    string
        groupName:    群名称   string
        groupNotice:     群公告    string
        groupQrCode: 群二维码     string
        profilePhoto: 群头像    string
        status: 群状态    int
        uid:     群主Uid    string
        username: 群主用户名   string
         */
        @SerializedName("groupId")
        private String groupId;
        @SerializedName("groupName")
        private String groupName;
        @SerializedName("groupNotice")
        private String groupNotice;
        @SerializedName("groupQrCode")
        private String groupQrCode;
        @SerializedName("profilePhoto")
        private String profilePhoto;
        /**
         * Integer rather than int, so getStatus can return null, and unboxing that result into an
         * int without a check throws NullPointerException.
         */
        @SerializedName("status")
        private Integer status;
        @SerializedName("uid")
        private String uid;
        @SerializedName("username")
        private String username;

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getGroupNotice() {
            return groupNotice;
        }

        public String getGroupQrCode() {
            return groupQrCode;
        }

        public String getProfilePhoto() {
            return profilePhoto;
        }

        public Integer getStatus() {
            return status;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setGroupNotice(String groupNotice) {
            this.groupNotice = groupNotice;
        }

        public void setGroupQrCode(String groupQrCode) {
            this.groupQrCode = groupQrCode;
        }

        public void setProfilePhoto(String profilePhoto) {
            this.profilePhoto = profilePhoto;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Lists all eight fields. status prints without quotes and shows null when it was never
         * set.
         */
        @Override
        public String toString() {
            return "NewGroupChatInfo{" +
                    "groupId='" + groupId + '\'' +
                    ", groupName='" + groupName + '\'' +
                    ", groupNotice='" + groupNotice + '\'' +
                    ", groupQrCode='" + groupQrCode + '\'' +
                    ", profilePhoto='" + profilePhoto + '\'' +
                    ", status=" + status +
                    ", uid='" + uid + '\'' +
                    ", username='" + username + '\'' +
                    '}';
        }
    }

    public NewGroupChatInfo getData() {
        return data;
    }

    public void setData(NewGroupChatInfo data) {
        this.data = data;
    }
}
