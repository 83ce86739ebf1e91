/*
 * Gson model for a group notice, where "data" holds one GroupChatNoticeInfo with the group id,
 * notice text and notice time, plus the uid, name and photo of a user. Every field is a String
 * copied as sent, and the whole record is Serializable.
 */
package com.belvelor.android.us.addressbook.bean;

import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseSuccessModel;

import java.io.Serializable;

public class GroupChatNoticeBean extends BaseSuccessModel {

    /**
     * A single object, not a list. It is null when the response has no "data", so callers must
     * check before reading the notice.
     */
    private GroupChatNoticeInfo data;

    public GroupChatNoticeInfo getData() {
        return data;
    }

    public void setData(GroupChatNoticeInfo data) {
        this.data = data;
    }

    public static class GroupChatNoticeInfo implements Serializable {
        @SerializedName("groupId")
        private String groupId;
        @SerializedName("groupNotice")
        private String groupNotice;
        /**
         * Kept as the server's string; nothing here parses, formats or compares it as a time.
         */
        @SerializedName("groupNoticeTime")
        private String groupNoticeTime;
        /**
         * uid, userPhoto and username describe one user linked to the notice, and the record holds
         * no list of users.
         */
        @SerializedName("uid")
        private String uid;
        @SerializedName("userPhoto")
        private String userPhoto;
        @SerializedName("username")
        private String username;

        public String getGroupId() {
            return groupId;
        }

        public String getGroupNotice() {
            return groupNotice;
        }

        public String getGroupNoticeTime() {
            return groupNoticeTime;
        }

        public String getUid() {
            return uid;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public String getUsername() {
            return username;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setGroupNotice(String groupNotice) {
            this.groupNotice = groupNotice;
        }

        public void setGroupNoticeTime(String groupNoticeTime) {
            this.groupNoticeTime = groupNoticeTime;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUserPhoto(String userPhoto) {
            this.userPhoto = userPhoto;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
