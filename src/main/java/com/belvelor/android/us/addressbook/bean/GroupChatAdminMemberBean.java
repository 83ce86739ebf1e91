/*
 * Gson response model whose "data" array becomes a list of GroupChatAdminMemberInfo entries, each
 * holding a uid, username and profilePhoto string exactly as sent.
 */
package com.belvelor.android.us.addressbook.bean;

import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseSuccessModel;

import java.io.Serializable;
import java.util.List;

public class GroupChatAdminMemberBean extends BaseSuccessModel {

    /**
     * Null, not empty, when "data" is absent from the JSON.
     */
    private List<GroupChatAdminMemberInfo> data;

    public List<GroupChatAdminMemberInfo> getData() {
        return data;
    }

    public void setData(List<GroupChatAdminMemberInfo> data) {
        this.data = data;
    }

    /**
     * Serializable with only String fields, so Java serialization of an entry needs nothing
     * further. Unlike the blacklist entries, it has no selection flag and no copy constructor.
     */
    public static class GroupChatAdminMemberInfo implements Serializable {

        @SerializedName("profilePhoto")
        private String profilePhoto;
        @SerializedName("uid")
        private String uid;
        @SerializedName("username")
        private String username;

        public String getProfilePhoto() {
            return profilePhoto;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public void setProfilePhoto(String profilePhoto) {
            this.profilePhoto = profilePhoto;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
